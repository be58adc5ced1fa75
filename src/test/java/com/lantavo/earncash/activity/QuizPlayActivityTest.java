/*
 * Plays QuizPlayActivity against the quiz server from QuizTestSupport as signed-in user 1, driving
 * its timers by advancing the main looper's clock. The tests check how a right answer scores by
 * the time left, how a wrong answer and a timeout move on, how a contest takes its entry points,
 * how each lifeline costs points or offers an ad when points are short, the quit dialog, and that
 * the settings switches silence sound and vibration. After a quiz ends, the server is asked for
 * the user's points and the leaderboard, to check that the score was posted exactly once.
 */
package com.lantavo.earncash.activity;

import static com.lantavo.earncash.QuizTestSupport.ask;
import static com.lantavo.earncash.QuizTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Vibrator;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import com.lantavo.earncash.QuizTestSupport;
import com.lantavo.earncash.R;
import com.lantavo.earncash.helper.SettingsPreferences;
import com.lantavo.earncash.helper.UserSessionManager;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class QuizPlayActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private UserSessionManager session;
    private ActivityController<QuizPlayActivity> controller;

    @Rule
    public final QuizTestSupport quizServer = new QuizTestSupport();

    @Before
    public void setUp() {
        // User 1 starts with 60 points on the server and 105 on the type 1 leaderboard, the bases
        // for the totals checked below.
        session = QuizTestSupport.signIn(app, "1");
    }

    /**
     * Ordinary quizzes pass a null entrypoint; "contest" as from, with an entrypoint, makes the
     * quiz charge that many points.
     */
    private QuizPlayActivity start(String id, String from, String entrypoint) throws Exception {
        Intent intent = new Intent(app, QuizPlayActivity.class).putExtra("id", id)
                .putExtra("title", "Quiz " + id).putExtra("from", from).putExtra("entrypoint", entrypoint);
        controller = Robolectric.buildActivity(QuizPlayActivity.class, intent).setup();
        final QuizPlayActivity activity = controller.get();
        // Waits first for the questions or the no-data message, then for the user's points in
        // txtcoin, as the two replies come separately.
        waitFor(() -> activity.totalque > 0 || activity.txtnodata.getVisibility() == View.VISIBLE);
        waitFor(() -> activity.txtcoin.length() > 0);
        return activity;
    }

    /**
     * Advances the looper's clock by the given time and runs every delayed task that falls due in
     * it; this drives the countdown and the pause before each question.
     */
    private static void idle(long millis) {
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    /**
     * Reads the user's points straight from the server, not from the screen or the session.
     */
    private static double points(String userId) throws Exception {
        return ask("/api.php", "get_user_by_id", "1", "user_id", userId).getJSONObject("data").getDouble("points");
    }

    /** Starts a quiz of type 1 and taps the first question's right answer at once. */
    private QuizPlayActivity startAndAnswerFirst() throws Exception {
        QuizPlayActivity activity = start("1", "General Knowledge", null);
        // Each question appears after a pause that two seconds of idling cover.
        idle(2000);
        activity.lytB.performClick();
        idle(2000);
        // The question text starts with its number, and the leading space is part of it.
        assertTrue(activity.txtque.getText().toString().startsWith(" 2. "));
        return activity;
    }

    @Test
    public void playsQuizScoringByTimeLeftAndOpensResult() throws Exception {
        QuizPlayActivity activity = start("1", "General Knowledge", null);
        assertEquals("60", activity.txtcoin.getText().toString());
        assertEquals(4, activity.totalque);
        idle(2000);
        assertEquals(" 1. Which planet is known as the Red Planet?", activity.txtque.getText().toString());
        assertEquals("Mars", activity.opB.getText().toString());
        // Each question shows 26 seconds when it appears, and every later timer check counts down
        // from there.
        assertEquals("26", activity.txttimer.getText().toString());

        activity.lytB.performClick(); // right, 26 s left: 1
        assertEquals("1.0", activity.txtscore.getText().toString());
        // getCreatedFromResId tells which drawable resource the option's image was made from.
        assertEquals(R.drawable.correct, shadowOf(activity.imgB.getDrawable()).getCreatedFromResId());
        // The right option's text turns white.
        assertEquals(app.getResources().getColor(R.color.white), activity.opB.getCurrentTextColor());
        idle(2000);

        activity.lytA.performClick(); // wrong: C is right
        assertEquals(R.drawable.incorrect, shadowOf(activity.imgA.getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.correct, shadowOf(activity.imgC.getDrawable()).getCreatedFromResId());
        assertEquals("1", activity.txtwans.getText().toString());
        idle(2000);

        assertEquals(View.VISIBLE, activity.imgque.getVisibility()); // the question with an image
        // Ten more seconds take the countdown from 26 to 16.
        idle(10000);
        assertEquals("16", activity.txttimer.getText().toString());
        activity.lytD.performClick(); // right, 16 s left: 0.5
        assertEquals("1.5", activity.txtscore.getText().toString());
        idle(2000);

        // The next question starts again at 26, and twenty seconds leave 6.
        idle(20000);
        activity.lytA.performClick(); // right, 6 s left: 0.25
        assertEquals("1.75", activity.txtscore.getText().toString());
        // The session keeps the counts of right, wrong and attempted answers as strings.
        assertEquals("3", session.getData("currectans"));
        assertEquals("1", session.getData("wrongans"));
        assertEquals("4", session.getData("queattend"));
        idle(2000);

        // The result screen is started with the counts before the quiz finishes.
        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals(CompleteActivity.class.getName(), result.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // Finishing the last question sets is_last_level_completed in the quiz settings file.
        assertTrue(activity.getSharedPreferences("setting_cashquiz_pref", Context.MODE_PRIVATE)
                .getBoolean("is_last_level_completed", false));
        // The 60 points the user had plus the quiz score of 1.75 give 61.75.
        waitFor(() -> points("1") == 61.75);
        // Pausing, stopping and destroying run the lifecycle steps that follow finish on a device.
        controller.pause().stop().destroy();
        // On the type 1 leaderboard the first entry stays at 125, and user 1 is second.
        waitFor(() -> ask("/api.php", "get_leaderboard", "1", "type_id", "1")
                .getJSONArray("data").getJSONObject(0).getString("score").equals("125"));
        // 105 plus 1.75 gives 106.75.
        assertEquals("106.75", ask("/api.php", "get_leaderboard", "1", "type_id", "1")
                .getJSONArray("data").getJSONObject(1).getString("score"));
        idle(500);
        assertEquals(61.75, points("1"), 0); // posted once, not again when the screen goes

        // The intent that was started is replayed into CompleteActivity to check what it shows.
        CompleteActivity complete = Robolectric.buildActivity(CompleteActivity.class, result).setup().get();
        assertEquals("Quiz 1", ((TextView) complete.findViewById(R.id.txttitle)).getText().toString());
        assertEquals("Right : 3", ((TextView) complete.findViewById(R.id.txtright)).getText().toString());
        assertEquals("Wrong : 1", ((TextView) complete.findViewById(R.id.txtwrong)).getText().toString());
        assertEquals("Total : 4", ((TextView) complete.findViewById(R.id.txttotal)).getText().toString());
    }

    @Test
    public void contestTakesEntryPointsAndTimerRunningOutMovesOn() throws Exception {
        // With an entry of 10 the 60 points drop to 50, first on the server and then in the
        // session.
        QuizPlayActivity activity = start("1", "contest", "10");
        waitFor(() -> points("1") == 50);
        waitFor(() -> "50.0".equals(session.getData("points")));
        idle(2000);
        // 26.1 seconds pass the 26-second countdown, so the question counts as unanswered and the
        // next one is shown.
        idle(26100); // no answer: the next question
        assertTrue(activity.txtque.getText().toString().startsWith(" 2. "));
        // A timeout adds nothing to the right answers.
        assertEquals("0", session.getData("currectans"));
        // This contest has two questions, and C is right on the second; answering at once scores
        // 1, so 50 + 1 = 51 is posted.
        activity.lytC.performClick();
        idle(2000);
        assertTrue(activity.isFinishing());
        waitFor(() -> "51.0".equals(session.getData("points")));
        assertEquals(51, points("1"), 0);
    }

    @Test
    public void trueFalseHidesTwoOptionsAndFiftyFifty() throws Exception {
        // A True / False quiz shows only options A and B and no fifty-fifty lifeline.
        QuizPlayActivity activity = start("2", "True / False", null);
        assertEquals(View.GONE, activity.lytC.getVisibility());
        assertEquals(View.GONE, activity.lytD.getVisibility());
        assertEquals(View.GONE, activity.txtfifty.getVisibility());
        idle(2000);
        assertEquals("True", activity.opA.getText().toString());
    }

    @Test
    public void unknownQuizShowsServerMessage() throws Exception {
        // Quiz 99 has no questions, so the server's message replaces the loading view.
        QuizPlayActivity activity = start("99", "General Knowledge", null);
        assertEquals(View.VISIBLE, activity.txtnodata.getVisibility());
        assertEquals("No questions found", activity.txtnodata.getText().toString());
        assertEquals(View.GONE, activity.lytloading.getVisibility());
    }

    @Test
    public void fiftyFiftyHidesTwoWrongOptionsAndCostsPoints() throws Exception {
        // A lifeline costs 4 points: the score of 10, plus 1 for the first answer, drops from 11
        // to 7.
        session.setData("score", "10");
        QuizPlayActivity activity = startAndAnswerFirst(); // score 11, C is right
        activity.txtfifty.performClick();
        assertEquals(7, activity.score, 0);
        // Fifty-fifty animates away two of the three wrong options, here A and D, and leaves B
        // alone.
        assertSame(activity.fifty_fifty_anim, activity.lytD.getAnimation());
        assertSame(activity.fifty_fifty_anim, activity.lytA.getAnimation());
        assertNull(activity.lytB.getAnimation());

        activity.imgskip.performClick(); // one lifeline a question
        assertNotNull(ShadowDialog.getLatestDialog());
        // A second lifeline on the same question opens a dialog instead of running, and its skip
        // button closes it.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.skip).performClick();

        activity.lytC.performClick(); // right: the cost stays in the score that is shown and posted
        // 7 plus 1 for answering at once gives 8.0.
        assertEquals("8.0", activity.txtscore.getText().toString());
        assertEquals("8.0", session.getData("score"));
    }

    @Test
    public void audiencePollPutsTheMostOnTheRightAnswer() throws Exception {
        session.setData("score", "10");
        QuizPlayActivity activity = startAndAnswerFirst();
        activity.imgaudiance.performClick();
        // The audience percentages are random, so only their sum of 100 and the range of the right
        // answer's share are fixed.
        int right = Integer.parseInt(activity.txtC.getText().toString().replace("%", ""));
        int sum = right;
        for (TextView option : new TextView[]{activity.txtA, activity.txtB, activity.txtD}) {
            sum += Integer.parseInt(option.getText().toString().replace("%", ""));
        }
        assertEquals(100, sum);
        assertTrue(right >= 45 && right <= 70);
        assertEquals(7, activity.score, 0);
    }

    @Test
    public void skipMovesOnAndTimerLifelineRestartsCountdown() throws Exception {
        session.setData("score", "10");
        QuizPlayActivity activity = startAndAnswerFirst();
        // Skipping question 2 shows question 3 after the usual pause.
        activity.imgskip.performClick();
        idle(2000);
        assertTrue(activity.txtque.getText().toString().startsWith(" 3. "));

        session.setData("score", "10");
        // A fresh activity with a score of 10 checks the timer lifeline apart from skip.
        activity = startAndAnswerFirst();
        idle(10000);
        assertEquals("16", activity.txttimer.getText().toString());
        // The timer lifeline puts the countdown back from 16 to 26, and the score drops by 4 to 7.
        activity.imgtimer.performClick();
        idle(0);
        assertEquals("26", activity.txttimer.getText().toString());
        assertEquals(7, activity.score, 0);
    }

    @Test
    public void lifelineWithTooFewPointsOffersAnAd() throws Exception {
        // With no score in the session, the first answer leaves 1 point, fewer than the 4 a
        // lifeline costs.
        QuizPlayActivity activity = startAndAnswerFirst(); // score 1
        idle(5000);
        activity.txtfifty.performClick();
        assertEquals(1, activity.score, 0);
        assertNull(activity.lytA.getAnimation());
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        idle(5000);
        // 26 minus the 5 seconds before the dialog gives 21; the 5 seconds while it was open did
        // not count.
        assertEquals("21", activity.txttimer.getText().toString()); // paused while the dialog is open
        dialog.findViewById(R.id.skip).performClick();
        assertFalse(dialog.isShowing());
        idle(1000);
        // Closing the dialog resumes the countdown, and one second takes it to 20.
        assertEquals("20", activity.txttimer.getText().toString());

        // Skip with too few points opens the same offer; with no ad loaded, choosing to watch
        // closes it and takes no points.
        activity.imgskip.performClick();
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.watch_now).performClick(); // the ad stand-in has no ad
        assertFalse(dialog.isShowing());
        assertEquals(1, activity.score, 0);
    }

    @Test
    public void quitAsksThenPostsScoreOnce() throws Exception {
        QuizPlayActivity activity = startAndAnswerFirst();
        // Back and the toolbar's up arrow both ask before quitting, and cancelling keeps the quiz
        // going.
        activity.onBackPressed();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(0);
        assertFalse(activity.isFinishing());

        activity.onSupportNavigateUp();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        assertTrue(activity.isFinishing());
        // Quitting posts the score so far: 60 + 1 gives 61.
        waitFor(() -> points("1") == 61);
        controller.pause().stop().destroy();
        idle(500);
        assertEquals(61, points("1"), 0);
        // 105 + 1 gives 106 on the leaderboard, posted once even though the screen was then
        // destroyed.
        assertEquals("106", ask("/api.php", "get_leaderboard", "1", "type_id", "1")
                .getJSONArray("data").getJSONObject(1).getString("score"));
    }

    @Test
    public void settingsTurnSoundAndVibrationOff() throws Exception {
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        QuizPlayActivity activity = start("1", "General Knowledge", null);
        idle(2000);
        // soundsPlayed counts every sound the app opens, so its change shows whether an answer
        // sound was played.
        int sounds = QuizTestSupport.soundsPlayed;
        activity.lytB.performClick();
        assertEquals(sounds + 1, QuizTestSupport.soundsPlayed);
        assertTrue(shadowOf(vibrator).isVibrating());
        // An answer vibrates for 100 ms.
        assertEquals(100, shadowOf(vibrator).getMilliseconds());

        // The settings screen is opened from the quiz's own setting tab and built from the intent
        // it started.
        activity.findViewById(R.id.imgsetting).performClick();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, settings).setup().get();
        ((Switch) setting.findViewById(R.id.switchsound)).setChecked(false);
        ((Switch) setting.findViewById(R.id.switchvibration)).setChecked(false);
        ((Switch) setting.findViewById(R.id.switchnotification)).setChecked(false);
        assertFalse(SettingsPreferences.getSoundEnableDisable(app));
        assertFalse(UserSessionManager.getNotificationEnableDisable(setting));

        idle(2000);
        sounds = QuizTestSupport.soundsPlayed;
        // The first 100 ms vibration has ended after two seconds, so any new vibration would show
        // here.
        assertFalse(shadowOf(vibrator).isVibrating());
        activity.lytA.performClick();
        assertFalse(shadowOf(vibrator).isVibrating());
        idle(2000);
        assertEquals(sounds, QuizTestSupport.soundsPlayed); // no answer sound, no timer tick
    }
}
