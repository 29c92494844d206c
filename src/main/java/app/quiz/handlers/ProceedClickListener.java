/*
 * Handles the Proceed tap on the referral sheet by sending one of two POST requests on a new
 * Volley request queue. With the code field empty, it registers the signed-in account directly,
 * passing RegisterRequest2 a fresh 15-symbol uid and the generator that made it. With a code
 * entered, it sends only that code for checking, and hands the account, dialog, code, date and
 * time to the reply handler. Request errors in either branch go to an ErrorToastListener.
 */
package app.quiz.handlers;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import util.RandomCodeGenerator;

import com.android.volley.Request;
import com.android.volley.toolbox.Volley;
import com.cyrinex.earnmoney.quiz.RegisterActivity;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

/**
 * Proceed on the referral bottom sheet. An empty code registers the account without a referral;
 * a code is checked first, and ReferCodeResponseHandler goes on from there.
 */
public final class ProceedClickListener implements View.OnClickListener {
    public final RegisterActivity activity;
    public final EditText referEditText;
    public final GoogleSignInAccount account;
    public final Dialog dialog;
    public final String date;
    public final String time;

    @Override
    public void onClick(View v) {
        // The text is used exactly as typed, with no trimming, so a code made only of spaces is
        // not empty and takes the checking branch.
        String referCode = referEditText.getText().toString();
        if (referCode.isEmpty()) {
            String email = account.getEmail();
            RandomCodeGenerator pick = new RandomCodeGenerator();
            // Each symbol comes from RandomCodeGenerator's 62-character alphabet of letters and
            // digits, so the uid is always 15 characters long.
            String uid = pick.nextCode(15);
            RegisterRequest2 registerRequest = new RegisterRequest2(activity, Request.Method.POST, "https://api.example/quiz/register.php", new RegisterResponseHandler(activity, dialog, email, 1), new ErrorToastListener(activity, 2), pick, account.getDisplayName(), email, uid, date, time);
            Volley.newRequestQueue(activity).add(registerRequest);
        } else {
            // Nothing is registered in this branch; the dialog and account travel with
            // ReferCodeResponseHandler so the reply can continue the flow.
            ReferralCodeRequest codeRequest = new ReferralCodeRequest(activity, Request.Method.POST, "https://api.example/quiz/checkReferralCode.php", new ReferCodeResponseHandler(activity, account, dialog, referCode, date, time), new ErrorToastListener(activity, 3), referCode);
            Volley.newRequestQueue(activity).add(codeRequest);
        }
    }

    public ProceedClickListener(RegisterActivity activity, EditText referEditText, GoogleSignInAccount account, Dialog dialog, String date, String time) {
        this.activity = activity;
        this.referEditText = referEditText;
        this.account = account;
        this.dialog = dialog;
        this.date = date;
        this.time = time;
    }
}
