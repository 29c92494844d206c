/*
 * Closes the scratch screen on click, first showing the activity's interstitial ad when one has
 * finished loading; the activity is reached through the holder it is given.
 */
package com.cyrinex.earnmoney.quiz;

import android.view.View;

public class ScratchExitListener implements View.OnClickListener{

    public final ScratchViewActivity.ScratchExitHolder holder;

    public ScratchExitListener(ScratchViewActivity.ScratchExitHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (holder.activity.interstitialAd.isAdLoaded()) {
            holder.activity.interstitialAd.show();
        }
        holder.activity.finish();
    }
}
