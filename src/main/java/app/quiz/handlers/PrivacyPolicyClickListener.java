/*
 * Click handler that opens TCPPActivity with the privacy-policy page URL in its "link" extra when
 * MainActivity reports a network connection, and otherwise shows the activity's networkMessage
 * toast.
 */
package app.quiz.handlers;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.cyrinex.earnmoney.quiz.MainActivity;
import com.cyrinex.earnmoney.quiz.TCPPActivity;

public class PrivacyPolicyClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public PrivacyPolicyClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Connectivity is checked on each click, so the result reflects the connection at that
        // moment.
        if (MainActivity.isConnectedToNetwork(activity)) {
            activity.startActivity(new Intent(activity, TCPPActivity.class)
                    .putExtra("link", "https://quizapp.example/quiz/privacyPolicy.html"));
        } else {
            Toast.makeText(activity, activity.networkMessage, Toast.LENGTH_SHORT).show();
        }
    }
}
