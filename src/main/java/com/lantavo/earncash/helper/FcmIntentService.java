package com.lantavo.earncash.helper;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessaging;

/**
 * IntentService handles queued Intents one at a time on a worker thread; the "key" extra chooses
 * the operation.
 */
public class FcmIntentService extends IntentService {
    public static final String KEY = "key";//Key type required to perform the operation
    public static final String TOPIC = "topic";
    public static final String SUBSCRIBE = "subscribe";//Key to subscribe to a topic
    public static final String UNSUBSCRIBE = "unsubscribe";//Key to unsubscribe from a topic
    private static final String TAG = FcmIntentService.class.getSimpleName();


    public FcmIntentService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        // Any key other than subscribe or unsubscribe, or none, falls through to registration.
        String key = intent.getStringExtra(KEY);

        switch (key == null ? "" : key) {
            case SUBSCRIBE:
                // The topic extra is passed unchanged; subscribeToTopic adds the "/topics/"
                // prefix.
                subscribeToTopic(intent.getStringExtra(TOPIC));
                break;
            case UNSUBSCRIBE:
                unsubscribeFromTopic(intent.getStringExtra(TOPIC));
                break;
            default:
                //if key is not specified in the intent, register the device
                registerGCM();
        }
    }

    //registering device to server.
    private void registerGCM() {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);

        try {
            //broadcast that the token was sent to the server
            Intent result = new Intent("sentTokenToServer");
            // The broadcast goes out before the preference is written, so a receiver reading
            // sentTokenToServer right away may still see the old value.
            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(result);


            pref.edit().putBoolean("sentTokenToServer", true).apply();
        } catch (Exception e) {
            Log.e(TAG, "Failed to complete token refresh", e);
            pref.edit().putBoolean("sentTokenToServer", false).apply();
        }

        //Notify that registration has completed
        Intent registrationComplete = new Intent("registrationComplete");
        LocalBroadcastManager.getInstance(this).sendBroadcast(registrationComplete);
    }





	/*
	 * Subscribe to any GCM topic
	 */

    public static void subscribeToTopic(String topic) {


        // Subscribes only if a token is stored; otherwise it just logs, with no retry.
        if (AppController.getInstance().readToken() != null) {
            // A topic of "news" becomes "/topics/news".
            FirebaseMessaging.getInstance().subscribeToTopic("/topics/" + topic);
            Log.e(TAG, "Subscribed to topic: " + topic);
        } else {
            Log.e(TAG, "error: gcm registration id is null");
        }
    }

    //Unsubscribing from topic
    public void unsubscribeFromTopic(String topic) {
        String token = AppController.getInstance().readToken();
        if (token != null) {
            FirebaseMessaging.getInstance().unsubscribeFromTopic("/topics/" + topic);
            Log.e(TAG, "Unsubscribed from topic: " + topic);
        } else {
            Log.e(TAG, "error: gcm registration id is null");
        }

    }

}
