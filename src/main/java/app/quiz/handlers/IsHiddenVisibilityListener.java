package app.quiz.handlers;

import android.view.View;
import android.widget.RelativeLayout;

import com.cyrinex.earnmoney.quiz.MainActivity;

public class IsHiddenVisibilityListener implements t3.m_2 {
    public final RelativeLayout layout;

    public IsHiddenVisibilityListener(MainActivity activity, RelativeLayout layout) {
        this.layout = layout;
    }

    @Override
    public void a(androidx.appcompat.widget.y_2 response) {
        // The layout is hidden only when the "isHidden" value is "yes"
        String isHidden = response.h("isHidden").m(String.class);
        if (isHidden == null || !isHidden.equals("yes")) {
            layout.setVisibility(View.VISIBLE);
        } else {
            layout.setVisibility(View.GONE);
        }
    }

    @Override
    public void b(t3.a_2 error) {
    }
}
