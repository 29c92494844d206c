/*
 * Applies the user record fetched for MainActivity to local storage and the home screen. Each
 * object in the reply's Data array is copied field by field into the user preferences store, and
 * its referral code is also kept on the activity. On the first run only, guarded by the run flag
 * in the hold store, coins and lifetime earning are copied into hold and the coin label is set
 * from hold. The spin, scratch and withdraw areas are then set up by a 2000-point threshold.
 */
package app.quiz.handlers;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.RelativeLayout;

import com.cyrinex.earnmoney.quiz.MainActivity;
import com.google.firebase.database.FirebaseDatabase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.Response;

public class UserDataResponseHandler implements Response.Listener {
    public final MainActivity activity;

    @Override
    public void onResponse(Object response) {
        SharedPreferences preferences1;
        String responseText = (String) response;

        try {
            JSONObject jo = new JSONObject(responseText);
            String message = jo.getString("message");
            // Data is read before message is checked, so a reply without a Data array goes to the
            // catch block and nothing is stored.
            JSONArray data = jo.getJSONArray("Data");
            if (message.equals("Found")) {
                int i = 0;

                for (int count = data.length(); i < count; ++i) {
                    JSONObject jsonObject = data.getJSONObject(i);
                    String name = jsonObject.getString("name");
                    String email = jsonObject.getString("email");
                    int coins = jsonObject.getInt("coins");
                    String uid = jsonObject.getString("uid");
                    int lifeTimeEarning = jsonObject.getInt("lifeTimeEarning");
                    jsonObject.getInt("loginCount");
                    int disabled = jsonObject.getInt("disabled");
                    int referred = jsonObject.getInt("referred");
                    String date = jsonObject.getString("date");
                    String time = jsonObject.getString("time");
                    String referredBy = jsonObject.getString("referredBy");
                    // Kept on the activity as well as written to the user store below.
                    this.activity.referralCode = jsonObject.getString("referralCode");
                    SharedPreferences.Editor editor1 = this.activity.getSharedPreferences("user", Context.MODE_PRIVATE).edit();
                    editor1.putString("name", name);
                    editor1.putString("email", email);
                    editor1.putInt("coins", coins);
                    editor1.putString("uid", uid);
                    editor1.putInt("lte", lifeTimeEarning);
                    editor1.putInt("disabled", disabled);
                    editor1.putInt("referred", referred);
                    editor1.putString("date", date);
                    editor1.putString("time", time);
                    editor1.putString("referredBy", referredBy);
                    // The token is stored as a dash and is not taken from the reply.
                    editor1.putString("token", "-");
                    editor1.putString("referralCode", this.activity.referralCode);
                    editor1.apply();
                    SharedPreferences preferences = this.activity.getSharedPreferences("hold", Context.MODE_PRIVATE);
                    // run defaults to true, so a fresh install takes the branch below once. After
                    // that, replies only refresh the user store.
                    boolean runCommand = preferences.getBoolean("run", true);
                    // Only on the first run: copy the user's coins and earnings into the "hold" store.
                    if (runCommand) {
                        preferences1 = this.activity.getSharedPreferences("hold", Context.MODE_PRIVATE);
                        // The flag is cleared first, so this branch runs at most once for as long
                        // as the hold store keeps run set to false.
                        SharedPreferences.Editor runEditor = preferences1.edit();
                        runEditor.putBoolean("run", false);
                        runEditor.apply();
                        MainActivity mainActivity = this.activity;
                        SharedPreferences sharedPreferences = mainActivity.getSharedPreferences("user", Context.MODE_PRIVATE);
                        // These reads see the values just written, because apply updates the
                        // in-memory preferences at once; coins of 2500 from the reply read back as
                        // 2500.
                        int userCoins = sharedPreferences.getInt("coins", 0);
                        int userLte = sharedPreferences.getInt("lte", 0);
                        SharedPreferences.Editor editor2 = mainActivity.getSharedPreferences("hold", Context.MODE_PRIVATE).edit();
                        editor2.putInt("coins", userCoins);
                        editor2.putInt("lte", userLte);
                        editor2.apply();
                        // The lifetime earning is also kept on the activity as its level value.
                        this.activity.lteLevel = userLte;
                        // Read back from hold, so mcoins equals userCoins here.
                        int mcoins = preferences1.getInt("coins", 0);
                        this.activity.coinsText.setText(String.valueOf(mcoins) + " pts");
                        // The test is strictly above 2000. At 2001, spin, scratch and redeem are
                        // set up; at exactly 2000, spin and scratch are hidden and a withdraw tap
                        // only shows a toast.
                        if (mcoins > 2000) {
                            MainActivity spinHost = this.activity;
                            RelativeLayout view = spinHost.spinWheelLayout;
                            // Spin and scratch visibility is not set here; it is left to one-time
                            // reads of the Spins and ScratchCard database nodes.
                            FirebaseDatabase.getInstance().getReference("Spins").addListenerForSingleValueEvent(new IsHiddenVisibilityListener(spinHost, view));
                            MainActivity withdrawHost = this.activity;
                            withdrawHost.applyWithdrawVisibility(withdrawHost.withdrawLayout);
                            MainActivity scratchHost = this.activity;
                            RelativeLayout scratchView = scratchHost.scratchCardLayout;
                            FirebaseDatabase.getInstance().getReference("ScratchCard").addListenerForSingleValueEvent(new IsHiddenVisibilityListenerDup(scratchHost, scratchView));
                            // Above the threshold, withdraw taps open the redeem screen when the
                            // device is online.
                            this.activity.withdrawLayout.setOnClickListener(new RedeemClickListener(this));
                        } else {
                            MainActivity withdrawHost = this.activity;
                            withdrawHost.applyWithdrawVisibility(withdrawHost.withdrawLayout);
                            this.activity.withdrawLayout.setOnClickListener(new NotEnoughPointsListener(this));
                            // Below the threshold, both areas are hidden outright without reading
                            // the database.
                            this.activity.scratchCardLayout.setVisibility(View.GONE);
                            this.activity.spinWheelLayout.setVisibility(View.GONE);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public UserDataResponseHandler(MainActivity activity) {
        this.activity = activity;
    }
}
