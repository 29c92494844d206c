/*
 * Handles taps for the invite screen and the register screen through one listener, where an
 * integer mode picks the action. Modes 0 to 8 treat the target as an InviteFriends activity. They
 * copy the referral link, share an invite message to one fixed app package or through a system
 * chooser, open the earnings screen, or close the activity. Any other mode treats the target as a
 * RegisterActivity and starts its sign-in intent for a result. The constructor fixes both fields,
 * so the mode and the target's class must agree or the cast in onClick fails.
 */
package app.quiz.handlers;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.cyrinex.earnmoney.quiz.InviteEarnings;
import com.cyrinex.earnmoney.quiz.InviteFriends;
import com.cyrinex.earnmoney.quiz.RegisterActivity;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.material.snackbar.Snackbar;

public final class InviteClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick. The RegisterActivity constructor always sets 9, which falls
     * to the default branch.
     */
    public final int mode;
    /**
     * Held as Object and cast in each branch, so its runtime class must be InviteFriends for modes
     * 0 to 8 and RegisterActivity for any other mode.
     */
    public final Object target;

    @Override
    public void onClick(View v) {
        // Scratch locals shared by the share branches; each branch assigns them before use.
        String packageName;
        ForegroundColorSpan colorSpan;
        SpannableStringBuilder coloredText;
        Snackbar snack;
        Intent shareIntent;
        switch (this.mode) {
            case 0: {
                InviteFriends activity = (InviteFriends) this.target;
                // Copies the text currently shown in the referral link view under the clip label
                // ReferLink. This is not the referralLink field that the share branches read.
                ClipData clip = ClipData.newPlainText("ReferLink", activity.referralLinkText.getText().toString());
                activity.clipboardManager.setPrimaryClip(clip);
                Toast.makeText(activity, "Copied to clipboard", Toast.LENGTH_SHORT).show();
                return;
            }
            // Does exactly what mode 0 does, so two different views can be wired to copy the link.
            case 1: {
                InviteFriends activity = (InviteFriends) this.target;
                ClipData clip = ClipData.newPlainText("ReferLink", activity.referralLinkText.getText().toString());
                activity.clipboardManager.setPrimaryClip(clip);
                Toast.makeText(activity, "Copied to clipboard", Toast.LENGTH_SHORT).show();
                return;
            }
            case 2: {
                InviteFriends activity = (InviteFriends) this.target;
                // Direct share to one fixed package. The launch intent lookup returns null when
                // that package is not installed, and the else branch then shows a snackbar instead
                // of starting the intent.
                packageName = "com.whatsapp";
                if (activity.getApplicationContext().getPackageManager().getLaunchIntentForPackage(packageName) != null) {
                    shareIntent = new Intent();
                    shareIntent.setAction("android.intent.action.SEND");
                    // Setting the package sends ACTION_SEND only to that app, so no chooser
                    // appears.
                    shareIntent.setPackage(packageName);
                    shareIntent.setType("text/plain");
                    // The share body is fixed text with activity.referralLink inserted in the
                    // middle.
                    shareIntent.putExtra("android.intent.extra.TEXT", "Quiz king - play quiz game \n \nHi friend, install Quiz King!, play quiz, games and earn real Cash 💸. \n \nRegister now & get 500 Bonus Coins by using my REFER CODE => " + activity.referralLink + "\n \nDownload Quiz King Now 👇 \n \nhttps://play.google.com/store/apps/details?id=com.ashby.earnmoney.quizking");
                    activity.startActivity(shareIntent);
                } else {
                    // The snackbar text is wrapped in a white foreground span that covers the
                    // whole string, from index 0 to its length.
                    colorSpan = new ForegroundColorSpan(ContextCompat.getColor(activity, android.R.color.white));
                    coloredText = new SpannableStringBuilder("No Application Found.");
                    coloredText.setSpan(colorSpan, 0, coloredText.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    // Anchored on the tapped view so Snackbar can find a parent layout to show in.
                    snack = Snackbar.make(v, coloredText, Snackbar.LENGTH_LONG);
                    snack.show();
                }

                return;
            }
            case 3: {
                InviteFriends activity = (InviteFriends) this.target;
                // Same install check and direct share as mode 2, with a different target package.
                packageName = "com.facebook.orca";
                if (activity.getApplicationContext().getPackageManager().getLaunchIntentForPackage(packageName) != null) {
                    shareIntent = new Intent();
                    shareIntent.setAction("android.intent.action.SEND");
                    shareIntent.setPackage(packageName);
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra("android.intent.extra.TEXT", "Quiz king - play quiz game \n \nHi friend, install Quiz King!, play quiz, games and earn real Cash 💸. \n \nRegister now & get 500 Bonus Coins by using my REFER CODE => " + activity.referralLink + "\n \nDownload Quiz King Now 👇 \n \nhttps://play.google.com/store/apps/details?id=com.ashby.earnmoney.quizking");
                    activity.startActivity(shareIntent);
                } else {
                    colorSpan = new ForegroundColorSpan(ContextCompat.getColor(activity, android.R.color.white));
                    coloredText = new SpannableStringBuilder("No Application Found.");
                    coloredText.setSpan(colorSpan, 0, coloredText.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    snack = Snackbar.make(v, coloredText, Snackbar.LENGTH_LONG);
                    snack.show();
                }

                return;
            }
            case 4: {
                InviteFriends activity = (InviteFriends) this.target;
                // Same pattern as mode 2, with a different target package.
                packageName = "com.instagram.android";
                if (activity.getApplicationContext().getPackageManager().getLaunchIntentForPackage(packageName) != null) {
                    shareIntent = new Intent();
                    shareIntent.setAction("android.intent.action.SEND");
                    shareIntent.setPackage(packageName);
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra("android.intent.extra.TEXT", "Quiz king - play quiz game \n \nHi friend, install Quiz King!, play quiz, games and earn real Cash 💸. \n \nRegister now & get 500 Bonus Coins by using my REFER CODE => " + activity.referralLink + "\n \nDownload Quiz King Now 👇 \n \nhttps://play.google.com/store/apps/details?id=com.ashby.earnmoney.quizking");
                    activity.startActivity(shareIntent);
                } else {
                    colorSpan = new ForegroundColorSpan(ContextCompat.getColor(activity, android.R.color.white));
                    coloredText = new SpannableStringBuilder("No Application Found.");
                    coloredText.setSpan(colorSpan, 0, coloredText.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    snack = Snackbar.make(v, coloredText, Snackbar.LENGTH_LONG);
                    snack.show();
                }

                return;
            }
            case 5: {
                InviteFriends activity = (InviteFriends) this.target;
                // Same pattern as mode 2, with a different target package.
                packageName = "com.twitter.android";
                if (activity.getApplicationContext().getPackageManager().getLaunchIntentForPackage(packageName) != null) {
                    shareIntent = new Intent();
                    shareIntent.setAction("android.intent.action.SEND");
                    shareIntent.setPackage(packageName);
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra("android.intent.extra.TEXT", "Quiz king - play quiz game \n \nHi friend, install Quiz King!, play quiz, games and earn real Cash 💸. \n \nRegister now & get 500 Bonus Coins by using my REFER CODE => " + activity.referralLink + "\n \nDownload Quiz King Now 👇 \n \nhttps://play.google.com/store/apps/details?id=com.ashby.earnmoney.quizking");
                    activity.startActivity(shareIntent);
                } else {
                    colorSpan = new ForegroundColorSpan(ContextCompat.getColor(activity, android.R.color.white));
                    coloredText = new SpannableStringBuilder("No Application Found.");
                    coloredText.setSpan(colorSpan, 0, coloredText.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    snack = Snackbar.make(v, coloredText, Snackbar.LENGTH_LONG);
                    snack.show();
                }

                return;
            }
            case 6: {
                InviteFriends activity = (InviteFriends) this.target;
                // No package is set, so createChooser lets the user pick any app that accepts
                // plain text. This branch does no install check.
                shareIntent = new Intent();
                shareIntent.setAction("android.intent.action.SEND");
                shareIntent.setType("text/plain");
                shareIntent.putExtra("android.intent.extra.TEXT", "Quiz king - play quiz game \n \nHi friend, install Quiz King!, play quiz, games and earn real Cash 💸. \n \nRegister now & get 500 Bonus Coins by using my REFER CODE => " + activity.referralLink + "\n \nDownload Quiz King Now 👇 \n \nhttps://play.google.com/store/apps/details?id=com.ashby.earnmoney.quizking");
                activity.startActivity(Intent.createChooser(shareIntent, "Share Via"));
                return;
            }
            case 7: {
                InviteFriends activity = (InviteFriends) this.target;
                // Opens InviteEarnings on top of the invite screen, which stays on the back stack.
                activity.startActivity(new Intent(activity, InviteEarnings.class));
                return;
            }
            case 8: {
                InviteFriends activity = (InviteFriends) this.target;
                // Closes the invite screen, returning to whatever lies below it on the back stack.
                activity.finish();
                return;
            }
            default: {
                // Reached for mode 9 and for any value outside 0 to 8.
                RegisterActivity activity = (RegisterActivity) this.target;
                Intent intent = activity.signInClient.getSignInIntent();

                // The sign-in result comes back to the activity's result callback tagged with
                // request code 9001, so that callback must check the same number.
                activity.startActivityForResult(intent, 9001);
            }
        }

    }

    /**
     * Mode is stored as given; callers pass 0 to 8 to get an invite action.
     */
    public InviteClickListener(InviteFriends activity, int mode) {
        this.mode = mode;
        this.target = activity;
    }

    /**
     * Fixes mode at 9 so onClick always runs the sign-in branch.
     */
    public InviteClickListener(RegisterActivity activity) {
        this.mode = 9;
        this.target = activity;
    }
}
