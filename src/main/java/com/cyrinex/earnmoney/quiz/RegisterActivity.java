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
import com.google.android.gms.common.api.Status;

import d1.j_2;
import d1.l_2;

import app.quiz.handlers.ErrorToastListener;
import app.quiz.handlers.InviteClickListener;
import app.quiz.handlers.RegisterCheckHandler;

import f.h_2;

import g2.f_2;
import g2.i_2;
import g2.q_2;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public class RegisterActivity extends h_2{

    public ImageView googleButton;
    public final static int DEFAULT_CODE=0;
    //google instance to perform sustain singin
    public i1.a_2 signInClient;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // result of the Google sign-in intent
        if (requestCode == 9001){
            // The Task returned from this call is always completed, no need to attach
            // a listener.
            i1.b_2 result;
            if (data == null) {
                result = new i1.b_2(null, Status.s);
            } else {
                Status status = (Status) data.getParcelableExtra("googleSignInStatus");
                GoogleSignInAccount signedInAccount = (GoogleSignInAccount) data.getParcelableExtra("googleSignInAccount");
                if (signedInAccount == null) {
                    result = new i1.b_2(null, status == null ? Status.s : status);
                } else {
                    result = new i1.b_2(signedInAccount, Status.q);
                }
            }
            GoogleSignInAccount resultAccount = result.m;
            f_2<GoogleSignInAccount> task;
            if (result.l.H() && resultAccount != null) {
                 task= i_2.b(resultAccount);
            } else {
                l1.a_2 exception = n1.b_2.a(result.l);
                q_2<GoogleSignInAccount> source = new q_2<>();
                source.l(exception);

                task= source;
            }
            try {
                GoogleSignInAccount account = task.h(l1.a_2.class);
                checkEmail(account);


            } catch (l1.a_2 e) {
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
        decorView.setSystemUiVisibility(uiOptions);

        googleButton=(ImageView)findViewById(R.id.google);

        // default sign-in options with this app's server client id
        GoogleSignInOptions defaultOptions = GoogleSignInOptions.A;
        Objects.requireNonNull(defaultOptions, "null reference");
        Set<Scope> scopes = new HashSet<>(defaultOptions.m);
        boolean firstFlag = defaultOptions.p;
        boolean secondFlag = defaultOptions.q;
        String existingClientId = defaultOptions.r;
        Account account = defaultOptions.n;
        String extraValue = defaultOptions.s;
        Map<Integer, j1.a_2> extensionMap = GoogleSignInOptions.J(defaultOptions.t);
        String sessionValue = defaultOptions.u;
        String clientId = getString(R.string.OAuthClientId);
        com.google.android.gms.common.internal.f_2.e(clientId);
        com.google.android.gms.common.internal.f_2.b(existingClientId == null || existingClientId.equals(clientId),
                "two different server client ids provided");
        scopes.add(GoogleSignInOptions.w);
        if (scopes.contains(GoogleSignInOptions.z)) {
            Scope replacedScope = GoogleSignInOptions.y;
            if (scopes.contains(replacedScope)) {
                scopes.remove(replacedScope);
            }
        }
        if (account == null || !scopes.isEmpty()) {
            scopes.add(GoogleSignInOptions.x);
        }
        GoogleSignInOptions gso = new GoogleSignInOptions(3, new ArrayList<>(scopes), account, true, firstFlag, secondFlag,
                clientId, extraValue, extensionMap, sessionValue);
        //initializtion of the client
        signInClient=new i1.a_2(this,gso);

        googleButton.setOnClickListener(new InviteClickListener(this));



    }

    public final void checkEmail(final GoogleSignInAccount account) {
        final Dialog progressDialog = new Dialog(RegisterActivity.this);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setContentView(R.layout.progress_layout);
        if (progressDialog.getWindow() != null) {
            progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        progressDialog.show();


        //get the date
        Calendar calendar = Calendar.getInstance();
        String mDay = new SimpleDateFormat("MMM dd, yyyy").format(calendar.getTime());
        String timeOfTheDay = new SimpleDateFormat("hh:mm a").format(calendar.getTime());
        String url = "https://quizserver.example/quiz/checkEmail.php";
          final String email=account.o;

        // method 1 is POST
        j_2 postRequest = new j_2(1, url, new RegisterCheckHandler(RegisterActivity.this, account, progressDialog, mDay, timeOfTheDay), new ErrorToastListener(RegisterActivity.this, 0)) {
            @Override
            public Map<String, String> l() {
                HashMap<String, String> map = new HashMap<>();
                map.put("email",email);
                return map;
            }
        };
        l_2.a(RegisterActivity.this).a(postRequest);
    }

    @Override
    public void onResume() {
        super.onResume();


    }
}
