/*
 * Volley string request from the registration screen that posts one "referralCode" form field; the
 * activity argument is not kept, and the reply goes to the listeners passed to the constructor.
 */
package app.quiz.handlers;

import com.cyrinex.earnmoney.quiz.RegisterActivity;

import java.util.HashMap;
import java.util.Map;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

public class ReferralCodeRequest extends StringRequest {
    public final String referralCode;

    public ReferralCodeRequest(RegisterActivity activity, int method, String url, Response.Listener listener, Response.ErrorListener errorListener, String referralCode) {
        super(method, url, listener, errorListener);
        this.referralCode = referralCode;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> map = new HashMap<>();
        map.put("referralCode", referralCode);
        return map;
    }
}
