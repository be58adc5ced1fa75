package com.lantavo.earncash.helper;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * The loading indicator; it stays hidden until show is called and its delay has passed.
 */
public class Loading_Grow extends ProgressBar {

    public Loading_Grow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void show(int delay) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                setVisibility(VISIBLE);
            }
        }, delay);
    }
}
