/*
 * Firebase value listener that shows or hides one layout from the "isHidden" child of the watched
 * node, and applies the choice again on every data change.
 */
package app.quiz.handlers;

import android.view.View;
import android.widget.RelativeLayout;

import com.cyrinex.earnmoney.quiz.MainActivity;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

public class IsHiddenVisibilityListener implements ValueEventListener {
    public final RelativeLayout layout;

    public IsHiddenVisibilityListener(MainActivity activity, RelativeLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onDataChange(DataSnapshot response) {
        // The layout is hidden only when the "isHidden" value is "yes"
        String isHidden = response.child("isHidden").getValue(String.class);
        // A missing value keeps the layout visible, and so does any other text, including "Yes",
        // because equals is case-sensitive.
        if (isHidden == null || !isHidden.equals("yes")) {
            layout.setVisibility(View.VISIBLE);
        } else {
            layout.setVisibility(View.GONE);
        }
    }

    /**
     * A cancelled read leaves the layout at the visibility it last had.
     */
    @Override
    public void onCancelled(DatabaseError error) {
    }
}
