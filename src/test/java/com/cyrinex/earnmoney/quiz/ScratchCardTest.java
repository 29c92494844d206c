/*
 * Tests ScratchViewActivity by sending synthetic touch events to its ScratchView. A drag across
 * the card's middle reveals the reward and opens a dialog, and claiming adds the reward to coins
 * and lifetime earnings while using one of 75 chances. Other tests check that zero chances blocks
 * the reveal, that the chance count survives stop/start until the endTimeSC deadline in prefsSC
 * passes, and that the exit view finishes the activity.
 */
package com.cyrinex.earnmoney.quiz;

import static com.cyrinex.earnmoney.quiz.Support.*;
import static org.junit.Assert.*;

import android.app.Dialog;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.ashby.earnmoney.quizking.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScratchCardTest {

    /**
     * Presses at the left end of the middle row, then moves in steps of a twentieth of the width
     * up to the right edge, then lifts. The tests show that this one horizontal band is enough to
     * reveal the card.
     */
    private static void dragAcross(ScratchView card) {
        float y = card.getHeight() / 2f;
        card.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, y, 0));
        for (float x = 0; x <= card.getWidth(); x += card.getWidth() / 20f) {
            card.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        card.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, card.getWidth(), y, 0));
    }

    @Test
    public void aPartlyScratchedCardShowsTheRewardItsClaimPays() {
        setHold(100, 200);
        ScratchViewActivity activity = Robolectric.buildActivity(ScratchViewActivity.class).setup().get();
        assertEquals("100 pts", activity.pointsText.getText().toString());
        assertEquals("75 chances left.", activity.chancesText.getText().toString());
        ScratchView card = activity.findViewById(R.id.scratch_view);
        int won = 0;
        for (int claim = 1; claim <= 2; claim++) {
            // A bare press must not reveal the card. The reward text under the cover is read first
            // so the dialog can be checked against it.
            card.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
            assertFalse(card.revealed);
            String underCover = activity.rewardText.getText().toString();

            dragAcross(card);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            assertEquals(underCover, ((TextView) dialog.findViewById(R.id.coin)).getText().toString());
            dialog.findViewById(R.id.add).performClick();
            // Rewards add up across claims: after two claims, coins are 100 plus both rewards and
            // 73 chances remain.
            won += Integer.parseInt(underCover);
            assertEquals(100 + won, hold("coins"));
            assertEquals(200 + won, hold("lte"));
            assertEquals((100 + won) + " pts", activity.pointsText.getText().toString());
            assertEquals((75 - claim) + " chances left.", activity.chancesText.getText().toString());
            // After a claim the card is visible again with nothing cleared, ready for the next
            // scratch.
            assertEquals(View.VISIBLE, card.getVisibility());
            assertEquals(0, card.clearedCount);
        }
    }

    @Test
    public void noChancesLeftCoversTheCardAgain() {
        ScratchViewActivity activity = Robolectric.buildActivity(ScratchViewActivity.class).setup().get();
        // With zero chances, a full drag only toasts. No dialog appears and the card stays
        // covered.
        activity.chances = 0;
        dragAcross(activity.scratchView);
        assertEquals("No chances left", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(activity.scratchView.revealed);
    }

    @Test
    public void chancesAreKeptAcrossStopAndStartUntilTheWindowEnds() {
        ActivityController<ScratchViewActivity> controller = Robolectric.buildActivity(ScratchViewActivity.class).setup();
        controller.get().chances = 9;
        controller.stop().start();
        assertEquals("9 chances left.", controller.get().chancesText.getText().toString());
        controller.stop();
        // An end time one millisecond in the past makes the next start reset chances to 75.
        controller.get().getSharedPreferences("prefsSC", Context.MODE_PRIVATE).edit()
                .putLong("endTimeSC", System.currentTimeMillis() - 1).commit();
        controller.start();
        assertEquals(75, controller.get().chances);
    }

    @Test
    public void exitLeaves() {
        ScratchViewActivity activity = Robolectric.buildActivity(ScratchViewActivity.class).setup().get();
        activity.findViewById(R.id.swt).performClick();
        assertTrue(activity.isFinishing());
    }
}
