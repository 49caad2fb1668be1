/*
 * One listener type serves two fragments; the int kind fixed at construction decides which
 * fragment target is cast to. Both branches ask for the next page once the last loaded item is
 * visible. Each sets the fragment's loading flag at once and posts the load.
 */
package scroll;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import it.fenletec.censimento.view.PointGroupFragment;
import it.fenletec.censimento.view.PointPlantFragment;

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
            case 1: {
                // address groups: the next page once the last loaded group shows
                PointGroupFragment groups = (PointGroupFragment) target;
                LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // Example: with 20 groups, a last visible position of 19 triggers a load. With no
                // groups, size minus 1 is -1, and the no-position result of -1 also passes the
                // check.
                if (!groups.isLoading && manager != null
                        && manager.findLastVisibleItemPosition() >= groups.groups.size() - 1) {
                    // the list may be in a layout pass: its data changes once that is over
                    groups.isLoading = true;
                    // isLoading was set before posting, so scroll events that arrive before
                    // loadGroups runs cannot post it a second time.
                    recyclerView.post(groups::loadGroups);
                }
                break;
            }

            case 2: {
                // plants: in the all-plants list, the next page once the last plant shows
                PointPlantFragment plants = (PointPlantFragment) target;
                // Only the all-plants list pages, and only while more plants remain and no load is
                // already waiting.
                if (plants.showAll && !plants.pending && plants.hasMorePlants
                        && plants.layoutManager.findLastVisibleItemPosition() >= plants.adapter.items.size() - 1) {
                    plants.pending = true;
                    recyclerView.post(plants::loadMorePlants);
                }
                break;
            }

            default:
                break;
        }
    }
}
