package com.lantavo.earncash.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Point;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CircleTest {

    @Test
    public void fitsContainsAndRotatesAboutCentre() {
        Circle circle = new Circle(200, 100);
        assertEquals(100, circle.getCx(), 0);
        assertEquals(50, circle.getCy(), 0);
        assertEquals(50, circle.getRadius(), 0);

        assertTrue(circle.contains(100, 50));
        assertTrue(circle.contains(150, 50)); // on the edge
        assertFalse(circle.contains(151, 50));
        assertFalse(circle.contains(140, 90));

        assertEquals(new Point(100, 100), circle.rotate(90, 150, 50));
        assertEquals(new Point(50, 50), circle.rotate(180, 150, 50));
    }
}
