package com.lantavo.earncash.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class FcmIntentServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private void handle(String key) {
        Intent intent = new Intent(app, FcmIntentService.class).putExtra(FcmIntentService.TOPIC, "news");
        if (key != null) intent.putExtra(FcmIntentService.KEY, key);
        Robolectric.buildIntentService(FcmIntentService.class, intent).create().get().onHandleIntent(intent);
    }

    private static List<String> logs() {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FcmIntentService")) messages.add(item.msg);
        return messages;
    }

    @Test
    public void subscribesAndUnsubscribesWithAStoredToken() {
        new UserSessionManager(app).setData(UserSessionManager.KEY_FCM, "token-1");
        handle(FcmIntentService.SUBSCRIBE);
        handle(FcmIntentService.UNSUBSCRIBE);
        assertEquals("[Subscribed to topic: news, Unsubscribed from topic: news]", logs().toString());
    }

    @Test
    public void withoutTokenNothingIsSubscribed() {
        handle(FcmIntentService.SUBSCRIBE);
        handle(FcmIntentService.UNSUBSCRIBE);
        assertEquals("[error: gcm registration id is null, error: gcm registration id is null]", logs().toString());
    }

    @Test
    public void noKeyRegisters() {
        final List<String> received = new ArrayList<>();
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(intent.getAction());
            }
        };
        IntentFilter filter = new IntentFilter("sentTokenToServer");
        filter.addAction("registrationComplete");
        LocalBroadcastManager.getInstance(app).registerReceiver(receiver, filter);
        handle(null);
        ShadowLooper.idleMainLooper();
        assertEquals("[sentTokenToServer, registrationComplete]", received.toString());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("sentTokenToServer", false));
    }
}
