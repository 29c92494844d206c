/*
 * Robolectric tests of InviteFriends and InviteEarnings. They cover showing, copying and sharing
 * the code passed in the referLink extra, the message shown when a share app is absent, and the
 * list of friends who joined with a code, including an empty reply. inviteWith builds a started
 * InviteFriends for a given code, shows searches a view tree for an exact text, and the Support
 * helpers seed the server and wait on the main looper.
 */
package com.cyrinex.earnmoney.quiz;

import static com.cyrinex.earnmoney.quiz.Support.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ashby.earnmoney.quizking.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.quiz.handlers.InviteResponseListener;

@RunWith(RobolectricTestRunner.class)
public class InviteTest {

    /**
     * setup() takes the activity through create, start and resume, so its views are ready to
     * click.
     */
    private static InviteFriends inviteWith(String code) {
        Intent intent = new Intent(context(), InviteFriends.class).putExtra("referLink", code);
        return Robolectric.buildActivity(InviteFriends.class, intent).setup().get();
    }

    /**
     * Searches depth-first and matches whole texts exactly; visibility is not checked, so hidden
     * views count as well.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void theCodeIsShownCopiedAndShared() {
        InviteFriends invite = inviteWith("CODE12");
        assertEquals("CODE12", invite.referralLinkText.getText().toString());
        ClipboardManager clipboard = (ClipboardManager) context().getSystemService(Context.CLIPBOARD_SERVICE);
        // Both views must copy the same code; clearing the clipboard first stops a value left by
        // the first click from passing the second.
        for (int id : new int[] {R.id.referral_link, R.id.t3}) {
            clipboard.setText("");
            invite.findViewById(id).performClick();
            assertEquals("CODE12", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
            assertEquals("Copied to clipboard", ShadowToast.getTextOfLatestToast());
        }

        // Registering a launcher activity under that package lets the share intent resolve, so the
        // button starts it instead of showing the missing-app message.
        ComponentName whatsapp = new ComponentName("com.whatsapp", "com.whatsapp.Main");
        shadowOf(context().getPackageManager()).addActivityIfNotPresent(whatsapp);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(context().getPackageManager()).addIntentFilterForActivity(whatsapp, launcher);
        invite.findViewById(R.id.whatsapp).performClick();
        Intent shared = shadowOf(invite).getNextStartedActivity();
        assertEquals("com.whatsapp", shared.getPackage());
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).contains("CODE12"));

        invite.findViewById(R.id.others).performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(invite).getNextStartedActivity().getAction());
        invite.findViewById(R.id.friendsCommission).performClick();
        assertEquals(InviteEarnings.class.getName(), nextStarted(invite));
        invite.findViewById(R.id.back).performClick();
        assertTrue(invite.isFinishing());
    }

    @Test
    public void aMissingAppSaysSo() {
        InviteFriends invite = inviteWith("CODE12");
        // No such apps are registered in this test, so each of the four buttons must put the
        // message into the view tree and start nothing.
        for (int id : new int[] {R.id.whatsapp, R.id.facebook, R.id.instagram, R.id.twitter}) {
            invite.findViewById(id).performClick();
            idleUntil(() -> shows(invite.getWindow().getDecorView(), "No Application Found."));
        }
        assertNull(shadowOf(invite).getNextStartedActivity());
    }

    @Test
    public void earningsListTheReferredFriends() {
        registerOnServer("referrer@mail.example", "EARN01", "-", 900);
        // Two users join with EARN01, so the screen must count 2 friends and show 150 for the
        // referrer.
        registerOnServer("joined1@mail.example", "JOIN01", "EARN01", 500);
        registerOnServer("joined2@mail.example", "JOIN02", "EARN01", 1000);
        // InviteEarnings reads the code from the user preferences, so it is written before the
        // activity is built.
        context().getSharedPreferences("user", Context.MODE_PRIVATE).edit().putString("referralCode", "EARN01").commit();
        InviteEarnings earnings = Robolectric.buildActivity(InviteEarnings.class).setup().get();
        idleUntil(() -> "2".equals(earnings.friendsJoinedText.getText().toString()));
        assertEquals("150", earnings.referrerCoinsText.getText().toString());
        // The first-registered friend must be listed first, with the name the server gives it.
        assertEquals("User joined1@mail.example", earnings.friendsAdapter.earns.get(0).getName());

        earnings.findViewById(R.id.refer).performClick();
        Intent invite = shadowOf(earnings).getNextStartedActivity();
        assertEquals(InviteFriends.class.getName(), invite.getComponent().getClassName());
        assertEquals("EARN01", invite.getStringExtra("referLink"));
        earnings.onBackPressed();
        assertTrue(earnings.isFinishing());
    }

    @Test
    public void noFriendsYetToastsEmpty() {
        // Called for its effect of starting the server; no user has joined with LONELY, so the
        // reply is the empty message.
        server();
        context().getSharedPreferences("user", Context.MODE_PRIVATE).edit().putString("referralCode", "LONELY").commit();
        InviteEarnings earnings = Robolectric.buildActivity(InviteEarnings.class).setup().get();
        idleUntil(() -> "Empty".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(earnings.loadingDialog.isShowing());

        // Showing the dialog again, then feeding the listener an Empty reply directly, checks that
        // the listener itself dismisses a dialog that is showing.
        earnings.loadingDialog.show();
        new InviteResponseListener(earnings).onResponse("{\"message\":\"Empty\"}");
        assertFalse(earnings.loadingDialog.isShowing());
    }
}
