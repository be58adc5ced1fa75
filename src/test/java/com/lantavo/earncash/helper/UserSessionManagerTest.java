package com.lantavo.earncash.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.lantavo.earncash.activity.LoginActivity;
import com.lantavo.earncash.activity.MainActivity;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserSessionManagerTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void keepsTheLoginSession() {
        UserSessionManager session = new UserSessionManager(app);
        session.createUserLoginSession("asha", "REF1", "1", "Asha Rao", "asha@example.com", "tok",
                "60", "127.0.0.1", "1", "0", "2026-01-01", "uploads/profile/1.png", "105");
        assertTrue(session.isUserLoggedIn());
        HashMap<String, String> user = session.getUserDetails();
        assertEquals("Asha Rao", user.get(UserSessionManager.KEY_NAME));
        assertEquals("60", user.get(UserSessionManager.KEY_POINT));
        assertEquals(Constant.URL + "uploads/profile/1.png", user.get(UserSessionManager.KEY_IMAGE));
        assertNull(user.get(UserSessionManager.KEY_PASSWORD));
        assertEquals("105", session.getData(UserSessionManager.KEY_GLOBALPOINTS));
        assertEquals("tok", AppController.getInstance().readToken());
    }

    @Test
    public void unsetCountersAreZeroAndOtherKeysNull() {
        UserSessionManager session = new UserSessionManager(app);
        for (String counter : new String[]{"score", "queattend", "activequiz", "currectans"}) {
            assertEquals("0", session.getData(counter));
        }
        assertNull(session.getData("wrongans"));
        assertNull(session.getData("id"));
        assertFalse(session.isUserLoggedIn());
        assertNull(AppController.getInstance().readToken());
    }

    @Test
    public void checkLoginSendsOnlySignedOutUserToMain() {
        UserSessionManager session = new UserSessionManager(app);
        assertTrue(session.checkLogin());
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        Robolectric.buildActivity(MainActivity.class, main).setup();

        session.setLogin(UserSessionManager.IS_USER_LOGIN, true);
        assertFalse(session.checkLogin());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void logoutClearsSessionButKeepsNotificationSetting() {
        Activity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertTrue(UserSessionManager.getNotificationEnableDisable(activity));
        UserSessionManager.setNotificationEnableDisable(activity, false);
        UserSessionManager session = new UserSessionManager(app);
        session.createUserLoginSession("asha", "", "1", "Asha Rao", "asha@example.com", "",
                "60", "", "1", "0", "", "", "0");
        session.setData("score", "7");

        session.logoutUser();
        assertFalse(session.isUserLoggedIn());
        assertEquals("0", session.getData("score"));
        assertNull(session.getData("name"));
        assertFalse(UserSessionManager.getNotificationEnableDisable(activity));
        Intent login = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, login.getFlags());
    }
}
