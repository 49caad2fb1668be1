package scroll;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Scroll listener of the paged lists, chosen by kind: 1 address groups, 2 plants.
 */
public final class GroupScrollListener extends RecyclerView.OnScrollListener {

    public final int kind;

    public final Object target;

    public GroupScrollListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        switch (kind) {
            case 1:
                // issue 5: address groups
                break;

            case 2:
                // issue 5: plants
                break;

            default:
                break;
        }
    }
}
