package app.quiz.handlers;

import android.app.Dialog;
import android.content.Intent;

import com.cyrinex.earnmoney.quiz.ReedemActivity;
import com.cyrinex.earnmoney.quiz.WithdrawSuccess;

public class WithdrawSuccessListener implements c1.p_2.a_2 {
    public final ReedemActivity activity;
    public final Dialog dialog;

    public WithdrawSuccessListener(ReedemActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void c(c1.s_2 error) {
        dialog.dismiss();
        activity.recreate();
        activity.startActivity(new Intent(activity, WithdrawSuccess.class));
    }
}
