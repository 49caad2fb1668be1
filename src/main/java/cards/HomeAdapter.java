/*
 * Shows a fixed menu of string labels as home cards, each with an icon chosen by its label, and a
 * tap passes the card's displayed label to the shared selection listener. Views are inflated and
 * wired once per holder in onCreateViewHolder, while onBindViewHolder only sets the title and icon
 * for each position.
 */
package cards;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import listener.SelectionListener;

import it.fenletec.censimento.prod.R;

import java.util.ArrayList;
import java.util.List;

import recycler.BaseViewHolder;

public final class HomeAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    /**
     * Raw list whose elements are cast to String when bound, so a non-string entry throws
     * ClassCastException.
     */
    public final List items;
    public final SelectionListener listener;

    public HomeAdapter(ArrayList itemList, SelectionListener selectionListener) {
        this.items = itemList;
        this.listener = selectionListener;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(BaseViewHolder itemHolder, int position) {
        HomeCardViewHolder viewHolder = (HomeCardViewHolder) itemHolder;
        // A null element makes the switch below throw NullPointerException.
        Object obj = this.items.get(position);
        viewHolder.titleView.setText((String) obj);
        // An unlisted label leaves the icon view untouched, so a recycled holder keeps the icon it
        // showed before.
        switch ((String) obj) {
            case "ACCEDI":
                viewHolder.iconView.setImageResource(R.drawable.login);
                return;
            case "ALLACCIAMENTI":
                viewHolder.iconView.setImageResource(R.mipmap.ic_launcher);
                return;
            case "BARCODE":
                viewHolder.iconView.setImageResource(R.drawable.barcode);
                return;
            case "CASSETTE":
                viewHolder.iconView.setImageResource(R.drawable.box);
                return;
            case "IMPIANTI":
                viewHolder.iconView.setImageResource(R.drawable.plant);
                return;
            case "INDIRIZZI":
                viewHolder.iconView.setImageResource(R.drawable.address);
                return;
            case "NFC":
                viewHolder.iconView.setImageResource(R.drawable.nfc);
                return;
            default:
                return;
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_card, parent, false);
        HomeCardViewHolder holder = new HomeCardViewHolder(view);
        holder.titleView = view.findViewById(R.id.card_content);
        holder.iconView = view.findViewById(R.id.imageViewCard);
        // The holder, not the view, is the click listener, so a tap reads the title text bound at
        // that moment.
        holder.listener = this.listener;
        view.setOnClickListener(holder);
        return holder;
    }
}
