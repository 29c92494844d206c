/*
 * Handles the server's reply to a withdrawal. A JSON "message" of "Submitted" closes the dialog,
 * recreates the redeem screen and opens WithdrawSuccess. Any other message returns the activity's
 * requiredCoins to "coins" in the "hold" preferences and shows a toast.
 */
package app.quiz.handlers;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.cyrinex.earnmoney.quiz.ReedemActivity;
import com.cyrinex.earnmoney.quiz.WithdrawSuccess;

import org.json.JSONException;
import org.json.JSONObject;
import com.android.volley.Response;

public class WithdrawResponseListener implements Response.Listener {
    public final ReedemActivity activity;

    public final Dialog dialog;

    @Override
    public void onResponse(Object response1) {
        String response = (String) response1;
        JSONObject obj;
        try {
            obj = new JSONObject(response);
            // The match is exact and case-sensitive; a reply without "message" makes getString
            // throw JSONException.
            if (obj.getString("message").equals("Submitted")) {
                dialog.dismiss();
                // The redeem screen is recreated before the success screen is started on top of
                // it.
                activity.recreate();
                activity.startActivity(new Intent(activity, WithdrawSuccess.class));
            } else {
                // Refused: the coins taken for this request go back to the hold.
                dialog.dismiss();
                SharedPreferences hold = activity.getSharedPreferences("hold", Context.MODE_PRIVATE);
                hold.edit().putInt("coins", hold.getInt("coins", 0) + activity.requiredCoins).apply();
                Toast.makeText(activity, "Server Problem", Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            // An unparseable reply only closes the dialog, with no refund and no message to the
            // user.
            dialog.dismiss();
            e.printStackTrace();
        }
    }

    public WithdrawResponseListener(ReedemActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }
}
