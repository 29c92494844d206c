package app.quiz.handlers;

import android.widget.Toast;

import com.cyrinex.earnmoney.quiz.RegisterActivity;

import java.util.Objects;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class ErrorToastListener implements Response.ErrorListener {
    public final int kind;
    public final RegisterActivity activity;

    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        switch (this.kind) {
            case 0:
                int code = RegisterActivity.DEFAULT_CODE;
                Objects.requireNonNull(this.activity);
                Toast.makeText(activity, "Error", Toast.LENGTH_SHORT).show();
                return;
            case 1:
                int code2 = RegisterActivity.DEFAULT_CODE;
                Objects.requireNonNull(this.activity);
                Toast.makeText(activity, "" + volleyError.getMessage(), Toast.LENGTH_SHORT).show();
                return;
            case 2:
                int code3 = RegisterActivity.DEFAULT_CODE;
                Objects.requireNonNull(this.activity);
                Toast.makeText(activity, "" + volleyError.getMessage(), Toast.LENGTH_SHORT).show();
                return;
            default:
                int code4 = RegisterActivity.DEFAULT_CODE;
                Objects.requireNonNull(this.activity);
                Toast.makeText(activity, "" + volleyError.getMessage(), Toast.LENGTH_SHORT).show();
                return;
        }
    }

    public ErrorToastListener(RegisterActivity registerActivity, int kind) {
        this.kind = kind;
        this.activity = registerActivity;
    }
}
