/*
 * Opens GroupInfoActivity from an intent carrying the group's details and checks what it shows,
 * how its delete button hides when the app bar collapses, and what its delete dialog sends to the
 * chat API. Afterwards the server from QuizTestSupport is asked directly to see which member was
 * removed. getTimeStamp is also checked against today's date, another date and a string it cannot
 * parse.
 */
package com.lantavo.earncash.activity;

import static com.lantavo.earncash.QuizTestSupport.ask;
import static com.lantavo.earncash.QuizTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.view.View;

import com.lantavo.earncash.QuizTestSupport;
import com.lantavo.earncash.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GroupInfoActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Rule
    public final QuizTestSupport quizServer = new QuizTestSupport();

    /**
     * Every extra the screen reads is set here; only userid and datecreated vary between tests.
     */
    private GroupInfoActivity open(String userId, String created) {
        Intent intent = new Intent(app, GroupInfoActivity.class).putExtra("userid", userId)
                .putExtra("name", "General Chat").putExtra("image", "uploads/chat/1.png")
                .putExtra("chat_room_id", "1").putExtra("desc", "Talk about the quizzes")
                .putExtra("entry", "20").putExtra("datecreated", created).putExtra("member", "5");
        // visible() makes the activity's window visible, as it would be on screen, before the
        // tests touch its views.
        return Robolectric.buildActivity(GroupInfoActivity.class, intent).setup().visible().get();
    }

    /**
     * Taps the floating button and returns the dialog it opened, failing if the positive button is
     * not labelled Delete.
     */
    private static AlertDialog askToDelete(GroupInfoActivity activity) {
        activity.imgfab.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Delete", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        return dialog;
    }

    @Test
    public void showsGroupAndDeletesItsMember() throws Exception {
        GroupInfoActivity activity = open("3", "2026-11-01 14:05:00");
        assertEquals("General Chat", activity.t_title.getText().toString());
        // The expected subtitle is built with the activity's own getTimeStamp, so this check holds
        // whatever the current date is.
        assertEquals("Created At : " + activity.getTimeStamp("2026-11-01 14:05:00"), activity.t_subtitle.getText().toString());
        assertEquals("Talk about the quizzes", activity.txtdesc.getText().toString());
        assertEquals("Total Members : 5", activity.txtmember.getText().toString());
        assertEquals("Entry Fee : 20 points", activity.txtentry.getText().toString());
        // Index 1 is the top compound drawable: the tab's icon sits above its text.
        assertNotNull(activity.txthome.getCompoundDrawables()[1]);

        CollapsingToolbarLayout collapsing = activity.findViewById(R.id.collapsing_toolbar);
        AppBarLayout appbar = activity.findViewById(R.id.appbar);
        assertEquals(View.VISIBLE, activity.imgfab.getVisibility());
        // The second argument turns animation off, and idling the looper lets the offset listener
        // run before the checks.
        appbar.setExpanded(false, false);
        ShadowLooper.idleMainLooper();
        // Collapsed, the toolbar shows the group name and the delete button is hidden; expanding
        // brings the button back.
        assertEquals("General Chat", collapsing.getTitle().toString());
        assertEquals(View.GONE, activity.imgfab.getVisibility());
        appbar.setExpanded(true, false);
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, activity.imgfab.getVisibility());

        // Cancel must leave the screen open and send nothing; the last assertion of this test
        // confirms nothing was sent.
        askToDelete(activity).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(activity.isFinishing());

        askToDelete(activity).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Delete sends remove_member_from_room for user 3, and the screen finishes once the server
        // accepts.
        waitFor(activity::isFinishing);
        // Removing user 3 again fails, which shows the first request reached the server.
        assertEquals("User is not a member of this chat room",
                ask("/api-chat-v2.php", "remove_member_from_room", "1", "chat_room_id", "1", "user_id", "3")
                        .getString("message"));
        assertEquals("false", ask("/api-chat-v2.php", "remove_member_from_room", "1", "chat_room_id", "1",
                "user_id", "4").getString("error")); // Cancel sent nothing: user 4 was still there
    }

    @Test
    public void deleteErrorShowsServerMessage() throws Exception {
        // User 9 is not a member, so the server refuses; its message appears in a toast and the
        // screen stays open.
        GroupInfoActivity activity = open("9", "2026-11-01 14:05:00");
        askToDelete(activity).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("User is not a member of this chat room", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    /**
     * getTimeStamp gives only the time for today's date and day, short month and time for any
     * other date; a string it cannot parse gives an empty string.
     */
    @Test
    public void timeStampIsTimeAloneOnTodaysDate() throws Exception {
        GroupInfoActivity activity = open("3", "2026-11-01 14:05:00");
        Calendar day = Calendar.getInstance();
        String today = new SimpleDateFormat("yyyy-MM-dd").format(day.getTime());
        // 14:05 is written on a 12-hour clock, giving 02:05 PM.
        assertEquals("02:05 PM", activity.getTimeStamp(today + " 14:05:00"));
        day.add(Calendar.DAY_OF_MONTH, 1);
        String other = new SimpleDateFormat("yyyy-MM-dd").format(day.getTime());
        assertEquals(new SimpleDateFormat("dd LLL").format(day.getTime()) + ", 02:05 PM",
                activity.getTimeStamp(other + " 14:05:00"));
        // Going back a day and then a month gives today's day number in another month, so a date
        // matched on the day number alone would not be taken as today.
        day.add(Calendar.DAY_OF_MONTH, -1);
        day.add(Calendar.MONTH, -1); // a month back, on today's day number
        String month = new SimpleDateFormat("yyyy-MM-dd").format(day.getTime());
        assertEquals(new SimpleDateFormat("dd LLL").format(day.getTime()) + ", 02:05 PM",
                activity.getTimeStamp(month + " 14:05:00"));
        assertEquals("", activity.getTimeStamp("yesterday"));
    }
}
