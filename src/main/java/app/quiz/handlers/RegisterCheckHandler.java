/*
 * Handles the first server reply after sign-in, which decides between plain and referred
 * registration. When message is Found, it sends a registration request with a fresh 15-character
 * uid and the account's name and email. That reply goes to RegisterResponseHandler in mode 0. When
 * message is Not Found, it opens a bottom sheet asking for a refer code, and its proceed button
 * passes the entered code, account, dialog, date and time to ProceedClickListener. Date and time
 * are stored at construction and passed on unchanged.
 */
package app.quiz.handlers;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;

import util.RandomCodeGenerator;

import com.ashby.earnmoney.quizking.R;
import com.cyrinex.earnmoney.quiz.RegisterActivity;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.Volley;

public final class RegisterCheckHandler implements Response.Listener {
    public final RegisterActivity activity;
    public final GoogleSignInAccount account;
    public final Dialog dialog;
    public final String date;
    public final String time;

    @Override
    public final void onResponse(Object o) {
            RegisterActivity activity = this.activity;
            GoogleSignInAccount au = this.account;
            Dialog pb = this.dialog;
            String date = this.date;
            String time = this.time;
            String response = (String) o;

            try {
                JSONObject jo = new JSONObject(response);
                String message = jo.getString("message");
                if (message.equals("Found")) {
                    String email = au.getEmail();
                    String name = au.getDisplayName();
                    RandomCodeGenerator pick = new RandomCodeGenerator();
                    String uid = pick.nextCode(15);
                    // Errors from this request go to ErrorToastListener in mode 1, not the mode 3
                    // used for referred registration.
                    RegisterRequest loginRequest = new RegisterRequest(activity, Request.Method.POST, "https://api.example/quiz/register.php", new RegisterResponseHandler(activity, pb, email, 0), new ErrorToastListener(activity, 1), pick, name, email, uid, date, time);
                    Volley.newRequestQueue(activity).add(loginRequest);
                }

                if (message.equals("Not Found")) {
                    // Both cancel flags are turned off, so back presses and outside taps leave the
                    // sheet open.
                    final BottomSheetDialog bottomSheet = new BottomSheetDialog(activity, R.style.BottomSheetDialogTheme);
                    final View view = LayoutInflater.from(activity).inflate(R.layout.bottom_refer_layout, (ScrollView) activity.findViewById(R.id.b));
                    bottomSheet.setContentView(view);
                    bottomSheet.setCanceledOnTouchOutside(false);
                    bottomSheet.setCancelable(false);
                    bottomSheet.show();
                    EditText referCodeEditText = (EditText) view.findViewById(R.id.refer);
                    Button proceedButton = (Button) view.findViewById(R.id.proceed);
                    // The EditText is handed over, not its text, so the code is read when proceed
                    // is tapped.
                    proceedButton.setOnClickListener(new ProceedClickListener(activity, referCodeEditText, au, pb, date, time));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

    public RegisterCheckHandler(RegisterActivity activity, GoogleSignInAccount account, Dialog dialog, String date, String time) {
        this.activity = activity;
        this.account = account;
        this.dialog = dialog;
        this.date = date;
        this.time = time;
    }
}
