/*
 * Tests ReedemActivity, where the user picks a payment method and an amount, fills three fields
 * and redeems. Points come out of the hold preferences as soon as the redeem is tapped and are
 * restored when the server refuses. QuizServer keeps each withdrawal form it receives in its
 * withdrawals list, which the first test reads to check what was sent. Other tests cover the
 * per-method thresholds, the required-field error, the low-balance refusal and the success
 * screen's return to MainActivity.
 */
package com.cyrinex.earnmoney.quiz;

import static com.cyrinex.earnmoney.quiz.Support.*;
import static org.junit.Assert.*;

import android.app.Dialog;
import android.widget.EditText;

import com.ashby.earnmoney.quizking.R;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.quiz.handlers.WithdrawResponseListener;

@RunWith(RobolectricTestRunner.class)
public class RedeemTest {

    /**
     * Both hold values are seeded with the same number before the activity is built.
     */
    private static ReedemActivity open(int coins) {
        setHold(coins, coins);
        return Robolectric.buildActivity(ReedemActivity.class).setup().get();
    }

    /**
     * Fills edit1, edit2 and edit3 in order, so at least three texts must be passed.
     */
    private static void fill(ReedemActivity activity, String... texts) {
        int[] ids = {R.id.edit1, R.id.edit2, R.id.edit3};
        for (int i = 0; i < ids.length; i++) {
            ((EditText) activity.findViewById(ids[i])).setText(texts[i]);
        }
    }

    @Test
    public void aFilledRedeemTakesThePointsOnceAndReachesTheServer() {
        // The list may already hold earlier withdrawals, so the count is taken first and the new
        // entry is read at that index.
        List<Map<String, String>> withdrawals = server().withdrawals;
        int before = withdrawals.size();
        ReedemActivity activity = open(400000);
        // Under the default method, l500 costs 350000 of the 400000 coins. The 50000 left shows at
        // once, before any reply arrives.
        activity.findViewById(R.id.l500).performClick();
        fill(activity, "Ann", "ann@mail.example", "5550100");
        activity.findViewById(R.id.reedem).performClick();
        assertEquals(50000, hold("coins"));
        // A second tap with 50000 left is refused, so one redeem takes the points exactly once.
        activity.findViewById(R.id.reedem).performClick();
        assertEquals("Not enough coins.", ShadowToast.getTextOfLatestToast());
        assertEquals(50000, hold("coins"));
        // The wait ends when the server's reply opens WithdrawSuccess. The recorded form carries
        // the method, the amount label and the third field.
        idleUntil(() -> WithdrawSuccess.class.getName().equals(nextStarted(activity)));
        assertEquals(before + 1, withdrawals.size());
        Map<String, String> sent = withdrawals.get(before);
        assertEquals("Paytm", sent.get("method"));
        assertEquals("₹500", sent.get("money"));
        assertEquals("5550100", sent.get("i3"));
        assertEquals(50000, hold("coins"));
    }

    @Test
    public void aRefusedRedeemGivesThePointsBack() {
        ReedemActivity activity = open(400000);
        activity.findViewById(R.id.l500).performClick();
        // Models the state right after a deduction: 50000 coins against 400000 lifetime. The
        // refused reply must hide the dialog, toast Server Problem, open nothing and leave coins
        // at 400000 again.
        setHold(50000, 400000);
        Dialog dialog = new Dialog(activity);
        dialog.show();
        new WithdrawResponseListener(activity, dialog).onResponse("{\"message\":\"Refused\"}");
        assertFalse(dialog.isShowing());
        assertEquals("Server Problem", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted(activity));
        assertEquals(400000, hold("coins"));
    }

    @Test
    public void anEmptyFieldIsRequiredAndCostsNothing() {
        ReedemActivity activity = open(150000);
        activity.findViewById(R.id.l100).performClick();
        // The empty middle field gets a Required error, and a second tap still charges nothing.
        fill(activity, "Ann", "", "5550100");
        activity.findViewById(R.id.reedem).performClick();
        assertEquals("Required", ((EditText) activity.findViewById(R.id.edit2)).getError().toString());
        activity.findViewById(R.id.reedem).performClick();
        assertEquals(150000, hold("coins"));
    }

    @Test
    public void eachMethodHasItsThresholds() {
        ReedemActivity activity = open(350000);
        // With 350000 coins, PayPal's l500 is refused and leaves no amount selected. l100 is
        // affordable and carries the label ＄10.
        activity.findViewById(R.id.paypal).performClick();
        activity.findViewById(R.id.l500).performClick();
        assertEquals("Not enough coins", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.amountSelected);
        activity.findViewById(R.id.l100).performClick();
        assertTrue(activity.amountSelected);
        assertEquals("＄10", activity.amountLabel);

        // Switching method clears the selection, so redeeming straight away asks for an amount.
        // PhonePe's l500 then costs exactly 350000, equal to the balance, and is accepted.
        activity.findViewById(R.id.phonepe).performClick();
        assertFalse(activity.amountSelected);
        activity.findViewById(R.id.reedem).performClick();
        assertEquals("Select money to continue", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.l500).performClick();
        assertEquals(350000, activity.requiredCoins);
        assertTrue(activity.amountSelected);
    }

    @Test
    public void tooFewPointsAreRefused() {
        // 99999 coins are too few for l100 under the default method, so both the amount tap and
        // the redeem tap toast and the coins stay unchanged.
        ReedemActivity activity = open(99999);
        activity.findViewById(R.id.l100).performClick();
        assertEquals("Not enough coins", ShadowToast.getTextOfLatestToast());
        fill(activity, "Ann", "ann@mail.example", "5550100");
        activity.findViewById(R.id.reedem).performClick();
        assertEquals("Not enough coins", ShadowToast.getTextOfLatestToast());
        assertEquals(99999, hold("coins"));
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theSuccessScreenReturnsHome() {
        WithdrawSuccess success = Robolectric.buildActivity(WithdrawSuccess.class).setup().get();
        success.findViewById(R.id.finish).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted(success));
        assertTrue(success.isFinishing());
    }
}
