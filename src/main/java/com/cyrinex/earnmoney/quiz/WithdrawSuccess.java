/*
 * Shows a withdrawal confirmation screen in immersive full-screen mode, with one button that opens
 * MainActivity and closes this screen.
 */
package com.cyrinex.earnmoney.quiz;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.ashby.earnmoney.quizking.R;
import com.google.firebase.analytics.FirebaseAnalytics;

import androidx.appcompat.app.AppCompatActivity;

public class WithdrawSuccess extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ws);

        final FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // hide navigation bar and status bar
        final View root = getWindow().getDecorView();
        // Adds immersive-sticky flags so the status and navigation bars stay hidden.
        int uiOption = root.getSystemUiVisibility();
        uiOption |= View.SYSTEM_UI_FLAG_LOW_PROFILE;
        uiOption |= View.SYSTEM_UI_FLAG_FULLSCREEN;
        uiOption |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        uiOption |= View.SYSTEM_UI_FLAG_IMMERSIVE;
        uiOption |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        root.setSystemUiVisibility(uiOption);

        ImageView finish = findViewById(R.id.finish);
        finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens MainActivity, then finishes this screen so that back does not return to
                // the confirmation.
                startActivity(new Intent(WithdrawSuccess.this,
                        MainActivity.class));
                finish();
            }
        });

    }

}
