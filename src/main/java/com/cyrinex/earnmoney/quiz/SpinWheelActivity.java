/*
 * Runs the spin-wheel screen: it sets up immersive full-screen mode, a blocking dialog, and
 * banner, interstitial and rewarded ads, then hands spins to SpinButtonListener with the wheel
 * image. Spin chances and a 24-hour period are kept in the "prefsSW" preferences. onStart restores
 * them and either resumes the countdown from the saved end time or resets chances to 75 and starts
 * a new period; onStop saves them and cancels the timer. A Firebase Realtime Database flag under
 * "SWL" decides whether the screen shows the blocking dialog with zero chances or the user's coin
 * balance from "hold". Fields are public so the listener classes can read and change them.
 */
package com.cyrinex.earnmoney.quiz;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ashby.earnmoney.quizking.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;
import com.google.firebase.analytics.FirebaseAnalytics;

import app.quiz.handlers.SpinButtonListener;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Random;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

public class SpinWheelActivity extends AppCompatActivity {

    /**
     * Eight prize values stored as strings, public and static so they can be read without an
     * instance.
     */
    public static final String[] prizes = {
            "20", "50", "10", "200", "1", "150", "5", "100"
    };

    public Animation spinAnimation;

    /**
     * One shared generator for the whole class instead of a new Random per spin.
     */
    public static final Random random = new Random();

    public TextView timeText;

    public TextView chancesText;

    public TextView totalCoinsText;

    /**
     * Default length of a chance period: 24 × 60 × 60 × 1000 = 86,400,000 ms. onStart replaces it
     * with the saved value.
     */
    public long millisLeft = 86400000; //24 hours

    /**
     * Wall-clock end of the current period in milliseconds; it is saved in onStop so onStart can
     * work out the remaining time after the screen was away.
     */
    public long endTime;

    /**
     * True once startTimer has run; it is persisted so onStart knows whether a saved end time
     * applies.
     */
    public boolean isTimeRunning;

    public CountDownTimer countDownTimer;

    public AdView bannerAd;

    public InterstitialAd interstitialAd;
    public InterstitialAdListener interstitialListener;

    public RewardedVideoAd rewardedAd;
    public RewardedVideoAdListener rewardedListener;

    /**
     * onStart replaces this with the saved "clsc" value, or 0 if none, and may reset it to 75.
     */
    public int chances = 75;

    public Dialog dialog;

    public ImageView indicator;

    public int spinCounter = 0;
    public int spinIndex = 0;

    public boolean isActive = true;

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        setContentView(R.layout.spin_wheel_layout);

        com.google.firebase.FirebaseApp.initializeApp(this);

        // Uses layout trl and cannot be closed by back or an outside touch, so the only way out is
        // the click listener attached in onStart.
        dialog = new Dialog(this);
        dialog.setContentView(R.layout.trl);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }

        final FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // hide navigation bar and status bar
        final View root = getWindow().getDecorView();
        // Adds immersive-sticky flags to the existing ones so the system bars stay hidden and only
        // reappear briefly after a swipe.
        int uiOption = root.getSystemUiVisibility();
        uiOption |= View.SYSTEM_UI_FLAG_LOW_PROFILE;
        uiOption |= View.SYSTEM_UI_FLAG_FULLSCREEN;
        uiOption |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        uiOption |= View.SYSTEM_UI_FLAG_IMMERSIVE;
        uiOption |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        root.setSystemUiVisibility(uiOption);

        // initialize ads
        bannerAd = new AdView(SpinWheelActivity.this,
                getString(R.string.facebook_banner_ad),
                AdSize.BANNER_HEIGHT_50);
        interstitialAd = new InterstitialAd(SpinWheelActivity.this, getString(R.string.facebook_inter_ad));

        // Each display or dismissal requests a new load with this same listener, keeping an ad
        // ready for the exit paths that check isAdLoaded.
        interstitialListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                interstitialAd.loadAd(interstitialAd.buildLoadAdConfig().withAdListener(interstitialListener).build());
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                interstitialAd.loadAd(interstitialAd.buildLoadAdConfig().withAdListener(interstitialListener).build());
            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        };

        interstitialAd.loadAd(interstitialAd.buildLoadAdConfig().withAdListener(interstitialListener).build());

        rewardedAd = new RewardedVideoAd(SpinWheelActivity.this, getString(R.string.facebook_rewarded_ad));

        // Like the interstitial, the rewarded ad is reloaded after it completes or closes.
        rewardedListener = new RewardedVideoAdListener() {
            @Override
            public void onRewardedVideoCompleted() {
                rewardedAd.loadAd(rewardedAd.buildLoadAdConfig().withAdListener(rewardedListener).build());
            }

            @Override
            public void onRewardedVideoClosed() {
                rewardedAd.loadAd(rewardedAd.buildLoadAdConfig().withAdListener(rewardedListener).build());
            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        };

        rewardedAd.loadAd(rewardedAd.buildLoadAdConfig().withAdListener(rewardedListener).build());

        LinearLayout adContainer = findViewById(R.id.banner_container);

        // The banner is placed in its container before it is asked to load.
        adContainer.addView(bannerAd);

        bannerAd.loadAd();

        totalCoinsText = findViewById(R.id.totalCoins);

        timeText = findViewById(R.id.time);

        chancesText = findViewById(R.id.chances_left);

        indicator = findViewById(R.id.indicator);

        final ImageView wheel = findViewById(R.id.main_spin_wheel);

        ImageView terminate = findViewById(R.id.swt);
        // Exit button: it shows a loaded interstitial if there is one, then finishes.
        terminate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (interstitialAd.isAdLoaded()) {
                    interstitialAd.show();
                }
                finish();
            }
        });

        // Spin handling is delegated to SpinButtonListener, which receives this activity and the
        // wheel image.
        final RelativeLayout spinBtn = findViewById(R.id.spin);

        // spin wheel event
        spinBtn.setOnClickListener(new SpinButtonListener(SpinWheelActivity.this, wheel));

    }

    @Override
    public void onDestroy(){

        // Each ad is released if it was created; only rewardedAd is also set back to null.
        if (bannerAd != null){
            bannerAd.destroy();
        }

        if (interstitialAd != null){
            interstitialAd.destroy();
        }

        if (rewardedAd != null){
            rewardedAd.destroy();
            rewardedAd = null;
        }

        super.onDestroy();
    }

    @Override
    public void onPause(){
        super.onPause();
    }

    @Override
    public void onResume(){
        super.onResume();
    }

    @Override
    public void onStart(){
        super.onStart();

        // restore the saved timer state
        final SharedPreferences info = getSharedPreferences("prefsSW", MODE_PRIVATE);

        // Falls back to the field's current value, 24 hours by default, when nothing was saved.
        millisLeft = info.getLong("millisLeftD", millisLeft);
        isTimeRunning = info.getBoolean("isTimeRunningD", false);
        // A missing "clsc" gives 0 chances; the branches below set 75 whenever no period is
        // running.
        chances = info.getInt("clsc", 0);

        // Reads "SWL" once. The callback arrives asynchronously, usually after the timer logic
        // below has already set chancesText, so the text it sets is the one that stays.
        FirebaseDatabase.getInstance().getReference("SWL").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                String check = dataSnapshot.child("on").getValue(String.class);

                // A missing "on" child gives null; only the exact string "yes" blocks the screen.
                if (check != null && check.equals("yes")){
                    dialog.show();

                    chancesText.setText("0 chances left");
                    totalCoinsText.setText("0");

                    ConstraintLayout parent = dialog.findViewById(R.id.c);
                    parent.setOnClickListener(new SpinExitListener(SpinWheelActivity.this));
                }
                else {
                    // Shows the "coins" balance from "hold", the same store the scratch reward
                    // adds to.
                    SharedPreferences infoUser = getSharedPreferences("hold",
                            MODE_PRIVATE);

                    int gobalTotal = infoUser.getInt("coins", 0);

                    totalCoinsText.setText("" + gobalTotal);

                    chancesText.setText(chances + " chances left.");

                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

        // The remaining time comes from the saved end time, not the saved millisLeft, so time
        // spent away still counts; an end time 5,000 ms after now leaves 5,000 ms.
        if (isTimeRunning){
            endTime = info.getLong("endTimeD", endTime);

            millisLeft = endTime - System.currentTimeMillis();
            // An expired period resets chances to 75, saves them, and starts a fresh 24-hour
            // countdown. startTimer sets isTimeRunning back to true, so the block below is
            // skipped.
            if (millisLeft < 0){
                millisLeft = 0;
                isTimeRunning = false;

                // reset chances
                chances = 75;
                chancesText.setText("75 chances left.");

                SharedPreferences.Editor editor = getSharedPreferences("prefsSW",
                        MODE_PRIVATE).edit();
                editor.putInt("clsc", 75);
                editor.apply();

                millisLeft = 86400000;

                startTimer();

                Log.d("clsc", "" + getSharedPreferences("prefsSW",
                        MODE_PRIVATE).getInt("clsc", 0));
            }
            else {
                startTimer();
            }
        }

        // Reached when no period was saved as running, such as on the first start, so a new
        // 24-hour period begins with 75 chances.
        if (!isTimeRunning){
            // initial value
            chances = 75;
            chancesText.setText("75 chances left.");

            SharedPreferences.Editor editor = getSharedPreferences("prefsSW",
                    MODE_PRIVATE).edit();
            editor.putInt("clsc", 75);
            editor.apply();

            millisLeft = 86400000;

            startTimer();

            Log.d("clsc", "" + getSharedPreferences("prefsSW",
                    MODE_PRIVATE).getInt("clsc", 0));
        }
    }

    @Override
    public void onStop(){
        super.onStop();

        // The dialog is closed when the screen stops; onStart shows it again if the remote flag is
        // still set.
        dialog.cancel();
        dialog.dismiss();

        // These are the keys onStart reads back; endTime lets the countdown continue across stops.
        SharedPreferences.Editor editor = getSharedPreferences("prefsSW", MODE_PRIVATE).edit();
        editor.putBoolean("isTimeRunningD", isTimeRunning);
        editor.putLong("millisLeftD", millisLeft);
        editor.putLong("endTimeD", endTime);
        editor.putInt("clsc", chances);
        editor.apply();

        // The timer is cancelled only after its state has been saved; onStart starts a new one.
        if (countDownTimer != null)
            countDownTimer.cancel();
    }

    /**
     * Counts down millisLeft from now and records the matching end time. Each call cancels the
     * previous CountDownTimer and starts a new one.
     */
    public final void startTimer(){
        // endTime is set before the timer starts, so a later onStop saves an end time that matches
        // this countdown.
        endTime = System.currentTimeMillis() + millisLeft;

        if (countDownTimer != null)
            countDownTimer.cancel();
        countDownTimer = new CountDownTimer(millisLeft, 1000) {
            @Override
            public void onTick(long l) {

                // Every tick writes the same "SPIN" label; the countdown matters only for the
                // reset in onFinish.
                timeText.setText("SPIN");

            }

            // At the end of a period, chances return to 75 and are saved, then startTimer begins
            // the next 24 hours before the label is updated.
            @Override
            public void onFinish() {

                // reset chances
                chances = 75;

                SharedPreferences.Editor editor = getSharedPreferences("prefsSW",
                        MODE_PRIVATE).edit();
                editor.putInt("clsc", 75);
                editor.apply();

                millisLeft = 86400000;

                startTimer();

                Log.d("clsc", "" + getSharedPreferences("prefsSW",
                        MODE_PRIVATE).getInt("clsc", 0));

                chancesText.setText(chances + " chances left.");

            }
        }.start();

        // Set after starting, so onStop records that a period is running.
        isTimeRunning = true;
    }

}
