/*
 * Scales itself with pinch gestures. Every touch goes to a ScaleGestureDetector, whose scale
 * factor multiplies the current zoom; the result is clamped between 1 and MAX_SCALE and applied to
 * both axes alike.
 */
package com.lantavo.earncash.helper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * The question's image, zoomed by a pinch from its own size up to four times it.
 */
public class ZoomImage extends ImageView {

    private static final float MAX_SCALE = 4f;
    private final ScaleGestureDetector detector;
    private float scale = 1f;

    public ZoomImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector scaleDetector) {
                // At zoom 3 a factor of 1.5 gives 4.5, clamped to 4; a factor of 0.2 gives 0.6,
                // clamped to 1.
                setZoom(Math.max(1f, Math.min(scale * scaleDetector.getScaleFactor(), MAX_SCALE)));
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        detector.onTouchEvent(event);
        // Returning true claims the gesture, so its later touch events keep coming to this view.
        return true;
    }

    public void resetZoom() {
        setZoom(1f);
    }

    private void setZoom(float zoom) {
        // scale holds the zoom that the next pinch multiplies from.
        scale = zoom;
        setScaleX(zoom);
        setScaleY(zoom);
    }
}
