/*
 * Reads the hold totals and the login email from preferences, then posts them as form fields on a
 * new Volley request queue.
 */
package app.quiz.hold;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.cyrinex.earnmoney.quiz.MainActivity;

import java.util.HashMap;
import java.util.Map;

import app.quiz.handlers.AppInfoReader;

/**
 * Settles the hold when its timer ends: the "hold" coins and lifetime earnings are posted with the
 * login email to updateCoins.php. The reply is not read.
 */
public class HoldExpiryHandler {
    public final MainActivity activity;

    public HoldExpiryHandler(MainActivity activity) {
        this.activity = activity;
    }

    public void onHoldExpired() {
        SharedPreferences hold = activity.getSharedPreferences("hold", Context.MODE_PRIVATE);
        // Both counts default to 0 when the hold file has no entry, so an empty hold posts coins 0
        // and lifeTimeEarning 0.
        final String coins = String.valueOf(hold.getInt("coins", 0));
        final String lte = String.valueOf(hold.getInt("lte", 0));
        // The default keeps the value non-null, so getParams never puts a null into the form map.
        final String email = activity.getSharedPreferences("Check", Context.MODE_PRIVATE).getString("email", "");

        StringRequest request = new StringRequest(Request.Method.POST, "https://api.example/quiz/updateCoins.php",
                AppInfoReader.installerSource, AppInfoReader.minSdkSource) {
            // Volley calls this when it builds the POST body; the values were read before the
            // request was made, so preference changes after this point don't reach it.
            @Override
            public Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                map.put("email", email);
                map.put("coins", coins);
                map.put("lifeTimeEarning", lte);
                return map;
            }
        };
        Volley.newRequestQueue(activity).add(request);
    }
}
