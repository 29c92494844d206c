/*
 * Click handler that shows a short "Not Enough Points" toast on each click; it opens no screen and
 * changes no state.
 */
package app.quiz.handlers;

import android.view.View;
import android.widget.Toast;

import com.cyrinex.earnmoney.quiz.MainActivity;

public class NotEnoughPointsListener2 implements View.OnClickListener {
    public final MainActivity activity;

    public NotEnoughPointsListener2(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Toast.makeText(activity, "Not Enough Points", Toast.LENGTH_SHORT).show();
    }
}
