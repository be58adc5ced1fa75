/*
 * Loads chat messages for the current room from the chat server and publishes each page through
 * LiveData. The constructor posts the first request, and LoadMoreData posts the same request with
 * a chosen starting offset. Each request is a Volley POST to Constant.Chat_Base_Url. Its success
 * callback parses the JSON data array into Message objects, each with a User, and replaces the
 * LiveData value with that page alone, so observers receive pages rather than a growing list. An
 * error response or a failed parse leaves the current value unchanged.
 */
package com.lantavo.earncash.helper;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.MutableLiveData;
import android.support.annotation.NonNull;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.lantavo.earncash.adapter.ChatRoomThreadAdapter;
import com.lantavo.earncash.model.Message;
import com.lantavo.earncash.model.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeVideoViewModel extends AndroidViewModel {

    private static final String TAG = "HomeVideoViewModel";
    /**
     * Holds the most recently loaded page and is created once per ViewModel instance.
     */
    private MutableLiveData<ArrayList<Message>> AllList;

    public HomeVideoViewModel(@NonNull Application application) {
        super(application);
        // The field is always null at this point, so each new ViewModel makes its LiveData and
        // starts one first load; because a ViewModel outlives configuration changes, rotation does
        // not repeat the load.
        if (AllList == null) {
            AllList = new MutableLiveData<ArrayList<Message>>();
            LoadFirstData();
        }

    }

    private void LoadFirstData() {

        StringRequest strreq = new StringRequest(Request.Method.POST, Constant.Chat_Base_Url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response1) {
                try {
                    JSONObject jsonObject1 = new JSONObject(response1);
                    // getString throws JSONException when error is absent, and any value other
                    // than false skips the update.
                    if (jsonObject1.getString("error").equals("false")) {

                        ArrayList<Message> alllist = new ArrayList<>();


                        JSONArray data1 = jsonObject1.getJSONArray("data");

                        for (int i = 0; i < data1.length(); i++) {
                            JSONObject item = (JSONObject) data1.get(i);
                            String msgid = item.getString("message_id");
                            String msg_text = item.getString("message");
                            String create = item.getString("date_created");
                            String uid = item.getString("user_id");
                            String uname = item.getString("name");
                            String email = item.getString("email");
                            // Every field is read with getString, so one missing key throws and
                            // the whole page is dropped, because the catch sits outside the loop.
                            User u = new User(uid, uname, email);

                            Message message = new Message();
                            message.setId(msgid);
                            message.setMessage(msg_text);
                            message.setCreatedAt(create);
                            message.setUser(u);

                            alllist.add(message);

                        }

                        // setValue must run on the main thread, which is where Volley delivers
                        // responses.
                        AllList.setValue(alllist);

                    }
                } catch (JSONException e) {

                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
            // Volley calls this while building the body, so chatroomid is read at that moment
            // rather than when the request object is made.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put(Constant.LOADALLMSG, Constant.GETDATAKEY);
                params.put(Constant.ACCESS_KEY, Constant.ACCESS_KEY_Value);
                params.put(Constant.CHAT_ROOM_ID, Constant.chatroomid);
                params.put(Constant.ORDER, "DESC");
                // The first page always starts at 0, with the page size taken from ChatLoadLimit.
                params.put("starting", "0");
                params.put("limit", Constant.ChatLoadLimit);

                // Logs the full map, including the access key, at error level.
                Log.e(TAG, "Params: " + params.toString());
                return params;
            }
        };

        // The request is queued asynchronously, so the constructor returns before any data
        // arrives, and getAllList may hold null until then.
        AppController.getInstance().addToRequestQueue(strreq);

    }

    /**
     * Returns the mutable holder itself, so callers can both observe and set values.
     */
    public MutableLiveData<ArrayList<Message>> getAllList() {
        return AllList;
    }

    /**
     * starting is sent as its decimal string; for example, 10 becomes "10".
     */
    public void LoadMoreData(int starting) {


        StringRequest strreq = new StringRequest(Request.Method.POST, Constant.Chat_Base_Url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response1) {
                try {
                    JSONObject jsonObject1 = new JSONObject(response1);
                    if (jsonObject1.getString("error").equals("false")) {

                        ArrayList<Message> alllist = new ArrayList<>();


                        JSONArray data1 = jsonObject1.getJSONArray("data");

                        for (int i = 0; i < data1.length(); i++) {
                            JSONObject item = (JSONObject) data1.get(i);
                            String msgid = item.getString("message_id");
                            String msg_text = item.getString("message");
                            String create = item.getString("date_created");
                            String uid = item.getString("user_id");
                            String uname = item.getString("name");
                            String email = item.getString("email");
                            User u = new User(uid, uname, email);

                            Message message = new Message();
                            message.setId(msgid);
                            message.setMessage(msg_text);
                            message.setCreatedAt(create);
                            message.setUser(u);

                            alllist.add(message);

                        }

                        // The adapter flag is reset only on this success path, before observers
                        // get the page; errors and parse failures leave it as it was.
                        ChatRoomThreadAdapter.setLoaded(false);
                        AllList.setValue(alllist);

                    }
                } catch (JSONException e) {

                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put(Constant.LOADALLMSG, Constant.GETDATAKEY);
                params.put(Constant.ACCESS_KEY, Constant.ACCESS_KEY_Value);
                params.put(Constant.CHAT_ROOM_ID, Constant.chatroomid);
                params.put(Constant.ORDER, "DESC");
                params.put("starting", String.valueOf(starting));
                params.put("limit", Constant.ChatLoadLimit);

                Log.e(TAG, "Params: " + params.toString());
                return params;
            }
        };

        AppController.getInstance().addToRequestQueue(strreq);

    }
}
