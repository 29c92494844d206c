/*
 * Finishes a wheel spin. While the rotation runs it makes the indicator bounce. When the rotation
 * stops it maps the wheel's final angle to a prize and shows a reward dialog. The dialog's button
 * adds the prize to the "coins" and "lte" totals in the "hold" preferences. It reads and writes
 * SpinWheelActivity fields directly, so it relies on SpinButtonListener setting spinCounter before
 * the rotation starts.
 */
package app.quiz.handlers;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ashby.earnmoney.quizking.R;
import com.cyrinex.earnmoney.quiz.SpinWheelActivity;

public class SpinAnimationListener implements Animation.AnimationListener {
    public final SpinWheelActivity activity;

    public SpinAnimationListener(SpinWheelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // A new bounce is built on each spin and repeats without end, so it runs until
        // onAnimationEnd cancels it.
        activity.spinAnimation = AnimationUtils.loadAnimation(activity, R.anim.bounce);
        activity.spinAnimation.setRepeatCount(Animation.INFINITE);
        activity.indicator.setAnimation(activity.spinAnimation);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (activity.rewardedAd.isAdLoaded()) activity.rewardedAd.show();
        // SpinButtonListener starts a spin only while isActive is true, so clearing it here blocks
        // further spins.
        activity.isActive = false;
        activity.spinAnimation.cancel();
        activity.indicator.clearAnimation();

        if (activity.chances != 0) {
            SharedPreferences sharedPreferences = activity.getSharedPreferences("FS", Context.MODE_PRIVATE);
            // The flag defaults to true, so only the first finished spin with chances left sets
            // the 86,400,000 ms (24-hour) countdown; clearing the flag keeps later spins from
            // resetting it.
            if (sharedPreferences.getBoolean("isFSS", true)) {
                activity.millisLeft = 86400000L;
                activity.startTimer();
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putBoolean("isFSS", false);
                editor.apply();
            }

            Dialog alertDialog = new Dialog(activity);
            alertDialog.setContentView(R.layout.you_won_dialog);
            alertDialog.setCancelable(false);
            alertDialog.setCanceledOnTouchOutside(false);
            Window window = alertDialog.getWindow();
            if (window != null) {
                window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                window.setBackgroundDrawableResource(android.R.color.transparent);
            }
            alertDialog.show();

            // The interstitial is requested as soon as the dialog opens, so it may be loaded by
            // the time the add button is tapped.
            activity.interstitialAd.loadAd(activity.interstitialAd.buildLoadAdConfig().withAdListener(activity.interstitialListener).build());
            RelativeLayout add = (RelativeLayout) alertDialog.findViewById(R.id.add);
            TextView textView = (TextView) alertDialog.findViewById(R.id.coin);
            // Turns the total rotation into the angle under the pointer: spinCounter 820 gives 820
            // % 360 = 100, then 360 - 100 = 260.
            int currentDegress = activity.spinCounter % 360;
            currentDegress = 360 - currentDegress;
            int prizeCount = SpinWheelActivity.prizes.length;
            String val = null;
            int i = 0;
            // Each prize covers a 45-degree sector starting at 22.5 degrees
            do {
                // With at least six prizes, 260 misses i = 0..4 and falls in [247.5, 292.5) at i =
                // 5, so prizes[5] wins; an angle below 22.5, such as 10, matches no sector and
                // leaves val null.
                if (currentDegress >= 22.5F * (2 * i + 1) && currentDegress < 22.5F * (2 * i + 3))
                    val = SpinWheelActivity.prizes[i];
                i++;

            } while (val == null && i < prizeCount);
            // 100 is the fallback: when val is null or not a number, parseInt throws
            // NumberFormatException, and 100 is both shown and credited.
            int j = 100;
            try {
                j = Integer.parseInt(val);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            textView.setText(j + "");
            int finalJ = j;
            add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both branches credit the prize the same way; they differ only in whether the
                    // interstitial is shown first.
                    if (activity.interstitialAd.isAdLoaded()) {
                        activity.interstitialAd.show();
                        SharedPreferences sharedPreferences = activity.getSharedPreferences("hold", Context.MODE_PRIVATE);
                        int coins = sharedPreferences.getInt("coins", 0);
                        int lte = sharedPreferences.getInt("lte", 0);
                        coins += finalJ;
                        sharedPreferences = activity.getSharedPreferences("hold", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putInt("coins", coins);
                        editor.putInt("lte", lte + finalJ);
                        editor.apply();
                        activity.totalCoinsText.setText("" + coins + " pts");
                    } else {
                        SharedPreferences sharedPreferences = activity.getSharedPreferences("hold", Context.MODE_PRIVATE);
                        int coins = sharedPreferences.getInt("coins", 0);
                        int lte = sharedPreferences.getInt("lte", 0);
                        coins += finalJ;
                        sharedPreferences = activity.getSharedPreferences("hold", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putInt("coins", coins);
                        editor.putInt("lte", lte + finalJ);
                        editor.apply();
                        activity.totalCoinsText.setText("" + coins + " pts");
                    }
                    // A chance is used up only when the prize is collected here, not when the spin
                    // ends.
                    activity.chances--;
                    activity.chancesText.setText(activity.chances + " chances left.");
                    alertDialog.dismiss();
                    activity.recreate();
                }
            });
        } else {
            // Reached when chances is exactly 0: there is no dialog and no credit, and the timer
            // flag is left as it was.
            Toast.makeText(activity, "No chances left", Toast.LENGTH_SHORT).show();
        }
    }
}
