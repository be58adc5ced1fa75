/*
 * Shows a chat group's details and lets the user delete it. onCreate reads the group's fields from
 * the launching Intent, loads the image with Picasso, formats the creation time with getTimeStamp,
 * and fills the header and body views. An offset listener on the app bar shows the group name as
 * the toolbar title only when it is fully collapsed, and shows the delete button only when it is
 * not. FabDeleteClick opens a confirmation dialog, whose Delete button calls DeleteChatGroup. That
 * method posts the room and user ids to the chat server and closes the screen when the reply
 * reports no error.
 */
package com.lantavo.earncash.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lantavo.earncash.R;
import com.lantavo.earncash.helper.AppController;
import com.lantavo.earncash.helper.Constant;
import com.lantavo.earncash.helper.JsonRequest;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupInfoActivity extends AppCompatActivity{

    Toolbar toolbar;
    TextView txtmember, txtdesc, txtentry, t_title, t_subtitle, txtdate, txtrate, txthome, txtshare, txtinfo, txtsetting;
    TextView txttitle;

    /**
     * Filled once from Intent extras in onCreate. id and userid are later sent in the delete
     * request, and name is reused as the collapsed toolbar title.
     */
    String name, desc, entry, member, id, image, userid,datecreated;
    ImageView chatimage;
    ImageView imgfab;

    /**
     * Set in onCreate before getTimeStamp first runs, because getTimeStamp compares each formatted
     * date against it.
     */
    String today;

    /**
     * The steps must run in order: the extras are read, then today is computed, and only then is
     * the subtitle built with getTimeStamp.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_info);

        userid = getIntent().getStringExtra("userid");
        name = getIntent().getStringExtra("name");
        image = getIntent().getStringExtra("image");
        id = getIntent().getStringExtra("chat_room_id");
        desc = getIntent().getStringExtra("desc");
        entry = getIntent().getStringExtra("entry");
        datecreated = getIntent().getStringExtra("datecreated");
        member = getIntent().getStringExtra("member");

        chatimage = findViewById(R.id.chatimage);
        // If the image URL fails to load, the launcher icon is shown in its place.
        Picasso.with(GroupInfoActivity.this).load(image).error(getResources().getDrawable(R.drawable.ic_launcher)).into(chatimage);

        // Holds today's whole date, for example "2026-12-05", which getTimeStamp compares.
        today = new SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().getTime());

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        txtrate = findViewById(R.id.tx2);
        txthome = findViewById(R.id.tx1);
        txtshare = findViewById(R.id.tx4);
        txtinfo = findViewById(R.id.tx3);
        txtsetting = findViewById(R.id.tx5);

        // Passes the five tab labels to a shared MainActivity helper, which sets up their top
        // images for this screen.
        MainActivity.setTopImg(txtrate,txthome,txtshare,txtinfo,txtsetting,GroupInfoActivity.this);

        t_title = findViewById(R.id.t_title);
        t_subtitle = findViewById(R.id.t_subtitle);
        t_title.setText(name);
        // If datecreated cannot be parsed, getTimeStamp returns an empty string, so the subtitle
        // reads only "Created At : ".
        t_subtitle.setText("Created At : "+getTimeStamp(datecreated));
        txtmember = findViewById(R.id.txtmember);
        txtdesc = findViewById(R.id.txtdesc);
        txtentry = findViewById(R.id.txtentry);
        imgfab = findViewById(R.id.imgfab);

        txtdesc.setText(desc);
        txtmember.setText("Total Members : "+member);
        txtentry.setText("Entry Fee : "+entry+" points");

        final CollapsingToolbarLayout collapsing_toolbar = findViewById(R.id.collapsing_toolbar);
        collapsing_toolbar.setCollapsedTitleTextColor(getResources().getColor(R.color.home_gray));

        AppBarLayout appBarLayout = findViewById(R.id.appbar);

        // Show the group name only when the toolbar is fully collapsed
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            // Tracks whether the last state drawn was the collapsed one, so the expanded-state
            // updates run once per change rather than on every scroll event.
            boolean isShow = true;
            // -1 means the scroll range has not been read yet. It is read on the first offset
            // callback, when the layout is already measured, and then cached.
            int scrollRange = -1;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                }
                // verticalOffset runs from 0 (fully expanded) down to minus the scroll range. With
                // a range of 300, an offset of -300 gives 0, which means fully collapsed.
                if (scrollRange + verticalOffset == 0) {
                    collapsing_toolbar.setTitle(name);
                    isShow = true;
                    imgfab.setVisibility(View.GONE);
                } else if (isShow) {
                    collapsing_toolbar.setTitle(" ");
                    isShow = false;
                    imgfab.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    /**
     * Public and takes a View, the signature Android needs for a click handler declared in the
     * layout XML. It only asks for confirmation, and the actual deletion starts from the positive
     * button.
     */
    public void FabDeleteClick(View view)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(GroupInfoActivity.this);
        builder.setTitle("Delete Chat Group");
        builder.setMessage("Are you sure you want to delete this chat room ?");
        builder.setCancelable(true);

        builder.setPositiveButton("Delete", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Sends the delete request using the room id from the Intent, then closes the
                // dialog without waiting for the server's reply.
                DeleteChatGroup(id);
                dialog.cancel();
            }
        });

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.show();
    }

    /**
     * The request is queued asynchronously. On success the activity finishes; on a server-reported
     * error the message is shown as a toast; a network failure produces no visible feedback.
     */
    private void DeleteChatGroup(final String id) {

        JsonRequest deleteRequest = new JsonRequest(Request.Method.POST, Constant.Chat_Base_Url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject obj) {
                        try {
                            // The server's "error" field is compared as a string, so only the
                            // literal text "false" counts as success.
                            if (obj.getString("error").equals("false")) {
                                finish();
                            } else {
                                Toast.makeText(GroupInfoActivity.this, "" + obj.getString("message"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {

            // Volley calls getParams when it builds the POST body. The body holds the access key,
            // a REMOVE_MEMBER_FROMROOM action flag set to GETDATAKEY, the room id and the current
            // user id.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put(Constant.ACCESS_KEY, Constant.ACCESS_KEY_Value);
                params.put(Constant.REMOVE_MEMBER_FROMROOM, Constant.GETDATAKEY);
                params.put(Constant.CHAT_ROOM_ID, id);
                params.put(Constant.USERID, userid);
                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(deleteRequest);
    }

    /**
     * Parses "yyyy-MM-dd HH:mm:ss" text. The result is just a time such as "02:05 PM" when the date
     * (year, month and day) is today's; otherwise the day and month are added. Unparsable input
     * returns "".
     */
    public String getTimeStamp(String time) {

        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Stays empty if parsing throws, so any failure in this method returns "".
        String timestamp = "";

        try {
            Date date = formatter.parse(time);
            SimpleDateFormat df2;

            // Re-formats the parsed date with only year, month and day, so the comparison with
            // today ignores the time of day.
            String date2 = new SimpleDateFormat("yyyy-MM-dd").format(date);

            // For today's date only the clock time is shown. For any other date the day and an
            // abbreviated month name ("LLL") come before the time.
            if (date2.equals(today))
                df2 = new SimpleDateFormat("hh:mm a");
            else
                df2 = new SimpleDateFormat("dd LLL, hh:mm a");

            timestamp = df2.format(date);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return timestamp;
    }
}
