/*
 * Volley error listener for the withdraw request; on any error it closes the dialog, recreates the
 * redeem screen and opens WithdrawSuccess, the same steps taken for a "Submitted" reply, with no
 * refund or error message.
 */
package app.quiz.handlers;

import android.app.Dialog;
import android.content.Intent;

import com.cyrinex.earnmoney.quiz.ReedemActivity;
import com.cyrinex.earnmoney.quiz.WithdrawSuccess;
import com.android.volley.Response;
import com.android.volley.VolleyError;

public class WithdrawSuccessListener implements Response.ErrorListener {
    public final ReedemActivity activity;
    public final Dialog dialog;

    public WithdrawSuccessListener(ReedemActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        dialog.dismiss();
        activity.recreate();
        activity.startActivity(new Intent(activity, WithdrawSuccess.class));
    }
}
