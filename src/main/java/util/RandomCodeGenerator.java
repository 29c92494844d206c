package util;

import java.security.SecureRandom;

/** Random codes of letters and digits: user ids, referral codes and withdrawal ids. */
public final class RandomCodeGenerator {
    private static final String SYMBOLS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    public String nextCode(int length) {
        StringBuilder code = new StringBuilder(length);
        for (int n = 0; n < length; n++) {
            code.append(SYMBOLS.charAt(RANDOM.nextInt(SYMBOLS.length())));
        }
        return code.toString();
    }
}
