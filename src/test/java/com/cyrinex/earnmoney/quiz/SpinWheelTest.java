/*
 * Tests SpinWheelActivity, where a spin runs its animation and SpinAnimationListener turns the
 * final angle into one of the prize strings shown in a dialog. Claiming adds the prize to the hold
 * coins and lifetime earnings, lowers the clsc count in prefsSW and rebuilds the activity. Other
 * tests pin the angle-to-prize mapping, the zero-chance refusal, chance persistence until
 * endTimeD, and the switch read from the database file named by standin.database. The @After
 * method clears that property after every test.
 */
package com.cyrinex.earnmoney.quiz;

import static com.cyrinex.earnmoney.quiz.Support.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import com.ashby.earnmoney.quizking.R;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.quiz.handlers.SpinAnimationListener;

@RunWith(RobolectricTestRunner.class)
public class SpinWheelTest {

    @After
    public void defaultDatabase() {
        System.clearProperty("standin.database");
    }

    @Test
    public void aSpinWinsThePrizeOfItsSectorAndTheRebuiltScreenShowsIt() {
        setHold(100, 100);
        // The user preferences get the same 100 coins as hold.
        context().getSharedPreferences("user", Context.MODE_PRIVATE).edit().putInt("coins", 100).commit();
        ActivityController<SpinWheelActivity> controller = Robolectric.buildActivity(SpinWheelActivity.class).setup();
        int won = 0;
        for (int claim = 1; claim <= 2; claim++) {
            SpinWheelActivity spin = controller.get();
            spin.findViewById(R.id.spin).performClick();
            // Four seconds of looper time lets the spin animation finish and the prize dialog
            // appear.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
            Dialog dialog = ShadowDialog.getLatestDialog();
            int prize = Integer.parseInt(((TextView) dialog.findViewById(R.id.coin)).getText().toString());
            assertTrue(java.util.Arrays.asList(SpinWheelActivity.prizes).contains(String.valueOf(prize)));
            dialog.findViewById(R.id.add).performClick();
            won += prize;
            // The claim rebuilds the activity, so the wait ends once a new instance shows a plain
            // number rather than text ending in " pts".
            idleUntil(() -> controller.get() != spin && !controller.get().totalCoinsText.getText().toString().endsWith(" pts"));
            assertEquals(String.valueOf(100 + won), controller.get().totalCoinsText.getText().toString());
            assertEquals(100 + won, hold("coins"));
            assertEquals(100 + won, hold("lte"));
            // Each claim lowers the stored clsc count by one from 75.
            assertEquals(75 - claim, controller.get().getSharedPreferences("prefsSW", Context.MODE_PRIVATE).getInt("clsc", 0));
        }
    }

    @Test
    public void eachFortyFiveDegreeSectorHasItsPrize() {
        SpinWheelActivity spin = Robolectric.buildActivity(SpinWheelActivity.class).setup().get();
        // After whole turns are removed, these angles are 337, 293, 292, 45, 10 and 0. 337 and 293
        // both pay 20 while 292 pays 50, so a sector edge lies between 292 and 293; 45 pays 5, and
        // 10 and 0 pay 100.
        int[] counters = {720 + 360 - 23, 720 + 360 - 67, 720 + 360 - 68, 720 + 45, 720 + 10, 720};
        String[] prizes = {"20", "20", "50", "5", "100", "100"};
        for (int i = 0; i < counters.length; i++) {
            spin.spinCounter = counters[i];
            SpinAnimationListener listener = new SpinAnimationListener(spin);
            // Both callbacks are called directly, in animation order, without running any
            // animation.
            listener.onAnimationStart(null);
            listener.onAnimationEnd(null);
            assertEquals(prizes[i], ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.coin)).getText().toString());
        }
    }

    @Test
    public void noChancesLeftStopsTheWheel() {
        SpinWheelActivity spin = Robolectric.buildActivity(SpinWheelActivity.class).setup().get();
        spin.chances = 0;
        // With chances set to zero, the tap only toasts.
        spin.findViewById(R.id.spin).performClick();
        assertEquals("No chances left", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void chancesAreKeptAcrossStopAndStartUntilTheWindowEnds() {
        ActivityController<SpinWheelActivity> controller = Robolectric.buildActivity(SpinWheelActivity.class).setup();
        SpinAnimationListener firstSpin = new SpinAnimationListener(controller.get());
        firstSpin.onAnimationStart(null);
        firstSpin.onAnimationEnd(null);
        controller.get().chances = 12;
        controller.stop();
        // Twenty-five hours of looper time while stopped must keep the 12 chances. Only writing
        // endTimeD one millisecond in the past resets them to 75 on the next start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(25));
        controller.start();
        assertEquals(12, controller.get().chances);
        controller.stop();
        controller.get().getSharedPreferences("prefsSW", Context.MODE_PRIVATE).edit()
                .putLong("endTimeD", System.currentTimeMillis() - 1).commit();
        controller.start();
        assertEquals(75, controller.get().chances);
    }

    @Test
    public void theRemoteSwitchBlocksTheWheelAndATapLeaves() throws Exception {
        File database = File.createTempFile("database", ".json");
        // A database with SWL.on set to yes must show the blocking dialog and 0 chances. The
        // dialog's c view then finishes the activity.
        Files.writeString(database.toPath(), "{\"SWL\":{\"on\":\"yes\"}}");
        System.setProperty("standin.database", database.getPath());
        SpinWheelActivity spin = Robolectric.buildActivity(SpinWheelActivity.class).setup().get();
        idleUntil(() -> spin.dialog.isShowing());
        assertEquals("0 chances left", spin.chancesText.getText().toString());
        spin.dialog.findViewById(R.id.c).performClick();
        assertTrue(spin.isFinishing());
    }
}
