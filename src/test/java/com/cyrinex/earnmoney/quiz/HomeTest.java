/*
 * Robolectric tests of MainActivity that run against the test quiz server through the Support
 * helpers. network sets connectivity, logIn and setHold seed local preferences, registerOnServer
 * and server() seed and inspect server users, and idleUntil runs the main looper until a condition
 * holds. The tests cover copying the server's points on first run, tile visibility from remote
 * flags and the points threshold, which screen each tile opens, offline toasts, and the hold timer
 * that settles with the server every five minutes, including across stop and start.
 */
package com.cyrinex.earnmoney.quiz;

import static com.cyrinex.earnmoney.quiz.Support.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.ashby.earnmoney.quizking.R;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Before
    public void connect() {
        // Every test starts online; the offline test switches the network off itself, after the
        // activity is built.
        network(true);
    }

    @After
    public void defaultDatabase() {
        // Only remoteFlagsHideTheTiles sets this property, but clearing it after every test keeps
        // the others on the default database.
        System.clearProperty("standin.database");
    }

    @Test
    public void firstRunCopiesTheServersPointsAndUnlocksTiles() {
        // The local hold is left unset here, so the 2500 points shown and the stored lte can only
        // come from the server's record.
        registerOnServer("rich@mail.example", "RICH01", "-", 2500);
        logIn("rich@mail.example");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits for the server reply, because the tiles unlock only after the points have been
        // copied.
        idleUntil(() -> main.spinWheelLayout.getVisibility() == View.VISIBLE
                && main.scratchCardLayout.getVisibility() == View.VISIBLE);
        assertEquals("2500 pts", main.coinsText.getText().toString());
        assertEquals(2500, hold("lte"));
        assertEquals("RICH01", main.getSharedPreferences("user", Context.MODE_PRIVATE).getString("referralCode", null));
        main.withdrawLayout.performClick();
        assertEquals(ReedemActivity.class.getName(), nextStarted(main));
        main.findViewById(R.id.invite).performClick();
        Intent invite = shadowOf(main).getNextStartedActivity();
        assertEquals(InviteFriends.class.getName(), invite.getComponent().getClassName());
        assertEquals("RICH01", invite.getStringExtra("referLink"));
    }

    @Test
    public void remoteFlagsHideTheTiles() throws Exception {
        File database = File.createTempFile("database", ".json");
        // Every tile has isHidden set to yes, so all three must end GONE even with the 3000 points
        // that otherwise open them.
        Files.writeString(database.toPath(), "{\"Spins\":{\"isHidden\":\"yes\"},\"ScratchCard\":{\"isHidden\":\"yes\"},"
                + "\"Withdraw\":{\"isHidden\":\"yes\"}}");
        System.setProperty("standin.database", database.getPath());
        logIn("flags@mail.example");
        setHold(3000, 3000);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idleUntil(() -> main.withdrawLayout.getVisibility() == View.GONE);
        assertEquals(View.GONE, main.spinWheelLayout.getVisibility());
        assertEquals(View.GONE, main.scratchCardLayout.getVisibility());
    }

    @Test
    public void exactly2000StaysLocked() {
        logIn("poor@mail.example");
        // At exactly 2000 points, spin stays hidden and withdraw toasts instead of starting
        // ReedemActivity, which fixes 2000 as still locked.
        setHold(2000, 2000);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idleUntil(() -> main.withdrawLayout.getVisibility() == View.VISIBLE);
        assertEquals("2000 pts", main.coinsText.getText().toString());
        assertEquals(View.GONE, main.spinWheelLayout.getVisibility());
        main.withdrawLayout.performClick();
        assertEquals("Not Enough Points", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted(main));
    }

    @Test
    public void tilesOpenTheirScreens() {
        logIn("tiles@mail.example");
        setHold(3000, 3000);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The code is set on the field directly, since this user was never registered on the
        // server.
        main.referralCode = "TILES1";
        // tiles and screens are parallel arrays: the click on each tile must start the screen at
        // the same index.
        int[] tiles = {R.id.quizClick, R.id.spinwheel, R.id.scratch, R.id.withdraw, R.id.invite, R.id.privacyPolicy};
        Class<?>[] screens = {Quiz.class, SpinWheelActivity.class, ScratchViewActivity.class, ReedemActivity.class,
                InviteFriends.class, TCPPActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            main.findViewById(tiles[i]).performClick();
            Intent started = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
        }
        main.findViewById(R.id.contact_us).performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(main).getNextStartedActivity().getAction());
        main.findViewById(R.id.rateus).performClick();
        assertEquals("market", shadowOf(main).getNextStartedActivity().getData().getScheme());
    }

    @Test
    public void lockedShareOpensAChooserAndOfflineTilesAskForANetwork() {
        logIn("offline@mail.example");
        // With only 100 points, the invite tile opens a share chooser rather than InviteFriends.
        setHold(100, 100);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.invite).performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(main).getNextStartedActivity().getAction());

        // Going offline after creation checks the test made at click time; none of the four tiles
        // may start anything.
        network(false);
        for (int tile : new int[] {R.id.quizClick, R.id.spinwheel, R.id.scratch, R.id.privacyPolicy}) {
            // Reset before each click, so a toast left by the previous tile can't satisfy this
            // tile's check.
            ShadowToast.reset();
            main.findViewById(tile).performClick();
            assertEquals("Connect to wifi or mobile network", ShadowToast.getTextOfLatestToast());
        }
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void rateWithoutAMarketToasts() {
        logIn("rate@mail.example");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // checkActivities makes starting an intent that no activity resolves throw, so the market
        // link fails and the fallback toast must appear.
        shadowOf(main.getApplication()).checkActivities(true);
        main.findViewById(R.id.rateus).performClick();
        assertEquals("Failed to load market apps.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void holdTimerSettlesWithTheServerEveryFiveMinutes() {
        registerOnServer("hold@mail.example", "HOLD01", "-", 500);
        logIn("hold@mail.example");
        // The server holds 500 coins while the local hold holds 900 coins and 3100 lifetime, so a
        // settlement shows up as the server taking the local values.
        setHold(900, 3100);
        Robolectric.buildActivity(MainActivity.class).setup();
        // Advances the main looper clock by five minutes so the hold timer fires.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        idleUntil(() -> "900".equals(server().user("hold@mail.example").get("coins")));
        assertEquals("3100", server().user("hold@mail.example").get("lifeTimeEarning"));
    }

    @Test
    public void holdEndIsKeptAcrossStopAndStartAndSettledWhenItPassedMeanwhile() {
        registerOnServer("keep@mail.example", "KEEP01", "-", 500);
        logIn("keep@mail.example");
        setHold(800, 800);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        long end = controller.get().holdEndMillis;
        controller.stop();
        // Six minutes pass while stopped, longer than one five-minute hold, yet the end must stay
        // put and nothing may be settled, so the server's coins stay 500.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(6));
        assertEquals(end, controller.get().holdEndMillis);
        controller.start();
        // A 50 ms tolerance allows for recomputation; the end must be the kept one, not a fresh
        // one.
        assertEquals(end, controller.get().holdEndMillis, 50);
        assertEquals("500", server().user("keep@mail.example").get("coins"));

        controller.stop();
        // An end one second in the past makes start settle at once and begin a new hold; commit
        // writes synchronously, so start sees the value.
        controller.get().getSharedPreferences("prefs", Context.MODE_PRIVATE).edit()
                .putLong("holdEnd", System.currentTimeMillis() - 1000).commit();
        controller.start();
        idleUntil(() -> "800".equals(server().user("keep@mail.example").get("coins")));
        // 5 × 60 × 1000 = 300,000 ms from now, within one second.
        assertEquals(System.currentTimeMillis() + 5 * 60 * 1000, controller.get().holdEndMillis, 1000);
    }
}
