/*
 * Volley error listener that keeps nothing from its constructor and drops every error, so a failed
 * request shows no message.
 */
package app.quiz.handlers;

import com.cyrinex.earnmoney.quiz.MainActivity;
import com.android.volley.Response;
import com.android.volley.VolleyError;

public class MainErrorListener implements Response.ErrorListener {
    public MainErrorListener(MainActivity activity) {
    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }
}
