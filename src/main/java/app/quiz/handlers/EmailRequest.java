/*
 * Volley string request from the main screen that posts a single "email" form field; the activity
 * argument is not stored, and the reply goes to the listeners passed in.
 */
package app.quiz.handlers;

import com.cyrinex.earnmoney.quiz.MainActivity;

import java.util.HashMap;
import java.util.Map;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

public class EmailRequest extends StringRequest {
    public final String email;

    public EmailRequest(MainActivity activity, int method, String url, Response.Listener listener, Response.ErrorListener errorListener, String email) {
        super(method, url, listener, errorListener);
        this.email = email;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> map = new HashMap<>();
        map.put("email", email);
        return map;
    }
}
