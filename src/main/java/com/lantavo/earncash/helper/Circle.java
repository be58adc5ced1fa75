/*
 * Models a circle centered in a width-by-height area, with radius equal to half the smaller side,
 * for hit-testing and for rotating points about the center; the no-argument constructor leaves
 * center and radius at zero.
 */
package com.lantavo.earncash.helper;

import android.graphics.Matrix;
import android.graphics.Point;

/**
 * Circle Class to implement Wheel's circular property.
 * Saves center coordinates and radius.
 *
 */
 class Circle
{
    private float cx;
    private float cy;
    private float radius;
    
    private Matrix matrix;
    
    public Circle()
    {
        matrix = new Matrix();
    }
    
    public Circle(float width, float height)
    {
        this();
        cx = width / 2;
        cy = height / 2;
        // For 200 by 100 this gives cx=100, cy=50 and radius=50.
        radius = Math.min(cx, cy);
    }
    
    public float getCx()
    {
        return this.cx;
    }
    
    public float getCy()
    {
        return this.cy;
    }
    
    public float getRadius()
    {
        return this.radius;
    }
    
    public boolean contains(float x, float y)
    {
        float dX = this.cx - x;
        float dY = this.cy - y;
        
        // Compares squared distances, so no square root is needed, and points exactly on the edge
        // count as inside.
        return (dX * dX + dY * dY) <= radius * radius;
    }
    
    public Point rotate(float angle, float x, float y)
    {
        // The angle is in degrees, the shared matrix is overwritten on each call, and the int
        // casts truncate the mapped coordinates.
        matrix.setRotate(angle, this.cx, this.cy);
        float[] points = { x, y };
        matrix.mapPoints(points);
        
        return new Point((int)points[0], (int)points[1]);
    }
    
    
}
