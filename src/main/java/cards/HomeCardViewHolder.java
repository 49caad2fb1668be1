/*
 * Holds one home card's icon and title and, on tap, reports the title text currently shown to the
 * listener.
 */
package cards;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import listener.SelectionListener;

import recycler.BaseViewHolder;

public final class HomeCardViewHolder extends BaseViewHolder implements View.OnClickListener {

    public SelectionListener listener;

    public ImageView iconView;

    public TextView titleView;

    public HomeCardViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void onClick(View v) {
        // The label is read back from the TextView rather than stored separately.
        String text = titleView.getText().toString();
        listener.onItemClick(text);
    }
}
