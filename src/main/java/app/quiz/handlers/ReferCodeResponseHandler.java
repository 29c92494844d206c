/*
 * Handles the server reply to a referral code check made during sign-up. The reply is parsed as
 * JSON, and its message field decides the path. A found code starts a referred registration
 * carrying the account's email and name, a fresh 15-character uid, and the stored code, date and
 * time. A missing code closes the progress dialog and shows a toast. Any other message does
 * nothing.
 */
package app.quiz.handlers;

import android.app.Dialog;
import android.widget.Toast;

import util.RandomCodeGenerator;

import com.cyrinex.earnmoney.quiz.RegisterActivity;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.Volley;

public final class ReferCodeResponseHandler implements Response.Listener {
    public final RegisterActivity activity;
    public final GoogleSignInAccount account;
    public final Dialog dialog;
    public final String referCode;
    public final String date;
    public final String time;

    @Override
    public final void onResponse(Object o) {
        RegisterActivity ctx = this.activity;
        GoogleSignInAccount au = this.account;
        Dialog pb = this.dialog;
        String referCode = this.referCode;
        String date = this.date;
        String time = this.time;
        String response = (String) o;

        try {
            JSONObject jo = new JSONObject(response);
            String message = jo.getString("message");
            if (message.equals("Referral Code Found")) {
                String email = au.getEmail();
                String name = au.getDisplayName();
                RandomCodeGenerator pick = new RandomCodeGenerator();
                String uid = pick.nextCode(15);
                // The dialog is shown again here because ReferralResponseHandler in mode 0, which
                // receives the registration reply, is the one that dismisses it.
                pb.show();
                // The generator is handed to the request along with the user's details; error
                // replies go to ErrorToastListener in mode 3.
                ReferredRegisterRequest loginRequest = new ReferredRegisterRequest(ctx, Request.Method.POST, "https://api.example/quiz/register.php", new ReferralResponseHandler(ctx, pb, email, referCode, 0), new ErrorToastListener(ctx, 3), pick, name, email, uid, date, time, referCode);
                Volley.newRequestQueue(ctx).add(loginRequest);
            }

            // This check is a separate if, not an else, so a message matching neither text leaves
            // the dialog untouched.
            if (message.equals("No Referral Code Found")) {
                pb.dismiss();
                Toast.makeText(ctx, "Wrong Refer Code", Toast.LENGTH_SHORT).show();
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
