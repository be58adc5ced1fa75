/*
 * Fetches the leaderboard for the quiz type passed in the Intent and shows it in two parts. The
 * top three entries fill fixed podium views, and every later entry goes to a RecyclerView. getData
 * posts the request only when the device is connected, clearing Volley's cache first. The response
 * handler resets the podium, then walks the "data" array in server order. If the signed-in user
 * appears with a rank above 8, their row is also copied into a separate card. A reply whose
 * "error" field is not "false" hides the podium and shows the server's message. LeaderBoardAdapter
 * binds each entry's rank, name, score and profile image.
 */
package com.lantavo.earncash.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.lantavo.earncash.R;
import com.lantavo.earncash.helper.AppController;
import com.lantavo.earncash.helper.Constant;
import com.lantavo.earncash.helper.UserSessionManager;
import com.lantavo.earncash.model.LeaderBoard;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LeaderboardActivity extends AppCompatActivity {

    RecyclerView recycleview;
    TextView txtno,txtname,txtscore;
    /**
     * Holds the entries after the first three. It is cleared at the start of each response and
     * handed to a new adapter once the loop ends.
     */
    ArrayList<LeaderBoard> lstleaderboard;
    ProgressBar progressbar;
    /**
     * The card for the signed-in user's own rank. It is made visible only when that rank is
     * greater than 8.
     */
    CardView lytuser;
    TextView nodata;
    UserSessionManager session;
    Toolbar toolbar;
    LinearLayout lyttop;
    RelativeLayout lyt_rank1,lyt_rank2,lyt_rank3;

    /**
     * Quiz type id taken from the Intent extra "qid" and sent as TYPE_ID, so it selects which
     * leaderboard the server returns.
     */
    String qid;
    /**
     * Overwritten for every entry in the loop, so after the loop it holds the rank of the last
     * entry processed.
     */
    int myrank;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leaderboard);

        qid = getIntent().getStringExtra("qid");

        recycleview = findViewById(R.id.recycleview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(LeaderboardActivity.this);
        recycleview.setLayoutManager(layoutManager);

        txtno =  findViewById(R.id.txtno);
        txtname =  findViewById(R.id.txtname);
        txtscore =  findViewById(R.id.txtscore);
        lstleaderboard = new ArrayList<>();
        progressbar = findViewById(R.id.progressbar);
        lytuser = findViewById(R.id.lytuser);
        nodata = findViewById(R.id.nodata);
        session = new UserSessionManager(this);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Leaderboard");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);


        lyttop = findViewById(R.id.lyttop);
        lyt_rank1 = findViewById(R.id.lyt_rank1);
        lyt_rank2 = findViewById(R.id.lyt_rank2);
        lyt_rank3 = findViewById(R.id.lyt_rank3);

        getData();
    }

    /**
     * Does nothing when offline: no request is sent, and the progress bar and "no data" view stay
     * as they were.
     */
    public void getData() {
        if (AppController.isConnected(LeaderboardActivity.this)) {
            progressbar.setVisibility(View.VISIBLE);
            nodata.setVisibility(View.GONE);

            StringRequest leaderboardRequest = new StringRequest(Request.Method.POST, Constant.Base_Url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                progressbar.setVisibility(View.GONE);
                                // Every response rebuilds the list and the podium from scratch, so
                                // repeated calls to getData do not stack up old entries.
                                lstleaderboard.clear();
                                lyttop.setVisibility(View.VISIBLE);

                                // Hides all three podium slots first. If the server returns fewer
                                // than three entries, the unused slots stay invisible but still
                                // keep their space.
                                for (int i = 1; i <= 3; i++) {
                                    // Finds the view by its resource name, so i = 2 resolves
                                    // R.id.lyt_rank2. The layout must define lyt_rank1 to
                                    // lyt_rank3 under exactly these names.
                                    RelativeLayout l = findViewById(getResources().getIdentifier("lyt_rank" + i, "id", getPackageName()));
                                    l.setVisibility(View.INVISIBLE);
                                }

                                JSONObject jsonObject = new JSONObject(response);

                                // Success is the string "false" in the "error" field. Any other
                                // value goes to the message branch.
                                if (jsonObject.getString("error").equals("false")) {

                                    JSONArray jsonArray = jsonObject.getJSONArray("data");

                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject object = jsonArray.getJSONObject(i);

                                        // The rank comes from the server's "rank" field and is
                                        // parsed as an integer. Podium placement, however, goes by
                                        // position in the array, not by this value.
                                        myrank = Integer.parseInt(object.getString("rank"));

                                        // Show the user's own row separately when outside the visible top ranks
                                        if (session.getData("id").equalsIgnoreCase(object.getString("user_id"))) {
                                            // The user's own card appears only for ranks 9 and
                                            // higher. A user ranked 8 or better is assumed to be
                                            // visible already, on the podium or near the top of
                                            // the list.
                                            if (myrank > 8) {
                                                lytuser.setVisibility(View.VISIBLE);

                                                txtscore.setText(object.getString("score"));
                                                txtname.setText(object.getString("name"));
                                                txtno.setText(myrank + "");
                                            }
                                        }

                                        // First three entries fill the podium, the rest go to the list
                                        if(i+1<=3){
                                            // Array positions 0, 1 and 2 map to the suffixes 1, 2
                                            // and 3. For example, the first entry fills lyt_rank1,
                                            // txtname1, txtscore1 and img1.
                                            RelativeLayout l = findViewById(getResources().getIdentifier("lyt_rank"+(i+1), "id", getPackageName()));
                                            l.setVisibility(View.VISIBLE);

                                            // These local views share names with the activity's
                                            // txtname and txtscore fields and hide them, so the
                                            // user card is not changed here.
                                            TextView txtname = findViewById(getResources().getIdentifier("txtname"+(i+1), "id", getPackageName()));
                                            TextView txtscore = findViewById(getResources().getIdentifier("txtscore"+(i+1), "id", getPackageName()));

                                            CircleImageView profileimg = findViewById(getResources().getIdentifier("img"+(i+1), "id", getPackageName()));

                                            txtname.setText(object.getString("name"));
                                            txtscore.setText(object.getString("score"));

                                            // An empty profile string means the entry has no
                                            // picture, so the default drawable is set without
                                            // calling Picasso. A URL that fails to load falls back
                                            // to the same drawable.
                                            if (object.getString("profile").equals(""))
                                                profileimg.setImageResource(R.drawable.ic_default_profile);
                                            else {
                                                Picasso.with(LeaderboardActivity.this)
                                                        .load(object.getString("profile"))
                                                        .error(LeaderboardActivity.this.getResources().getDrawable(R.drawable.ic_default_profile))
                                                        .into(profileimg);
                                            }
                                        }else {
                                            // Entries from the fourth onward keep the server's
                                            // rank text, so the list shows ranks as sent rather
                                            // than numbering its rows.
                                            LeaderBoard item = new LeaderBoard(object.getString("rank"),
                                                    object.getString("name"), object.getString("score"), object.getString("user_id"),object.getString("profile"));
                                            lstleaderboard.add(item);
                                        }
                                    }

                                    // A new adapter is set on every successful response instead of
                                    // notifying the existing one.
                                    LeaderBoardAdapter adapter = new LeaderBoardAdapter(LeaderboardActivity.this, lstleaderboard);
                                    recycleview.setAdapter(adapter);
                                } else {
                                    // The server's own message is shown as the empty-state text.
                                    progressbar.setVisibility(View.GONE);
                                    nodata.setVisibility(View.VISIBLE);
                                    nodata.setText(jsonObject.getString("message"));
                                    lyttop.setVisibility(View.GONE);
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // A network error only hides the progress bar, leaving the podium and list as
                    // they were.
                    progressbar.setVisibility(View.GONE);
                }
            }) {

                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put(Constant.ACCESS_KEY, Constant.ACCESS_KEY_Value);
                    params.put(Constant.GETLEADERBOARD, Constant.GETDATAKEY);
                    // Sends the quiz type id from the Intent. If the extra was absent, this value
                    // is null.
                    params.put(Constant.TYPE_ID, qid);
                    return params;
                }
            };
            final AppController instance = AppController.getInstance();
            // Clears every cached Volley response, not just this request's, so the leaderboard is
            // always fetched fresh.
            instance.getRequestQueue().getCache().clear();
            instance.addToRequestQueue(leaderboardRequest);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    /**
     * An inner class, so it can use LeaderboardActivity.this for Picasso and resources. The list
     * it receives is the activity's own lstleaderboard, not a copy.
     */
    public class LeaderBoardAdapter extends RecyclerView.Adapter<LeaderBoardAdapter.ItemRowHolder> {
        private ArrayList<LeaderBoard> dataList;
        private Context mContext;

        public LeaderBoardAdapter(Context context, ArrayList<LeaderBoard> dataList) {
            this.dataList = dataList;
            this.mContext = context;
        }

        @Override
        public ItemRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.lyt_leaderboard, parent, false);
            return new ItemRowHolder(v);
        }

        @Override
        public void onBindViewHolder(final ItemRowHolder holder, int position) {

            // Each row shows the server's rank, name and score strings as they are.
            final LeaderBoard item = dataList.get(position);
            holder.txtscore.setText(item.getScore());
            holder.txtname.setText(item.getName());
            holder.txtno.setText(item.getRank());

            // Uses the same empty-string rule as the podium: no URL gives the default picture, and
            // a failed load falls back to it too.
            if (item.getProfile().equals(""))
                holder.profileimg.setImageResource(R.drawable.ic_default_profile);
            else {
                Picasso.with(LeaderboardActivity.this)
                        .load(item.getProfile())
                        .error(LeaderboardActivity.this.getResources().getDrawable(R.drawable.ic_default_profile))
                        .into(holder.profileimg);
            }
        }

        @Override
        public int getItemCount() {
            // Returns 0 for a null list so the RecyclerView can still lay out without crashing.
            return (null != dataList ? dataList.size() : 0);
        }

        /**
         * Caches the row's subviews once per inflated row, so binding a recycled row does not look
         * them up again.
         */
        public class ItemRowHolder extends RecyclerView.ViewHolder {
            public TextView txtscore, txtname,txtno;
            CircleImageView profileimg;
            public ItemRowHolder(View view) {
                super(view);

                profileimg = view.findViewById(R.id.profileimg);
                txtno = view.findViewById(R.id.txtno);
                txtscore = view.findViewById(R.id.txtscore);
                txtname = view.findViewById(R.id.txtname);
            }
        }
    }
}
