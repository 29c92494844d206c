package app.quiz.handlers;

import com.cyrinex.earnmoney.quiz.RegisterActivity;

import java.util.HashMap;
import java.util.Map;

public class CodeRequest extends d1.j_2 {
    public final String code;

    public CodeRequest(RegisterActivity activity, int method, String url, c1.p_2.b_2 listener, c1.p_2.a_2 errorListener, String code) {
        super(method, url, listener, errorListener);
        this.code = code;
    }

    @Override
    public Map<String, String> l() {
        Map<String, String> map = new HashMap<>();
        map.put("code", code);
        return map;

    }

}
