/*
 * Runs the scratch-card screen. ScratchView reports a card scratched open, and onCardScratched
 * offers the reward drawn when that card was last covered. A 24-hour CountDownTimer refills the
 * chances to 75 and chains the next window. onStart restores the window from prefsSC and either
 * resumes the countdown from the stored end or starts a new one; onStop cancels the timer and
 * writes the state back, so the two work as a pair. Shown points come from the hold preferences,
 * and the banner and interstitial ads load at creation and are destroyed in onDestroy.
 */
package com.cyrinex.earnmoney.quiz;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.ashby.earnmoney.quizking.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.util.Random;

/**
 * Scratch card screen with a pool of chances that refills to 75 when its 24-hour window ends.
 * The window and the chance count are kept in the "prefsSC" preferences file.
 */
public class ScratchViewActivity extends AppCompatActivity {

    /**
     * The amounts a scratched card can hold.
     */
    public static final int[] rewards = {
            5, 10, 20, 50, 100
    };

    /**
     * Shared by every instance; nextInt(rewards.length) picks uniformly, so each of the five
     * amounts has a 1 in 5 chance.
     */
    public static final Random random = new Random();

    public TextView pointsText;

    public TextView chancesText;

    public TextView rewardText;

    public ScratchView scratchView;

    /**
     * One chance window in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000.
     */
    public long millisLeft = 86400000;

    /**
     * Wall-clock time at which the current window ends; onStop stores it so onStart can work out
     * how much time is left.
     */
    public long endTime;

    /**
     * Only startTimer sets this, always to true, and onStop stores it, so the fresh-window branch
     * of onStart is taken only when prefsSC holds no stored value.
     */
    public boolean isTimeRunning;

    public CountDownTimer timer;

    public AdView bannerAd;

    public InterstitialAd interstitialAd;
    public InterstitialAdListener interstitialListener;

    /**
     * Overwritten from prefsSC in onStart; 75 is also the default when nothing is stored.
     */
    public int chances = 75;

    public int reward;

    /**
     * Gives ScratchExitListener a way to reach the activity.
     */
    public static final class ScratchExitHolder {
        public final ScratchViewActivity activity;

        public ScratchExitHolder(ScratchViewActivity activity) {
            this.activity = activity;
        }
    }

    /**
     * Bundles the activity with its interstitial listener for ScratchRewardListener.
     */
    public static final class ScratchRewardHolder {
        public final ScratchViewActivity activity;
        public final InterstitialAdListener adListener;

        public ScratchRewardHolder(ScratchViewActivity activity, InterstitialAdListener adListener) {
            this.activity = activity;
            this.adListener = adListener;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.scratch_card_layout);

        bannerAd = new AdView(this, getString(R.string.facebook_banner_ad), AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = findViewById(R.id.banner_container);
        adContainer.addView(bannerAd);
        bannerAd.loadAd();

        interstitialAd = new InterstitialAd(this, getString(R.string.facebook_inter_ad));
        interstitialListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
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
        // Every callback of the listener is empty, so load failures and dismissals are not acted
        // on here.
        interstitialAd.loadAd(interstitialAd.buildLoadAdConfig().withAdListener(interstitialListener).build());

        pointsText = findViewById(R.id.totalCoins);
        chancesText = findViewById(R.id.chances_left);
        rewardText = findViewById(R.id.scratch_reward);
        scratchView = findViewById(R.id.scratch_view);
        // Runs at most once per cover, because ScratchView sets its revealed flag before calling
        // this and only reset clears it.
        scratchView.revealAction = new Runnable() {
            @Override
            public void run() {
                onCardScratched();
            }
        };
        // Each card's reward is drawn when the card is covered, so what shows under it is what it pays.
        scratchView.coverAction = new Runnable() {
            @Override
            public void run() {
                reward = rewards[random.nextInt(rewards.length)];
                rewardText.setText(String.valueOf(reward));
            }
        };
        // This must come after coverAction is set, so the first card gets a reward drawn and
        // shown; otherwise reward would stay 0 for the first card.
        scratchView.reset();

        // Points are read once at creation, so the label does not refresh while the screen stays
        // open.
        int coins = getSharedPreferences("hold", MODE_PRIVATE).getInt("coins", 0);
        pointsText.setText(coins + " pts");

        ImageView exit = findViewById(R.id.swt);
        exit.setOnClickListener(new ScratchExitListener(new ScratchExitHolder(this)));
    }

    /**
     * Called once the card is scratched open: offers the card's reward, or covers the card again
     * when no chance is left.
     */
    public final void onCardScratched() {
        // With no chance left, reset covers the card again, and through coverAction that also
        // draws a new reward.
        if (chances == 0) {
            Toast.makeText(this, "No chances left", Toast.LENGTH_SHORT).show();
            scratchView.reset();
            return;
        }
        // The view is hidden rather than reset, so the card stays scratched behind the dialog;
        // ScratchRewardListener receives the view to act on.
        scratchView.setVisibility(View.INVISIBLE);

        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.you_won_dialog);
        // Together these stop back presses and outside taps from closing the dialog, so the add
        // button is the way forward.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        TextView coinText = dialog.findViewById(R.id.coin);
        coinText.setText(String.valueOf(reward));
        RelativeLayout add = dialog.findViewById(R.id.add);
        add.setOnClickListener(new ScratchRewardListener(new ScratchRewardHolder(this, interstitialListener), dialog, scratchView));
        dialog.show();
    }

    @Override
    public void onDestroy() {
        if (bannerAd != null) {
            bannerAd.destroy();
        }
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();

        SharedPreferences info = getSharedPreferences("prefsSC", MODE_PRIVATE);
        isTimeRunning = info.getBoolean("isTimeRunningSC", false);
        chances = info.getInt("chancesSC", 75);

        // The remaining time is recomputed from the stored end, so time spent stopped counts.
        if (isTimeRunning) {
            // The field's current value is the fallback if no end was stored.
            endTime = info.getLong("endTimeSC", endTime);
            // For example, reading 30 minutes before the stored end gives 1,800,000 ms, and the
            // countdown resumes from there; reading after the end gives a negative value.
            millisLeft = endTime - System.currentTimeMillis();
            // Exactly 0 takes the startTimer branch instead, and a zero-length CountDownTimer
            // finishes at once, refilling the chances through onFinish.
            if (millisLeft < 0) {
                chances = 75;
                restartTimer();
            } else {
                startTimer();
            }
        } else {
            chances = 75;
            restartTimer();
        }
        // Shown after either branch has settled chances, so the label reflects any refill.
        chancesText.setText(chances + " chances left.");
    }

    @Override
    public void onStop() {
        super.onStop();

        // Cancelling keeps onFinish from firing while the screen is stopped; a refill that falls
        // due meanwhile is caught by onStart comparing the stored end with the clock.
        if (timer != null) {
            timer.cancel();
        }
        SharedPreferences.Editor editor = getSharedPreferences("prefsSC", MODE_PRIVATE).edit();
        editor.putBoolean("isTimeRunningSC", isTimeRunning);
        editor.putLong("endTimeSC", endTime);
        editor.putInt("chancesSC", chances);
        // apply writes in the background, but the values are already in the in-memory preferences,
        // so a quick onStart reads them back.
        editor.apply();
    }

    /**
     * Starts a full 24-hour window from now.
     */
    public final void restartTimer() {
        // 86,400,000 ms is one full day, the same value the field starts with.
        millisLeft = 86400000;
        startTimer();
    }

    /**
     * Counts down millisLeft from now; when it ends the chances refill and a new window starts.
     */
    public final void startTimer() {
        if (timer != null) {
            timer.cancel();
        }
        // The end is computed from the same millisLeft the timer counts down, so the stored end
        // matches the moment this countdown finishes.
        endTime = System.currentTimeMillis() + millisLeft;
        timer = new CountDownTimer(millisLeft, 1000) {
            @Override
            public void onTick(long l) {
            }

            @Override
            public void onFinish() {
                // Refills, then chains a new full window, so windows follow one another back to
                // back while the screen stays started.
                chances = 75;
                chancesText.setText(chances + " chances left.");
                restartTimer();
            }
        }.start();
        // Set after start, so the flag only claims a running window once one exists.
        isTimeRunning = true;
    }
}
