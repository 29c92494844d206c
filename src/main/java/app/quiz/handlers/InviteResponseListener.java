/*
 * Handles the server reply for the invite-earnings screen. It parses the JSON string, fills the
 * screen's shared earnings list with one Earn per friend entry, and refreshes the list view, the
 * friend count text and the total coin text. The list is cleared first, so each response replaces
 * earlier results. A parse failure closes the loading dialog and leaves the list empty.
 */
package app.quiz.handlers;

import android.widget.TextView;
import android.widget.Toast;

import com.cyrinex.earnmoney.quiz.InviteEarnings;
import com.cyrinex.earnmoney.quiz.models.Earn;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.Response;

public class InviteResponseListener implements Response.Listener {

    public final InviteEarnings screen;

    @Override
    public void onResponse(Object response) {
        this.screen.earnings.clear();
        try {
            JSONObject jsonObject = new JSONObject((String) response);
            String responseString = jsonObject.getString("message");
            // The Friends array is read before the message is checked, so a reply without that key
            // throws and goes to the catch path, even when the message is "Empty".
            JSONArray friends = jsonObject.getJSONArray("Friends");
            if (responseString.equals("Empty")) {
                this.screen.loadingDialog.dismiss();
                Toast.makeText(this.screen, "Empty", Toast.LENGTH_SHORT).show();
            }
            // A message other than "Empty" or "Found" leaves the loading dialog open and the list
            // empty.
            if (responseString.equals("Found")) {
                this.screen.loadingDialog.dismiss();
                for (int i2 = 0; i2 < friends.length(); i2++) {
                    JSONObject jsonObject2 = friends.getJSONObject(i2);
                    String name = jsonObject2.getString("name");
                    String email = jsonObject2.getString("email");
                    int coins = jsonObject2.getInt("coins");
                    String uid = jsonObject2.getString("uid");
                    int lifeTimeEarning = jsonObject2.getInt("lifeTimeEarning");
                    Earn earns = new Earn();
                    earns.setName(name);
                    earns.setEmail(email);
                    earns.setCoins(coins);
                    earns.setUid(uid);
                    earns.setLifeTimeEarning(lifeTimeEarning);
                    this.screen.earnings.add(earns);
                    // The adapter, the count and the total are rebuilt after each friend is added,
                    // so the last pass through the loop leaves them matching the full list.
                    this.screen.friendsAdapter = new EarnListAdapter(this.screen, this.screen.earnings);
                    this.screen.recyclerView.setAdapter(this.screen.friendsAdapter);
                    this.screen.friendsJoinedText.setText(this.screen.friendsAdapter.getItemCount() + "");
                    TextView textView = this.screen.referrerCoinsText;
                    StringBuilder append = new StringBuilder().append("");
                    EarnListAdapter earnListAdapter = this.screen.friendsAdapter;
                    // Sums each friend's lifetime earning divided by ten, matching the figure on
                    // each row. For example, 57 and 25 give 5 + 2 = 7.
                    int s = 0;
                    for (int i3 = 0; i3 < earnListAdapter.earns.size(); i3++) {
                        Earn earn = earnListAdapter.earns.get(i3);
                        s += earn.getLifeTimeEarning() / 10;
                    }
                    textView.setText(append.append(s).toString());
                }
            }
        } catch (JSONException e) {
            this.screen.loadingDialog.dismiss();
            e.printStackTrace();
        }
    }

    public InviteResponseListener(InviteEarnings inviteEarnings) {
        this.screen = inviteEarnings;
    }

}
