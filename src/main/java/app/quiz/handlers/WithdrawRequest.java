/*
 * Volley string request that submits a withdrawal. Date, time and three detail fields come from
 * the constructor. The payment method and amount are read from the redeem activity only when
 * Volley asks for the body, so they reflect the activity's values at that moment.
 */
package app.quiz.handlers;

import com.cyrinex.earnmoney.quiz.ReedemActivity;

import util.RandomCodeGenerator;

import java.util.HashMap;
import java.util.Map;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

public class WithdrawRequest extends StringRequest {
    public final ReedemActivity activity;
    public final String date;
    public final String time;
    public final String detail1;
    public final String detail2;
    public final String detail3;

    public WithdrawRequest(ReedemActivity activity, int method, String url, Response.Listener listener, Response.ErrorListener errorListener, String date, String time, String detail1, String detail2, String detail3) {
        super(method, url, listener, errorListener);
        this.activity = activity;
        this.date = date;
        this.time = time;
        this.detail1 = detail1;
        this.detail2 = detail2;
        this.detail3 = detail3;
    }

    @Override
    public Map<String, String> getParams() {
        RandomCodeGenerator codeGenerator = new RandomCodeGenerator();
        // A new random 11-character id is drawn on every getParams call, not once per request
        // object.
        String id = codeGenerator.nextCode(11);
        Map<String, String> map = new HashMap<>();
        String money = activity.amountLabel;
        map.put("id", id);
        map.put("date", date);
        map.put("time", time);
        map.put("method", activity.paymentMethod);
        map.put("money", money);
        // The three details go out under the short keys i1, i2 and i3, in the order they were
        // passed in.
        map.put("i1", detail1);
        map.put("i2", detail2);
        map.put("i3", detail3);
        return map;
    }
}
