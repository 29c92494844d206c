/*
 * Static helpers for the Robolectric tests. They return QuizServer.start(), run the main looper
 * until a condition holds, seed a server user, set the reported network state, and read or write
 * the Check and hold preferences the activities use. The hold store carries coins, lte and a run
 * flag, which setHold always writes as false.
 */
package com.cyrinex.earnmoney.quiz;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import standin.QuizServer;

/** What the tests share: the stand-in server, the main-looper idle loop and the app's stores. */
final class Support {
    private Support() {
    }

    static QuizServer server() {
        return QuizServer.start();
    }

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper, where Volley and the database deliver, until done holds. */
    static void idleUntil(BooleanSupplier done) {
        // Up to 4000 rounds with a 5 ms sleep give background work about 20 seconds of real time
        // before the helper fails. The sleep lets replies produced off the main thread arrive
        // between idles.
        for (int i = 0; i < 4000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // The condition is checked after each idle, so work already queued is delivered before
            // the first check.
            if (done.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out");
    }

    /** Registers a user on the server as the app's register.php call does. */
    static void registerOnServer(String email, String referralCode, String referredBy, int coins) {
        Map<String, String> form = new HashMap<>();
        form.put("name", "User " + email);
        form.put("email", email);
        form.put("coins", String.valueOf(coins));
        // Lifetime earnings start equal to coins.
        form.put("lifeTimeEarning", String.valueOf(coins));
        form.put("uid", "uid-" + email);
        form.put("referralCode", referralCode);
        form.put("referredBy", referredBy);
        // The form is posted to /quiz/register.php and the reply is not used.
        server().reply("/quiz/register.php", form);
    }

    /** Connected to a mobile network or to none, named as a phone names them. */
    static void network(boolean connected) {
        ConnectivityManager manager = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        for (int type : new int[] {ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
            boolean mobile = type == ConnectivityManager.TYPE_MOBILE;
            // Only the mobile entry can be connected, and only when asked; WiFi is always reported
            // disconnected. The type name is then written by reflection so each entry names itself
            // MOBILE or WIFI.
            NetworkInfo info = ShadowNetworkInfo.newInstance(null, type, 0, true, mobile && connected);
            ReflectionHelpers.setField(info, "mTypeName", mobile ? "MOBILE" : "WIFI");
            shadowOf(manager).setNetworkInfo(type, info);
        }
    }

    static void logIn(String email) {
        context().getSharedPreferences("Check", Context.MODE_PRIVATE).edit()
                .putBoolean("isLoggedIn", true).putString("email", email).commit();
    }

    static void setHold(int coins, int lte) {
        context().getSharedPreferences("hold", Context.MODE_PRIVATE).edit()
                .putInt("coins", coins).putInt("lte", lte).putBoolean("run", false).commit();
    }

    static int hold(String key) {
        // A key that is missing reads as 0.
        return context().getSharedPreferences("hold", Context.MODE_PRIVATE).getInt(key, 0);
    }

    static String nextStarted(android.app.Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Gives the class name of the next started activity, or null when none was started or its
        // intent has no explicit component. Each call takes one entry off Robolectric's queue.
        return next == null || next.getComponent() == null ? null : next.getComponent().getClassName();
    }
}
