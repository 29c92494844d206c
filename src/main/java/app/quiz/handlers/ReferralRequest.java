/*
 * Volley string request that sends the given referral code as its only form parameter,
 * "referralCode". The InviteEarnings argument is not stored, and the response and errors go to the
 * listeners passed in.
 */
package app.quiz.handlers;

import com.cyrinex.earnmoney.quiz.InviteEarnings;

import java.util.HashMap;
import java.util.Map;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

public class ReferralRequest extends StringRequest {
    public final String referralCode;

    public ReferralRequest(InviteEarnings earnings, int method, String url, Response.Listener listener, Response.ErrorListener localErrorListener, String referralCode) {
        super(method, url, listener, localErrorListener);
        this.referralCode = referralCode;
    }

    @Override
    public Map<String, String> getParams() {
        // Volley reads this map as the body for POST and PUT requests. A fresh map is built on
        // each call.
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("referralCode", this.referralCode);
        return hashMap;
    }

}
