/*
 * Volley error callback that closes the loading dialog of the given InviteEarnings screen when a
 * request fails, so the dialog does not stay open after the failure.
 */
package app.quiz.handlers;

import com.cyrinex.earnmoney.quiz.InviteEarnings;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class DismissListener implements Response.ErrorListener {
    public final InviteEarnings screen;

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        this.screen.loadingDialog.dismiss();
    }

    public DismissListener(InviteEarnings inviteEarnings) {
        this.screen = inviteEarnings;
    }
}
