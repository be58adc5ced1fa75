package com.lantavo.earncash.activity;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.lantavo.earncash.R;

/**
 * The launcher, where a signed-out user is sent. Its tab icons and rounded backgrounds serve the
 * other screens too.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Puts each tab's icon above its text.
     */
    public static void setTopImg(TextView txtrate, TextView txthome, TextView txtshare, TextView txtinfo, TextView txtsetting, Activity activity) {
        txtrate.setCompoundDrawablesWithIntrinsicBounds(null, activity.getResources().getDrawable(R.drawable.ic_rate), null, null);
        txthome.setCompoundDrawablesWithIntrinsicBounds(null, activity.getResources().getDrawable(R.drawable.ic_home), null, null);
        txtshare.setCompoundDrawablesWithIntrinsicBounds(null, activity.getResources().getDrawable(R.drawable.ic_share), null, null);
        txtinfo.setCompoundDrawablesWithIntrinsicBounds(null, activity.getResources().getDrawable(R.drawable.ic_info), null, null);
        txtsetting.setCompoundDrawablesWithIntrinsicBounds(null, activity.getResources().getDrawable(R.drawable.ic_setting), null, null);
    }

    /**
     * A left-to-right gradient of three colours with rounded corners of the given radius.
     */
    public static class SomeDrawable extends GradientDrawable {

        public SomeDrawable(int startColor, int centerColor, int endColor, float radius) {
            super(Orientation.LEFT_RIGHT, new int[]{startColor, centerColor, endColor});
            setCornerRadius(radius);
        }
    }
}
