/*
 * Keeps the signed-in user's profile and counters as strings in one private SharedPreferences
 * file, and a notification switch in a second file. Each instance opens the session file and one
 * editor in its constructor. createUserLoginSession writes the profile and the login flag; getData
 * and getUserDetails read values back, and isUserLoggedIn drives checkLogin. logoutUser wipes the
 * session file and starts the login screen in a fresh task. The two static notification methods
 * use their own file, so a logout leaves that setting untouched.
 */
package com.lantavo.earncash.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.lantavo.earncash.activity.LoginActivity;
import com.lantavo.earncash.activity.MainActivity;

import java.util.HashMap;

public class UserSessionManager {


    // Sharedpref file name
    public static final String PREFER_NAME = "QuizToCashPref";
    // All Shared Preferences Keys
    public static final String IS_USER_LOGIN = "IsUserLoggedIn";
    // User name (make variable public to access from outside)
    public static final String KEY_NAME = "name";
    public static final String KEY_USERNAME = "username";
    public static final String KEY_REFER = "refer";
    public static final String KEY_QUEATTEND = "queattend";
    public static final String KEY_CORRECTANS = "currectans";
    public static final String KEY_WRONGANS = "wrongans";
    public static final String KEY_STATUS = "status";
    public static final String KEY_ACTIVEQUIZ = "activequiz";

    // Email address (make variable public to access from outside)
    public static final String KEY_EMAIL = "email";
    public static final String KEY_SCORE = "score";
    /**
     * Names a separate preferences file rather than a key; only the static notification methods
     * use it.
     */
    public static final String SETTING_QEarner_PREF = "setting_qearner_pref";
    public static final String KEY_IMAGE = "image";
    public static final String KEY_PASSWORD = "password";
    public static final String KEY_FCM = "fcm";
    public static final String KEY_POINT = "points";
    public static final String KEY_REFERSTATUS = "referstatus";
    public static final String KEY_DATEREGI = "dateregi";
    public static final String KEY_ID = "id";
    public static final String KEY_IPADR = "ipaddress";
    public static final String KEY_GLOBALPOINTS="global_score";
    public static final String NOTIFICATION_ONOFF = "notification_enable_disable";

    // Context
    Context _context;
    // Shared pref mode
    int PRIVATE_MODE = Context.MODE_PRIVATE;
    /**
     * Returned when the notification setting was never saved or could not be read.
     */
    public static final boolean DEFAULT_NOTIFICATION_SETTING = true;
    // Shared Preferences
    SharedPreferences pref;
    /**
     * Created once and reused by every write; each write method calls commit, which writes
     * synchronously, so the value is stored when the method returns.
     */
    SharedPreferences.Editor editor;

    public UserSessionManager(Context context) {

        this._context = context;
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        editor = pref.edit();
    }

    /**
     * Stores any string under any key; getData reads it back, giving "0" instead of null for the
     * score and quiz counter keys.
     */
    public void setData(String key, String value) {
        editor.putString(key, value);
        editor.commit();

    }

    /**
     * Writes any boolean under the given key; passing IS_USER_LOGIN with false makes
     * isUserLoggedIn report false without clearing the other stored values.
     */
    public void setLogin(String key, Boolean value) {
        editor.putBoolean(key, value);
        editor.commit();
    }

    /**
     * Create login session
     */
    public void createUserLoginSession(String username, String refer, String id,
                                       String name, String email, String fcm,
                                       String points, String ipaddress, String status,
                                       String referstatus, String dateregi, String image,
                                       String global_score) {
        // Storing login values in pref
        editor.putBoolean(IS_USER_LOGIN, true);
        editor.putString(KEY_USERNAME, username);
        editor.putString(KEY_REFER, refer);
        editor.putString(KEY_ID, id);
        editor.putString(KEY_NAME, name);
        editor.putString(KEY_EMAIL, email);
        editor.putString(KEY_FCM, fcm);
        editor.putString(KEY_POINT, points);
        editor.putString(KEY_IPADR, ipaddress);
        editor.putString(KEY_STATUS, status);
        editor.putString(KEY_REFERSTATUS, referstatus);
        editor.putString(KEY_DATEREGI, dateregi);
        // The image is stored with Constant.URL prepended, so for image "a.png" readers get
        // Constant.URL followed by "a.png".
        editor.putString(KEY_IMAGE, Constant.URL + image);
        editor.putString(KEY_GLOBALPOINTS, global_score);

        // commit changes
        editor.commit();


    }

    /**
     * Check login method will check user login status
     * If false it will redirect user to the main page
     * Else won't do anything
     */
    public boolean checkLogin() {
        // Returns true when the user is not logged in, after starting MainActivity, and false with
        // no side effect otherwise; NEW_TASK lets the start work even when the context is not an
        // Activity.
        if (!this.isUserLoggedIn()) {
            Intent i = new Intent(_context, MainActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            _context.startActivity(i);
            return true;
        }
        return false;
    }

    public String getData(String key) {
        // Key matching ignores case, so "SCORE" also gets the "0" default. Only these four counter
        // keys default to "0"; every other key, KEY_WRONGANS included, returns null when unset.
        if (key.equalsIgnoreCase(KEY_SCORE) || key.equalsIgnoreCase(KEY_QUEATTEND) || key.equalsIgnoreCase(KEY_ACTIVEQUIZ) || key.equalsIgnoreCase(KEY_CORRECTANS)) {
            return pref.getString(key, "0");
        } else {
            return pref.getString(key, null);
        }
    }

    /**
     * Builds a fresh map of the profile keys only; the global score and the counters are left out.
     * The password entry is null unless it was stored through setData, because
     * createUserLoginSession does not write it.
     */
    public HashMap<String, String> getUserDetails() {
        HashMap<String, String> user = new HashMap<String, String>();
        user.put(KEY_REFER, pref.getString(KEY_REFER, null));
        user.put(KEY_PASSWORD, pref.getString(KEY_PASSWORD, null));
        user.put(KEY_USERNAME, pref.getString(KEY_USERNAME, null));
        user.put(KEY_ID, pref.getString(KEY_ID, null));
        user.put(KEY_NAME, pref.getString(KEY_NAME, null));
        user.put(KEY_EMAIL, pref.getString(KEY_EMAIL, null));
        user.put(KEY_FCM, pref.getString(KEY_FCM, null));
        user.put(KEY_POINT, pref.getString(KEY_POINT, null));
        user.put(KEY_IPADR, pref.getString(KEY_IPADR, null));
        user.put(KEY_STATUS, pref.getString(KEY_STATUS, null));
        user.put(KEY_REFERSTATUS, pref.getString(KEY_REFERSTATUS, null));
        user.put(KEY_DATEREGI, pref.getString(KEY_DATEREGI, null));
        user.put(KEY_IMAGE, pref.getString(KEY_IMAGE, null));
        return user;
    }

    /**
     * Clear session details
     */
    public void logoutUser() {
        // Removes every key in the session file, including the login flag and counters, but not
        // the notification setting held in the other file.
        editor.clear();
        editor.commit();
        Intent i = new Intent(_context, LoginActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Clear the existing task before starting the login screen
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Runs after the commit, so the login screen already sees the logged-out state.
        _context.startActivity(i);
    }

    public boolean isUserLoggedIn() {
        // False when the flag was never written, as on first launch or after logoutUser.
        return pref.getBoolean(IS_USER_LOGIN, false);
    }

    public static void setNotificationEnableDisable(Activity context, Boolean value) {
        SharedPreferences sharedPreference = context.getSharedPreferences(SETTING_QEarner_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreference.edit();
        editor.putBoolean(NOTIFICATION_ONOFF, value);
        editor.commit();
    }
    /**
     * Any exception while reading is printed and the default true is returned, so notifications
     * count as on when the value can't be read.
     */
    public static boolean getNotificationEnableDisable(Activity context) {
        boolean enabled = false;
        try {
            SharedPreferences sharedPreference = context.getSharedPreferences(SETTING_QEarner_PREF, Context.MODE_PRIVATE);
            enabled = sharedPreference.getBoolean(NOTIFICATION_ONOFF, DEFAULT_NOTIFICATION_SETTING);

        } catch (Exception e) {
            e.printStackTrace();
            enabled = DEFAULT_NOTIFICATION_SETTING;
        }

        return enabled;
    }
}
