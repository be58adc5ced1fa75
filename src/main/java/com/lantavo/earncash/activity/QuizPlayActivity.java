/*
 * Runs one timed multiple-choice quiz round. onCreate fetches the user's points and the question
 * list from the server; mUpdateUITimerTask then resets the board and calls setQuestion, which
 * either shows the question at queindex through AssignQuestion or, once queindex passes the list,
 * submits the results and opens CompleteActivity. Each question runs a MyCountDownTimer, and an
 * answer click, a skip or the timer's end advances queindex and posts the reset task again. Four
 * lifelines cost Constant.LIFELINESCORE, and a second one first goes through a rewarded video
 * offer, with an interstitial in its place when no video loads. Running counts live both in fields
 * and in the UserSessionManager store, which the score upload reads.
 */
package com.lantavo.earncash.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.lantavo.earncash.R;
import com.lantavo.earncash.helper.AppController;
import com.lantavo.earncash.helper.Constant;
import com.lantavo.earncash.helper.Loading_Grow;
import com.lantavo.earncash.helper.SettingsPreferences;
import com.lantavo.earncash.helper.StaticUtils;
import com.lantavo.earncash.helper.UserSessionManager;
import com.lantavo.earncash.helper.ZoomImage;
import com.lantavo.earncash.model.Question;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Quiz screen; it is also the click listener for the four answer layouts lytA to lytD, handled in
 * onClick.
 */
public class QuizPlayActivity extends AppCompatActivity implements View.OnClickListener {
    private final String TAG = QuizPlayActivity.class.getSimpleName();
    public SharedPreferences settings;
    Toolbar toolbar;

    TextView txtque, txtcoin, txtnodata, txtscore, txtfifty, txttimer, txtcscore, txtcrank, txtrans, txtwans;
    FrameLayout lytA, lytB, lytC, lytD;
    ImageView imgA, imgB, imgC, imgD, imgskip, imgaudiance, imgtimer;
    ZoomImage imgque;
    TextView opA, opB, opC, opD;
    TextView txtA, txtB, txtC, txtD, txtstart;
    ProgressBar progressbarA, progressbarB, progressbarC, progressbarD;
    /**
     * rightanswer is the right option's text, which the lifelines compare against; entrypoint is
     * the contest fee read from the intent and charged in getQuizList.
     */
    String rightanswer, qid, qtitle, from, type, entrypoint;
    Question current_ques;
    RewardedVideoAd rewardedVideoAd;
    RelativeLayout lytloading;

    SharedPreferences.Editor editor;
    Animation fifty_fifty_anim, rightanimation;
    private InterstitialAd interstitialAd;
    private AdView adView;
    UserSessionManager session;

    ProgressBar progressBarCircle;
    String rightString;
    View rightview;
    MyCountDownTimer myCountDownTimer;
    /**
     * Static, so shared by every instance of this activity. isDialogopen blocks AssignQuestion
     * while the ad offer dialog is up. isnextstart marks that an answer was given and the next
     * question is pending, so closing an ad or the dialog reposts the reset task instead of
     * resuming the timer.
     */
    static Boolean isDialogopen = false;
    static Boolean isnextstart = false;
    ArrayList<Question> quelist;
    /**
     * queindex indexes quelist for the question on screen, and reaching quelist.size() ends the
     * round. count holds the whole seconds left from the last timer tick and picks the reward tier
     * in onClick. btnposition is the 1-based position, A=1 to D=4, of the option whose text
     * matches rightanswer.
     */
    int queattend = 0, correctans = 0, count = 0, queindex = 0, btnposition = 0, wrongans = 0, totalque = 0;
    /**
     * Both hold the milliseconds left at the last tick. pausetime drives resuming in onPostResume
     * and is zeroed where nothing should resume; timermilli lets an ad or dialog close restart the
     * timer from where it stopped.
     */
    long timermilli, pausetime = 0;
    /**
     * score mirrors the session's running score, lifeline costs included; point sums only what
     * right answers earned in this round and is what AddPoint sends at the end.
     */
    double score = 0, point = 0;
    private final Handler mHandler = new Handler();
    /**
     * isusedoption is set once a lifeline is bought with score and cleared only by an ad reward.
     * isinteads marks that an interstitial stood in for the rewarded video, so its dismissal
     * resumes the quiz. isplay is true from the first shown question until results are sent, which
     * keeps them from being sent twice.
     */
    Boolean isusedoption = false, isindexfifty = false, isinteads = false, isplay = false;

    /**
     * Wires the views, lifelines and ads, then starts the points and question requests only when
     * connected; offline no question list is fetched and the round never starts.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        from = getIntent().getStringExtra("from");
        setContentView(R.layout.activity_quiz_play);
        interstitialAd = new InterstitialAd(this, "");
        showAd();
        session = new UserSessionManager(this);
        settings = getSharedPreferences("setting_cashquiz_pref", Context.MODE_PRIVATE);

        qid = getIntent().getStringExtra("id");
        qtitle = getIntent().getStringExtra("title");
        // type is the label AddPoint sends with the round's points: contest rounds become "Contest
        // Quiz" and also carry the entry fee, spin rounds become "Spin Quiz", and any other mode
        // keeps its raw "from" value.
        type = from;
        if (from != null) {
            if (from.equals("contest")) {
                entrypoint = getIntent().getStringExtra("entrypoint");
                type = "Contest Quiz";
            } else if (from.equals("spin")) {
                type = "Spin Quiz";
            }
        }

        quelist = new ArrayList<>();

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(qtitle);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        progressBarCircle = findViewById(R.id.progressBarCircle);
        imgque = findViewById(R.id.imgque);
        lytA = findViewById(R.id.lytA);
        lytB = findViewById(R.id.lytB);
        lytC = findViewById(R.id.lytC);
        lytD = findViewById(R.id.lytD);
        imgA = findViewById(R.id.imgA);
        imgB = findViewById(R.id.imgB);
        imgC = findViewById(R.id.imgC);
        imgD = findViewById(R.id.imgD);

        txttimer = findViewById(R.id.txttimer);
        txtfifty = findViewById(R.id.txtfifty);
        imgskip = findViewById(R.id.imgskip);
        imgaudiance = findViewById(R.id.imgaudiance);
        imgtimer = findViewById(R.id.imgtimer);

        // True/false rounds have just two options, so the C and D layouts and the fifty-fifty
        // lifeline are hidden.
        if (from != null && from.equals("True / False")) {
            lytC.setVisibility(View.GONE);
            lytD.setVisibility(View.GONE);
            txtfifty.setVisibility(View.GONE);
        }

        txtcoin = findViewById(R.id.txtcoin);
        txtscore = findViewById(R.id.txtscore);

        lytloading = findViewById(R.id.lytloading);

        Loading_Grow loadingD = findViewById(R.id.progress);
        loadingD.show(500);

        txtnodata = findViewById(R.id.txtnodata);
        txtrans = findViewById(R.id.txtrans);
        txtwans = findViewById(R.id.txtwans);
        txtque = findViewById(R.id.txtque);
        opA = findViewById(R.id.opA);
        opB = findViewById(R.id.opB);
        opC = findViewById(R.id.opC);
        opD = findViewById(R.id.opD);
        // The circular bar counts whole seconds, matching the count value MyCountDownTimer sets; a
        // 30000 ms timer would give a maximum of 30.
        progressBarCircle.setMax(Constant.TIMER_MILLI_SECOND / 1000);

        // The four lifeline buttons start with the same neutral rounded background; a used
        // lifeline switches to the gradient background and white tint in its click handler.
        txtfifty.setBackground(new MainActivity.SomeDrawable(Color.parseColor("#e6e5e5"), Color.parseColor("#e6e5e5"), Color.parseColor("#e6e5e5"), 30));

        imgskip.setBackground(new MainActivity.SomeDrawable(Color.parseColor("#e6e5e5"), Color.parseColor("#e6e5e5"), Color.parseColor("#e6e5e5"), 30));

        imgaudiance.setBackground(new MainActivity.SomeDrawable(Color.parseColor("#e6e5e5"), Color.parseColor("#e6e5e5"), Color.parseColor("#e6e5e5"), 30));

        imgtimer.setBackground(new MainActivity.SomeDrawable(Color.parseColor("#e6e5e5"), Color.parseColor("#e6e5e5"), Color.parseColor("#e6e5e5"), 30));

        txtA = findViewById(R.id.txtA);
        txtB = findViewById(R.id.txtB);
        txtC = findViewById(R.id.txtC);
        txtD = findViewById(R.id.txtD);
        progressbarA = findViewById(R.id.progressbarA);
        progressbarB = findViewById(R.id.progressbarB);
        progressbarC = findViewById(R.id.progressbarC);
        progressbarD = findViewById(R.id.progressbarD);
        // All four answer layouts share this activity's onClick, which tells right from wrong by
        // comparing the clicked view with rightview.
        lytD.setOnClickListener(this);
        lytA.setOnClickListener(this);
        lytB.setOnClickListener(this);
        lytC.setOnClickListener(this);

        txtrans.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_right), null, null, null);
        txtwans.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_wrong), null, null, null);
        txtcoin.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_money), null, null, null);
        txtscore.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_ranking), null, null, null);

        fifty_fifty_anim = AnimationUtils.loadAnimation(this, R.anim.fifty_fifty);
        rightanimation = AnimationUtils.loadAnimation(this, R.anim.right_ans_anim);
        rightanimation.setDuration(500);
        rightanimation.setInterpolator(new LinearInterpolator());
        // The right-answer animation reverses and repeats without end, 500 ms each way, so the
        // right option keeps pulsing until mUpdateUITimerTask clears it.
        rightanimation.setRepeatCount(Animation.INFINITE);
        rightanimation.setRepeatMode(Animation.REVERSE);

        // The rewarded video is requested ahead of time so it may already be ready when a lifeline
        // offer is accepted.
        rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(getApplicationContext());
        loadRewardedVideoAd();
        rewardedVideoAd.setRewardedVideoAdListener(rewardedVideoAdListener);
        try {
            // This listener resumes the quiz after an interstitial shown in place of a rewarded
            // video; isinteads, set in onRewardedVideoAdFailedToLoad, limits the resume to that
            // case.
            interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    // Interstitial ad displayed callback
                    Log.e(TAG, "Interstitial ad displayed.");
                    // The timer stops while the ad covers the screen, so the question cannot run
                    // out unseen.
                    cancelTimer();
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    // Interstitial dismissed callback
                    Log.e(TAG, "Interstitial ad dismissed.");
                    cancelTimer();
                    if (isindexfifty) {
                        AssignQuestion();
                    } else {
                        if (isinteads) {
                            // If an answer had already been given, the pending next question is
                            // reposted, with removeCallbacks first so only one reset task is
                            // queued; otherwise the timer restarts from the milliseconds left, or
                            // from the full time when timermilli is zero.
                            if (isnextstart) {
                                mHandler.removeCallbacks(mUpdateUITimerTask);
                                mHandler.postDelayed(mUpdateUITimerTask, 2 * 1000);
                                isnextstart = false;
                            } else {
                                long millisLeft = timermilli != 0 ? timermilli : Constant.TIMER_MILLI_SECOND;
                                myCountDownTimer = new MyCountDownTimer(millisLeft, 1000);
                                progressBarCircle.setMax(Constant.TIMER_MILLI_SECOND / 1000);
                                // The cast binds before the division, so the milliseconds become
                                // an int and then whole seconds: 17400 ms left gives 17.
                                progressBarCircle.setProgress((int) millisLeft / 1000);
                                myCountDownTimer.start();
                            }
                        }
                    }
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    // Ad error callback
                    Log.e(TAG, "Interstitial ad failed to load: " + adError.getErrorMessage());
                }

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
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Fifty-fifty: fades out two of the three wrong options, leaving the right one and one
        // wrong one.
        txtfifty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same gate guards every lifeline: a lifeline already bought, or a score below
                // the cost, turns the click into the rewarded video offer instead.
                if (isusedoption || score < Constant.LIFELINESCORE) {
                    isindexfifty = false;
                    ShowRewarded(QuizPlayActivity.this);
                } else {
                    txtfifty.setBackground(new MainActivity.SomeDrawable(Color.parseColor("#0371dc"), Color.parseColor("#0371dc"), Color.parseColor("#aa54ff"), 30));
                    txtfifty.setTextColor(getResources().getColor(R.color.white));
                    // The cost comes off both the field and the session score, so the next right
                    // answer, which reads the session, builds on the reduced total.
                    score = score - Constant.LIFELINESCORE;
                    addSessionScore(-Constant.LIFELINESCORE);
                    isusedoption = true;

                    // The right option is found by its text, trimmed and ignoring case; if two
                    // options match, the later check wins.
                    if (opA.getText().toString().trim().equalsIgnoreCase(rightanswer.trim())) {
                        btnposition = 1;
                    }
                    if (opB.getText().toString().trim().equalsIgnoreCase(rightanswer.trim())) {
                        btnposition = 2;
                    }
                    if (opC.getText().toString().trim().equalsIgnoreCase(rightanswer.trim())) {
                        btnposition = 3;
                    }
                    if (opD.getText().toString().trim().equalsIgnoreCase(rightanswer.trim())) {
                        btnposition = 4;
                    }

                    // Each case hides the two options after the right one, wrapping round: right A
                    // hides B and C, right C hides D and A, so one wrong option stays beside the
                    // right one.
                    if (btnposition == 1) {
                        lytB.startAnimation(fifty_fifty_anim);
                        lytC.startAnimation(fifty_fifty_anim);
                        progressbarB.startAnimation(fifty_fifty_anim);
                        progressbarC.startAnimation(fifty_fifty_anim);
                    } else if (btnposition == 2) {
                        lytC.startAnimation(fifty_fifty_anim);
                        lytD.startAnimation(fifty_fifty_anim);
                        progressbarC.startAnimation(fifty_fifty_anim);
                        progressbarD.startAnimation(fifty_fifty_anim);
                    } else if (btnposition == 3) {
                        lytD.startAnimation(fifty_fifty_anim);
                        lytA.startAnimation(fifty_fifty_anim);
                        progressbarD.startAnimation(fifty_fifty_anim);
                        progressbarA.startAnimation(fifty_fifty_anim);
                    } else if (btnposition == 4) {
                        lytA.startAnimation(fifty_fifty_anim);
                        lytB.startAnimation(fifty_fifty_anim);
                        progressbarA.startAnimation(fifty_fifty_anim);
                        progressbarB.startAnimation(fifty_fifty_anim);
                    }
                }
            }
        });
        // Extra time: discards the running timer and starts a full new one for the same question,
        // zeroing timermilli and pausetime so neither can bring back the old remaining time.
        imgtimer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isusedoption || score < Constant.LIFELINESCORE) {
                    isindexfifty = false;
                    ShowRewarded(QuizPlayActivity.this);
                } else {
                    cancelTimer();
                    score = score - Constant.LIFELINESCORE;
                    addSessionScore(-Constant.LIFELINESCORE);
                    isusedoption = true;
                    imgtimer.setBackground(new MainActivity.SomeDrawable(Color.parseColor("#0371dc"), Color.parseColor("#0371dc"), Color.parseColor("#aa54ff"), 30));
                    imgtimer.setColorFilter(getResources().getColor(R.color.white));

                    cancelTimer();
                    timermilli = pausetime = 0;
                    myCountDownTimer = new MyCountDownTimer(Constant.TIMER_MILLI_SECOND, 1000);
                    progressBarCircle.setMax(Constant.TIMER_MILLI_SECOND / 1000);
                    progressBarCircle.setProgress(Constant.TIMER_MILLI_SECOND / 1000);
                    myCountDownTimer.start();
                }
            }
        });
        // Skip: moves queindex past the current question without counting it as right or wrong,
        // then shows the next one after the usual two-second delay.
        imgskip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isusedoption || score < Constant.LIFELINESCORE) {
                    isindexfifty = false;
                    ShowRewarded(QuizPlayActivity.this);
                } else {
                    cancelTimer();
                    score = score - Constant.LIFELINESCORE;
                    addSessionScore(-Constant.LIFELINESCORE);
                    isusedoption = true;
                    imgskip.setBackground(new MainActivity.SomeDrawable(Color.parseColor("#0371dc"), Color.parseColor("#0371dc"), Color.parseColor("#aa54ff"), 30));
                    imgskip.setColorFilter(getResources().getColor(R.color.white));
                    queindex++;
                    mHandler.postDelayed(mUpdateUITimerTask, 2 * 1000);
                }
            }
        });
        // Audience poll: fills the four percentage labels and bars with random shares that always
        // total 100, the largest part going to the right option.
        imgaudiance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isusedoption || score < Constant.LIFELINESCORE) {
                    isindexfifty = false;
                    ShowRewarded(QuizPlayActivity.this);
                } else {
                    score = score - Constant.LIFELINESCORE;
                    addSessionScore(-Constant.LIFELINESCORE);
                    isusedoption = true;
                    imgaudiance.setBackground(new MainActivity.SomeDrawable(Color.parseColor("#0371dc"), Color.parseColor("#0371dc"), Color.parseColor("#aa54ff"), 30));
                    imgaudiance.setColorFilter(getResources().getColor(R.color.white));

                    // Reset to 0 so that, if no option text matches rightanswer, none of the cases
                    // below runs and no poll is shown.
                    btnposition = 0;
                    Random r = new Random();
                    // nextInt(26) gives 0 to 25, so the right option gets 45 to 70 percent. The
                    // second share is at most restPercent minus 10, leaving at least 10 for the
                    // last two, and the third is at most that remainder minus 5, leaving the
                    // fourth at least 5. Example: right 60, rest 40, second 12, left 28, third 20,
                    // fourth 8, summing to 100.
                    int rightPercent = r.nextInt(71 - 45) + 45;
                    int restPercent = 100 - rightPercent;
                    int secondPercent = r.nextInt(restPercent - 10 + 1);
                    int leftPercent = restPercent - secondPercent;
                    int thirdPercent = r.nextInt(leftPercent - 5 + 1);
                    int fourthPercent = leftPercent - thirdPercent;

                    if (opA.getText().toString().trim().equalsIgnoreCase(rightanswer.trim())) {
                        btnposition = 1;
                    }
                    if (opB.getText().toString().trim().equalsIgnoreCase(rightanswer.trim())) {
                        btnposition = 2;
                    }
                    if (opC.getText().toString().trim().equalsIgnoreCase(rightanswer.trim())) {
                        btnposition = 3;
                    }
                    if (opD.getText().toString().trim().equalsIgnoreCase(rightanswer.trim())) {
                        btnposition = 4;
                    }

                    // The right option always gets rightPercent; the other three take the second,
                    // third and fourth shares in A-to-D order.
                    if (btnposition == 1) {
                        txtA.setText(rightPercent + "%");
                        progressbarA.setProgress(rightPercent);
                        txtB.setText(secondPercent + "%");
                        txtC.setText(thirdPercent + "%");
                        txtD.setText(fourthPercent + "%");
                        progressbarB.setProgress(secondPercent);
                        progressbarC.setProgress(thirdPercent);
                        progressbarD.setProgress(fourthPercent);
                    } else if (btnposition == 2) {
                        txtB.setText(rightPercent + "%");
                        progressbarB.setProgress(rightPercent);
                        txtA.setText(secondPercent + "%");
                        txtC.setText(thirdPercent + "%");
                        txtD.setText(fourthPercent + "%");
                        progressbarA.setProgress(secondPercent);
                        progressbarC.setProgress(thirdPercent);
                        progressbarD.setProgress(fourthPercent);
                    } else if (btnposition == 3) {
                        txtC.setText(rightPercent + "%");
                        progressbarC.setProgress(rightPercent);
                        txtA.setText(secondPercent + "%");
                        txtB.setText(thirdPercent + "%");
                        txtD.setText(fourthPercent + "%");
                        progressbarA.setProgress(secondPercent);
                        progressbarB.setProgress(thirdPercent);
                        progressbarD.setProgress(fourthPercent);

                    } else if (btnposition == 4) {
                        txtD.setText(rightPercent + "%");
                        progressbarD.setProgress(rightPercent);
                        txtA.setText(secondPercent + "%");
                        txtB.setText(thirdPercent + "%");
                        txtC.setText(fourthPercent + "%");
                        progressbarA.setProgress(secondPercent);
                        progressbarB.setProgress(thirdPercent);
                        progressbarC.setProgress(fourthPercent);
                    }
                }
            }
        });
        if (AppController.isConnected(this)) {
            getPoint();
            getQuizList();
        }
    }

    /**
     * Offers a rewarded video in exchange for a lifeline. The timer is cancelled first and later
     * resumed by the skip button, the video's close callback or the interstitial's dismissal; with
     * no connection the dialog is not shown.
     */
    public void ShowRewarded(Context context) {
        cancelTimer();
        if (AppController.isConnected(QuizPlayActivity.this)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View dialogView = inflater.inflate(R.layout.dialog_showads, null);
            builder.setView(dialogView);

            TextView skip = dialogView.findViewById(R.id.skip);
            TextView watch_now = dialogView.findViewById(R.id.watch_now);

            final AlertDialog alertDialog = builder.create();
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            alertDialog.show();
            // isDialogopen keeps AssignQuestion from showing a question behind the dialog.
            isDialogopen = true;
            // Not cancelable, so the only ways out are the two buttons, each of which resumes the
            // quiz.
            alertDialog.setCancelable(false);
            skip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isDialogopen = false;
                    alertDialog.dismiss();
                    // After an answer the pending next question is reposted; otherwise the timer
                    // restarts from the milliseconds left, but only if a tick had recorded any.
                    if (isnextstart) {
                        mHandler.removeCallbacks(mUpdateUITimerTask);
                        mHandler.postDelayed(mUpdateUITimerTask, 2 * 1000);
                        isnextstart = false;
                    } else {
                        if (timermilli != 0) {
                            myCountDownTimer = new MyCountDownTimer(timermilli, 1000);
                            myCountDownTimer.start();
                        }
                    }
                }
            });
            watch_now.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no ad loaded yet nothing shows now, so the quiz goes on as after skip.
                    boolean ready = rewardedVideoAd.isLoaded();
                    isDialogopen = false;
                    showRewardedVideo();
                    alertDialog.dismiss();
                    if (!ready) skip.performClick();
                }
            });
        }
    }

    /**
     * Shows the rewarded video if it is ready; otherwise it requests one and checks again, showing
     * it only if it now reports loaded.
     */
    public void showRewardedVideo() {
        if (rewardedVideoAd.isLoaded()) {
            rewardedVideoAd.show();
        } else {
            loadRewardedVideoAd();
            if (rewardedVideoAd.isLoaded()) {
                rewardedVideoAd.show();
            }
        }
    }

    /**
     * Requests a new video only when none is loaded, so repeated calls keep a ready ad in place.
     */
    public void loadRewardedVideoAd() {
        if (!rewardedVideoAd.isLoaded()) {
            rewardedVideoAd.loadAd(Constant.VIDEO_AD_ID, new AdRequest.Builder().build());
        }
    }

    /**
     * Rewarded video callbacks: closing the video resumes the quiz, a reward refunds the lifeline
     * cost, and a load failure falls back to the interstitial.
     */
    RewardedVideoAdListener rewardedVideoAdListener = new RewardedVideoAdListener() {
        @Override
        public void onRewardedVideoAdLoaded() {
        }

        @Override
        public void onRewardedVideoAdOpened() {
        }

        @Override
        public void onRewardedVideoStarted() {
        }

        // The same resume rule as the interstitial dismissal applies: a pending next question is
        // reposted, or the timer restarts from what was left. Another video is then requested for
        // the next offer.
        @Override
        public void onRewardedVideoAdClosed() {
            cancelTimer();
            if (isindexfifty) {
                AssignQuestion();
            } else {
                if (isnextstart) {
                    mHandler.removeCallbacks(mUpdateUITimerTask);
                    mHandler.postDelayed(mUpdateUITimerTask, 2 * 1000);
                    isnextstart = false;
                } else {
                    long millisLeft = timermilli != 0 ? timermilli : Constant.TIMER_MILLI_SECOND;
                    myCountDownTimer = new MyCountDownTimer(millisLeft, 1000);
                    progressBarCircle.setMax(Constant.TIMER_MILLI_SECOND / 1000);
                    progressBarCircle.setProgress((int) millisLeft / 1000);
                    myCountDownTimer.start();
                }
            }
            loadRewardedVideoAd();
        }

        // Refunds the lifeline cost to the field and the session score and clears isusedoption, so
        // a lifeline can be bought with score again straight away; with isindexfifty set no refund
        // is made.
        @Override
        public void onRewarded(RewardItem rewardItem) {
            if (!isindexfifty) {
                isusedoption = false;
                score = score + Constant.LIFELINESCORE;
                addSessionScore(Constant.LIFELINESCORE);
            }
        }

        @Override
        public void onRewardedVideoAdLeftApplication() {
        }

        // With no video available the interstitial stands in: if one is loaded it is shown,
        // isinteads is set so its dismissal resumes the quiz, and the same refund as onRewarded is
        // granted.
        @Override
        public void onRewardedVideoAdFailedToLoad(int i) {
            if (interstitialAd.isAdLoaded()) {
                isinteads = true;
                interstitialAd.show();
                if (!isindexfifty) {
                    score = score + Constant.LIFELINESCORE;
                    addSessionScore(Constant.LIFELINESCORE);
                    isusedoption = false;
                }
            } else {
                // Otherwise a new interstitial is created and requested, and only if it reports
                // loaded at once is it shown and the refund granted.
                interstitialAd = new InterstitialAd(QuizPlayActivity.this, "YOUR_PLACEMENT_ID");
                interstitialAd.loadAd();
                if (interstitialAd.isAdLoaded()) {
                    interstitialAd.show();
                    isinteads = true;
                    if (!isindexfifty) {
                        isusedoption = false;
                        score = score + Constant.LIFELINESCORE;
                        addSessionScore(Constant.LIFELINESCORE);
                    }
                }
            }
        }

        @Override
        public void onRewardedVideoCompleted() {
        }
    };

    // A lifeline's cost, or an ad's refund, goes to the session's score too, which the next right
    // answer and UpdateScore read.
    private void addSessionScore(double change) {
        // The session holds the score as text, so it is parsed, changed and written back: "12.0"
        // with a change of -5 becomes "7.0". A value that does not parse throws
        // NumberFormatException.
        session.setData("score", String.valueOf(Double.parseDouble(session.getData("score")) + change));
    }

    /**
     * Posts the round's result to the server. Contest rounds use the contest update key with qid
     * as the contest ID, other rounds the plain update key with qid as the type ID. The counts and
     * score are read from the session when the request body is built.
     */
    public void UpdateScore(final String score, final String queattend) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Constant.Base_Url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jObj = new JSONObject(response);
                    String error = jObj.getString("error");
                    if (error.equals("false")) {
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
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put(Constant.ACCESS_KEY, Constant.ACCESS_KEY_Value);
                if (from.equals("contest")) {
                    params.put(Constant.CONTEST_UPDATE_SCORE, Constant.GETDATAKEY);
                    params.put(Constant.CONTEST_ID, qid);
                } else {
                    params.put(Constant.UPDATESCORE, Constant.GETDATAKEY);
                    params.put(Constant.TYPE_ID, qid);
                }
                params.put(Constant.USERID, session.getData("id"));
                params.put(Constant.QUE_ATTEND, session.getData("queattend"));
                params.put(Constant.CORRECT_ANS, session.getData("currectans"));
                params.put(Constant.SCORE, session.getData("score"));
                return params;
            }
        };
        AppController.getInstance().getRequestQueue().getCache().clear();
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Runs from mUpdateUITimerTask once the board is reset. When queindex has passed the list it
     * ends the round; otherwise it hides the loading view, clears the ad flags and shows the
     * question at queindex.
     */
    private void setQuestion() {
        try {
            if (quelist.size() <= queindex) {
                // End of round: the timer and any pending reset task are stopped and pausetime
                // cleared so nothing restarts. Score and points then go to the server, and isplay
                // is cleared so onDestroy does not send them again.
                lytloading.setVisibility(View.VISIBLE);
                pausetime = 0;
                cancelTimer();
                mHandler.removeCallbacks(mUpdateUITimerTask);
                UpdateScore(String.valueOf(score), String.valueOf(queattend));
                AddPoint(String.valueOf(point), type, false);
                isplay = false;
                //send result and move next activity
                float PercentageCorrect = getPercentageCorrect(totalque, correctans);
                editor = settings.edit();
                if (PercentageCorrect >= 50.0F) {
                    editor.putBoolean("is_last_level_completed", true);
                } else {
                    editor.putBoolean("is_last_level_completed", false);
                }
                editor.apply();
                // CompleteActivity receives the right, wrong and total counts; finish removes this
                // screen so back does not return to a finished round.
                Intent intent = new Intent(QuizPlayActivity.this, CompleteActivity.class);
                intent.putExtra("qid", qid);
                intent.putExtra("qtitle", qtitle);
                intent.putExtra("rans", correctans);
                intent.putExtra("wans", wrongans);
                intent.putExtra("totalque", totalque);
                startActivity(intent);
                finish();
            } else {
                if (lytloading.getVisibility() == View.VISIBLE) {
                    lytloading.setVisibility(View.GONE);
                }
                isinteads = false;
                isindexfifty = false;
                AssignQuestion();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Per-question countdown that ticks once a second. Creating one stops any playing sound and,
     * if sound is enabled, starts the timer sound; cancelTimer stops that sound again.
     */
    public class MyCountDownTimer extends CountDownTimer {
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            AppController.StopSound();
            if (SettingsPreferences.getSoundEnableDisable(QuizPlayActivity.this)) {
                StaticUtils.setimer(QuizPlayActivity.this);
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Each tick records the time left three ways: timermilli and pausetime in milliseconds
            // for resuming, and count in whole seconds for the label, the bar and the reward tier.
            timermilli = millisUntilFinished;
            count = (int) millisUntilFinished / 1000;
            pausetime = millisUntilFinished;
            // From 5 seconds left the bar switches to the red drawable; mUpdateUITimerTask sets
            // the normal one back.
            if (count <= 5) {
                progressBarCircle.setProgressDrawable(getResources().getDrawable(R.drawable.drawable_progress_circle_red));
            }
            txttimer.setText("" + count);
            progressBarCircle.setProgress(count);
        }

        /**
         * Time ran out: this plays the wrong-answer feedback but adds to neither correctans nor
         * wrongans. queindex moves on and the board resets after only 40 ms.
         */
        @Override
        public void onFinish() {
            StaticUtils.stoptimer();
            playWrongSound();
            queindex++;
            mHandler.postDelayed(mUpdateUITimerTask, 40);
        }
    }

    /**
     * Stops the countdown, if one was created, and the timer sound; it runs before anything that
     * shows a dialog, an ad or a new question.
     */
    public void cancelTimer() {
        if (myCountDownTimer != null) myCountDownTimer.cancel();
        StaticUtils.stoptimer();
    }

    /**
     * Shows the question at queindex and starts its full timer, unless the ad dialog is open; then
     * nothing happens and the dialog's buttons resume the quiz. Each shown question adds one to
     * the session's queattend.
     */
    public void AssignQuestion() {
        if (!isDialogopen) {
            isnextstart = false;
            // The attempt count lives in the session, reset to "0" in getQuizList, so it is read,
            // incremented and written back.
            queattend = Integer.parseInt(session.getData("queattend"));
            queattend = queattend + 1;
            session.setData("queattend", String.valueOf(queattend));
            isplay = true;
            current_ques = quelist.get(queindex);
            txtque.setText(" " + (queindex + 1) + ". " + current_ques.getQuestion());
            opA.setText(current_ques.getOpA());
            opB.setText(current_ques.getOpB());
            opC.setText(current_ques.getOpC());
            opD.setText(current_ques.getOpD());
            // Only questions with a non-empty image show imgque; mUpdateUITimerTask hides it again
            // before each question.
            if (!current_ques.getImage().equals("")) {
                imgque.setVisibility(View.VISIBLE);
                Picasso.with(this).load(current_ques.getImage()).placeholder(R.drawable.ic_launcher).error(R.drawable.ic_launcher).into(imgque);
            }
            // The answer letter, in either case, picks the right option's text for the lifelines,
            // its layout for onClick and its letter for looking up the op, img and lyt views. Any
            // other letter leaves the previous question's values in place.
            if (current_ques.getAnswer().equalsIgnoreCase("a")) {
                rightanswer = current_ques.getOpA();
                rightview = lytA;
                rightString = "A";
            } else if (current_ques.getAnswer().equalsIgnoreCase("b")) {
                rightanswer = current_ques.getOpB();
                rightview = lytB;
                rightString = "B";
            } else if (current_ques.getAnswer().equalsIgnoreCase("c")) {
                rightanswer = current_ques.getOpC();
                rightview = lytC;
                rightString = "C";
            } else if (current_ques.getAnswer().equalsIgnoreCase("d")) {
                rightanswer = current_ques.getOpD();
                rightview = lytD;
                rightString = "D";
            }
            // Clears the old question's remaining time so it cannot feed resuming or scoring for
            // this one.
            timermilli = count = 0;
            myCountDownTimer = new MyCountDownTimer(Constant.TIMER_MILLI_SECOND, 1000);
            progressBarCircle.setMax(Constant.TIMER_MILLI_SECOND / 1000);
            progressBarCircle.setProgress(Constant.TIMER_MILLI_SECOND / 1000);
            myCountDownTimer.start();
        }
    }

    /**
     * Resets the board between questions: timer, red bar, image, highlights, icons, poll results,
     * animations and text colours. It then makes the options clickable again and calls
     * setQuestion. It is posted after an answer, a skip, a timeout or the question list loading.
     */
    private final Runnable mUpdateUITimerTask = new Runnable() {
        @Override
        public void run() {
            cancelTimer();
            progressBarCircle.setProgressDrawable(getResources().getDrawable(R.drawable.drawable_circle_colorprimary));

            imgque.setVisibility(View.GONE);
            lytA.setBackgroundResource(R.drawable.bg_rounded_white);
            lytB.setBackgroundResource(R.drawable.bg_rounded_white);
            lytC.setBackgroundResource(R.drawable.bg_rounded_white);
            lytD.setBackgroundResource(R.drawable.bg_rounded_white);

            imgA.setImageResource(0);
            imgB.setImageResource(0);
            imgC.setImageResource(0);
            imgD.setImageResource(0);
            progressbarA.setProgress(0);
            progressbarB.setProgress(0);
            progressbarC.setProgress(0);
            progressbarD.setProgress(0);
            txtA.setText("");
            txtB.setText("");
            txtC.setText("");
            txtD.setText("");

            progressbarA.clearAnimation();
            progressbarB.clearAnimation();
            progressbarC.clearAnimation();
            progressbarD.clearAnimation();

            // Option texts go back to gray after onClick turned the right and the chosen ones
            // white.
            opA.setTextColor(getResources().getColor(R.color.home_gray));
            opB.setTextColor(getResources().getColor(R.color.home_gray));
            opC.setTextColor(getResources().getColor(R.color.home_gray));
            opD.setTextColor(getResources().getColor(R.color.home_gray));

            lytB.clearAnimation();
            lytA.clearAnimation();
            lytC.clearAnimation();
            lytD.clearAnimation();

            // Re-enables the options that onClick disabled to stop a second answer.
            lytA.setClickable(true);
            lytB.setClickable(true);
            lytC.setClickable(true);
            lytD.setClickable(true);
            imgque.resetZoom();
            setQuestion();
        }
    };

    //overide method
    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar's up arrow goes through the same quit confirmation as the back button.
        onBackPressed();
        return true;
    }

    /**
     * Pauses the timer and asks before quitting. A confirmed quit mid-round still sends the score
     * and points earned so far, once, guarded by isplay, and then finishes the activity.
     */
    @Override
    public void onBackPressed() {
        cancelTimer();
        android.app.AlertDialog.Builder ad = new android.app.AlertDialog.Builder(QuizPlayActivity.this);
        ad.setTitle("Quit Quiz");
        ad.setMessage("Are you sure you want to quit this quiz ?");
        ad.setCancelable(true);
        ad.setPositiveButton("Quit", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                pausetime = 0;
                mHandler.removeCallbacks(mUpdateUITimerTask);
                if (isplay) {
                    cancelTimer();
                    UpdateScore(String.valueOf(score), String.valueOf(queattend));
                    AddPoint(String.valueOf(point), type, false);
                    isplay = false;
                }
                dialog.cancel();
                QuizPlayActivity.this.finish();
            }
        });
        ad.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        ad.show();
    }

    /**
     * Posts a points change to the server with the given type label, and on success applies the
     * same change to the session's points.
     */
    private void AddPoint(final String point, final String type, final Boolean isminus) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Constant.Base_Url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jObj = new JSONObject(response);
                    String error = jObj.getString("error");
                    if (error.equals("false")) {
                        // With isminus the absolute value is subtracted, so "-20" taken from 100
                        // leaves 80; otherwise the value is added.
                        double points = isminus ? Double.parseDouble(session.getData("points")) - Math.abs(Double.parseDouble(point))
                                : Double.parseDouble(session.getData("points")) + Double.parseDouble(point);
                        session.setData("points", String.valueOf(points));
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
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put(Constant.ACCESS_KEY, Constant.ACCESS_KEY_Value);
                params.put(Constant.ADDPOINT, Constant.GETDATAKEY);
                params.put(Constant.USERID, session.getData("id"));
                params.put(Constant.POINTS, point);
                params.put(Constant.TYPE, type);
                return params;
            }
        };
        AppController.getInstance().getRequestQueue().getCache().clear();
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Leaving the screen stops the timer, while pausetime keeps the time left for onPostResume.
     */
    @Override
    protected void onPause() {
        super.onPause();
        cancelTimer();
    }

    /**
     * Restarts the question's timer from the milliseconds left at the last tick. A zero pausetime,
     * as left by the end of the round, a quit or onDestroy, restarts nothing.
     */
    @Override
    protected void onPostResume() {
        super.onPostResume();
        if (pausetime != 0) {
            myCountDownTimer = new MyCountDownTimer(pausetime, 1000);
            myCountDownTimer.start();
        }
    }

    /**
     * If the activity is destroyed while a round is still in play, the score and points earned so
     * far are sent. isplay is already false after setQuestion's end or a confirmed quit, so they
     * are not sent twice.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (myCountDownTimer != null)
            myCountDownTimer.cancel();
        pausetime = 0;
        mHandler.removeCallbacks(mUpdateUITimerTask);
        if (isplay) {
            cancelTimer();
            UpdateScore(String.valueOf(score), String.valueOf(queattend));
            AddPoint(String.valueOf(point), type, false);
        }
    }

    /**
     * Stops the timer whenever the screen is no longer visible.
     */
    @Override
    protected void onStop() {
        super.onStop();
        cancelTimer();
    }

    /**
     * Handles a tap on one of the four answer layouts. The options are locked and the timer
     * stopped, the right option is always highlighted, and the tapped one turns red if it is
     * wrong. Then queindex moves on and the next question comes after two seconds.
     */
    @Override
    public void onClick(View v) {
        progressbarA.setProgress(0);
        progressbarB.setProgress(0);
        progressbarC.setProgress(0);
        progressbarD.setProgress(0);
        txtA.setText("");
        txtB.setText("");
        txtC.setText("");
        txtD.setText("");
        lytA.setClickable(false);
        lytB.setClickable(false);
        lytC.setClickable(false);
        lytD.setClickable(false);
        cancelTimer();
        // The right option's op, img and lyt views are found by name from rightString, so their
        // IDs must be opA to opD, imgA to imgD and lytA to lytD.
        FrameLayout frameLayout = (FrameLayout) v;
        ((TextView) findViewById(getResources().getIdentifier("op" + rightString, "id", getPackageName()))).setTextColor(getResources().getColor(R.color.white));
        ((ImageView) findViewById(getResources().getIdentifier("img" + rightString, "id", getPackageName()))).setImageResource(R.drawable.correct);
        ((FrameLayout) findViewById(getResources().getIdentifier("lyt" + rightString, "id", getPackageName()))).setBackgroundResource(R.drawable.bg_rounded_gradient);
        // A reference comparison with the layout that AssignQuestion stored as right.
        if (v == rightview) {
            v.startAnimation(rightanimation);
            playrightSound();
            // The score is reloaded from the session, lifeline costs included, before the reward
            // is added. The reward depends on whole seconds left: 20 or more gives score1, 10 to
            // 19 gives score2, and under 10 gives score3. Answering with 14 seconds left adds
            // score2 to both score and point.
            score = Double.parseDouble(session.getData("score"));
            if (count >= 20) {
                point = point + Constant.score1;
                score = score + Constant.score1;
            } else if (count < 20 && count >= 10) {
                point = point + Constant.score2;
                score = score + Constant.score2;
            } else {
                point = point + Constant.score3;
                score = score + Constant.score3;
            }
            txtscore.setText(String.valueOf(score));
            // Right answers are counted in the session, which getQuizList resets, and mirrored
            // into correctans for the pass check in setQuestion.
            correctans = Integer.parseInt(session.getData("currectans"));
            correctans = correctans + 1;
            session.setData("score", String.valueOf(score));
            session.setData("currectans", String.valueOf(correctans));
            txtrans.setText("" + correctans);
        } else {
            playWrongSound();
            // The tapped layout's tag must be its letter, since its op and img views are looked up
            // by "op" or "img" plus that tag.
            frameLayout.setBackgroundResource(R.drawable.bg_rounded_red);
            ((TextView) findViewById(getResources().getIdentifier("op" + frameLayout.getTag().toString(), "id", getPackageName()))).setTextColor(getResources().getColor(R.color.white));
            ((ImageView) findViewById(getResources().getIdentifier("img" + frameLayout.getTag().toString(), "id", getPackageName()))).setImageResource(R.drawable.incorrect);
            // Wrong answers are counted in the session in the same way and shown in txtwans.
            wrongans = Integer.parseInt(session.getData("wrongans"));
            wrongans = wrongans + 1;
            session.setData("wrongans", String.valueOf(wrongans));
            txtwans.setText("" + wrongans);
        }
        queindex++;
        // isnextstart makes an ad or dialog closed during the two-second pause repost this
        // question change instead of restarting the timer.
        isnextstart = true;
        mHandler.postDelayed(mUpdateUITimerTask, 2 * 1000);
    }

    /**
     * Fetches the user's record, shows its points in txtcoin and stores them in the session for
     * AddPoint's later arithmetic; an error reply shows 0.
     */
    private void getPoint() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Constant.Base_Url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jObj = new JSONObject(response);
                    String error = jObj.getString("error");
                    if (error.equals("false")) {
                        JSONObject jsonObject = jObj.getJSONObject("data");
                        txtcoin.setText(jsonObject.getString(Constant.POINTS));
                        session.setData("points", jsonObject.getString(Constant.POINTS));
                    } else {
                        txtcoin.setText("0");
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
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put(Constant.ACCESS_KEY, Constant.ACCESS_KEY_Value);
                params.put(Constant.GETUSERBYID, Constant.GETDATAKEY);
                params.put(Constant.USERID, session.getData("id"));
                return params;
            }
        };
        AppController.getInstance().getRequestQueue().getCache().clear();
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Stops the timer before settings opens; onPostResume restarts it from pausetime on return.
     */
    public void OnSettingClick(View v) {
        cancelTimer();
        startActivity(new Intent(QuizPlayActivity.this, SettingActivity.class));
    }

    /**
     * Right-answer feedback: a sound and a 100 ms vibration, each only if it is enabled in
     * settings.
     */
    public void playrightSound() {
        if (SettingsPreferences.getSoundEnableDisable(QuizPlayActivity.this)) {
            StaticUtils.setrightAnssound(QuizPlayActivity.this);
        }
        if (SettingsPreferences.getVibration(QuizPlayActivity.this)) {
            StaticUtils.vibrate(QuizPlayActivity.this, 100L);
        }
    }

    /**
     * The same feedback with the wrong-answer sound, used for wrong taps and for timeouts.
     */
    private void playWrongSound() {
        if (SettingsPreferences.getSoundEnableDisable(QuizPlayActivity.this)) {
            StaticUtils.setwronAnssound(QuizPlayActivity.this);
        }
        if (SettingsPreferences.getVibration(QuizPlayActivity.this)) {
            StaticUtils.vibrate(QuizPlayActivity.this, 100L);
        }
    }

    /**
     * Loads the round's questions from qid: contest rounds by contest ID, other rounds by type ID.
     */
    private void getQuizList() {
        lytloading.setVisibility(View.VISIBLE);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Constant.Base_Url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // The counters are reset before parsing, so even a failed or empty reply
                    // starts from zero. queattend, currectans and wrongans live in the session for
                    // AssignQuestion, onClick and UpdateScore.
                    queindex = 0;
                    totalque = 0;
                    session.setData("queattend", "0");
                    session.setData("currectans", "0");
                    session.setData("wrongans", "0");
                    JSONObject jObj = new JSONObject(response);
                    String error = jObj.getString("error");
                    if (error.equals("false")) {
                        quelist.clear();
                        JSONArray jsonArray = jObj.getJSONArray("data");
                        for (int j = 0; j < jsonArray.length(); j++) {
                            JSONObject jo = jsonArray.getJSONObject(j);
                            // Each entry needs the option keys "a" to "d" plus the answer letter,
                            // question, ID, type ID and image. A missing key throws JSONException,
                            // which ends the load before any question is shown.
                            Question question = new Question(jo.getString("a"),
                                    jo.getString("b"), jo.getString("c"),
                                    jo.getString("d"), jo.getString(Constant.ANSWER),
                                    jo.getString(Constant.QUESTION), jo.getString(Constant.ID), jo.getString(Constant.TYPE_ID), jo.getString(Constant.IMAGE));
                            quelist.add(question);
                        }
                        if (quelist.size() == 0) {
                            lytloading.setVisibility(View.GONE);
                            txtnodata.setVisibility(View.VISIBLE);
                        } else {
                            // The contest entry fee is charged only when the contest has
                            // questions, as a negative AddPoint.
                            if (from.equals("contest")) {
                                AddPoint("-" + entrypoint, "Contest Entrypoint", true);
                            }
                            // The first question appears two seconds later through the same reset
                            // task used between questions.
                            mHandler.postDelayed(mUpdateUITimerTask, 2 * 1000);
                        }
                        // totalque is the denominator of the pass percentage in setQuestion.
                        totalque = quelist.size();
                    } else {
                        lytloading.setVisibility(View.GONE);
                        txtnodata.setVisibility(View.VISIBLE);
                        txtnodata.setText(jObj.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                lytloading.setVisibility(View.GONE);
                txtnodata.setVisibility(View.VISIBLE);
                // Volley's error text names its error class, so a missing connection is recognised
                // by that name.
                if (error.toString().contains("NoConnectionError")) {
                    Toast.makeText(QuizPlayActivity.this, "Network connecting is weak...", Toast.LENGTH_SHORT).show();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put(Constant.ACCESS_KEY, Constant.ACCESS_KEY_Value);
                if (from.equals("contest")) {
                    params.put(Constant.GET_QUESTION_BY_CONTEST, Constant.GETDATAKEY);
                    params.put(Constant.ID, qid);
                } else {
                    params.put(Constant.GETQUESTION, Constant.GETDATAKEY);
                    params.put(Constant.TYPE_ID, qid);
                }
                return params;
            }
        };
        AppController.getInstance().getRequestQueue().getCache().clear();
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Sets a listener that shows the interstitial as soon as it loads, and starts loading.
     * onCreate calls this first and then installs its own listener, which also resumes the quiz
     * after the ad.
     */
    public void showAd() {
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial ad displayed callback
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

    /**
     * Float division, so 7 of 10 gives 70.0 instead of truncating; with no questions, 0/0 gives
     * NaN, which fails the 50 check.
     */
    public static float getPercentageCorrect(int noOfQuestions, int noOfCorrect) {
        return (((float) noOfCorrect / noOfQuestions) * 100);
    }
}
