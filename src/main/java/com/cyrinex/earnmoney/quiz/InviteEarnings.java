/*
 * Shows the referral earnings screen: it fixes the font scale to 1, sets up a vertical
 * RecyclerView, shows the stored coin total, and posts the user's stored referral code to the
 * server through Volley. The response and error listeners are built with this activity, so its
 * public fields (the list view, the two count TextViews, earnings, the adapter, loadingDialog) are
 * reachable from them. loadingDialog is shown just before the request is queued and is not
 * dismissed in this class. Tapping the refer area opens InviteFriends and passes the same referral
 * code on.
 */
package com.cyrinex.earnmoney.quiz;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ashby.earnmoney.quizking.R;
import com.cyrinex.earnmoney.quiz.models.Earn;

import com.android.volley.Request;
import com.android.volley.toolbox.Volley;

import app.quiz.handlers.DismissListener;
import app.quiz.handlers.EarnListAdapter;
import app.quiz.handlers.InviteResponseListener;
import app.quiz.handlers.ReferralRequest;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.ActionBar;

import java.util.ArrayList;

public class InviteEarnings extends AppCompatActivity  {
    public RecyclerView recyclerView;
    public TextView referrerCoinsText;
    public TextView friendsJoinedText;
    public ArrayList<Earn> earnings;
    public EarnListAdapter friendsAdapter;
    public Dialog loadingDialog;
    public ProgressDialog preparingDialog;
    @Override
    public void onBackPressed() {
       // Routes back presses through the dispatcher, so any registered back callbacks run first
       // and the activity finishes only when none handles the press.
       getOnBackPressedDispatcher().onBackPressed();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The font scale is forced to 1 so text ignores the user's system font size; this must run
        // before setContentView so the inflated layout uses it.
        final float scale = 1f;
        Configuration configuration = getResources().getConfiguration();
        configuration.fontScale = scale;

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            wm.getDefaultDisplay().getMetrics(metrics);
        }
        // With a scale of 1, scaledDensity equals density; for example a density of 2.0 gives 2.0,
        // so 14sp text draws as 28px whatever the system font setting.
        metrics.scaledDensity = configuration.fontScale * metrics.density;
        getBaseContext().getResources().updateConfiguration(configuration, metrics);

        setContentView(R.layout.refer_friends);

        if(getSupportActionBar()!= null){
            ActionBar actionBar = getSupportActionBar();
            actionBar.setDefaultDisplayHomeAsUpEnabled(false);
        }


        // Loading start
        preparingDialog = new ProgressDialog(this);
        preparingDialog.setMessage("Preparing.....");
        // Back can cancel the dialog, but a tap outside it cannot.
        preparingDialog.setCancelable(true);
        preparingDialog.setCanceledOnTouchOutside(false);
        preparingDialog.show();
        // The no-argument Handler uses the main looper here, so the dismiss runs on the UI thread
        // after a fixed 1000 ms, whether or not the data has arrived.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                preparingDialog.dismiss();
            }
        }, 1000);

        loadingDialog = new Dialog(this);
        loadingDialog.setContentView(R.layout.progress_layout);
        if(loadingDialog.getWindow()!=null){
            // A transparent window background leaves only the progress layout visible.
            loadingDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        loadingDialog.setCanceledOnTouchOutside(false);

        referrerCoinsText = findViewById(R.id.totalReferrerCoins);
        friendsJoinedText = findViewById(R.id.totalFriendsJoined);

        // Initialize RecyclerView
        recyclerView = findViewById(R.id.recyclerView);
        // Tells the RecyclerView that adapter changes will not change its own size, so it can skip
        // relayout of itself.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));

        ImageView backButton = findViewById(R.id.back);

        TextView totalCoinsText = findViewById(R.id.totalCoins);

        SharedPreferences sh = getSharedPreferences("user", MODE_PRIVATE);
        // Falls back to an empty string when no code was stored, and that value is still sent in
        // the request and passed to InviteFriends.
        String referralCode = sh.getString("referralCode","");

        SharedPreferences myShared = getSharedPreferences("hold", Context.MODE_PRIVATE);
        int coins = myShared.getInt("coins", 0);
        // Coins come from the "hold" preferences with a default of 0; a stored 250 shows as "250
        // pts".
        totalCoinsText.setText(String.valueOf(coins + " pts"));
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Fetch friends joined data
        loadingDialog.show();
        // A fresh list is created on each onCreate, before the request whose listener receives
        // this activity is queued.
        earnings = new ArrayList<>();
        String url = "https://api.example/quiz/list_ReferredFriends.php";
        ReferralRequest stringRequest = new ReferralRequest(InviteEarnings.this, Request.Method.POST, url, new InviteResponseListener(InviteEarnings.this), new DismissListener(InviteEarnings.this), referralCode);
        // A new request queue is created each time this screen is created.
        Volley.newRequestQueue(InviteEarnings.this).add(stringRequest);
        // Add a click listener to the refer RelativeLayout
        RelativeLayout referLayout = findViewById(R.id.refer);
        referLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Start InviteFriends
                Intent intent = new Intent(InviteEarnings.this, InviteFriends.class);
                // The "referLink" key must match the key InviteFriends reads with getStringExtra.
                intent.putExtra("referLink", referralCode); // Pass the referral code to InviteFriends

                startActivity(intent);
            }
        });

    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
