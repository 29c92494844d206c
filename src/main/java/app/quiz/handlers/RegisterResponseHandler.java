/*
 * Handles the server's JSON reply to a registration or update request from RegisterActivity. The
 * mode set at construction picks one of three branches: modes 0 and 1 run the same steps, and
 * every other mode takes the update branch. When the reply logs the user in, the handler closes
 * the dialog, saves the logged-in flag and the email in the "Check" preferences, opens
 * MainActivity and finishes the register screen. Other replies close the dialog and, except on a
 * parse failure, show a toast.
 */
package app.quiz.handlers;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.cyrinex.earnmoney.quiz.MainActivity;
import com.cyrinex.earnmoney.quiz.RegisterActivity;

import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.Response;

public final class RegisterResponseHandler implements Response.Listener {
    public final RegisterActivity activity;
    public final Dialog dialog;
    /**
     * The email saved after a login outcome comes from the caller, not from the server reply.
     */
    public final String email;
    /**
     * 0 and 1 select the same message handling. Any other value selects the branch that looks for
     * "Updated Successfully".
     */
    public final int mode;

    @Override
    public final void onResponse(Object obj) {
        switch (mode) {
            case 0:
                Activity registerActivity = this.activity;
                Dialog dialog = this.dialog;
                String email = this.email;
                String response = (String) obj;
                try {
                    Intent intent;
                    // A malformed string or a reply with no message key throws JSONException. Both
                    // end in the catch, which closes the dialog and shows no toast.
                    JSONObject jsonObject = new JSONObject(response);
                    String message = jsonObject.getString("message");
                    switch (message) {
                        case "Success":
                            dialog.dismiss();
                            // apply commits the change in memory at once and writes it to disk in
                            // the background, so the next screen can read the flag without
                            // waiting.
                            SharedPreferences.Editor editor = registerActivity.getSharedPreferences(
                                    "Check", Context.MODE_PRIVATE).edit();
                            editor.putBoolean("isLoggedIn", true);
                            editor.putString("email", email);
                            editor.apply();
                            intent = new Intent(registerActivity, MainActivity.class);
                            // Calling finish after startActivity removes the register screen, so
                            // it does not stay underneath MainActivity.
                            registerActivity.startActivity(intent);
                            registerActivity.finish();
                            return;
                        // An already registered email is treated like success: the user is logged
                        // in and moved on.
                        case "Email Already Registered":
                            dialog.dismiss();
                            SharedPreferences.Editor editor2 = registerActivity.getSharedPreferences(
                                    "Check", Context.MODE_PRIVATE).edit();
                            editor2.putBoolean("isLoggedIn", true);
                            editor2.putString("email", email);
                            editor2.apply();
                            intent = new Intent(registerActivity, MainActivity.class);
                            registerActivity.startActivity(intent);
                            registerActivity.finish();
                            return;
                        // When the server reports a failure, the dialog closes, the same text
                        // appears as a toast, and the user stays on this screen.
                        case "Some error occurred please try again":
                            dialog.dismiss();
                            Toast.makeText(registerActivity, "Some error occurred please try again", Toast.LENGTH_SHORT)
                                    .show();
                            return;
                        // The switch compares strings exactly, so any other message, including a
                        // known one in different letter case, shows "Server Problem".
                        default:
                            Toast.makeText(registerActivity, "Server Problem", Toast.LENGTH_SHORT).show();
                            dialog.dismiss();
                            return;
                    }
                } catch (final JSONException e) {
                    dialog.dismiss();
                    e.printStackTrace();
                    return;
                }
            // Same steps as mode 0, with the same messages matched and the same preferences
            // written.
            case 1:
                Activity registerActivity2 = this.activity;
                Dialog dialog2 = this.dialog;
                String email2 = this.email;
                String response2 = (String) obj;
                try {
                    Intent intent;
                    JSONObject jsonObject2 = new JSONObject(response2);
                    String message = jsonObject2.getString("message");
                    switch (message) {
                        case "Success":
                            dialog2.dismiss();
                            SharedPreferences.Editor editor3 = registerActivity2.getSharedPreferences(
                                    "Check", Context.MODE_PRIVATE).edit();
                            editor3.putBoolean("isLoggedIn", true);
                            editor3.putString("email", email2);
                            editor3.apply();
                            intent = new Intent(registerActivity2, MainActivity.class);
                            registerActivity2.startActivity(intent);
                            registerActivity2.finish();
                            return;
                        case "Email Already Registered":
                            dialog2.dismiss();
                            SharedPreferences.Editor editor4 = registerActivity2.getSharedPreferences(
                                    "Check", Context.MODE_PRIVATE).edit();
                            editor4.putBoolean("isLoggedIn", true);
                            editor4.putString("email", email2);
                            editor4.apply();
                            intent = new Intent(registerActivity2, MainActivity.class);
                            registerActivity2.startActivity(intent);
                            registerActivity2.finish();
                            return;
                        case "Some error occurred please try again":
                            dialog2.dismiss();
                            Toast.makeText(registerActivity2, "Some error occurred please try again", Toast.LENGTH_SHORT)
                                    .show();
                            return;
                        default:
                            Toast.makeText(registerActivity2, "Server Problem", Toast.LENGTH_SHORT).show();
                            dialog2.dismiss();
                            return;
                    }
                } catch (final JSONException e) {
                    dialog2.dismiss();
                    e.printStackTrace();
                    return;
                }
            // Update branch: "Updated Successfully" and every other message alike log the user in
            // and open MainActivity. Only a parse failure keeps the user here.
            default:
                Activity registerActivity3 = this.activity;
                Dialog dialog3 = this.dialog;
                String email3 = this.email;
                String response3 = (String) obj;
                try {
                    Intent intent;
                    JSONObject jsonObject3 = new JSONObject(response3);
                    String message = jsonObject3.getString("message");
                    if (message.equals("Updated Successfully")) {
                        dialog3.dismiss();
                        SharedPreferences.Editor editor5 = registerActivity3.getSharedPreferences(
                                "Check", Context.MODE_PRIVATE).edit();
                        editor5.putBoolean("isLoggedIn", true);
                        editor5.putString("email", email3);
                        editor5.apply();
                        intent = new Intent(registerActivity3, MainActivity.class);
                        registerActivity3.startActivity(intent);
                        registerActivity3.finish();
                        return;
                    }
                    // Reached for any other message, with the same effect as the success path
                    // above.
                    dialog3.dismiss();
                    SharedPreferences.Editor editor6 = registerActivity3.getSharedPreferences(
                            "Check", Context.MODE_PRIVATE).edit();
                    editor6.putBoolean("isLoggedIn", true);
                    editor6.putString("email", email3);
                    editor6.apply();
                    intent = new Intent(registerActivity3, MainActivity.class);
                    registerActivity3.startActivity(intent);
                    registerActivity3.finish();
                    return;
                } catch (final JSONException e) {
                    // Closing the dialog here keeps it from staying on screen after a malformed
                    // reply.
                    dialog3.dismiss();
                    e.printStackTrace();
                    return;
                }
        }
    }

    /**
     * Only stores the four values; nothing is shown or saved until onResponse runs.
     */
    public RegisterResponseHandler(final RegisterActivity activity, final Dialog dialog, final String email, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.dialog = dialog;
        this.email = email;
    }

}
