/*
 * Shows a list of boxes as cards: either every box not marked deleted, or the boxes found for one
 * connection subject, with a search field and an action button. onCreateView inflates the layout
 * and stores a ScreenBinding, and onViewCreated then reads it, so the binding must exist before
 * the list is built. For each box the fragment looks up its point and counts its box plants to
 * fill one BoxItem. A card click reaches onItemClick, which passes the chosen box code, the point
 * id and the connection subject to the box detail screen in UPDATE mode.
 */
package it.fenletec.censimento.view;

import analytics.LogHelper;
import app.db.BoxQueries;
import app.dialog.ButtonHandler;
import bindings.ScreenBinding;
import listener.SelectionListener;
import cards.BoxItem;
import cards.MultiCardAdapter;
import dao.BoxDao;
import database.DatabaseProvider;
import local.LocalDataCleaner;
import watchers.SearchTextWatcher;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import it.fenletec.censimento.model.Box;
import it.fenletec.censimento.model.Point;

import java.util.ArrayList;

public class BoxesFragment extends Fragment implements SelectionListener {
    // parametri
    public String connectionSubject;
    /**
     * pointId is not used to choose which boxes load; it is only logged and passed on in
     * onItemClick.
     */
    public String pointId;


    // interfaccia
    public ScreenBinding boxesBinding;
    public MultiCardAdapter boxAdapter;
    /**
     * Holds one BoxItem per loaded box, in the order the query returned them; each onViewCreated
     * replaces it with a new list.
     */
    public ArrayList boxList;
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState){

        // Hiding the action bar is best effort: if the cast fails or there is no support action
        // bar, the exception is swallowed and the list still loads.
        try {
            ((AppCompatActivity) this.requireActivity()).getSupportActionBar().hide();
        } catch(Exception e){

        }

        // Values already set on the fields take precedence; the arguments only fill them in
        // when they are null or empty.
        if (this.pointId == null || this.pointId.isEmpty())
            this.pointId = getArguments().getString("id");

        if (this.connectionSubject == null || this.connectionSubject.isEmpty())
            this.connectionSubject = getArguments().getString("connectionSubject");

        ArrayList<Box> boxs = new ArrayList<>();

        // connectionSubject must be non-null here. The literal ALL, which HomeFragment sends from
        // its CASSETTE tile, loads every box; any other value is treated as a code for
        // findBoxesByCode.
        if(this.connectionSubject.equals("ALL")) {
            SQLiteDatabase db = DatabaseProvider.getDatabase(this.requireContext());
            // Rows with a non-null delete_date are skipped, so soft-deleted boxes stay out of the
            // list. The selection has no placeholders, so the argument array is empty, and no
            // ordering is given.
            Cursor cursor = db.query("boxs", BoxQueries.boxColumns, "delete_date IS NULL", new String[]{}, null, null, null);
            while (cursor.moveToNext()) {
                Box box=  BoxQueries.boxFromCursor(cursor);
                boxs.add(box);
            }
            // The cursor is closed once every row has been converted; the action button is hidden
            // only in this ALL mode.
            cursor.close();
            ((Button) boxesBinding.actionButton).setVisibility(View.GONE);
        } else {
            // In this branch boxs is replaced by the list the query returns.
            boxs = BoxQueries.findBoxesByCode(this.requireContext(), this.connectionSubject);
        }

        RecyclerView recyclerView = (RecyclerView) boxesBinding.thirdView;
        recyclerView.setLayoutManager(new LinearLayoutManager(this.requireContext()));

        boxList = new ArrayList<>();

        for(Box box : boxs){
            // Each box costs two extra lookups, its point by the box's point id and its box plants
            // by the box id. The point's getters are called at once, so every box must have a
            // matching point.
            Point point = LocalDataCleaner.findPoint(this.requireContext(),String.valueOf(box.getPoint_id()));
            ArrayList boxPlants = BoxQueries.findBoxPlantsByBox(this.requireContext(),box.getId());
            // The card combines the box code and closed flag with the point's connection subject
            // and address parts and the number of box plants; for example, a box with 3 box plants
            // shows 3.
            boxList.add(new BoxItem(box.getCode(), point.getConnection_subject(), box.getClosed(), point.getAddress(), point.getAddress_number(), point.getLocality(), point.getZip_code(), point.getFraction(),boxPlants.size()));
        }

        // The adapter gets this fragment as its listener; onItemClick treats the value it receives
        // as a box code.
        boxAdapter = new MultiCardAdapter(boxList, this, 0);
        ((RecyclerView) boxesBinding.thirdView).setAdapter(boxAdapter);

        ((Button) boxesBinding.actionButton).setOnClickListener(new ButtonHandler(4, this));

        ((EditText) boxesBinding.fourthView).addTextChangedListener(new SearchTextWatcher(2, this));
    }

    /**
     * Plant-code selections are part of SelectionListener but have no effect on this screen.
     */
    @Override
    public void onPlantCodeSelected(String value) {

    }

    @Override
    public void onItemClick(String value) {
        LogHelper.log("Generic", "Update box button point id "+ this.pointId +" box code "+value);
        // The database is closed through BoxDao before navigating away, as
        // HomeFragment.onItemClick also does.
        BoxDao.closeDatabase(this.requireContext());
        // The same bundle, carrying the point id, UPDATE mode and box code, goes both to setArguments and to
        // the navigation action; the connection subject goes with it, so a recreated list has it.
        Bundle bundle = new Bundle();
        bundle.putString("id", this.pointId);
        bundle.putString("operation", "UPDATE");
        bundle.putString("boxCode", value);
        bundle.putString("connectionSubject", this.connectionSubject);
        this.setArguments(bundle);
        NavHostFragment.findNavController(BoxesFragment.this).navigate(it.fenletec.censimento.prod.R.id.action_BoxesFragment_to_BoxInfoFragment, bundle);
    }


    @Override
 public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {

        // Inflate the layout for this fragment
        View view = inflater.inflate(it.fenletec.censimento.prod.R.layout.fragment_boxes, container, false);

        // 2. Collega le view usando il binding con il layout appena inflatato
        int id = it.fenletec.censimento.prod.R.id.createBoxButton;
        // id is updated just before each lookup, so a missing child leaves this labeled block with
        // id naming that child. The root must be a NestedScrollView for the cast below to succeed.
        missingId: {
            Button createBoxButton = (Button) ViewBindings.findChildViewById(view, it.fenletec.censimento.prod.R.id.createBoxButton);
            if (createBoxButton == null)
                break missingId;
            id = it.fenletec.censimento.prod.R.id.linearLayoutBox;
            LinearLayout linearLayoutBox = (LinearLayout) ViewBindings.findChildViewById(view, it.fenletec.censimento.prod.R.id.linearLayoutBox);
            if (linearLayoutBox == null)
                break missingId;
            id = it.fenletec.censimento.prod.R.id.recyclerViewBoxes;
            RecyclerView recyclerViewBoxes = (RecyclerView) ViewBindings.findChildViewById(view, it.fenletec.censimento.prod.R.id.recyclerViewBoxes);
            if (recyclerViewBoxes == null)
                break missingId;
            id = it.fenletec.censimento.prod.R.id.searchViewBox;
            EditText searchViewBox = (EditText) ViewBindings.findChildViewById(view, it.fenletec.censimento.prod.R.id.searchViewBox);
            if (searchViewBox == null)
                break missingId;
            NestedScrollView rootView = (NestedScrollView) view;
            ScreenBinding binding =
                    new ScreenBinding(rootView, createBoxButton, linearLayoutBox, recyclerViewBoxes, searchViewBox, 8);

            // Salva l'istanza del binding per accedere alle view in altri metodi
            this.boxesBinding = binding;

            // Ritorna la view radice
            return view;
        }
        // Reached only by a break; getResourceName turns the id of the missing view into its
        // resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

}
