package app.quiz.handlers;

import com.cyrinex.earnmoney.quiz.RegisterActivity;

import java.util.HashMap;
import java.util.Map;

public class ReferralCodeRequest extends d1.j_2 {
    public final String referralCode;

    public ReferralCodeRequest(RegisterActivity activity, int method, String url, c1.p_2.b_2 listener, c1.p_2.a_2 errorListener, String referralCode) {
        super(method, url, listener, errorListener);
        this.referralCode = referralCode;
    }

    @Override
    public Map<String, String> l() {
        Map<String, String> map = new HashMap<>();
        map.put("referralCode", referralCode);
        return map;
    }
}
