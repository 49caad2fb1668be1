/*
 * Holds one plant card's views and, on tap, reports the bound point id or, when that is 0, the
 * stored plant code.
 */
package cards;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import listener.SelectionListener;

import recycler.BaseViewHolder;

public final class PlantViewHolder extends BaseViewHolder implements View.OnClickListener {

    public SelectionListener listener;

    public TextView customerNameView;

    public TextView plantCodeView;

    public TextView serialNumberView;

    public TextView contractView;

    public ImageView statusIconView;

    public int pointId;

    public String plantCode;

    public PlantViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void onClick(View v) {
        // Zero sends the plantCode through onPlantCodeSelected; any other value goes to
        // onItemClick as text, so 7 is sent as "7".
        if (pointId != 0) {
            String pointIdAsText = String.valueOf(pointId);
            listener.onItemClick(pointIdAsText);
        } else {
            listener.onPlantCodeSelected(plantCode);
        }
    }
}
