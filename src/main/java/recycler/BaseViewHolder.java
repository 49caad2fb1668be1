/*
 * Adds nothing to RecyclerView.ViewHolder; it gives the app's holders one shared type and passes
 * the item view through.
 */
package recycler;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Common base of the app's card holders.
 */
public abstract class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }
}
