/*
 * Shows the invite screen: it fixes the font scale to 1 the same way as the earnings screen, reads
 * the referral code passed in the "referLink" extra, displays it along with the stored coin total,
 * and wires each tappable view to an InviteClickListener. Each listener gets this activity and an
 * integer flag, and every view gets its own flag from 0 to 8, so one listener class serves all of
 * them. referralLink and clipboardManager are public fields set before any listener is attached.
 */
package com.cyrinex.earnmoney.quiz;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ashby.earnmoney.quizking.R;
import com.google.firebase.FirebaseApp;

import app.quiz.handlers.InviteClickListener;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.ActionBar;

public class InviteFriends extends AppCompatActivity {
    /**
     * Flag for the referral-link text; the other views use the literals 1 to 8.
     */
    public static final int DEFAULT_FLAG = 0;

    public String referralLink;
    public TextView referralLinkText;
    public ClipboardManager clipboardManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final float scale = 1f;
        Configuration configuration = getResources().getConfiguration();
        configuration.fontScale = scale;

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            wm.getDefaultDisplay().getMetrics(metrics);
        }
        metrics.scaledDensity = configuration.fontScale * metrics.density;
        getBaseContext().getResources().updateConfiguration(configuration, metrics);

        setContentView(R.layout.invite_friends);


        if(getSupportActionBar()!= null){
            ActionBar actionBar = getSupportActionBar();
            actionBar.setDefaultDisplayHomeAsUpEnabled(false);
        }
        // The clipboard service is taken from the application context and kept in a field.
        clipboardManager = (ClipboardManager) getApplicationContext().getSystemService(CLIPBOARD_SERVICE);

        FirebaseApp.initializeApp(InviteFriends.this);



        Intent intent = getIntent();
        // Null when the activity is started without the extra; setText(null) then shows empty
        // text.
        referralLink = intent.getStringExtra("referLink");

        referralLinkText = findViewById(R.id.referral_link);
        referralLinkText.setText(referralLink);
        referralLinkText.setOnClickListener(new InviteClickListener(this, DEFAULT_FLAG));

        TextView t3 = findViewById(R.id.t3);
        t3.setOnClickListener(new InviteClickListener(this, 1));

        LinearLayout rl1 = findViewById(R.id.whatsapp);
        LinearLayout rl2 = findViewById(R.id.facebook);
        LinearLayout rl3 = findViewById(R.id.instagram);
        LinearLayout rl4 = findViewById(R.id.twitter);

        TextView totalCoinsText = findViewById(R.id.totalCoins);

        SharedPreferences myShared = getSharedPreferences("hold", Context.MODE_PRIVATE);
        int coins = myShared.getInt("coins", 0);
        // Same coin display as the other screens: the "hold" preference "coins", default 0, shown
        // as for example "120 pts".
        totalCoinsText.setText(String.valueOf(coins + " pts"));

        /*
        *   Click Listeners
        */

        rl1.setOnClickListener(new InviteClickListener(this, 2));
        rl2.setOnClickListener(new InviteClickListener(this, 3));
        rl3.setOnClickListener(new InviteClickListener(this, 4));
        rl4.setOnClickListener(new InviteClickListener(this, 5));
        LinearLayout othersIcon = findViewById(R.id.others);
        othersIcon.setOnClickListener(new InviteClickListener(this, 6));


        RelativeLayout commissionLayout = findViewById(R.id.friendsCommission);
        // The commission area uses flag 7.
        commissionLayout.setOnClickListener(new InviteClickListener(this, 7));

        ImageView back = findViewById(R.id.back);
        // Back goes through the shared listener with flag 8 rather than calling finish directly.
        back.setOnClickListener(new InviteClickListener(this, 8));
    }

    @Override
    public void onStart() {
        super.onStart();
    }

}
