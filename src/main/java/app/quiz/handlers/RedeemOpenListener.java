/*
 * Click handler that opens ReedemActivity when MainActivity.isConnectedToNetwork reports a
 * connection, and otherwise only shows the activity's networkMessage toast.
 */
package app.quiz.handlers;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.cyrinex.earnmoney.quiz.MainActivity;
import com.cyrinex.earnmoney.quiz.ReedemActivity;

public class RedeemOpenListener implements View.OnClickListener {
    public final MainActivity activity;

    public RedeemOpenListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The check runs on every click, so the result tracks the current connection.
        if (MainActivity.isConnectedToNetwork(activity)) {
            Intent intent = new Intent(activity, ReedemActivity.class);
            activity.startActivity(intent);
        } else {
            Toast.makeText(activity, activity.networkMessage, Toast.LENGTH_SHORT).show();
        }
    }
}
