package com.lantavo.earncash;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.lantavo.earncash.helper.Constant;
import com.lantavo.earncash.helper.UserSessionManager;

import java.io.IOException;
import java.nio.file.Paths;
import java.util.Map;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.rules.ExternalResource;

import org.robolectric.shadows.ShadowMediaPlayer;

import quizserver.QuizServer;

/**
 * Starts the stand-in quiz server on a free port of 127.0.0.1 and points the app's URLs at it.
 */
public final class QuizTestSupport extends ExternalResource {

    public static QuizServer server;
    /** How many sounds the app has opened. */
    public static int soundsPlayed;

    @Override
    protected void before() throws IOException {
        startServer();
    }

    @Override
    protected void after() {
        server.stop();
    }

    private static void startServer() throws IOException {
        server = new QuizServer(Paths.get("stubs/server/quiz-data.txt"));
        server.start(0);
        Constant.URL = "http://127.0.0.1:" + server.getPort() + "/";
        Constant.Base_Url = Constant.URL + "api.php";
        Constant.Chat_Base_Url = Constant.URL + "api-chat-v2.php";
        // The device's decoder: every sound the app plays can be opened. Each lasts ten minutes, as
        // ShadowMediaPlayer spins on the looping timer tick once a short sound comes to its end.
        soundsPlayed = 0;
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> {
            soundsPlayed++;
            return new ShadowMediaPlayer.MediaInfo(600000, 0);
        });
    }

    public static UserSessionManager signIn(Context context, String userId) {
        UserSessionManager session = new UserSessionManager(context);
        session.createUserLoginSession("user" + userId, "", userId, "User " + userId, "user" + userId + "@example.com",
                "", "0", "127.0.0.1", "1", "0", "2026-01-01", "", "0");
        return session;
    }

    /** Asks the server directly, as the app would, for what it now holds. */
    public static JSONObject ask(String path, String... keysAndValues) throws Exception {
        Map<String, String> params = QuizServer.parseForm("access_key=" + Constant.ACCESS_KEY_Value);
        for (int i = 0; i < keysAndValues.length; i += 2) params.put(keysAndValues[i], keysAndValues[i + 1]);
        return new JSONObject(server.answer(path, params));
    }

    /** Lets the main looper run, as the device would, until the condition holds or 10 s pass. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            Thread.sleep(20);
        }
        fail("timed out waiting for the app");
    }
}
