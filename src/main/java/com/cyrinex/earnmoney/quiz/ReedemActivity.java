/*
 * Lets the user turn stored quiz coins into a cash-out request. It reads the coin balance from the
 * "hold" preferences and lets the user pick one of three payment methods and one of two amount
 * tiles; the redeem button then checks the three input fields, deducts the coins and posts a
 * WithdrawRequest through Volley. The click handlers share state through fields: paymentMethod
 * sets the coin price of each tile, requiredCoins holds the price of the last tapped tile, and
 * amountSelected records whether an affordable tile was chosen since the last method tap. Facebook
 * banner, interstitial and rewarded ads are created in onCreate, shown on back press and on
 * redeem, and released in onDestroy.
 */
package com.cyrinex.earnmoney.quiz;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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

import com.android.volley.Request;
import com.android.volley.toolbox.Volley;

import app.quiz.handlers.WithdrawRequest;
import app.quiz.handlers.WithdrawResponseListener;
import app.quiz.handlers.WithdrawSuccessListener;

import androidx.appcompat.app.AppCompatActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import androidx.core.content.ContextCompat;

public class ReedemActivity extends AppCompatActivity {

    public AdView bannerAd;
    public InterstitialAd interstitialAd;
    public RewardedVideoAd rewardedVideoAd;
    /**
     * Kept as a field rather than a local so the listener's own callbacks can pass it back in when
     * they reload the rewarded ad; a local could not be referenced inside its own initializer.
     */
    public RewardedVideoAdListener rewardedVideoListener;
    /**
     * Read from preferences once in onCreate and used by the tile checks and the first redeem
     * check; the deduction in the redeem handler does not update it.
     */
    public int coinBalance;
    /**
     * Coin price of the last tapped tile. The starting value equals the ₹100 tile's price under
     * rupee pricing, so redeem compares against 100000 until a tile is tapped.
     */
    public int requiredCoins=100000;
    /**
     * "Paypal" switches both tiles to dollar pricing; the other values the handlers assign,
     * "PhonePe" and "Paytm", both use rupee pricing. It starts as Paytm, so tiles tapped before
     * any method use rupee prices.
     */
    public String paymentMethod="Paytm";
    public String amountLabel="₹500";
    /**
     * Set only when a tapped tile is affordable. Every method tap clears it, and redeem refuses
     * while it is false.
     */
    public boolean amountSelected=false;

    @Override
    public void onBackPressed() {
        // The interstitial is shown only if it finished loading. The back press is then forwarded
        // to the dispatcher right away, without waiting for the ad to be dismissed.
        if(interstitialAd.isAdLoaded()) {
            interstitialAd.show();
        }
        getOnBackPressedDispatcher().onBackPressed();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reedem);
        //firebase params
        FirebaseAnalytics.getInstance(this);

        // The banner is added to banner_container before loadAd, so it fills its place once the
        // load completes.
        bannerAd = new AdView(this, getString(R.string.
                facebook_banner_ad), AdSize.BANNER_HEIGHT_50);
        LinearLayout adcontainer = (LinearLayout) findViewById
                (R.id.banner_container);
        adcontainer.addView(bannerAd);
        bannerAd.loadAd();
        //interstitial ad
        interstitialAd = new InterstitialAd(this, getString(R.string.facebook_inter_ad));
        // Every callback is empty. Unlike the rewarded ad below, nothing reloads the interstitial
        // after it is shown.
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback

            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        };

        interstitialAd.loadAd(
                interstitialAd.buildLoadAdConfig()
                        .withAdListener(interstitialAdListener)
                        .build());
        //end interstistial ad
        //rewarded video ad
        rewardedVideoAd = new RewardedVideoAd(this, getString(R.string.facebook_rewarded_ad));
        // Both the close and the complete callbacks start a new load with the same listener, so a
        // fresh ad can be ready for the next redeem tap. The listener is read from the field when
        // the callback runs.
        rewardedVideoListener = new RewardedVideoAdListener() {
            @Override
            public void onRewardedVideoClosed() {
                rewardedVideoAd.loadAd(rewardedVideoAd.buildLoadAdConfig().withAdListener(rewardedVideoListener).build());
            }

            @Override
            public void onRewardedVideoCompleted() {
                rewardedVideoAd.loadAd(rewardedVideoAd.buildLoadAdConfig().withAdListener(rewardedVideoListener).build());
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

        rewardedVideoAd.loadAd(
                rewardedVideoAd.buildLoadAdConfig()
                        .withAdListener(rewardedVideoListener)
                        .build());

        final LinearLayout l100 = (LinearLayout) findViewById(R.id.l100);
        final LinearLayout l500 = (LinearLayout) findViewById(R.id.l500);
        //hide the notification bar
        View decorView = getWindow().getDecorView();
        // Hide the status bar.
        int uiOptions = decorView.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LOW_PROFILE
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        // The flags are OR-ed onto the current visibility so existing flags are kept.
        // IMMERSIVE_STICKY lets the bars reappear briefly on a swipe and then hide again.
        decorView.setSystemUiVisibility(uiOptions);



        TextView totalCoins=(TextView)findViewById(R.id.totalCoins);
        SharedPreferences sharedPreferences=getSharedPreferences("hold",MODE_PRIVATE);
        // A missing "coins" entry reads as 0 and is shown as "0 pts".
        coinBalance=sharedPreferences.getInt("coins",0);
        totalCoins.setText(String.valueOf(coinBalance)+" pts");
        final LinearLayout paypal = (LinearLayout) findViewById(R.id.paypal);
        final LinearLayout paytm = (LinearLayout) findViewById(R.id.paytm);
        final LinearLayout phonepe = (LinearLayout) findViewById(R.id.phonepe);

        final EditText input1 = (EditText) findViewById(R.id.edit1);
        final EditText input2 = (EditText) findViewById(R.id.edit2);
        final EditText input3 = (EditText) findViewById(R.id.edit3);

        final RelativeLayout paypalRela = (RelativeLayout) findViewById(R.id.rela_paypal);
        final RelativeLayout phonepeRela = (RelativeLayout) findViewById(R.id.rela_phonepe);
        final RelativeLayout paytmRela = (RelativeLayout) findViewById(R.id.rela_paytm);

        final RelativeLayout reedem=(RelativeLayout)findViewById(R.id.reedem);

        final RelativeLayout rela100 = (RelativeLayout)findViewById(R.id.rela_100);
        final RelativeLayout rela500 = (RelativeLayout) findViewById(R.id.rela_500);


        // Sets the lower tile's price from paymentMethod: 350000 coins for "＄10" under Paypal,
        // otherwise 100000 for "₹100". requiredCoins changes even when the balance is short. In
        // that case only a toast appears and amountSelected keeps its earlier value, so the redeem
        // price check is what rejects it. Example: balance 200000 under Paypal gives requiredCoins
        // 350000 and "Not enough coins".
        l100.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(paymentMethod.equals("Paypal")){
                    requiredCoins=350000;
                    amountLabel="＄10";
                    if(coinBalance>=350000) {
                        amountSelected=true;
                        rela100.setBackgroundResource(R.drawable.ic_paypal_dollar_ten_selected);
                        rela500.setBackgroundResource(R.drawable.ic_paypla_dollar_fifty_unselected);
                    }
                    else{
                        Toast.makeText(ReedemActivity.this, "Not enough coins", Toast.LENGTH_SHORT).show();
                    }
                }
                else{
                    requiredCoins=100000;
                    amountLabel="₹100";
                    if(coinBalance>=100000) {
                        amountSelected=true;
                        rela100.setBackgroundResource(R.drawable.ic_hundredselected);
                        rela500.setBackgroundResource(R.drawable.ic_fivehundredunselected);

                    }
                    else{
                        Toast.makeText(ReedemActivity.this,"Not enough coins",Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });

        // Sets the upper tile's price: 1000000 coins for "＄50" under Paypal, otherwise 350000 for
        // "₹500". Example: balance 400000 under Paytm selects it; switching to Paypal and tapping
        // again sets 1000000 and shows the toast.
        l500.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(paymentMethod.equals("Paypal")) {
                    requiredCoins=1000000;
                    amountLabel="＄50";
                    if(coinBalance>=1000000) {
                        amountSelected=true;
                        rela100.setBackgroundResource(R.drawable.ic_paypal_dollar_ten_unselected);
                        rela500.setBackgroundResource(R.drawable.ic_paypal_dollar_selected_fifty);
                    }

                    else{
                        Toast.makeText(ReedemActivity.this,"Not enough coins",Toast.LENGTH_SHORT).show();
                    }

                }
                else {
                    requiredCoins=350000;
                    amountLabel="₹500";
                    if(coinBalance>=350000) {
                        amountSelected=true;
                        rela100.setBackgroundResource(R.drawable.ic_hundredunselected);
                        rela500.setBackgroundResource(R.drawable.ic_fivehundredselected);
                    }
                    else{
                        Toast.makeText(ReedemActivity.this,"Not enough coins",Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        paypal.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Clearing the flag forces an amount to be picked again, because tile prices
                // differ between dollar and rupee pricing.
                amountSelected=false;


                paymentMethod="Paypal";
                paypalRela.setBackgroundResource(R.drawable.ic_paypal_selected);
                paytmRela.setBackgroundResource(R.drawable.ic_paytm_unselected);
                phonepeRela.setBackgroundResource(R.drawable.ic_phone_pe_unselected);

                input1.setBackgroundResource(R.drawable.paypal_edittext_bg);
                input2.setBackgroundResource(R.drawable.paypal_edittext_bg);
                input3.setBackgroundResource(R.drawable.paypal_edittext_bg);

                input1.setTextColor(ContextCompat.getColor(ReedemActivity.this,R.color.paypalcolor ));
                input2.setTextColor(ContextCompat.getColor(ReedemActivity.this,R.color.paypalcolor));
                input3.setTextColor(ContextCompat.getColor(ReedemActivity.this,R.color.paypalcolor));

                //change hint color

                input3.setHintTextColor(ContextCompat.getColor(ReedemActivity.this,R.color.paypalcolor));
                input2.setHintTextColor(ContextCompat.getColor(ReedemActivity.this,R.color.paypalcolor));
                input1.setHintTextColor(ContextCompat.getColor(ReedemActivity.this,R.color.paypalcolor));
                // Only input2 and input3 get new hints; input1 keeps the hint it already had. The
                // same holds in the other two method handlers.
                input3.setHint("Mobile No.");
                input2.setHint("Paypal id");



                reedem.setBackgroundResource(R.drawable.ic_reedem_paypal);
                // Both amount tiles switch to their unselected dollar artwork, matching the
                // cleared amountSelected.
                rela100.setBackgroundResource(R.drawable.ic_paypal_dollar_ten_unselected);
                rela500.setBackgroundResource(R.drawable.ic_paypla_dollar_fifty_unselected);
            }
        });

        phonepe.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Same reset as the Paypal handler. The rupee tiles below are drawn unselected,
                // and the input fields take the PhonePe colours and hints.
                amountSelected=false;

                paymentMethod="PhonePe";

                phonepeRela.setBackgroundResource(R.drawable.ic_phonepeselected);
                paytmRela.setBackgroundResource(R.drawable.ic_paytm_unselected);
                paypalRela.setBackgroundResource(R.drawable.ic_paypal_unselected);

                input1.setBackgroundResource(R.drawable.phonepe_edittext_bg);
                input2.setBackgroundResource(R.drawable.phonepe_edittext_bg);
                input3.setBackgroundResource(R.drawable.phonepe_edittext_bg);

                input1.setTextColor(ContextCompat.getColor(ReedemActivity.this,R.color.phonepecolor ));
                input2.setTextColor(ContextCompat.getColor(ReedemActivity.this,R.color.phonepecolor));
                input3.setTextColor(ContextCompat.getColor(ReedemActivity.this,R.color.phonepecolor));


                input3.setHintTextColor(ContextCompat.getColor(ReedemActivity.this,R.color.phonepecolor));
                input2.setHintTextColor(ContextCompat.getColor(ReedemActivity.this,R.color.phonepecolor));
                input1.setHintTextColor(ContextCompat.getColor(ReedemActivity.this,R.color.phonepecolor));
                input3.setHint("Phone pe no.");
                input2.setHint("UPI id");

                reedem.setBackgroundResource(R.drawable.ic_reedem_phone_pe);
                rela100.setBackgroundResource(R.drawable.ic_hundredunselected);
                rela500.setBackgroundResource(R.drawable.ic_fivehundredunselected);
            }
        });

        paytm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Restores the starting method, with rupee pricing and the Paytm colours, hints
                // and redeem artwork.
                amountSelected=false;

                                paymentMethod="Paytm";

                paytmRela.setBackgroundResource(R.drawable.ic_paytm_selected);
                phonepeRela.setBackgroundResource(R.drawable.ic_phone_pe_unselected);
                paypalRela.setBackgroundResource(R.drawable.ic_paypal_unselected);

                input1.setBackgroundResource(R.drawable.paytm_edittext_bg);
                input2.setBackgroundResource(R.drawable.paytm_edittext_bg);
                input3.setBackgroundResource(R.drawable.paytm_edittext_bg);

                input1.setTextColor(ContextCompat.getColor(ReedemActivity.this,R.color.paytmcolor ));
                input2.setTextColor(ContextCompat.getColor(ReedemActivity.this,R.color.paytmcolor));
                input3.setTextColor(ContextCompat.getColor(ReedemActivity.this,R.color.paytmcolor));

                input3.setHintTextColor(ContextCompat.getColor(ReedemActivity.this,R.color.paytmcolor));
                input2.setHintTextColor(ContextCompat.getColor(ReedemActivity.this,R.color.paytmcolor));
                input1.setHintTextColor(ContextCompat.getColor(ReedemActivity.this,R.color.paytmcolor));
                input3.setHint("Paytm no.");
                input2.setHint("Email id");

                reedem.setBackgroundResource(R.drawable.ic_reedem_paytm);
                rela100.setBackgroundResource(R.drawable.ic_hundredunselected);
                rela500.setBackgroundResource(R.drawable.ic_fivehundredunselected);
            }
        });
        reedem.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View view) {
                // The first gate uses coinBalance from onCreate. Example: 150000 against
                // requiredCoins 350000 shows the toast without checking the inputs or showing an
                // ad.
                if(coinBalance<requiredCoins){



                    Toast.makeText(ReedemActivity.this,"Not enough coins",Toast.LENGTH_SHORT).show();
                }
                else{
                    if(amountSelected) {


                        // Back and outside touches cannot close this dialog. The validation below
                        // dismisses it, or the withdraw listeners receive it.
                        final Dialog redeemedDialog = new Dialog(ReedemActivity.this);
                        redeemedDialog.setCanceledOnTouchOutside(false);
                        redeemedDialog.setCancelable(false);

                        //rewarded ad showing here also window param setting here
                        if (rewardedVideoAd.isAdLoaded()) {
                            rewardedVideoAd.show();
                        }

                        // The balance is read again from preferences rather than taken from
                        // coinBalance, so the deduction works from the value stored when the
                        // button is tapped.
                        SharedPreferences sharedPreferences = getSharedPreferences("hold", MODE_PRIVATE);
                        int coinHold = sharedPreferences.getInt("coins", 0);

                        // Can fail even after the first gate passed. Example: an earlier redeem
                        // stored 70000, but coinBalance still holds the older 420000. The rewarded
                        // ad has already been shown by this point.
                        if (coinHold >= requiredCoins) {


                            if (redeemedDialog.getWindow() != null) {
                                // FLAG_NOT_FOCUSABLE keeps the dialog window from taking input
                                // focus, so focus stays with the activity's input fields.
                                redeemedDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                                redeemedDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                            }
                            redeemedDialog.show();


                            String str1 = input1.getText().toString();
                            String str2 = input2.getText().toString();
                            String str3 = input3.getText().toString();
                            // Inputs are checked in order 1, 2, 3. The first empty one closes the
                            // dialog, gets focus and shows "Required", and nothing is deducted or
                            // sent. isEmpty rejects only zero-length text, so a field holding only
                            // spaces passes.
                            if (str1.isEmpty()) {
                                redeemedDialog.dismiss();
                                input1.requestFocus();
                                input1.setError("Required");
                            } else if (str2.isEmpty()) {
                                redeemedDialog.dismiss();
                                input2.requestFocus();
                                input2.setError("Required");
                            } else if (str3.isEmpty()) {
                                redeemedDialog.dismiss();
                                input3.requestFocus();
                                input3.setError("Required");
                            } else {
                                SharedPreferences.Editor editor = sharedPreferences.edit();
                                // The coins are deducted and written with apply, which saves in
                                // the background, before the request is queued. Example: coinHold
                                // 420000 minus requiredCoins 350000 stores 70000. The on-screen
                                // total is not changed here.
                                editor.putInt("coins", coinHold - requiredCoins);
                                editor.apply();

                                //get the date
                                Calendar calendar = Calendar.getInstance();
                                // Both formats use the default locale: an abbreviated month,
                                // two-digit day and four-digit year, then a 12-hour time with an
                                // AM/PM marker.
                                String mDay = new SimpleDateFormat("MMM dd, yyyy").format(calendar.getTime());
                                String timeOfTheDay = new SimpleDateFormat("hh:mm a").format(calendar.getTime());
                                String url = "https://quizserver.example/quiz/withdraw.php";

                                // Both listeners receive the same dialog. The date, the time and
                                // the three input strings are passed in that order.
                                WithdrawRequest stringRequest = new WithdrawRequest(ReedemActivity.this, Request.Method.POST, url, new WithdrawResponseListener(ReedemActivity.this, redeemedDialog),
                                        new WithdrawSuccessListener(ReedemActivity.this, redeemedDialog), mDay, timeOfTheDay, str1, str2, str3);



                                // Add the request to the RequestQueue.
                                Volley.newRequestQueue(ReedemActivity.this).add(stringRequest);

                            }
                        } else {

                            Toast.makeText(ReedemActivity.this, "Not enough coins.", Toast.LENGTH_SHORT).show();

                        }
                    }
                    else{
                        //no amount selected
                        Toast.makeText(ReedemActivity.this,"Select money to continue",Toast.LENGTH_SHORT).show();

                    }

                }
            }
        });

    }

    @Override
    public void onDestroy() {
        // Each ad is released only if it was created. The rewarded ad reference is also cleared.
        if (bannerAd != null) {
            bannerAd.destroy();
        }
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }

        if (rewardedVideoAd != null) {
            rewardedVideoAd.destroy();
            rewardedVideoAd = null;
        }
        super.onDestroy();

    }
}
