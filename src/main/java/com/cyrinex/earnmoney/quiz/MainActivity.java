/*
 * Runs the home screen: in onCreate it loads a banner ad, hides the system bars, sends users who
 * are not logged in to RegisterActivity, wires the menu tiles to handler classes, and queues a
 * Volley request for user data keyed by the stored email. Spin, scratch and withdraw tiles depend
 * on the "lte" count and on visibility flags read once from Firebase. A repeating five-minute hold
 * timer is restored in onStart from the "prefs" preferences and saved and cancelled in onStop.
 * Each time the timer runs out, HoldExpiryHandler is called and a new five-minute countdown
 * starts. onResume refreshes the coin total so changes made on other screens appear.
 */
package com.cyrinex.earnmoney.quiz;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ashby.earnmoney.quizking.R;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.firebase.FirebaseApp;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.Volley;

import app.quiz.handlers.EmailFeedbackClickListener;
import app.quiz.handlers.EmailRequest;
import app.quiz.handlers.IsHiddenVisibilityListener;
import app.quiz.handlers.IsHiddenVisibilityListenerDup;
import app.quiz.handlers.MainErrorListener;
import app.quiz.handlers.NotEnoughPointsListener2;
import app.quiz.handlers.PrivacyPolicyClickListener;
import app.quiz.handlers.QuizButtonListener;
import app.quiz.handlers.RateAppClickListener;
import app.quiz.handlers.RedeemOpenListener;
import app.quiz.handlers.ScratchOpenListener;
import app.quiz.handlers.ShareButtonListener;
import app.quiz.handlers.SpinWheelOpenListener;
import app.quiz.handlers.UserDataResponseHandler;

import app.quiz.hold.HoldExpiryHandler;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

public class MainActivity extends AppCompatActivity {
    public static final int DEFAULT_STATE = 0;
    /**
     * True while a hold countdown is running; saved as "holdTime" in onStop and read back in
     * onStart.
     */
    public boolean holdActive;
    /**
     * 5 * 60 * 1000 = 300000 ms, five minutes; in onStart it can be overwritten by the saved or
     * remaining time.
     */
    public long holdDurationMillis = 5 * 60 * 1000;
    /**
     * Wall-clock end of the current countdown, so the remaining time can be recomputed after the
     * activity has been stopped.
     */
    public long holdEndMillis;
    /**
     * Kept in a field so onStop can cancel it.
     */
    public CountDownTimer holdTimer;
    // lte variable
    public int lteLevel = 0;
    public String referralCode;
    public String networkMessage = "Connect to wifi or mobile network";

    public RelativeLayout withdrawLayout ,spinWheelLayout, scratchCardLayout;

    public TextView coinsText;
    public AdView bannerAd;


    /**
     * Returns true when any network whose type name is WIFI or MOBILE (ignoring case) reports
     * connected; for example Wi-Fi off and mobile data connected gives true, and an empty network
     * list gives false. The activity is used only to get the connectivity service.
     */
    public static boolean isConnectedToNetwork(final MainActivity mainActivity) {
        ConnectivityManager connMgr = (ConnectivityManager) mainActivity.getSystemService(Context.CONNECTIVITY_SERVICE);

        boolean wifiConnectedState = false, mobileConnectedState = false;
        for (NetworkInfo activeNetwork : connMgr.getAllNetworkInfo()) {
            if (activeNetwork.getTypeName().equalsIgnoreCase("WIFI"))
                if (activeNetwork.isConnected())
                    wifiConnectedState = true;
            if (activeNetwork.getTypeName().equalsIgnoreCase("MOBILE"))
                if (activeNetwork.isConnected())
                    mobileConnectedState = true;
        }
        return wifiConnectedState || mobileConnectedState;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // lte count
        SharedPreferences myShared;
        myShared = getSharedPreferences("hold", Context.MODE_PRIVATE);
        lteLevel = myShared.getInt("lte", 0);




        // The placement id comes from a string resource; the view is added to its container before
        // loadAd so the banner has somewhere to draw.
        bannerAd = new AdView(this, getString(R.string.facebook_banner_ad), AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = (LinearLayout) findViewById(R.id.banner_container);
        adContainer.addView(bannerAd);
        // Request an ad
        bannerAd.loadAd();
        FirebaseApp.initializeApp(MainActivity.this);
        // Hide the status bar and navigation bar.

        View decorView = getWindow().getDecorView();

        int uiOptions = decorView.getSystemUiVisibility();

        // Flags are ORed onto the current visibility; IMMERSIVE_STICKY lets a swipe reveal the
        // bars for a moment, after which they hide again.
        uiOptions |= View.SYSTEM_UI_FLAG_LOW_PROFILE;

        uiOptions |= View.SYSTEM_UI_FLAG_FULLSCREEN;

        uiOptions |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;

        uiOptions |= View.SYSTEM_UI_FLAG_IMMERSIVE;

        uiOptions |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

        decorView.setSystemUiVisibility(uiOptions);


        SharedPreferences sharedPreferences = getSharedPreferences("Check",MODE_PRIVATE);


        // finish() does not return from onCreate, so the view setup below still runs for this
        // instance before it closes.
        if(!sharedPreferences.getBoolean("isLoggedIn", false)){
            Intent intent = new Intent(this, RegisterActivity.class);
            startActivity(intent);
            finish();
        }
        coinsText = findViewById(R.id.totalCoins);

        RelativeLayout quizbutton = findViewById(R.id.quizClick);
        quizbutton.setOnClickListener(new QuizButtonListener(this));

        RelativeLayout share = findViewById(R.id.invite);
        share.setOnClickListener(new ShareButtonListener(this));

        RelativeLayout rate = findViewById(R.id.rateus);
        rate.setOnClickListener(new RateAppClickListener(this));

        RelativeLayout contact = findViewById(R.id.contact_us);
        contact.setOnClickListener(new EmailFeedbackClickListener(this));

        RelativeLayout privacyPolicyLink = findViewById(R.id.privacyPolicy);
        privacyPolicyLink.setOnClickListener(new PrivacyPolicyClickListener(this));

            withdrawLayout = findViewById(R.id.withdraw);

            spinWheelLayout = findViewById(R.id.spinwheel);
            spinWheelLayout.setOnClickListener(new SpinWheelOpenListener(this));

            scratchCardLayout = findViewById(R.id.scratch);
            scratchCardLayout.setOnClickListener(new ScratchOpenListener(this));

            // The threshold is strict: 2000 takes the locked branch and 2001 unlocks. When
            // unlocked, Firebase flags decide the visibility of all three tiles and withdraw opens
            // redeem. When locked, spin and scratch are hidden, and withdraw still follows its
            // Firebase flag but a tap shows the not-enough-points handler instead.
            if(lteLevel>2000) {

                FirebaseDatabase.getInstance().getReference("Spins").addListenerForSingleValueEvent(new IsHiddenVisibilityListener(this, spinWheelLayout));
                applyWithdrawVisibility(withdrawLayout);
                FirebaseDatabase.getInstance().getReference("ScratchCard").addListenerForSingleValueEvent(new IsHiddenVisibilityListenerDup(this, scratchCardLayout));
                withdrawLayout.setOnClickListener(new RedeemOpenListener(this));
            }
            else{
                applyWithdrawVisibility(withdrawLayout);
                withdrawLayout.setOnClickListener(new NotEnoughPointsListener2(this));
                scratchCardLayout.setVisibility(View.GONE);

                spinWheelLayout.setVisibility(View.GONE);
            }

            SharedPreferences sh = getSharedPreferences("Check", MODE_PRIVATE);

            // The same "Check" preferences hold the login flag; the email is null if it was never
            // stored.
            String emailLogin = sh.getString("email",null);

            String url = "https://api.example/quiz/fetchData.php";
            EmailRequest stringRequest = new EmailRequest(this,Request.Method.POST,url,new UserDataResponseHandler(MainActivity.this), new MainErrorListener(MainActivity.this),emailLogin);

            RequestQueue requestQueue = Volley.newRequestQueue(MainActivity.this);
            // The cast relies on Volley.newRequestQueue using a DiskBasedCache; clearing it before
            // adding the request removes stored responses from earlier runs.
            DiskBasedCache cache = (DiskBasedCache) requestQueue.getCache();
            cache.clear();
            requestQueue.add(stringRequest);
    }
    /**
     * Reads Withdraw/isHidden once; only the exact string "yes" hides the tile, while null, a
     * missing child or any other value shows it. On a cancelled read the visibility is left as it
     * was.
     */
    public final void applyWithdrawVisibility(RelativeLayout withdrawLayout) {
        FirebaseDatabase.getInstance().getReference("Withdraw").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                String withdraw = dataSnapshot.child("isHidden").getValue(String.class);
                if (withdraw != null && withdraw.equals("yes")) {
                    withdrawLayout.setVisibility(View.GONE);
                } else {
                    withdrawLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }


    @Override
    public void onDestroy() {
        if (bannerAd != null) {
            // The ad view is destroyed before super.onDestroy.
            bannerAd.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        SharedPreferences myShared = getSharedPreferences("hold", Context.MODE_PRIVATE);
        int coins = myShared.getInt("coins", 0);
        // Refreshed on every resume, so a coin total changed on another screen appears on return.
        coinsText.setText(String.valueOf(coins + " pts"));
    }

    @Override
    public void onStart() {
        super.onStart();

        SharedPreferences preferences = getSharedPreferences("prefs", MODE_PRIVATE);
        // Defaults to the field's current value when nothing was saved.
        holdDurationMillis = preferences.getLong("holdMillis", holdDurationMillis);

        holdActive = preferences.getBoolean("holdTime", false);

        if (holdActive) {
            holdEndMillis = preferences.getLong("holdEnd", holdEndMillis);
            // For example, if holdEnd is 90000 ms ahead of now, the timer restarts for 90 seconds;
            // a past end gives a negative value.
            long timeLeft = holdEndMillis - System.currentTimeMillis();
            holdDurationMillis = timeLeft;
            // DEFAULT_STATE is 0, so an expired hold runs the expiry handler once and clears
            // holdActive, and the block below then starts a fresh five-minute countdown. A
            // remaining time of exactly 0 goes to startHoldTimer instead.
            if (timeLeft < DEFAULT_STATE) {
                holdDurationMillis = DEFAULT_STATE;
                holdActive = false;
                new HoldExpiryHandler(MainActivity.this).onHoldExpired();
            } else {
                startHoldTimer();
            }
        }

        // Also covers the first start, when no hold was saved.
        if (!holdActive) {
            holdDurationMillis = 5 * 60 * 1000;
            startHoldTimer();
        }
    }
    @Override
    public void onStop() {
        SharedPreferences preferences = getSharedPreferences("prefs", MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();

        // holdEnd is saved with the other values, so the remaining time can be worked out on the
        // next start even if the process was killed in between.
        editor.putBoolean("holdTime", holdActive);
        editor.putLong("holdMillis", holdDurationMillis);
        editor.putLong("holdEnd", holdEndMillis);

        editor.apply();
        // Cancelling stops the countdown from firing while the activity is stopped; onStart starts
        // a new one.
        if (holdTimer != null)
            holdTimer.cancel();
        super.onStop();
    }

    public final void startHoldTimer() {
        // The end time is stored before the timer starts, so onStop always saves the end of the
        // running countdown.
        long endMillis = System.currentTimeMillis() + holdDurationMillis;
        holdEndMillis = endMillis;
        holdTimer = new CountDownTimer(holdDurationMillis, 1000) {
            @SuppressLint("SetTextI18n")
            @Override
            public void onTick(long l) {
                // Ticks come every 1000 ms and are only logged, with the activity's toString as
                // the tag.
                Log.i(String.valueOf(MainActivity.this), "onTick: " + l);
            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onFinish() {
                // On finish the expiry handler runs, the duration is reset to five minutes and
                // this method calls itself, so countdowns follow one after another until onStop
                // cancels the current one.
                new HoldExpiryHandler(MainActivity.this).onHoldExpired();
                holdDurationMillis = 5 * 60 * 1000;
                startHoldTimer();
            }
        }.start();
        // Set after the timer starts; each call replaces holdTimer, so only the newest timer can
        // be cancelled.
        holdActive = true;
    }
}
