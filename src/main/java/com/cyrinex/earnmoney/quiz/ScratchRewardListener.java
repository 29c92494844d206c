/*
 * Credits the scratch reward when the reward dialog is tapped. It adds the activity's reward to
 * both the "coins" balance and the "lte" lifetime total in the "hold" preferences, shows the new
 * balance, and spends one chance. It then closes the dialog and makes the scratch view visible
 * again, reset, with the timer restarted for the next try. When an interstitial is loaded, it is
 * shown first and another load is requested, but the crediting steps are the same in both paths.
 */
package com.cyrinex.earnmoney.quiz;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

public class ScratchRewardListener implements View.OnClickListener{

    public final ScratchViewActivity.ScratchRewardHolder holder;
    public final Dialog dialog;
    public final ScratchView scratchView;

    public ScratchRewardListener(ScratchViewActivity.ScratchRewardHolder holder, Dialog dialog, ScratchView scratchView) {
        this.holder = holder;
        this.dialog = dialog;
        this.scratchView = scratchView;
    }

    @Override
    public void onClick(View v) {

        // Both paths credit identically; this one only adds showing the loaded ad and requesting
        // the next, then returns so the reward is not applied a second time.
        if (holder.activity.interstitialAd.isAdLoaded()) {
            holder.activity.interstitialAd.show();

            // Requests the next interstitial with the holder's listener, so one can be ready for a
            // later tap.
            holder.activity.interstitialAd.loadAd(holder.activity.interstitialAd
                    .buildLoadAdConfig()
                    .withAdListener(holder.adListener).build());

            SharedPreferences info = holder.activity.getSharedPreferences("hold",
                    Context.MODE_PRIVATE);

            // Missing keys read as 0, so a first reward of 50 leaves both "coins" and "lte" at 50.
            int gobalTotal = info.getInt("coins", 0);
            int lifeTimeEarnings = info.getInt("lte", 0);

            gobalTotal = gobalTotal + holder.activity.reward;

            lifeTimeEarnings = lifeTimeEarnings + holder.activity.reward;

            SharedPreferences.Editor editor3 = holder.activity.getSharedPreferences("hold",
                    Context.MODE_PRIVATE).edit();
            editor3.putInt("coins", gobalTotal);
            editor3.putInt("lte", lifeTimeEarnings);
            editor3.apply();

            holder.activity.pointsText.setText(gobalTotal + " pts");

            // One tap spends one chance, and the label shows the new count; for example, 75
            // becomes "74 chances left."
            holder.activity.chances--;

            holder.activity.chancesText.setText(holder.activity.chances + " chances left.");

            dialog.dismiss();

            // The scratch view is shown again and cleared so the next scratch starts from a
            // covered card.
            scratchView.setVisibility(View.VISIBLE);

            scratchView.reset();

            holder.activity.restartTimer();

            return;
        }

        SharedPreferences info = holder.activity.getSharedPreferences("hold",
                Context.MODE_PRIVATE);

        int gobalTotal = info.getInt("coins", 0);
        int lifeTimeEarnings = info.getInt("lte", 0);

        gobalTotal = gobalTotal + holder.activity.reward;

        lifeTimeEarnings = lifeTimeEarnings + holder.activity.reward;

        SharedPreferences.Editor editor3 = holder.activity.getSharedPreferences("hold",
                Context.MODE_PRIVATE).edit();
        editor3.putInt("coins", gobalTotal);
        editor3.putInt("lte", lifeTimeEarnings);
        editor3.apply();

        holder.activity.pointsText.setText(gobalTotal + " pts");

        holder.activity.chances--;

        holder.activity.chancesText.setText(holder.activity.chances + " chances left.");

        dialog.dismiss();

        scratchView.setVisibility(View.VISIBLE);

        scratchView.reset();

        holder.activity.restartTimer();
    }
}
