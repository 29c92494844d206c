/*
 * Volley string request that posts a code together with coin and lifetime-earning totals, each
 * raised by 50 before sending, and passes the reply to the listeners given to the constructor.
 */
package app.quiz.handlers;

import com.cyrinex.earnmoney.quiz.RegisterActivity;

import java.util.HashMap;
import java.util.Map;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

public class CoinBonusRequest extends StringRequest {
    public final int coins;
    public final int lifeTimeEarning;
    public final String code;

    public CoinBonusRequest(RegisterActivity activity, int method, String url, Response.Listener listener, Response.ErrorListener errorListener, int coins, int lifeTimeEarning, String code) {
        super(method, url, listener, errorListener);
        this.coins = coins;
        this.lifeTimeEarning = lifeTimeEarning;
        this.code = code;
    }

    @Override
    public Map<String, String> getParams() {
        // The bonus is added when the body is built, not at construction: coins 120 and
        // lifeTimeEarning 300 go out as "170" and "350", while the fields keep 120 and 300.
        String coins = String.valueOf(this.coins + 50);
        String lifeTimeEarning = String.valueOf(this.lifeTimeEarning + 50);
        Map<String, String> map = new HashMap<>();
        map.put("code", code);
        map.put("coins", coins);
        map.put("lifeTimeEarning", lifeTimeEarning);
        return map;
    }
}
