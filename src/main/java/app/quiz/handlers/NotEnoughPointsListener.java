/*
 * Click listener that only shows a short "Not Enough Points" toast, using the host handler's
 * MainActivity as the toast context.
 */
package app.quiz.handlers;

import android.view.View;
import android.widget.Toast;

public class NotEnoughPointsListener implements View.OnClickListener {
    public final UserDataResponseHandler host;

    public NotEnoughPointsListener(UserDataResponseHandler host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        Toast.makeText(this.host.activity, "Not Enough Points", Toast.LENGTH_SHORT).show();
    }

}
