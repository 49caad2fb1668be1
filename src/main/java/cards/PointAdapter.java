/*
 * Lists connection points as cards showing subject, address, locality and expected plant count,
 * and a tap reports the point id through the shared listener. There is no constructor, so the
 * fields are set from outside, and getFilter returns whatever filter was assigned.
 */
package cards;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.recyclerview.widget.RecyclerView;

import app.search.SuggestionFilter;

import listener.SelectionListener;

import it.fenletec.censimento.prod.R;

import java.util.List;

import recycler.BaseViewHolder;

public final class PointAdapter extends RecyclerView.Adapter<BaseViewHolder> implements Filterable {

    public SelectionListener listener;
    public List items;
    public SuggestionFilter filter;

    public Context context;

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        PointViewHolder holderView =  (PointViewHolder) holder;
        // Items must be PointItem, or the cast throws ClassCastException.
        PointItem pointItem = (PointItem) this.items.get(position);
        holderView.connectionSubjectView.setText(pointItem.subject);
        holderView.addressView.setText(pointItem.address);
        holderView.localityView.setText(pointItem.locality);
        // For example, 3 expected plants give "3 impianti teorici"; %d without a locale uses the
        // default locale's digits.
        String expectedPlantsText = String.format("%d impianti teorici", pointItem.expectedPlants);
        holderView.expectedPlantsView.setText(expectedPlantsText);
        // Stored on the holder, which sends it as text on tap.
        holderView.pointId = pointItem.pointId;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.card_point, viewGroup, false);
        PointViewHolder holder = new PointViewHolder(v);
        holder.connectionSubjectView = v.findViewById(R.id.connection_subject_point);
        holder.addressView = v.findViewById(R.id.address_point);
        holder.localityView = v.findViewById(R.id.locality_point);
        holder.expectedPlantsView = v.findViewById(R.id.expected_plants_point);
        // Each holder copies the listener when it is created, so the listener must be set before
        // the first layout pass.
        holder.listener = listener;
        v.setOnClickListener(holder);
        return holder;
    }

    @Override
    public Filter getFilter() {
        return filter;
    }
}
