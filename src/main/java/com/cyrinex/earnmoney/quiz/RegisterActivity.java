/*
 * Runs Google sign-in and then posts the signed-in email to the server. onCreate builds a
 * GoogleSignInClient that asks for an ID token and the email, and hands button taps to
 * InviteClickListener. onActivityResult handles only request code 9001 and passes a successful
 * account to checkEmail. checkEmail shows a progress dialog, sends the email, and leaves the reply
 * to RegisterCheckHandler, which receives the account, the dialog and the formatted date and time.
 * Failures go to ErrorToastListener.
 */
package com.cyrinex.earnmoney.quiz;

import android.accounts.Account;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.ashby.earnmoney.quizking.R;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import app.quiz.handlers.ErrorToastListener;
import app.quiz.handlers.InviteClickListener;
import app.quiz.handlers.RegisterCheckHandler;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public class RegisterActivity extends AppCompatActivity{

    public ImageView googleButton;
    //google instance to perform sustain singin
    public GoogleSignInClient signInClient;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // result of the Google sign-in intent
        if (requestCode == 9001){
            // The Task returned from this call is always completed, no need to attach
            // a listener.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                // getResult throws ApiException when sign-in failed or was cancelled. The catch
                // shows a toast and logs the message, and checkEmail is not called.
                GoogleSignInAccount account = task.getResult(ApiException.class);
                checkEmail(account);


            } catch (ApiException e) {
                Toast.makeText(this, "Google sign in failed", Toast.LENGTH_SHORT).show();
               Log.d("Google sign In => ",""+e.getMessage());
                // Google Sign In failed, update UI appropriately
            }

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_activity);
        //hide the notification bar
        View decorView = getWindow().getDecorView();
        // Hide the status bar.
        int uiOptions = decorView.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LOW_PROFILE
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        // The flags are OR-ed onto the current visibility flags and set only once, here in
        // onCreate.
        decorView.setSystemUiVisibility(uiOptions);

        googleButton=(ImageView)findViewById(R.id.google);

        // default sign-in options with this app's server client id
        String clientId = getString(R.string.OAuthClientId);
        // requestEmail is needed for account.getEmail() to return an address in checkEmail.
        // requestIdToken uses the client id from resources.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(clientId).requestEmail().build();
        //initializtion of the client
        signInClient=GoogleSignIn.getClient(this,gso);

        googleButton.setOnClickListener(new InviteClickListener(this));



    }

    public final void checkEmail(final GoogleSignInAccount account) {
        final Dialog progressDialog = new Dialog(RegisterActivity.this);
        // Only outside touches are blocked. setCancelable is not called, so back can still close
        // the dialog before the reply arrives.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setContentView(R.layout.progress_layout);
        if (progressDialog.getWindow() != null) {
            progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        progressDialog.show();


        //get the date
        Calendar calendar = Calendar.getInstance();
        // Default locale; the strings go to RegisterCheckHandler rather than into this request's
        // body.
        String mDay = new SimpleDateFormat("MMM dd, yyyy").format(calendar.getTime());
        String timeOfTheDay = new SimpleDateFormat("hh:mm a").format(calendar.getTime());
        String url = "https://quizserver.example/quiz/checkEmail.php";
          // Captured in a final local so the anonymous getParams can read it when Volley builds
          // the body.
          final String email=account.getEmail();

        StringRequest postRequest = new StringRequest(Request.Method.POST, url, new RegisterCheckHandler(RegisterActivity.this, account, progressDialog, mDay, timeOfTheDay), new ErrorToastListener(RegisterActivity.this, 0)) {
            @Override
            public Map<String, String> getParams() {
                HashMap<String, String> map = new HashMap<>();
                map.put("email",email);
                return map;
            }
        };
        // Each call creates a new Volley queue.
        Volley.newRequestQueue(RegisterActivity.this).add(postRequest);
    }

    @Override
    public void onResume() {
        super.onResume();


    }
}
