/*
 * An ArrayAdapter that uses each item's position as its id and reports ids as stable, so an item's
 * id changes only when its position does.
 */
package app.dialog;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * The list adapter of an alert dialog built from plain items.
 */
public final class ChoiceListAdapter extends ArrayAdapter<CharSequence> {

    public ChoiceListAdapter(Context context, int resource, int textViewResourceId, CharSequence[] items) {
        super(context, resource, textViewResourceId, items);
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
