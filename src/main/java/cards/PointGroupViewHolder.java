/*
 * Holds a point group card's address view and two count views, with no click handling.
 */
package cards;

import android.view.View;
import android.widget.TextView;

import recycler.BaseViewHolder;

public final class PointGroupViewHolder extends BaseViewHolder{

    public TextView addressView;

    public TextView connectionsView;

    public TextView loadPlantsView;

    public PointGroupViewHolder(View itemView) {
        super(itemView);
    }
}
