/*
 * One watcher type serves three fragments; kind picks the cast for target. Only afterTextChanged
 * does any work, and the other two callbacks are left empty.
 */
package watchers;

import android.text.Editable;
import android.text.TextWatcher;
import it.fenletec.censimento.view.BoxFragment;
import it.fenletec.censimento.view.BoxesFragment;
import it.fenletec.censimento.view.PointGroupFragment;

/**
 * Text watcher chosen by kind: 1 a box's notes, 2 the box search, 3 the address group search.
 */
public final class SearchTextWatcher implements TextWatcher {

    public final int kind;

    public final Object target;

    public SearchTextWatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        switch (kind) {
            // toString copies the text, because the Editable keeps changing as the user types.
            case 1:
                // notes
                ((BoxFragment) target).notes = s.toString();
                break;

            // Filtering goes through the adapter's Filter, which publishes its results later
            // rather than during this call.
            case 2:
                // box search: the list shows the boxes matching the text
                ((BoxesFragment) target).boxAdapter.getFilter().filter(s.toString());
                break;

            // The Editable itself is passed, which Filter.filter accepts as a CharSequence.
            case 3:
                // address group search
                ((PointGroupFragment) target).groupAdapter.getFilter().filter(s);
                break;

            // Any other kind ignores the change.
            default:
                break;
        }
    }
}
