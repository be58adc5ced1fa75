/*
 * Reads and writes two boolean flags in one private preference file named by SETTING_QUIZ_PREF. A
 * flag that was never written reads as true.
 */
package com.lantavo.earncash.helper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The quiz's sound and vibration settings, both on until they are turned off.
 */
public class SettingsPreferences {

    /**
     * The same file holds other keys too; the quiz tests read "is_last_level_completed" from it.
     */
    public static final String SETTING_QUIZ_PREF = "setting_cashquiz_pref";
    public static final String SOUND_ONOFF = "sound_enable_disable";
    public static final String VIBRATION = "vibration_enable_disable";

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(SETTING_QUIZ_PREF, Context.MODE_PRIVATE);
    }

    public static void setSoundEnableDisable(Context context, boolean value) {
        // apply writes to disk in the background, but the in-memory value changes at once, so a
        // get right after a set returns the new value.
        getPreferences(context).edit().putBoolean(SOUND_ONOFF, value).apply();
    }

    public static boolean getSoundEnableDisable(Context context) {
        // Defaults to true, so on a fresh install sound plays until the switch is turned off.
        return getPreferences(context).getBoolean(SOUND_ONOFF, true);
    }

    public static void setVibration(Context context, boolean value) {
        getPreferences(context).edit().putBoolean(VIBRATION, value).apply();
    }

    public static boolean getVibration(Context context) {
        return getPreferences(context).getBoolean(VIBRATION, true);
    }
}
