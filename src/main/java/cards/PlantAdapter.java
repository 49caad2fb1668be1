/*
 * Lists plant cards showing customer, codes, serial number, location and accessibility code, with
 * a marker for whether the plant is already in a box. buildPlantItems turns PointPlant records
 * into PlantDetailItem rows by querying BoxDao and LocalDataCleaner through the adapter's context,
 * so context must be set before it runs. There is no constructor, so listener, items, filter and
 * context are assigned from outside, and getItemCount dereferences items directly.
 * onCreateViewHolder hands the listener to each holder, and a tap reports the plant id.
 */
package cards;

import local.LocalDataCleaner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import app.search.SuggestionFilter;

import dao.BoxDao;

import listener.SelectionListener;

import it.fenletec.censimento.model.Point;
import it.fenletec.censimento.model.PointPlant;
import it.fenletec.censimento.prod.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import recycler.BaseViewHolder;

public final class PlantAdapter extends RecyclerView.Adapter<BaseViewHolder> implements Filterable {

    public SelectionListener listener;
    public ProgressBar progressBar;
    public List items;
    public SuggestionFilter filter;

    public Context context;

    // Builds display items, resolving each plant's point and whether it is already in a box.
    public static ArrayList buildPlantItems(PlantAdapter adapter , ArrayList pointPlantList) {
        ArrayList arrayList = new ArrayList();
        Iterator it = pointPlantList.iterator();
        while (it.hasNext()) {
            PointPlant point = (PointPlant) it.next();
            String plantCode = point.getPlant_code();
            Context context = adapter.context;
            // Each plant costs a BoxDao query and a LocalDataCleaner point lookup, both made on
            // the calling thread.
            boolean hasBoxCode = BoxDao.isPlantInBox(adapter.context, plantCode);
            Point point1 =
                    LocalDataCleaner.findPoint(context, String.valueOf(point.getPoint_id()));
            String customerName = point.getCustomer_name();
            String plantCode2 = point.getPlant_code();
            String serialNumber = point.getSerial_number();
            int plantId = point.getId();
            String locality = point1.getLocality();
            String address = point1.getAddress();
            String addressNumber = point1.getAddress_number();
            String accessibilityCode = point.getAccessibility_code();
            arrayList.add(new PlantDetailItem(customerName, plantCode2, serialNumber, plantId, hasBoxCode, locality, address, addressNumber, accessibilityCode));
        }

        // An empty input gives an empty list; the adapter's items are not changed here.
        return arrayList;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {

        PlantDetailViewHolder plantViewHolder = (PlantDetailViewHolder) holder;
        // Items must be PlantDetailItem, as built by buildPlantItems.
        PlantDetailItem plantItem = (PlantDetailItem) items.get(position);
        plantViewHolder.customerNameView.setText(plantItem.customerName);
        String plantCodeText = "Cod Impianto " + plantItem.plantCode;
        plantViewHolder.plantCodeView.setText(plantCodeText);
        String serialNumberText = "Sn/Matricola " + plantItem.serialNumber;
        plantViewHolder.serialNumberView.setText(serialNumberText);
        // The id is stored on the holder and sent as text when the card is tapped.
        plantViewHolder.plantId = plantItem.id;
        plantViewHolder.localityView.setText(plantItem.locality);
        // For example, address Via Roma and number 5 give "Via Roma 5".
        String address = plantItem.address + " " + plantItem.addressNumber;
        plantViewHolder.addressView.setText(address);
        String accessibilityCode = "Cod. accessibilità " + plantItem.accessibilityCode;
        plantViewHolder.accessibilityCodeView.setText(accessibilityCode);
        if (plantItem.added) {
            plantViewHolder.addedIconView.setImageResource(R.drawable.added);
            plantViewHolder.addedIconView.setVisibility(View.VISIBLE);
        } else {
            plantViewHolder.addedIconView.setImageResource(R.drawable.not_added);
        }

        // These placeholders run after the normal text is set and overwrite it when the value is
        // null or empty.
        if(plantItem.customerName == null || plantItem.customerName.isEmpty()) {
            plantViewHolder.customerNameView.setText("Cliente sconosciuto");
        }

        if(plantItem.plantCode == null || plantItem.plantCode.isEmpty()) {
            plantViewHolder.plantCodeView.setText("Codice non disponibile");
        }

    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.card_point_plant, viewGroup, false);
        PlantDetailViewHolder holder = new PlantDetailViewHolder(v);
        holder.customerNameView = v.findViewById(R.id.customer_name);
        holder.plantCodeView = v.findViewById(R.id.plant_code);
        holder.serialNumberView = v.findViewById(R.id.serial_number);
        holder.localityView = v.findViewById(R.id.locality_point);
        holder.addressView = v.findViewById(R.id.address_point);
        holder.addedIconView = v.findViewById(R.id.addedIcon);
        holder.accessibilityCodeView = v.findViewById(R.id.accessibility_code);
        // The listener is copied when the holder is created, so replacing the field later affects
        // only holders created afterwards.
        holder.listener = listener;
        v.setOnClickListener(holder);
        return holder;
    }

    @Override
    public Filter getFilter() {
        // Returns the field as assigned from outside, or null if it was never set.
        return filter;
    }


}
