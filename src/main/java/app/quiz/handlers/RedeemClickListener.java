/*
 * Click listener for the withdraw area. It opens the redeem screen when MainActivity reports a
 * network connection. Otherwise it shows the activity's network message as a short toast, reaching
 * the activity through the host handler.
 */
package app.quiz.handlers;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.cyrinex.earnmoney.quiz.MainActivity;
import com.cyrinex.earnmoney.quiz.ReedemActivity;

public class RedeemClickListener implements View.OnClickListener {
    public final UserDataResponseHandler host;

    public RedeemClickListener(UserDataResponseHandler host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        if (MainActivity.isConnectedToNetwork(host.activity)) {
            host.activity.startActivity(new Intent(host.activity, ReedemActivity.class));
        } else {
            MainActivity activity = host.activity;
            Toast.makeText(activity, activity.networkMessage, Toast.LENGTH_SHORT).show();
        }

    }

}
