/*
 * Click handler that opens a mail composer with a fixed recipient and subject, and lets the user
 * pick the mail app from a chooser.
 */
package app.quiz.handlers;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.cyrinex.earnmoney.quiz.MainActivity;

public class EmailFeedbackClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public EmailFeedbackClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Activity activity = this.activity;
        Intent selectorIntent = new Intent("android.intent.action.SENDTO");
        // The bare mailto: data limits SENDTO to apps that handle email, and the recipient travels
        // separately in the EXTRA_EMAIL array.
        selectorIntent.setData(Uri.parse("mailto:"));
        String[] s = {"help@quizapp.example"};
        selectorIntent.putExtra("android.intent.extra.EMAIL", s);
        selectorIntent.putExtra("android.intent.extra.SUBJECT", "Quiz King");
        activity.startActivity(Intent.createChooser(selectorIntent, "Email via"));
    }
}
