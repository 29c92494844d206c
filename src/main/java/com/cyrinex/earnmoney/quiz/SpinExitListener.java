/*
 * Finishes the given spin-wheel activity on click, showing its interstitial ad first if one is
 * already loaded.
 */
package com.cyrinex.earnmoney.quiz;

import android.view.View;

public class SpinExitListener implements View.OnClickListener{

    public final SpinWheelActivity activity;

    public SpinExitListener(SpinWheelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.interstitialAd.isAdLoaded()) {
            activity.interstitialAd.show();
        }
        activity.finish();
    }
}
