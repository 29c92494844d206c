package util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * This install's token, sent with a registration. It is made once and kept in the "token"
 * preferences file.
 */
public final class TokenProvider {
    public final SharedPreferences preferences;

    private TokenProvider(Context context) {
        preferences = context.getSharedPreferences("token", Context.MODE_PRIVATE);
    }

    public static TokenProvider getInstance(Context context) {
        return new TokenProvider(context);
    }

    public String getToken() {
        String token = preferences.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            preferences.edit().putString("token", token).apply();
        }
        return token;
    }
}
