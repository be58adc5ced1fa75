/*
 * Shows a monthly leaderboard. For the chosen month, two POST requests fetch the ranked list and
 * the entry for the id stored in the session. The list response fills three podium slots from its
 * first three rows and passes the remaining rows to a RecyclerView through the inner adapter,
 * which shares the activity's list object. The user response shows a separate card only when that
 * rank is above 8. The picker callback and the request parameters share year, month, day and
 * send_date, so these must be updated before getData runs. An interstitial ad is loaded at start
 * and shown as soon as it loads.
 */
package com.lantavo.earncash.activity;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.lantavo.earncash.R;
import com.lantavo.earncash.helper.AppController;
import com.lantavo.earncash.helper.Constant;
import com.lantavo.earncash.helper.JsonRequest;
import com.lantavo.earncash.helper.UserSessionManager;
import com.lantavo.earncash.model.LeaderBoard;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Volley delivers the request callbacks below on the main thread, which is why they update views
 * directly.
 */
public class MonthlyLeaderboard extends AppCompatActivity {

    RecyclerView recycleview;
    Toolbar toolbar;
    SimpleDateFormat dateFormat;
    Calendar calendarfrom;
    TextView txtname, txtscore, txtno;
    TextView txtdtto;
    /**
     * Year, month (zero-based, as in Calendar) and day of the date last chosen; they seed the
     * picker so it reopens on that date.
     */
    private int day;
    private int month;
    private int year;
    /**
     * Holds the rows from the fourth entry on; each list response clears and refills it, and the
     * adapter holds the same object by reference.
     */
    ArrayList<LeaderBoard> lstleaderboard;
    LeaderBoardAdapter adapter;
    /**
     * Date sent to the server, built as year-month-day with a one-based month and no zero padding.
     */
    String send_date;
    TextView nodata;
    UserSessionManager session;
    /**
     * Both requests share this progress bar, so whichever response or error arrives first hides it
     * even while the other request is still pending.
     */
    ProgressBar progressbar;
    /**
     * Podium containers for places one to three; the response handler also looks them up by the
     * names lyt_rank1 to lyt_rank3.
     */
    RelativeLayout lyt_rank1, lyt_rank2, lyt_rank3;
    LinearLayout lytmonth, lyttop;
    /**
     * Card for the user's own rank, hidden at the start of each user request and shown only for
     * ranks above 8.
     */
    CardView lytuser;
    private final String TAG = MonthlyLeaderboard.class.getSimpleName();
    // Facebook Ads
    private InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_monthly_leaderboard);

        session = new UserSessionManager(MonthlyLeaderboard.this);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Monthly Leaderboard");
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Facebook Ad
        interstitialAd = new InterstitialAd(this, "YOUR_PLACEMENT_ID");
        // Ad loading starts before the views are bound; the ad shows itself from its load
        // callback, independent of the leaderboard requests.
        showAd();

        txtdtto = findViewById(R.id.txttodate);
        dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        calendarfrom = Calendar.getInstance();

        lytmonth = findViewById(R.id.lytmonth);
        lytuser = findViewById(R.id.lytuser);
        recycleview = findViewById(R.id.recycleview);
        recycleview.setLayoutManager(new LinearLayoutManager(MonthlyLeaderboard.this));
        txtno = findViewById(R.id.txtno);
        txtname = findViewById(R.id.txtname);
        txtscore = findViewById(R.id.txtscore);
        lstleaderboard = new ArrayList<>();
        progressbar = findViewById(R.id.progressbar);
        nodata = findViewById(R.id.nodata);
        lyttop = findViewById(R.id.lyttop);
        lyt_rank1 = findViewById(R.id.lyt_rank1);
        lyt_rank2 = findViewById(R.id.lyt_rank2);
        lyt_rank3 = findViewById(R.id.lyt_rank3);
        Calendar cal = Calendar.getInstance();
        year = cal.get(Calendar.YEAR);
        month = cal.get(Calendar.MONTH);
        day = cal.get(Calendar.DAY_OF_MONTH);
        // Short month name in the default locale plus the year, e.g. month index 2 gives the third
        // short name; the day is sent but not shown.
        txtdtto.setText(new DateFormatSymbols().getShortMonths()[month] + " " + year);
        // Month is stored zero-based, so index 0 is sent as 1, and a day of 5 stays 5 with no
        // leading zero.
        send_date = year + "-" + (month + 1) + "-" + day;
        calendarfrom.set(year, month, day);
        lytmonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens on the stored year, month and day, so after a pick it reopens on the last
                // chosen date.
                new DatePickerDialog(MonthlyLeaderboard.this, pickerListener, year, month, day).show();
            }
        });
        // Both requests use the same date. Only the list response clears the shared list and hides
        // the three podium slots before it parses anything.
        getData(true);
        getData(false);
    }

    private DatePickerDialog.OnDateSetListener pickerListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
            txtdtto.setText(new DateFormatSymbols().getShortMonths()[selectedMonth] + " " + selectedYear);
            send_date = selectedYear + "-" + (selectedMonth + 1) + "-" + selectedDay;
            // Stored so the next dialog opens on this date; the requests read send_date, set
            // above.
            year = selectedYear;
            month = selectedMonth;
            day = selectedDay;

            // Re-runs both requests with the new send_date, which getParams reads when the request
            // body is built.
            getData(true);
            getData(false);
        }
    };

    /**
     * isuser selects the request: true asks for the user's own entry and adds the session id,
     * false asks for the full list. Without a connection nothing is sent and the views keep their
     * current state.
     */
    private void getData(final Boolean isuser) {
        if (AppController.isConnected(MonthlyLeaderboard.this)) {
            progressbar.setVisibility(View.VISIBLE);
            nodata.setVisibility(View.GONE);
            if (isuser) {
                // Hidden up front so an earlier month's card does not stay visible if the new rank
                // is 8 or less or the request fails.
                lytuser.setVisibility(View.GONE);
            }
            JsonRequest jsonRequest = new JsonRequest(Request.Method.POST, Constant.Base_Url, null,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {

                            progressbar.setVisibility(View.GONE);
                            if (!isuser) {
                                // Cleared before parsing so rows from a previous date do not
                                // remain; the adapter shows this same object.
                                lstleaderboard.clear();
                                lyttop.setVisibility(View.VISIBLE);
                                for (int i = 1; i <= 3; i++) {
                                    RelativeLayout rankLayout = findViewById(getResources().getIdentifier("lyt_rank" + i,
                                            "id", getPackageName()));
                                    // INVISIBLE rather than GONE keeps the podium's layout space
                                    // while slots without an entry stay blank; a list of two
                                    // entries leaves slot three invisible.
                                    rankLayout.setVisibility(View.INVISIBLE);
                                }
                            }

                            try {
                                // The server sends its error flag as a string, and only the exact
                                // text false counts as success.
                                if (response.getString("error").equals("false")) {
                                    if (isuser) {
                                        JSONArray jsonArray = response.getJSONArray("data");
                                        // Only the first object of data is read for the user's
                                        // entry.
                                        JSONObject jsonObject1 = jsonArray.getJSONObject(0);
                                        int rank = Integer.parseInt(jsonObject1.getString("rank"));
                                        // Ranks 1 to 8 leave the card hidden; rank 9 and above
                                        // show it with score, name and rank.
                                        if (rank > 8) {
                                            lytuser.setVisibility(View.VISIBLE);
                                            txtscore.setText(jsonObject1.getString("score"));
                                            txtname.setText(jsonObject1.getString("name"));
                                            txtno.setText(rank + "");
                                        }


                                    } else {
                                        JSONArray jsonArray = response.getJSONArray("data");
                                        System.out.println("========= == " + jsonArray.toString());
                                        // Index i maps to place i + 1: indices 0 to 2 fill podium
                                        // slots 1 to 3 and every later row goes to the list, so
                                        // five entries give the list two rows.
                                        for (int i = 0; i < jsonArray.length(); i++) {

                                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                            if ((i + 1) <= 3) {
                                                // The view ids are resolved by name, so the layout
                                                // needs lyt_rankN, txtnameN, txtscoreN and imgN for
                                                // N from 1 to 3.
                                                RelativeLayout rankLayout = findViewById(getResources().getIdentifier("lyt_rank" + (i + 1),
                                                        "id", getPackageName()));
                                                rankLayout.setVisibility(View.VISIBLE);

                                                TextView nameView = findViewById(getResources().getIdentifier("txtname" + (i + 1),
                                                        "id", getPackageName()));

                                                TextView scoreView = findViewById(getResources().getIdentifier("txtscore" + (i + 1),
                                                        "id", getPackageName()));

                                                CircleImageView imageView = findViewById(getResources().getIdentifier("img" + (i + 1),
                                                        "id", getPackageName()));

                                                nameView.setText(jsonObject1.getString("name"));
                                                scoreView.setText(jsonObject1.getString("score"));

                                                // An empty profile string uses the default drawable;
                                                // otherwise Picasso loads the URL and falls back to
                                                // the same drawable on failure.
                                                if (jsonObject1.getString("profile").equals("")) {
                                                    imageView.setImageResource(R.drawable.ic_default_profile);
                                                } else {
                                                    Picasso.with(MonthlyLeaderboard.this)
                                                            .load(jsonObject1.getString("profile"))
                                                            .error(getResources().getDrawable(R.drawable.ic_default_profile))
                                                            .into(imageView);
                                                }

                                            } else {
                                                // The rank shown in the list comes from the server's
                                                // rank field, not from the loop index.
                                                LeaderBoard item = new LeaderBoard(jsonObject1.getString("rank"),
                                                        jsonObject1.getString("name"), jsonObject1.getString("score"),
                                                        jsonObject1.getString("user_id"), jsonObject1.getString("id"),
                                                        jsonObject1.getString("last_updated"), jsonObject1.getString("date_created"),
                                                        jsonObject1.getString("email"), jsonObject1.getString("profile"));

                                                lstleaderboard.add(item);
                                            }
                                        }
                                        // A new adapter over the same list object is attached on
                                        // each successful list response.
                                        adapter = new LeaderBoardAdapter(MonthlyLeaderboard.this, lstleaderboard);
                                        recycleview.setAdapter(adapter);
                                    }
                                } else {
                                    // For the user request, a server error only leaves the card
                                    // hidden.
                                    if (!isuser) {

                                        // The adapter holds the same list object that was cleared
                                        // above for the list request, so this redraws it empty.
                                        if (adapter != null) {
                                            adapter.notifyDataSetChanged();
                                        }
                                        // The server's message is shown in place of the podium and
                                        // list.
                                        nodata.setVisibility(View.VISIBLE);
                                        nodata.setText(response.getString("message"));
                                        lyttop.setVisibility(View.GONE);

                                    }
                                }
                            } catch (JSONException e) {
                                // A missing key or wrong type stops parsing at that point; slots
                                // and rows filled before it stay as they are.
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Network failures only hide the progress bar; no message is shown, and for
                    // the list the previous rows remain because clearing happens only on a
                    // response.
                    progressbar.setVisibility(View.GONE);
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    // Built when Volley prepares the request body, so it uses send_date as it
                    // stands at that moment.
                    Map<String, String> params = new HashMap<String, String>();
                    params.put(Constant.ACCESS_KEY, Constant.ACCESS_KEY_Value);
                    params.put(Constant.DATE, send_date);
                    params.put(Constant.GET_MONTHLY_LEADERBOARD, Constant.GETDATAKEY);

                    if (isuser) {
                        // Only the user request sends the id taken from the session.
                        params.put(Constant.USERID, session.getData("id"));
                    }
                    return params;
                }
            };
            AppController.getInstance().addToRequestQueue(jsonRequest);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation closes this activity and returns to whatever opened it.
        finish();
        return true;
    }

    /**
     * Adapter over the list rows only; the three podium entries never reach it.
     */
    public class LeaderBoardAdapter extends RecyclerView.Adapter<LeaderBoardAdapter.ItemRowHolder> {
        private ArrayList<LeaderBoard> dataList;
        private Context mContext;

        public LeaderBoardAdapter(Context context, ArrayList<LeaderBoard> dataList) {
            // Keeps the reference, so clearing or refilling the activity's list changes what this
            // adapter shows once notified.
            this.dataList = dataList;
            this.mContext = context;
        }

        @Override
        public LeaderBoardAdapter.ItemRowHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

            View v = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.lyt_leaderboard, viewGroup, false);
            return new ItemRowHolder(v);
        }


        @Override
        public void onBindViewHolder(LeaderBoardAdapter.ItemRowHolder holder, int position) {

            LeaderBoard item = dataList.get(position);
            holder.txtscore.setText(item.getScore());
            holder.txtname.setText(item.getName());
            // Rank, score and name are strings from the server and are set as text without
            // parsing.
            holder.txtno.setText(item.getRank());


            if (item.getProfile().equals("")) {
                holder.profileimg.setImageResource(R.drawable.ic_default_profile);
            } else {
                Picasso.with(MonthlyLeaderboard.this)
                        .load(item.getProfile())
                        .error(getResources().getDrawable(R.drawable.ic_default_profile))
                        .into(holder.profileimg);
            }

        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows.
            return (dataList != null ? dataList.size() : 0);
        }

        public class ItemRowHolder extends RecyclerView.ViewHolder {

            CircleImageView profileimg;
            public TextView txtno, txtscore, txtname;

            /**
             * Looks up the row views once per holder so binding only sets values.
             */
            public ItemRowHolder(View v) {
                super(v);

                profileimg = v.findViewById(R.id.profileimg);
                txtno = v.findViewById(R.id.txtno);
                txtscore = v.findViewById(R.id.txtscore);
                txtname = v.findViewById(R.id.txtname);
            }
        }
    }

    // Facebook Ads
    public void showAd() {
        // The listener is set before loadAd so the callback that shows the ad is in place when
        // loading finishes.
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial displayed callback
                Log.e(TAG, "Interstitial ad displayed.");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
                Log.e(TAG, "Interstitial ad dismissed.");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                Log.e(TAG, "Interstitial ad failed to load: " + adError.getErrorMessage());
            }

            // Shows the ad as soon as it loads, whenever that happens while the activity is open.
            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                Log.d(TAG, "Interstitial ad is loaded and ready to be displayed!");
                // Show the ad
                interstitialAd.show();
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
                Log.d(TAG, "Interstitial ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
                Log.d(TAG, "Interstitial ad impression logged!");
            }
        });
        interstitialAd.loadAd();
    }
}
