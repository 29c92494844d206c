package app.quiz.handlers;

import android.app.Dialog;
import android.content.Intent;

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
            if (obj.getString("message").equals("Submitted")) {
                dialog.dismiss();
                activity.recreate();
                activity.startActivity(new Intent(activity, WithdrawSuccess.class));
            } else {
                dialog.dismiss();
                activity.recreate();
                activity.startActivity(new Intent(activity, WithdrawSuccess.class));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public WithdrawResponseListener(ReedemActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }
}
