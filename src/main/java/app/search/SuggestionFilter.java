/*
 * Filters search results for one of several list adapters, with the kind code chosen at
 * construction deciding both where data comes from and how it is matched. Filter calls
 * performFiltering on a worker thread, then publishResults on the UI thread, which copies
 * FilterResults.values into the adapter's items and notifies it. Kind 0 asks a suggestions adapter
 * for a cursor and swaps it in. Kinds 1 and 4 filter the adapter's originalItems in memory. Kinds
 * 2, 3 and the default read points, point groups or point plants from the local SQLite database.
 * Text matching is a case-insensitive substring test on the trimmed query.
 */
package app.search;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.view.View;
import android.widget.Filter;

import androidx.recyclerview.widget.RecyclerView;

import cards.BoxItem;
import cards.GroupItem;
import cards.MultiCardAdapter;
import cards.PlantAdapter;
import cards.PlantItem;
import cards.PointAdapter;
import cards.PointItem;

import h.k3_2;

import it.fenletec.censimento.model.Point;
import it.fenletec.censimento.model.PointGroup;

import java.util.ArrayList;
import java.util.List;

import app.db.PointGroupQueries;
import app.db.PointPlantQueries;
import app.db.PointQueries;

import prefs.AppPreferences;

import database.DatabaseProvider;

/**
 * Each kind expects its own target type: 0 a SearchSuggestionsAdapter, 1, 3 and 4 a
 * MultiCardAdapter, 2 a PointAdapter, any other a PlantAdapter; a mismatch fails at the first
 * cast.
 */
public final class SuggestionFilter extends Filter {

    public final int kind;
    public final Object target;

    public SuggestionFilter(SearchSuggestionsAdapter adapter) {
        this.kind = 0;
        this.target = adapter;
    }

    /**
     * The caller must pass a kind that matches the adapter's class, because every method casts
     * target according to kind alone.
     */
    public SuggestionFilter(RecyclerView.Adapter h, int kind) {
        this.kind = kind;
        this.target = h;
    }

    @Override
    public final CharSequence convertResultToString(Object resultValue) {
        // Kind 0 lets the suggestions adapter turn the chosen cursor row into the text shown in
        // the search field; other kinds use Filter's default, which is the value's toString or an
        // empty string for null.
        switch (kind) {
            case 0:
                SearchSuggestionsAdapter h = (SearchSuggestionsAdapter) target;
                Cursor cursor = (Cursor) resultValue;
                return ((k3_2) h).convertToString(cursor);
            default:
                return super.convertResultToString(resultValue);
        }
    }

    @Override
    public final Filter.FilterResults performFiltering(CharSequence constraint) {
        Cursor cursor = null;
        switch (kind) {
            case 0:
                SearchSuggestionsAdapter searchSuggestionsAdapter = (SearchSuggestionsAdapter) this.target;
                // A null constraint is treated as an empty query rather than skipped, so
                // suggestions can still be fetched with no text typed.
                String query = constraint == null ? "" : constraint.toString();
                View view = ((k3_2) searchSuggestionsAdapter).searchView;
                // Suggestions are queried only while the view and its window are visible.
                // Otherwise the result is empty.
                if (view.getVisibility() == View.VISIBLE && view.getWindowVisibility() == View.VISIBLE) {
                    try {
                        cursor = ((k3_2) searchSuggestionsAdapter).getSearchManagerSuggestions(((k3_2) searchSuggestionsAdapter).searchable, query);
                        if (cursor != null) {
                            // Reading the count inside the try means a RuntimeException raised
                            // when the cursor is first accessed is caught and logged here, leaving
                            // the result empty instead of failing later.
                            cursor.getCount();
                        }
                    } catch (RuntimeException e) {
                        Log.w("SuggestionsAdapter", "Search suggestions query threw an exception.", e);
                        cursor = null;
                    }
                }
                Filter.FilterResults filterResults = new Filter.FilterResults();
                // count and values stay consistent: a cursor gives its row count, while no cursor
                // gives 0 and null, which publishResults treats as nothing to swap in.
                if (cursor != null) {
                    filterResults.count = cursor.getCount();
                    filterResults.values = cursor;
                    return filterResults;
                }
                filterResults.count = 0;
                filterResults.values = null;
                return filterResults;

            case 1:
                List<BoxItem> filteredList = new ArrayList<>();
                ((MultiCardAdapter)this.target).items = new ArrayList<>(((MultiCardAdapter)this.target).originalItems);
                // The emptiness check uses the untrimmed constraint, so a query of only spaces
                // trims to an empty pattern, which every text contains, and all items pass.
                if (constraint == null || constraint.length() == 0) {
                    //nessun filtro: uso la lista completa
                    filteredList.addAll(((MultiCardAdapter)this.target).items);
                } else {
                    // Filtro con il testo ricercato
                    String filterPattern = constraint.toString().toLowerCase().trim();
                    for (BoxItem box : (List<BoxItem>) ((MultiCardAdapter)this.target).items) {
                        // Address parts are joined into one string so that a query spanning
                        // several fields still matches; for example, address Main St, number 12,
                        // city Springfield, province SP and postal code 00100 give "main st 12
                        // springfield (sp) 00100", which contains "st 12".
                        String searchableText = (box.address + " " + box.addressNumber + " " + box.city + " (" + box.province + ") " + box.postalCode).toLowerCase();
                        if (searchableText.contains(filterPattern)) {
                            filteredList.add(box);
                        }
                        else if (box.code.toLowerCase().contains(filterPattern)) {
                            filteredList.add(box);
                        }
                        else if (box.objectCode.toLowerCase().contains(filterPattern)) {
                            filteredList.add(box);
                        }
                    }
                }
                Filter.FilterResults results1 = new Filter.FilterResults();
                results1.values = filteredList;
                return results1;

            case 2:
                //punti
                List<PointItem> filterPointItemList = new ArrayList<>();
                // Unlike kinds 1 and 4, this kind reloads every point from the database on each
                // filtering pass, so the list reflects the latest stored data.
                SQLiteDatabase db = DatabaseProvider.getDatabase(
                        ((PointAdapter)this.target).context
                );
                // SQLite gives the type name UNSIGNED numeric affinity, so address numbers sort as
                // numbers within each locality and address: 2 comes before 10, where text order
                // would put 10 first.
                Cursor cur = db.query("points", PointQueries.pointColumns, null, new String[]{}, null, null, "locality ASC, address ASC, CAST(address_number AS UNSIGNED)  ASC");
                List<Point> pointFollist = new ArrayList<>();
                while (cur.moveToNext()) {
                    Point point = PointQueries.pointFromCursor(cur);
                    pointFollist.add(point);
                }
                cur.close();

                //preparo la lista filtrabile
                ArrayList<PointItem> prepareFilterPointItemList = new ArrayList<>();
                // Address and number are merged into one display string here, so the address-only
                // search below also matches on house numbers.
                for (Point point : pointFollist){
                    String subject = point.getConnection_subject();
                    String addr = point.getAddress() +" "+ point.getAddress_number();
                    String loc = point.getLocality();
                    int expectedPlant = point.getExpected_plants_number();
                    int id = point.getId();

                    //creo la lista
                    PointItem pointItem = new PointItem();
                    pointItem.subject = subject;
                    pointItem.address = addr;
                    pointItem.locality = loc;
                    pointItem.expectedPlants = expectedPlant;
                    pointItem.pointId = id;
                    prepareFilterPointItemList.add(pointItem);
                }
                ((PointAdapter)this.target).items = prepareFilterPointItemList;
                if (constraint == null || constraint.length() == 0) {
                    //nessun filtro: uso la lista completa
                    filterPointItemList.addAll(((PointAdapter)this.target).items);
                } else {
                    String filterPattern = constraint.toString().toLowerCase().trim();
                    // The search scope comes from the stored searchPointType preference, which
                    // must hold an integer string or parseInt throws and filtering stops: 1
                    // searches subjects, 2 localities, 3 addresses, and any other number searches
                    // all fields.
                    AppPreferences preferences = new AppPreferences(
                            ((PointAdapter)this.target).context,
                            1
                    );
                    int searchType = Integer.parseInt(
                            preferences.getString("searchPointType")
                    );
                    switch (searchType) {
                        case 1:
                            // Cerca esclusivamente nei soggetti
                            for (PointItem pointItem : (List<PointItem>) ((PointAdapter)this.target).items) {
                                if (pointItem.subject.toLowerCase().contains(filterPattern)) {
                                    filterPointItemList.add(pointItem);
                                }
                            }
                            break;
                        case 3:
                            // Cerca esclusivamente negli indirizzi
                            for (PointItem pointItem : (List<PointItem>) ((PointAdapter)this.target).items) {
                                if (pointItem.address.toLowerCase().contains(filterPattern)) {
                                    filterPointItemList.add(pointItem);
                                }
                            }
                            break;
                        case 2:
                            // Cerca esclusivamente nelle località
                            for (PointItem pointItem : (List<PointItem>) ((PointAdapter)this.target).items) {
                                if (pointItem.locality.toLowerCase().contains(filterPattern)) {
                                    filterPointItemList.add(pointItem);
                                }
                            }
                            break;
                        default:
                            // Caso predefinito: cerca in tutte le colonne
                            for (PointItem pointItem : (List<PointItem>) ((PointAdapter)this.target).items) {
                                // The all-fields case also matches the expected plant count as
                                // text, so the query "3" keeps points expecting 3, 13 or 30
                                // plants. Each item is added at most once, because the checks are
                                // chained with else-if.
                                if (pointItem.subject.toLowerCase().contains(filterPattern)) {
                                    filterPointItemList.add(pointItem);
                                }
                                else if (pointItem.address.toLowerCase().contains(filterPattern)) {
                                    filterPointItemList.add(pointItem);
                                }
                                else if (pointItem.locality.toLowerCase().contains(filterPattern)) {
                                    filterPointItemList.add(pointItem);
                                }
                                else if ((String.valueOf(pointItem.expectedPlants)).toLowerCase().contains(filterPattern)) {
                                    filterPointItemList.add(pointItem);
                                }
                            }
                            break;
                    }
                }
                Filter.FilterResults results2 = new Filter.FilterResults();
                results2.values = filterPointItemList;
                return results2;

            case 3:
                //Gruppi di indirizzi
                List<GroupItem> filterGroupedItemList = new ArrayList<>();
                SQLiteDatabase db2 = DatabaseProvider.getDatabase(
                        (Context) ((MultiCardAdapter)this.target).listener
                );
                // Groups are listed with the highest load_plants first, and filtering keeps that
                // order.
                Cursor cur2 = db2.query("points_group", PointGroupQueries.pointGroupColumns, "", new String[]{}, null, null, "load_plants DESC");
                List<PointGroup> pointGroupFollist = new ArrayList<>();
                while (cur2.moveToNext()) {
                    PointGroup point = PointGroupQueries.pointGroupFromCursor(cur2);
                    pointGroupFollist.add(point);
                }
                cur2.close();
                //preparo i gruppi
                ArrayList<GroupItem> prepareGroupItems = new ArrayList<>();
                for (PointGroup point : pointGroupFollist) {
                    String addr = point.getAddress();
                    int conn = point.getConnections();
                    int load = point.getLoad_plants();
                    //aggiungo
                    prepareGroupItems.add( new GroupItem(addr, conn, load));
                }
                ((MultiCardAdapter)this.target).items = prepareGroupItems;
                if (constraint == null || constraint.length() == 0) {
                    //nessun filtro: uso la lista completa
                    filterGroupedItemList.addAll(((MultiCardAdapter)this.target).items);
                } else {
                    String filterPattern = constraint.toString().toLowerCase().trim();
                    // Connections and load counts are matched as decimal text, so numeric queries
                    // find groups by partial digits as well as by address.
                    for (GroupItem pointItem : (List<GroupItem>) ((MultiCardAdapter)this.target).items) {
                        if (pointItem.address.toLowerCase().contains(filterPattern)) {
                            filterGroupedItemList.add(pointItem);
                        }
                        else if (String.valueOf(pointItem.connections).contains(filterPattern)) {
                            filterGroupedItemList.add(pointItem);
                        }
                        else if (String.valueOf(pointItem.loadPlants).toLowerCase().contains(filterPattern)) {
                            filterGroupedItemList.add(pointItem);
                        }
                    }
                }
                Filter.FilterResults results3 = new Filter.FilterResults();
                results3.values = filterGroupedItemList;
                return results3;

            case 4:

                List<PlantItem> filteredPlantList = new ArrayList<>();
                ((MultiCardAdapter)this.target).items = new ArrayList<>(((MultiCardAdapter)this.target).originalItems);
                // Like kind 1, this kind restores items from originalItems before every pass, so a
                // narrower query never filters an already filtered list.
                if (constraint == null || constraint.length() == 0) {
                    //nessun filtro: uso la lista completa
                    filteredPlantList.addAll(((MultiCardAdapter)this.target).items);
                } else {
                    // Filtro con il testo ricercato
                    String filterPattern = constraint.toString().toLowerCase().trim();
                    // A plant matches on customer name, plant code, serial number or contract. The
                    // first matching field adds it, so it is never listed twice.
                    for (PlantItem item : (List<PlantItem>) ((MultiCardAdapter)this.target).items) {
                        if (item.customerName.toLowerCase().contains(filterPattern)) {
                            filteredPlantList.add(item);
                        }
                        else if (item.plantCode.toLowerCase().contains(filterPattern)) {
                            filteredPlantList.add(item);
                        }
                        else if (item.serialNumber.toLowerCase().contains(filterPattern)) {
                            filteredPlantList.add(item);
                        }
                        else if (item.contract.toLowerCase().contains(filterPattern)) {
                            filteredPlantList.add(item);
                        }
                    }
                }
                Filter.FilterResults results4 = new Filter.FilterResults();
                results4.values = filteredPlantList;
                return results4;

            default:

                // Crea una nuova lista per memorizzare gli articoli filtrati
                List<PlantItem> filteredList5 = new ArrayList<>();

                // Controlla se il constraint (il testo di ricerca) non è vuoto
                if (constraint != null && constraint.length() > 0) {
                    // Converte il testo di ricerca in minuscolo e lo trimma per rimuovere spazi vuoti
                    String filterPattern = constraint.toString().toLowerCase().trim();

                    // Ottiene un'istanza del database per effettuare la query
                    db = DatabaseProvider.getDatabase(
                            ((PlantAdapter)this.target).context);
                    System.out.println("AAAAAAA"+filterPattern);

                    String selection = null;
                    String[] args = null;
                    // The query text goes into the SQL only as bound arguments, each wrapped in %
                    // so that any substring matches; the pattern "ab" becomes "%ab%" for all four
                    // columns.
                    if (filterPattern != null && !filterPattern.isEmpty()) {
                        selection = "LOWER(customer_name) LIKE ? OR LOWER(plant_code) LIKE ? OR LOWER(serial_number) LIKE ? OR accessibility_code LIKE ?";
                        String like = "%" + filterPattern.toLowerCase() + "%";
                        args = new String[]{like, like, like, like};
                    }

                    // A null column list returns every column of points_plants, which
                    // pointPlantFromCursor then maps.
                    Cursor cur3 = db.query("points_plants", null, selection, args, null, null, null);


                    ArrayList pointPlantFollist = new ArrayList<>();
                    while (cur3.moveToNext()) {
                        // Per ogni riga nel cursore, crea un oggetto e lo aggiunge alla lista
                        pointPlantFollist.add(PointPlantQueries.pointPlantFromCursor(cur3));
                    }
                    cur3.close(); // Chiude il cursore per liberare risorse
                    db.close();
                    // Aggiunge gli elementi costruiti dalla lista letta alla lista filtrata
                    filteredList5 = PlantAdapter.buildPlantItems(((PlantAdapter)this.target), pointPlantFollist);
                } else {
                    ((PlantAdapter)this.target).items = PlantAdapter.buildPlantItems(
                            ((PlantAdapter)this.target),
                            PointPlantQueries.findAllPointPlants(((PlantAdapter)this.target).context)
                    );
                    // With no query, the adapter's items become the full plant list, and the
                    // returned list is a separate copy of it.
                    filteredList5.addAll(((PlantAdapter)this.target).items);
                }
                Filter.FilterResults results5 = new Filter.FilterResults();
                results5.values = filteredList5;
                // Only this kind and kind 0 fill count; the other kinds leave it at 0, and
                // publishResults reads only values.
                results5.count = filteredList5.size();
                return results5;
        }
    }

    @Override
    public final void publishResults(CharSequence constraint, Filter.FilterResults results) {
        switch (kind) {
            case 0:
                SearchSuggestionsAdapter adapter;
                SearchSuggestionsAdapter searchSuggestionsAdapter = adapter = (SearchSuggestionsAdapter) this.target;
                // The adapter's current cursor is read through its CursorLoader view so that a
                // result identical to it is not swapped in again.
                Cursor oldCursor = ((CursorLoader) adapter).cursor;
                Object obj = results.values;
                // A null result, from a hidden view or a failed query, keeps the current
                // suggestions instead of clearing them.
                if (obj != null && obj != oldCursor) {
                    Cursor newCursor = (Cursor) obj;
                    ((k3_2) searchSuggestionsAdapter).changeCursor(newCursor);
                }
                break;
            // Clearing items before addAll cannot empty the results, because performFiltering
            // always returns a list separate from items.
            case 1:
                ((MultiCardAdapter)this.target).items.clear();
                ((MultiCardAdapter)this.target).items.addAll((List) results.values);
                ((MultiCardAdapter)this.target).notifyDataSetChanged();
                break;
            case 2:
                ((PointAdapter)this.target).items.clear();
                ((PointAdapter)this.target).items.addAll((List) results.values);
                ((PointAdapter)this.target).notifyDataSetChanged();
                break;
            case 3:
                ((MultiCardAdapter)this.target).items.clear();
                ((MultiCardAdapter)this.target).items.addAll((List) results.values);
                ((MultiCardAdapter)this.target).notifyDataSetChanged();
                break;
            case 4:
                ((MultiCardAdapter)this.target).items.clear();
                ((MultiCardAdapter)this.target).items.addAll((List) results.values);
                ((MultiCardAdapter)this.target).notifyDataSetChanged();
                break;
            // This kind tolerates null values and adds nothing, then hides the optional progress
            // bar once the list has been refreshed.
            default:
                ((PlantAdapter)this.target).items.clear();
                List<PlantItem> resultItems2 = (List<PlantItem>) results.values;
                if (resultItems2 != null) {
                    ((PlantAdapter)this.target).items.addAll(resultItems2);
                }
                ((PlantAdapter)this.target).notifyDataSetChanged();

                // Nasconde l'indicatore di caricamento
                if(((PlantAdapter)this.target).progressBar!= null) {
                    ((PlantAdapter) this.target).progressBar.setVisibility(View.GONE);
                }
        }
    }
}
