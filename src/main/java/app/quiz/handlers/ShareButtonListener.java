/*
 * Click handler that picks one of two share paths from the main activity's lteLevel. Above 2000 it
 * opens InviteFriends with the user's referral code when online. Otherwise it sends a fixed text
 * with the app's store link through the system share chooser.
 */
package app.quiz.handlers;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.cyrinex.earnmoney.quiz.InviteFriends;
import com.cyrinex.earnmoney.quiz.MainActivity;

public class ShareButtonListener implements View.OnClickListener {
    public final MainActivity activity;

    public ShareButtonListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The test is strictly greater, so a level of exactly 2000 still gets the plain text
        // share.
        if (activity.lteLevel > 2000) {
            if (MainActivity.isConnectedToNetwork(activity)) {
                activity.startActivity(new Intent(activity, InviteFriends.class)
                        .putExtra("referLink", activity.referralCode));
            } else {
                Toast.makeText(activity, activity.networkMessage, Toast.LENGTH_SHORT).show();
            }
        } else {
            // Any failure while starting the chooser is caught and ignored, so the click then does
            // nothing visible.
            try {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_SUBJECT, "Quiz King");
                String shareMessage = "\nQuiz King -> Download this app and play interesting quizes.\n\n" +
                        "https://play.google.com/store/apps/details?id=com.example.earnmoney.quizking" +
                        "\n\n";
                intent.putExtra(Intent.EXTRA_TEXT, shareMessage);
                activity.startActivity(Intent.createChooser(intent, "Share Via: "));

            } catch (Exception ignored) {
            }
        }
    }
}
