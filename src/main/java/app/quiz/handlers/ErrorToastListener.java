/*
 * Volley error callback that shows a short toast on RegisterActivity when a request fails. Kind 0
 * shows the fixed text "Error", and every other kind shows the error's own message.
 */
package app.quiz.handlers;

import android.widget.Toast;

import com.cyrinex.earnmoney.quiz.RegisterActivity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class ErrorToastListener implements Response.ErrorListener {
    public final int kind;
    public final RegisterActivity activity;

    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        switch (this.kind) {
            case 0:
                Toast.makeText(activity, "Error", Toast.LENGTH_SHORT).show();
                return;
            case 1:
                // Concatenating with the empty string turns a null message into the text "null"
                // instead of throwing.
                Toast.makeText(activity, "" + volleyError.getMessage(), Toast.LENGTH_SHORT).show();
                return;
            case 2:
                Toast.makeText(activity, "" + volleyError.getMessage(), Toast.LENGTH_SHORT).show();
                return;
            default:
                Toast.makeText(activity, "" + volleyError.getMessage(), Toast.LENGTH_SHORT).show();
                return;
        }
    }

    public ErrorToastListener(RegisterActivity registerActivity, int kind) {
        this.kind = kind;
        this.activity = registerActivity;
    }
}
