package app.quiz.handlers;

import com.cyrinex.earnmoney.quiz.MainActivity;

import java.util.HashMap;
import java.util.Map;

public class EmailRequest extends d1.j_2 {
    public final String email;

    public EmailRequest(MainActivity activity, int method, String url, c1.p_2.b_2 listener, c1.p_2.a_2 errorListener, String email) {
        super(method, url, listener, errorListener);
        this.email = email;
    }

    @Override
    public Map<String, String> l() {
        Map<String, String> map = new HashMap<>();
        map.put("email", email);
        return map;
    }
}
