/*
 * Drives one RecyclerView with one of three card layouts, fixed per adapter by the viewType field:
 * box cards (0), plant cards (1) or point-group cards (2). That field, not RecyclerView's per-item
 * view type, picks the layout in onCreateViewHolder and the cast in onBindViewHolder, so every
 * element of items must match the kind. Box and plant holders get a SelectionListener at creation,
 * and group holders get none. Filtering goes to a SuggestionFilter built with this adapter and a
 * mode number that depends on the kind.
 */
package cards;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.search.SuggestionFilter;

import listener.SelectionListener;

import it.fenletec.censimento.prod.R;

import java.util.ArrayList;
import java.util.List;

import recycler.BaseViewHolder;

public final class MultiCardAdapter extends RecyclerView.Adapter<BaseViewHolder> implements Filterable {

    /**
     * Declared as Object so it can hold a SelectionListener (kinds 0 and 1) or a Context (kind 2);
     * it is cast to SelectionListener only in the kind 0 and 1 branches.
     */
    public final Object listener;
    public List items;

    /**
     * For kind 1 this is a separate copy of the initial list, so changes to items leave it intact;
     * for other kinds it is the same list object as items.
     */
    public final List originalItems;
    public final SuggestionFilter filter;
    /**
     * Card kind fixed at construction; values other than 0 and 1 fall to the default branch, which
     * is the group case, in every switch.
     */
    public final int viewType;


    // viewType 0 or 1
    public MultiCardAdapter(List itemList, SelectionListener listener, int viewType) {
        this.viewType = viewType;
        // Any value but 1, including 0, takes this branch: filter mode 1, and the caller's list is
        // shared as both items and originalItems.
        if (viewType != 1) {
            this.filter = new SuggestionFilter(this, 1);
            this.items = itemList;
            this.originalItems = itemList;
            this.listener = listener;
        } else {
            this.filter = new SuggestionFilter(this, 4);
            this.items = itemList;
            this.originalItems = new ArrayList(itemList);
            this.listener = listener;
        }
    }

    // viewType 2
    public MultiCardAdapter(Context context, ArrayList groupList) {
        viewType = 2;
        filter = new SuggestionFilter(this, 3);
        this.items = groupList;
        originalItems = groupList;
        // The Context is stored in the listener slot; the group branch never casts it, and group
        // holders get no click listener.
        listener = context;
    }

    @Override
    public int getItemCount() {
        // All three branches return the size of items.
        switch (viewType) {
            case  0:
                return this.items.size();
            case 1:
                return this.items.size();
            default:
                return this.items.size();
        }
    }

    @Override
    public void onBindViewHolder(BaseViewHolder itemHolder, int position) {
        switch (viewType) {
            case  0:
                BoxViewHolder boxViewHolder = (BoxViewHolder) itemHolder;
                BoxItem boxItem = (BoxItem) this.items.get(position);
                boxViewHolder.boxCodeView.setText(boxItem.code);
                // The code is also stored on the holder, which sends it when the card is tapped.
                boxViewHolder.boxCode = boxItem.code;
                // For example, address Via Roma, number 5, city Milano, province MI and postal
                // code 20100 give "Via Roma 5 Milano (MI) 20100"; a null part is written as null.
                String address = boxItem.address + " " + boxItem.addressNumber + " " + boxItem.city + " (" + boxItem.province + ") " + boxItem.postalCode;
                boxViewHolder.addressView.setText(address);
                boxViewHolder.objectCodeView.setText(boxItem.objectCode);
                String plantSizeText = "Numero impianti associati: " + boxItem.plantsCount;
                boxViewHolder.plantsSizeView.setText(plantSizeText);
                // Both branches set the tint, so a recycled holder never keeps the previous box's
                // color.
                if(boxItem.status == 1) {
                    int greenColor = Color.parseColor("#006400");
                    boxViewHolder.boxImageView.setColorFilter(greenColor);
                } else {
                    boxViewHolder.boxImageView.clearColorFilter();
                }
                break;

            case 1:
                PlantViewHolder plantViewHolder = (PlantViewHolder) itemHolder;
                PlantItem plantItem = (PlantItem) this.items.get(position);
                plantViewHolder.customerNameView.setText(plantItem.customerName);
                String plantCodeText = "Cod Impianto " + plantItem.plantCode;
                plantViewHolder.plantCodeView.setText(plantCodeText);
                String serialNumberText = "Sn/Matricola " + plantItem.serialNumber;
                plantViewHolder.serialNumberView.setText(serialNumberText);
                String contractText = "Contratto " + plantItem.contract;
                plantViewHolder.contractView.setText(contractText);
                // The holder reports pointId on tap; when it is 0, the holder reports its
                // plantCode field instead.
                plantViewHolder.pointId = plantItem.pointId;
                plantViewHolder.plantCode = plantItem.customerName;
                if(plantItem.added) {
                    plantViewHolder.statusIconView.setImageResource(R.drawable.added);
                } else {
                    plantViewHolder.statusIconView.setImageResource(R.drawable.not_added);
                }
                // Status 1 dims the card to 35% opacity and turns off clickability; no other
                // status changes either property here.
                if(plantItem.status == 1) {
                    plantViewHolder.itemView.setAlpha(0.35f);
                    plantViewHolder.itemView.setClickable(false);
                }
                break;

            default:
                PointGroupViewHolder groupViewHolder = (PointGroupViewHolder) itemHolder;
                GroupItem groupItem = (GroupItem) this.items.get(position);
                groupViewHolder.addressView.setText(groupItem.address);
                // Appending an empty string turns the count into text, so setText gets a String
                // rather than an int, which TextView would take as a resource id.
                String connectionText = groupItem.connections + "";
                groupViewHolder.connectionsView.setText(connectionText);
                String plantsText = groupItem.loadPlants + "";
                groupViewHolder.loadPlantsView.setText(plantsText);
                break;

        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int itemViewType) {
        // Switches on the adapter's kind and ignores itemViewType, so every holder this adapter
        // creates has the same layout.
        switch (viewType) {
            case 0:
                View view = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.card_box, viewGroup, false);
                // The cast is needed because the field is Object; only the first constructor gives
                // kind 0 or 1, and it stores a SelectionListener there.
                SelectionListener selectionListener = (SelectionListener) this.listener;
                BoxViewHolder boxViewHolder = new BoxViewHolder(view);
                boxViewHolder.boxImageView = (ImageView) view.findViewById(R.id.imageBox);
                boxViewHolder.boxCodeView = (TextView) view.findViewById(R.id.boxCode);
                boxViewHolder.objectCodeView = (TextView) view.findViewById(R.id.objectCode);
                boxViewHolder.plantsSizeView = (TextView) view.findViewById(R.id.plantsSize);
                boxViewHolder.addressView = (TextView) view.findViewById(R.id.address);
                boxViewHolder.listener = selectionListener;
                view.setOnClickListener(boxViewHolder);
                return boxViewHolder;

            case 1:
                View view1 = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.card_point_plant_box, viewGroup, false);
                SelectionListener selectionListener1 = (SelectionListener) this.listener;
                PlantViewHolder plantViewHolder = new PlantViewHolder(view1);
                plantViewHolder.customerNameView = (TextView) view1.findViewById(R.id.customer_name);
                plantViewHolder.plantCodeView = (TextView) view1.findViewById(R.id.plant_code);
                plantViewHolder.serialNumberView = (TextView) view1.findViewById(R.id.serial_number);
                plantViewHolder.contractView = (TextView) view1.findViewById(R.id.contract);
                plantViewHolder.statusIconView = (ImageView) view1.findViewById(R.id.imageStatusPlant);
                plantViewHolder.listener = selectionListener1;
                view1.setOnClickListener(plantViewHolder);
                return plantViewHolder;

            default:
                View view2 = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.card_point_group, viewGroup, false);
                // Group cards get no listener and no click handler.
                PointGroupViewHolder pointGroupViewHolder = new PointGroupViewHolder(view2);
                pointGroupViewHolder.addressView = (TextView) view2.findViewById(R.id.address);
                pointGroupViewHolder.connectionsView = (TextView) view2.findViewById(R.id.connections);
                pointGroupViewHolder.loadPlantsView = (TextView) view2.findViewById(R.id.load_plants);
                return pointGroupViewHolder;

        }
    }

    @Override // android.widget.Filterable
    public Filter getFilter() {
        // Every branch returns the same filter built in the constructor.
        switch (viewType) {
            case 0:
                return this.filter;

            case 1:
                return this.filter;

            default:
                return this.filter;

        }
    }
}
