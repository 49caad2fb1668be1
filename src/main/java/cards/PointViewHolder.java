/*
 * Holds one point card's views and reports the bound point id as text when the card is tapped.
 */
package cards;

import android.view.View;
import android.widget.TextView;

import listener.SelectionListener;

import recycler.BaseViewHolder;

public final class PointViewHolder extends BaseViewHolder implements View.OnClickListener {

    public SelectionListener listener;

    public TextView connectionSubjectView;

    public TextView expectedPlantsView;

    public TextView localityView;

    public TextView addressView;

    public int pointId;

    public PointViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void onClick(View v) {
        // Sends "0" if tapped before any bind, since the int field defaults to zero.
        String pointIdAsText = String.valueOf(pointId);
        listener.onItemClick(pointIdAsText);
    }

}
