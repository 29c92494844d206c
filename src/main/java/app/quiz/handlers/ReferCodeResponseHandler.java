package app.quiz.handlers;

import android.app.Dialog;
import android.widget.Toast;

import androidx.appcompat.widget.y_2;

import com.cyrinex.earnmoney.quiz.RegisterActivity;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import org.json.JSONException;
import org.json.JSONObject;

import c1.p_2.b_2;

public final class ReferCodeResponseHandler implements b_2 {
    public final RegisterActivity activity;
    public final GoogleSignInAccount account;
    public final Dialog dialog;
    public final String referCode;
    public final String date;
    public final String time;

    @Override
    public final void d(Object o) {
        RegisterActivity ctx = this.activity;
        GoogleSignInAccount au = this.account;
        Dialog pb = this.dialog;
        String referCode = this.referCode;
        String date = this.date;
        String time = this.time;
        String response = (String) o;
        int result = RegisterActivity.DEFAULT_CODE;

        try {
            JSONObject jo = new JSONObject(response);
            String message = jo.getString("message");
            if (message.equals("Referral Code Found")) {
                String email = au.o;
                String name = au.p;
                y_2 pick = new y_2(1);
                String uid = pick.i(15);
                pb.show();
                ReferredRegisterRequest loginRequest = new ReferredRegisterRequest(ctx, 1, "https://api.example/quiz/register.php", new ReferralResponseHandler(ctx, pb, email, referCode, 0), new RegisterErrorListener(ctx, 3), pick, name, email, uid, date, time, referCode);
                d1.l_2.a(ctx).a(loginRequest);
            }

            if (message.equals("No Referral Code Found")) {
                pb.dismiss();
                Toast.makeText(ctx, "Wrong Refer Code", 0).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public ReferCodeResponseHandler(RegisterActivity activity, GoogleSignInAccount account, Dialog dialog, String referCode, String date, String time) {
        this.activity = activity;
        this.account = account;
        this.dialog = dialog;
        this.referCode = referCode;
        this.date = date;
        this.time = time;
    }
}
