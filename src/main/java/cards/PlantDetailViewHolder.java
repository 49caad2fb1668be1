/*
 * Holds the views of one detailed plant card and, on tap, reports the plant id stored at bind
 * time.
 */
package cards;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import listener.SelectionListener;

import recycler.BaseViewHolder;

public final class PlantDetailViewHolder extends BaseViewHolder implements View.OnClickListener {

    public SelectionListener listener;

    public TextView customerNameView;

    public TextView plantCodeView;

    public TextView serialNumberView;

    public TextView addressView;

    public TextView localityView;

    public TextView accessibilityCodeView;

    public ImageView addedIconView;

    public int plantId;

    public PlantDetailViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void onClick(View v) {
        // The id goes to the listener as decimal text, so plant 42 is sent as "42", and a holder
        // that was never bound sends "0".
        String plantIdAsText = String.valueOf(plantId);
        listener.onItemClick(plantIdAsText);
    }
}
