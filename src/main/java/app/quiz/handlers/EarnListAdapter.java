/*
 * RecyclerView adapter that shows one row per Earn, with the earner's name and a coin figure. Rows
 * are inflated from refer_friends_list and bound by position. The adapter keeps the caller's list
 * reference rather than a copy, so the caller's later changes to that list are what gets shown and
 * counted.
 */
package app.quiz.handlers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ashby.earnmoney.quizking.R;
import com.cyrinex.earnmoney.quiz.models.Earn;

import java.util.ArrayList;

public class EarnListAdapter extends RecyclerView.Adapter<EarnListAdapter.EarnViewHolder> {
    public final ArrayList<Earn> earns;
    public final Context context;

    public static class EarnViewHolder extends RecyclerView.ViewHolder {
        public final TextView nameView;
        public final TextView coinsView;

        public EarnViewHolder(View view) {
            super(view);
            this.nameView = view.findViewById(R.id.name);
            this.coinsView = view.findViewById(R.id.coins);
        }
    }

    @Override
    public void onBindViewHolder(EarnViewHolder earnViewHolder, int i) {
        earnViewHolder.nameView.setText(this.earns.get(i).getName());
        // The coin figure is the lifetime earning divided by ten using integer division, so 57
        // becomes 5. InviteResponseListener sums the same values for its total.
        String str = Integer.toString(this.earns.get(i).getLifeTimeEarning() / 10);
        earnViewHolder.coinsView.setText(str);
    }

    @Override
    public EarnViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        return new EarnViewHolder(LayoutInflater.from(this.context).inflate(R.layout.refer_friends_list, viewGroup, false));
    }

    public EarnListAdapter(Context context, ArrayList<Earn> arrayList) {
        this.context = context;
        this.earns = arrayList;
    }

    @Override
    public int getItemCount() {
        return this.earns.size();
    }

    @Override
    public void onViewRecycled(EarnViewHolder earnViewHolder) {
    }
}
