package app.quiz.handlers;

import android.app.Dialog;
import android.content.Intent;

import com.cyrinex.earnmoney.quiz.ReedemActivity;
import com.cyrinex.earnmoney.quiz.WithdrawSuccess;

import org.json.JSONException;
import org.json.JSONObject;

public class WithdrawResponseListener implements c1.p_2.b_2 {
    public final ReedemActivity activity;

    public final Dialog dialog;

    @Override
    public void d(Object response1) {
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
