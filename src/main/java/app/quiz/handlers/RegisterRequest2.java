/*
 * Volley string request that creates an account without a referral. User details come from the
 * constructor. Each time Volley builds the body, getParams adds a 500-coin start, zeroed counters,
 * a TokenProvider token and a newly drawn six-character referral code.
 */
package app.quiz.handlers;

import com.cyrinex.earnmoney.quiz.RegisterActivity;

import util.RandomCodeGenerator;
import util.TokenProvider;

import java.util.HashMap;
import java.util.Map;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

public class RegisterRequest2 extends StringRequest {
    public final RegisterActivity activity;
    public final RandomCodeGenerator codeGenerator;
    public final String name;
    public final String email;
    public final String uid;
    public final String date;
    public final String time;

    public RegisterRequest2(RegisterActivity activity, int method, String url, Response.Listener listener, Response.ErrorListener errorListener, RandomCodeGenerator codeGenerator, String name, String email, String uid, String date, String time) {
        super(method, url, listener, errorListener);
        this.activity = activity;
        this.codeGenerator = codeGenerator;
        this.name = name;
        this.email = email;
        this.uid = uid;
        this.date = date;
        this.time = time;
    }

    @Override
    public Map<String, String> getParams() {
        // The one "500" string fills both coins and lifeTimeEarning, so a new account has earned
        // exactly what it holds.
        String coins = String.valueOf(500);
        String zero = String.valueOf(0);
        String token = TokenProvider.getInstance(activity).getToken();
        // The code is upper-cased after it is drawn, and a new one is drawn on each call.
        String referralCode = codeGenerator.nextCode(6).toUpperCase();

        Map<String, String> map = new HashMap<>();
        map.put("name", name);
        map.put("email", email);
        map.put("coins", coins);
        map.put("uid", uid);
        map.put("lifeTimeEarning", coins);
        map.put("loginCount", zero);
        map.put("disabled", zero);
        // With no referrer, referred is "0" and referredBy is the placeholder "-" rather than
        // empty.
        map.put("referred", zero);
        map.put("date", date);
        map.put("time", time);
        map.put("referredBy", "-");
        map.put("token", token);
        map.put("password", "");
        map.put("referralCode", referralCode);
        return map;
    }
}
