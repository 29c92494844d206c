/*
 * Handles the two chained replies of a referred registration, with mode picking which one. Mode 0
 * reads the registration reply. On success it asks the server for the referrer's data by refer
 * code and chains a new handler in mode 1. An already registered email is stored as logged in and
 * the app moves to MainActivity; other messages close the dialog with a toast. Mode 1 reads coins
 * and lifetime earning from each Data entry and posts a coin bonus update, whose reply goes to
 * RegisterResponseHandler.
 */
package app.quiz.handlers;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.cyrinex.earnmoney.quiz.MainActivity;
import com.cyrinex.earnmoney.quiz.RegisterActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.Volley;

public final class ReferralResponseHandler implements Response.Listener {
    public final int mode;
    public final RegisterActivity activity;
    public final Dialog dialog;
    public final String email;
    public final String referCode;

    // Mode 0 handles the registration reply, any other mode the referrer's data.
    @Override
    public final void onResponse(Object o) {
        switch (this.mode) {
            case 0:
                onRegisterResponse((String) o);
                return;
            default:
                onReferralDataResponse((String) o);
                return;
        }
    }

    private void onRegisterResponse(String response) {
        RegisterActivity activity = this.activity;
        Dialog pb = this.dialog;
        String emailID = this.email;
        String referCode = this.referCode;

        try {
            JSONObject jo = new JSONObject(response);
            String message = jo.getString("message");
            switch (message) {
                case "Success":
                    // The same dialog, email and code are carried into the mode 1 handler so the
                    // next step can finish or fail with them.
                    CodeRequest referRequest = new CodeRequest(activity, Request.Method.POST, "https://api.example/quiz/fetchDataReferral.php", new ReferralResponseHandler(activity, pb, emailID, referCode, 1), DeviceTypeResolver.noneSource, referCode);
                    Volley.newRequestQueue(activity).add(referRequest);
                    break;
                case "Some error occurred please try again":
                    pb.dismiss();
                    Toast.makeText(activity, "Some error occurred please try again", Toast.LENGTH_SHORT).show();
                    break;
                case "Email Already Registered":
                    pb.dismiss();
                    // Writes the logged-in flag and email to the Check store before MainActivity
                    // starts; finish then removes the register screen from the back stack.
                    SharedPreferences preferences = activity.getSharedPreferences("Check", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putBoolean("isLoggedIn", true);
                    editor.putString("email", emailID);
                    editor.apply();
                    activity.startActivity(new Intent(activity, MainActivity.class));
                    activity.finish();
                    break;
                // Covers any unexpected message, including an empty one.
                default:
                    Toast.makeText(activity, "Server Problem", Toast.LENGTH_SHORT).show();
                    pb.dismiss();
            }
        } catch (JSONException e) {
            // A reply that is not JSON, or lacks message, still closes the dialog so the progress
            // indicator does not stay up.
            pb.dismiss();
            e.printStackTrace();
        }

    }

    private void onReferralDataResponse(String response) {
        RegisterActivity activity = this.activity;
        Dialog pb = this.dialog;
        String emailID = this.email;
        String referCode = this.referCode;

        try {
            JSONObject jo = new JSONObject(response);
            String message = jo.getString("message");
            // Data is read before message is checked, so a reply without a Data array goes to the
            // catch block whatever its message.
            JSONArray data = jo.getJSONArray("Data");
            if (message.equals("Found")) {
                int i = 0;

                // One bonus request is queued per Data entry, each with its own request queue and
                // its own RegisterResponseHandler in mode 2; two entries would send two updates.
                for (int count = data.length(); i < count; ++i) {
                    JSONObject jsonObject = data.getJSONObject(i);
                    int coins = jsonObject.getInt("coins");
                    int lte = jsonObject.getInt("lifeTimeEarning");
                    // The referrer's current coins and lifetime earning are passed to the request
                    // together with the refer code.
                    CoinBonusRequest postRequest = new CoinBonusRequest(activity, Request.Method.POST, "https://api.example/quiz/updateCoinsRefer.php", new RegisterResponseHandler(activity, pb, emailID, 2), DeviceTypeResolver.screenSource, coins, lte, referCode);
                    Volley.newRequestQueue(activity).add(postRequest);
                }
            } else {
                Toast.makeText(activity, "Server Problem", Toast.LENGTH_SHORT).show();
                pb.dismiss();
            }
        } catch (JSONException e) {
            pb.dismiss();
            e.printStackTrace();
        }

    }

    public ReferralResponseHandler(RegisterActivity activity, Dialog dialog, String email, String referCode, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.dialog = dialog;
        this.email = email;
        this.referCode = referCode;
    }
}
