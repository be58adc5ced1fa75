/*
 * Plays the quiz's sounds and vibrates. The looping tick is held in timer and the last answer
 * sound in AppController.player. Each start releases the player before it, so at most one tick and
 * one answer sound exist at a time.
 */
package com.lantavo.earncash.helper;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Vibrator;

import com.lantavo.earncash.R;

/**
 * The quiz's sounds and vibration: the timer tick loops until stoptimer, and an answer sound
 * replaces the one before it.
 */
public class StaticUtils {

    static MediaPlayer timer;

    public static void setimer(Context context) {
        // Releasing the old tick first keeps a second loop from playing under the new one.
        stoptimer();
        timer = MediaPlayer.create(context, R.raw.timer_tick);
        timer.setLooping(true);
        timer.start();
    }

    public static void stoptimer() {
        if (timer != null) {
            timer.release();
            timer = null;
        }
    }

    public static void setrightAnssound(Context context) {
        playSound(context, R.raw.right_answer);
    }

    public static void setwronAnssound(Context context) {
        playSound(context, R.raw.wrong_answer);
    }

    private static void playSound(Context context, int sound) {
        // The last answer sound is released and cleared before a new one is made, so quick answers
        // cut each other off instead of overlapping.
        AppController.StopSound();
        AppController.player = MediaPlayer.create(context, sound);
        AppController.player.start();
    }

    public static void vibrate(Context context, long duration) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(duration);
    }
}
