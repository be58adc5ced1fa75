/*
 * Signs a user in, opens the per-quiz and the monthly leaderboards against the server from
 * QuizTestSupport, and checks the podium of the top three, the list below it and the pinned row
 * for the signed-in user. The pinned row appears only when the user ranks ninth or lower. The
 * monthly screen is also checked when its two replies come in either order, when another month is
 * picked, when a month has no ranking and when the request fails.
 */
package com.lantavo.earncash.activity;

import static com.lantavo.earncash.QuizTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lantavo.earncash.QuizTestSupport;
import com.lantavo.earncash.R;
import com.lantavo.earncash.helper.Constant;

import java.lang.reflect.Method;
import java.net.ServerSocket;
import java.text.DateFormatSymbols;
import java.util.Calendar;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class LeaderboardTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Rule
    public final QuizTestSupport quizServer = new QuizTestSupport();

    /**
     * Signing in first makes the screen ask for this user's own row.
     */
    private LeaderboardActivity leaderboard(String userId, String qid) throws Exception {
        QuizTestSupport.signIn(app, userId);
        Intent intent = new Intent(app, LeaderboardActivity.class).putExtra("qid", qid);
        LeaderboardActivity activity = Robolectric.buildActivity(LeaderboardActivity.class, intent).setup().get();
        // The progress bar goes once the reply has been handled, whether it held a ranking or an
        // error.
        waitFor(() -> activity.progressbar.getVisibility() == View.GONE);
        return activity;
    }

    @Test
    public void leaderboardFillsPodiumListAndPinsOwnRow() throws Exception {
        LeaderboardActivity activity = leaderboard("11", "1");
        assertEquals("Chen Wei", activity.<TextView>findViewById(R.id.txtname1).getText().toString());
        assertEquals("105", activity.<TextView>findViewById(R.id.txtscore2).getText().toString());
        assertEquals(View.VISIBLE, activity.lyt_rank3.getVisibility());
        assertEquals(8, activity.recycleview.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, activity.lytuser.getVisibility());
        // User 11 ranks eleventh, so the pinned row shows rank 11 and the user's name.
        assertEquals("11", activity.txtno.getText().toString());
        assertEquals("Kavya Iyer", activity.txtname.getText().toString());
        assertEquals(View.GONE, activity.nodata.getVisibility());
    }

    @Test
    public void ownRowIsPinnedOnlyBelowRankEight() throws Exception {
        // User 7 ranks eighth and user 8 ninth, so eighth is the last rank without a pinned row.
        assertEquals(View.GONE, leaderboard("7", "1").lytuser.getVisibility()); // rank 8
        LeaderboardActivity ninth = leaderboard("8", "1");
        assertEquals(View.VISIBLE, ninth.lytuser.getVisibility());
        assertEquals("9", ninth.txtno.getText().toString());
    }

    @Test
    public void leaderboardErrorShowsServerMessage() throws Exception {
        // Quiz 99 has no leaderboard: the top section hides and the server's message fills the
        // empty view.
        LeaderboardActivity activity = leaderboard("1", "99");
        assertEquals(View.GONE, activity.lyttop.getVisibility());
        assertEquals("No leaderboard yet", activity.nodata.getText().toString());
    }

    /**
     * Does not wait: the monthly screen sends one request for the user's own entry and one for the
     * list, and each test waits for what it needs.
     */
    private MonthlyLeaderboard monthly() {
        QuizTestSupport.signIn(app, "11");
        return Robolectric.buildActivity(MonthlyLeaderboard.class).setup().get();
    }

    private static void assertMonthShown(MonthlyLeaderboard activity) {
        assertEquals(View.VISIBLE, activity.lyt_rank1.getVisibility());
        assertEquals("Asha Rao", activity.<TextView>findViewById(R.id.txtname1).getText().toString());
        assertEquals(8, activity.recycleview.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, activity.lytuser.getVisibility());
        assertEquals("11", activity.txtno.getText().toString());
    }

    @Test
    public void monthlyShowsPodiumListAndOwnCardWhateverOrderTheRepliesCome() throws Exception {
        MonthlyLeaderboard activity = monthly();
        Calendar now = Calendar.getInstance();
        // The heading shows the current month by its short name, then the year.
        assertEquals(new DateFormatSymbols().getShortMonths()[now.get(Calendar.MONTH)] + " " + now.get(Calendar.YEAR),
                activity.txtdtto.getText().toString());
        // Volley sends requests to one URL one after another: the user reply, then the list reply.
        waitFor(() -> activity.adapter != null && activity.lytuser.getVisibility() == View.VISIBLE);
        assertMonthShown(activity);

        // A user reply after the list reply leaves the podium and the list as they are.
        Method getData = MonthlyLeaderboard.class.getDeclaredMethod("getData", Boolean.class);
        getData.setAccessible(true);
        getData.invoke(activity, true);
        // The pinned card hides at once while the request is out and shows again when the reply
        // comes, with the podium and list unchanged.
        assertEquals(View.GONE, activity.lytuser.getVisibility());
        waitFor(() -> activity.lytuser.getVisibility() == View.VISIBLE);
        assertMonthShown(activity);
    }

    /**
     * Opens the month picker, sets the given year and month with day 5, and confirms.
     */
    private static void pick(MonthlyLeaderboard activity, Calendar date) {
        activity.lytmonth.performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), 5);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the picker's callback update the heading and send the request for that
        // month.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void monthlyPickingAnotherMonthLoadsItsRanking() throws Exception {
        MonthlyLeaderboard activity = monthly();
        waitFor(() -> activity.adapter != null && activity.lytuser.getVisibility() == View.VISIBLE);

        Calendar last = Calendar.getInstance();
        last.add(Calendar.MONTH, -1);
        pick(activity, last);
        assertEquals(new DateFormatSymbols().getShortMonths()[last.get(Calendar.MONTH)] + " " + last.get(Calendar.YEAR),
                activity.txtdtto.getText().toString());
        // Last month has a single ranked user, and user 11 is not among them.
        waitFor(() -> activity.adapter.getItemCount() == 1 && activity.progressbar.getVisibility() == View.GONE);
        assertEquals("Jonas Berg", activity.<TextView>findViewById(R.id.txtname1).getText().toString());
        assertEquals(View.GONE, activity.lytuser.getVisibility()); // no score of user 11 that month

        // Two years before last month the server has no ranking: the empty view shows its message,
        // the podium hides and the list is emptied.
        last.add(Calendar.YEAR, -2);
        pick(activity, last);
        waitFor(() -> activity.nodata.getVisibility() == View.VISIBLE);
        assertEquals("No leaderboard for this month", activity.nodata.getText().toString());
        assertEquals(View.GONE, activity.lyttop.getVisibility());
        assertEquals(0, activity.adapter.getItemCount());

        // A request that fails stops the progress bar.
        try (ServerSocket closed = new ServerSocket(0)) {
            // Binding a ServerSocket to port 0 takes a free port; closing it at the end of the try
            // leaves that port with nothing listening, so the next request fails to connect.
            Constant.Base_Url = "http://127.0.0.1:" + closed.getLocalPort() + "/api.php";
        }
        pick(activity, last);
        // On failure only the progress bar's hiding is checked.
        waitFor(() -> activity.progressbar.getVisibility() == View.GONE);
    }
}
