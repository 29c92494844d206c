/*
 * Tests start-up and Google sign-in. MainActivity sends a logged-out user to RegisterActivity,
 * which starts the sign-in intent with request code 9001 and handles its result. A known email
 * logs in at once, while an unknown one gets a referral sheet and is registered on QuizServer when
 * the user proceeds. A valid friend code credits the friend 50 and a wrong one is refused. On
 * success the Check preferences hold isLoggedIn and the email, and MainActivity is started.
 */
package com.cyrinex.earnmoney.quiz;

import static com.cyrinex.earnmoney.quiz.Support.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import com.ashby.earnmoney.quizking.R;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import app.quiz.handlers.RegisterResponseHandler;

import java.util.HashSet;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

@RunWith(RobolectricTestRunner.class)
public class StartAndSignInTest {

    @Test
    public void startLoggedOutOpensSignIn() {
        // The application object Robolectric creates must be the app's own QuizApplication.
        assertTrue(RuntimeEnvironment.getApplication() instanceof QuizApplication);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(main.isFinishing());
        assertEquals(RegisterActivity.class.getName(), nextStarted(main));
    }

    @Test
    public void googleButtonStartsSignInAndAnEmptyResultFails() {
        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        activity.googleButton.performClick();
        IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(9001, started.requestCode);
        assertNotNull(started.intent.getAction());

        // A cancelled result with no data intent must produce the failure toast.
        activity.onActivityResult(9001, Activity.RESULT_CANCELED, null);
        assertEquals("Google sign in failed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void knownAccountLogsIn() {
        // Registering first makes the email known, so sign-in finishes with no referral step and
        // the 700 coins are unchanged.
        registerOnServer("known@mail.example", "KNOWN1", "-", 700);
        RegisterActivity activity = signIn("known@mail.example");
        idleUntil(activity::isFinishing);
        assertLoggedIn(activity, "known@mail.example");
        assertEquals("700", server().user("known@mail.example").get("coins"));
    }

    @Test
    public void newAccountWithoutCodeIsRegistered() {
        RegisterActivity activity = signIn("fresh@mail.example");
        proceedWithCode("");
        idleUntil(activity::isFinishing);
        assertLoggedIn(activity, "fresh@mail.example");
        Map<String, String> user = server().user("fresh@mail.example");
        // A new account starts with 500 coins, referredBy "-" and a six-character code of capital
        // letters and digits.
        assertEquals("500", user.get("coins"));
        assertEquals("-", user.get("referredBy"));
        assertTrue(user.get("referralCode").matches("[A-Z0-9]{6}"));
    }

    @Test
    public void newAccountWithFriendsCodeRewardsTheFriend() {
        registerOnServer("friend@mail.example", "FRIEND", "-", 1000);
        RegisterActivity activity = signIn("invited@mail.example");
        proceedWithCode("FRIEND");
        idleUntil(activity::isFinishing);
        assertLoggedIn(activity, "invited@mail.example");
        assertEquals("FRIEND", server().user("invited@mail.example").get("referredBy"));
        // The friend's 1000 coins and 1000 lifetime earnings both rise by 50, to 1050.
        assertEquals("1050", server().user("friend@mail.example").get("coins"));
        assertEquals("1050", server().user("friend@mail.example").get("lifeTimeEarning"));
    }

    @Test
    public void wrongCodeIsRefused() {
        RegisterActivity activity = signIn("lost@mail.example");
        proceedWithCode("NOSUCH");
        idleUntil(() -> "Wrong Refer Code".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        // A wrong code toasts and leaves the user unregistered and the activity open.
        assertNull(server().user("lost@mail.example"));
    }

    @Test
    public void registrationRepliesItCannotUseAreToasted() {
        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        Dialog progress = new Dialog(activity);
        progress.show();
        // With 1, the reply's own message is toasted. With 0, the unrecognised Busy reply gives
        // Server Problem. Both hide the progress dialog and leave the activity open.
        new RegisterResponseHandler(activity, progress, "odd@mail.example", 1)
                .onResponse("{\"message\":\"Some error occurred please try again\"}");
        assertEquals("Some error occurred please try again", ShadowToast.getTextOfLatestToast());
        assertFalse(progress.isShowing());
        progress.show();
        new RegisterResponseHandler(activity, progress, "odd@mail.example", 0).onResponse("{\"message\":\"Busy\"}");
        assertEquals("Server Problem", ShadowToast.getTextOfLatestToast());
        assertFalse(progress.isShowing());
        assertFalse(activity.isFinishing());
    }

    private static RegisterActivity signIn(String email) {
        server();
        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // The account carries the given email and the display name Ann. It is delivered as a
        // successful 9001 result under the googleSignInAccount extra.
        GoogleSignInAccount account = GoogleSignInAccount.zaa("id", "token", email, "Ann", null, null, null, 0L, "x", new HashSet<>());
        activity.onActivityResult(9001, Activity.RESULT_OK, new Intent().putExtra("googleSignInAccount", account));
        return activity;
    }

    private static void proceedWithCode(String code) {
        // The wait holds until the latest dialog has a proceed view, which marks the referral
        // sheet.
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.proceed) != null);
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((EditText) sheet.findViewById(R.id.refer)).setText(code);
        ((Button) sheet.findViewById(R.id.proceed)).performClick();
    }

    private static void assertLoggedIn(RegisterActivity activity, String email) {
        // Logged in means MainActivity was started and the Check preferences hold both the flag
        // and the email.
        assertEquals(MainActivity.class.getName(), nextStarted(activity));
        assertTrue(activity.getSharedPreferences("Check", Context.MODE_PRIVATE).getBoolean("isLoggedIn", false));
        assertEquals(email, activity.getSharedPreferences("Check", Context.MODE_PRIVATE).getString("email", null));
    }
}
