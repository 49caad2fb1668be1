/*
 * Holds the views of one box card and reports a tap on it as the box code last bound to it.
 */
package cards;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import listener.SelectionListener;

import recycler.BaseViewHolder;

public final class BoxViewHolder extends BaseViewHolder implements View.OnClickListener {

    public SelectionListener listener;

    public TextView boxCodeView;

    public TextView addressView;

    public TextView objectCodeView;

    public TextView plantsSizeView;

    public ImageView boxImageView;

    public String boxCode;

    public BoxViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void onClick(View v) {
        // Sends the code stored at bind time, so it matches the row currently shown.
        listener.onItemClick(boxCode);
    }
}
