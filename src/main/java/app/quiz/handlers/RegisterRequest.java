/*
 * Volley string request that posts a new user's account fields as form parameters. The constructor
 * only stores values. getParams builds a new map each time Volley asks for the body, adding a push
 * token from TokenProvider and a newly drawn refer code.
 */
package app.quiz.handlers;

import util.RandomCodeGenerator;

import com.cyrinex.earnmoney.quiz.RegisterActivity;

import java.util.HashMap;
import java.util.Map;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import util.TokenProvider;

public class RegisterRequest extends StringRequest {
    public final RegisterActivity activity;
    public final RandomCodeGenerator randomGen;
    public final String name;
    public final String email;
    public final String uid;
    public final String date;
    public final String time;

    public RegisterRequest(RegisterActivity activity, int method, String url, Response.Listener listener, Response.ErrorListener error, RandomCodeGenerator randomGen, String name, String email, String uid, String date, String time) {
        super(method, url, listener, error);
        this.activity = activity;
        this.randomGen = randomGen;
        this.name = name;
        this.email = email;
        this.uid = uid;
        this.date = date;
        this.time = time;
    }

    @Override
    public Map<String, String> getParams() {
        // A new account starts with 500 coins, and the same string is sent as its lifetime
        // earning. loginCount, disabled and referred all start at 0.
        String coins = String.valueOf(500);
        String initialCount = String.valueOf(0);
        String token = TokenProvider.getInstance(this.activity).getToken();
        // A fresh 6-character upper-cased code is drawn on every call, so two calls to getParams
        // produce different referral codes.
        String refercode = this.randomGen.nextCode(6).toUpperCase();
        HashMap<String, String> params = new HashMap<>();
        params.put("name", this.name);
        params.put("email", this.email);
        params.put("coins", coins);
        params.put("uid", this.uid);
        params.put("lifeTimeEarning", coins);
        params.put("loginCount", initialCount);
        params.put("disabled", initialCount);
        params.put("referred", initialCount);
        params.put("date", this.date);
        params.put("time", this.time);
        // referredBy is a fixed dash, and the password is sent empty, for a registration without a
        // refer code.
        params.put("referredBy", "-");
        params.put("token", token);
        params.put("password", "");
        params.put("referralCode", refercode);
        return params;
    }
}
