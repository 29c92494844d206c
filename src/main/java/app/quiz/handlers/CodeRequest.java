/*
 * Volley string request that sends one form field, "code", taken from the constructor, and passes
 * the reply and any error to the listeners given with it.
 */
package app.quiz.handlers;

import com.cyrinex.earnmoney.quiz.RegisterActivity;

import java.util.HashMap;
import java.util.Map;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

public class CodeRequest extends StringRequest {
    public final String code;

    /**
     * The activity argument is not kept, and only code is stored for getParams to read.
     */
    public CodeRequest(RegisterActivity activity, int method, String url, Response.Listener listener, Response.ErrorListener errorListener, String code) {
        super(method, url, listener, errorListener);
        this.code = code;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> map = new HashMap<>();
        map.put("code", code);
        return map;

    }

}
