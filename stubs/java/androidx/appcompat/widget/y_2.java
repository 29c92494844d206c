/*
 * Stand-in for the one obfuscated name the app uses for two things: the Firebase Realtime
 * Database's snapshot (h(child), m(String.class)), made by t3.f_2, and a random code maker
 * (new y_2(1), i(length) gives that many random letters and digits).
 */
package androidx.appcompat.widget;

import java.security.SecureRandom;

import org.json.JSONObject;

public final class y_2 {
    private static final String SYMBOLS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    private final Object value;

    public y_2(int kind) {
        this.value = null;
    }

    public y_2(Object value) {
        this.value = value;
    }

    public y_2 h(String child) {
        return new y_2(value instanceof JSONObject ? ((JSONObject) value).opt(child) : null);
    }

    public <T> T m(Class<T> type) {
        return type.isInstance(value) ? type.cast(value) : null;
    }

    public String i(int length) {
        StringBuilder code = new StringBuilder(length);
        for (int n = 0; n < length; n++) {
            code.append(SYMBOLS.charAt(RANDOM.nextInt(SYMBOLS.length())));
        }
        return code.toString();
    }
}
