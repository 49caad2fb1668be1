/*
 * Shows one point plant's details and lets the user add it to a box of the same connection point.
 * onCreateView checks the layout and builds the binding. onViewCreated loads the plant using
 * plantId, copies its fields into the views and wires the add-to-box and map buttons.
 * showBoxDialog lists the point's open, undeleted boxes as cards and keeps the dialog in
 * boxDialog. When a box card reports its code through onItemClick, the plant is added to that box
 * with the device's current location, the dialog is dismissed and the screen pops back.
 */
package it.fenletec.censimento.view;

import local.LocalDataCleaner;

import android.app.AlertDialog;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import dao.BoxDao;

import app.forms.DialogColorListener;
import forms.DialogButtonListener;

import com.google.android.gms.maps.model.LatLng;

import androidx.appcompat.app.AppCompatActivity;
import app.dialog.ButtonHandler;

import listener.SelectionListener;

import text.MessageFormatter;

import handlers.PlantClickListener;

import it.fenletec.censimento.model.Box;
import it.fenletec.censimento.model.BoxPlant;
import it.fenletec.censimento.model.Point;
import it.fenletec.censimento.model.PointPlant;
import it.fenletec.censimento.prod.R;

import java.util.ArrayList;

import analytics.LogHelper;

import app.db.PointPlantQueries;
import app.db.BoxQueries;

import cards.BoxItem;
import cards.MultiCardAdapter;

import location.LocationHelper;

import bindings.PlantBinding;

import database.DatabaseProvider;

import androidx.viewbinding.ViewBindings;

/**
 * As a SelectionListener, the fragment receives the box code chosen in the dialog's card list
 * through onItemClick.
 */
public class PlantFragment extends Fragment implements SelectionListener {
    /**
     * Card type passed to MultiCardAdapter so that it renders box cards.
     */
    public static final int BOX_CARDS = 0;

    public PlantBinding binding;

    /**
     * Set by showBoxDialog so that onItemClick can dismiss the same dialog.
     */
    public AlertDialog boxDialog;

    /**
     * Read from the "id" argument unless it was set before the view was created.
     */
    public String plantId;
    /**
     * Taken from the loaded plant and used by showBoxDialog to pick only this point's boxes.
     */
    public String pointId;
    /**
     * Overwritten only when the "boxCode" argument is non-empty; otherwise any earlier value is
     * kept.
     */
    public String boxCode;

    /**
     * When true, the next onViewCreated opens the box dialog and then clears the flag.
     */
    public boolean showBoxDialogOnStart;

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // the binding must not outlive the view
        binding = null;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // Hiding fails if the activity is not an AppCompatActivity or has no action bar; the
        // exception is swallowed so the screen still loads.
        try {
            ((AppCompatActivity) requireActivity()).getSupportActionBar().hide();
        } catch (Exception ignored) {}

        if (plantId == null || plantId.isEmpty()) {
            plantId = getArguments().getString("id");
        }

        // The result is used without a null check, so plantId must name an existing record.
        PointPlant plant = PointPlantQueries.findPointPlantById(requireContext(), plantId);
        pointId = String.valueOf(plant.getPoint_id());

        // Only the label changes for a plant already in a box; the same PlantClickListener (mode
        // 3) is attached in both cases.
        if (BoxDao.isPlantInBox(requireContext(), plant.getPlant_code())) {
            binding.addToBox.setText("Rimuovi dalla cassetta");
        }

        if (getArguments().getString("boxCode") != null && !getArguments().getString("boxCode").isEmpty()) {
            boxCode = getArguments().getString("boxCode");
        }

        binding.name.setText(plant.getCustomer_name());
        binding.plantCode.setText(plant.getPlant_code());
        binding.serialNumber.setText(plant.getSerial_number());
        binding.contract.setText(plant.getContract());
        binding.phone.setText(plant.getCustomer_phone());
        binding.phone2.setText(plant.getCustomer_phone_2());
        binding.notes.setText(plant.getNotes());

        // Mode 3 of PlantClickListener receives the loaded plant; mode 7 of ButtonHandler handles
        // the map button.
        binding.addToBox.setOnClickListener(new PlantClickListener(this, 3, plant));
        binding.buttonMap.setOnClickListener(new ButtonHandler(7, this));

        // a pending request opens the box dialog once
        if (showBoxDialogOnStart) {
            showBoxDialog();
            // Cleared after use so that a later recreation of the view does not reopen the dialog.
            showBoxDialogOnStart = false;
        }
    }

    /**
     * Reads open boxes for pointId and fills a dialog with one card per box. Each card holds the
     * box code, the point's subject and address details and the number of plants in the box.
     */
    public final void showBoxDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        builder.setTitle("Aggiungi a cassetta");
        builder.setMessage("Seleziona una cassetta del punto di allacciamento");

        LayoutInflater inflater = getLayoutInflater();

        View dialogView = inflater.inflate(R.layout.dialog_box_layout, null);
        builder.setView(dialogView);

        RecyclerView recyclerView = (RecyclerView) dialogView.findViewById(R.id.recyclerViewBoxListDialog);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));

        ArrayList boxItems = new ArrayList();

        // open boxes of this connection point
        Context context = requireContext();
        // The local pointId shadows the field and holds the same value.
        String pointId = this.pointId;
        SQLiteDatabase database = DatabaseProvider.getDatabase(context);
        // Matches boxes of this point that are still open (closed = 0) and not soft-deleted;
        // pointId is written into the SQL text, so the selection-args array stays empty.
        String selection = MessageFormatter.concat("point_id = ", pointId, " AND closed = 0 AND delete_date IS NULL ");
        Cursor cursor = database.query("boxs", BoxQueries.boxColumns, selection, new String[0], null, null, null);
        ArrayList boxList = new ArrayList();
        // Every row is mapped before the cursor is closed, so the box list is complete before any
        // cards are built.
        while (cursor.moveToNext()) {
            boxList.add(BoxQueries.boxFromCursor(cursor));
        }
        cursor.close();

        // Each box costs two more lookups, one for its point and one for its plants, so ten boxes
        // mean twenty extra queries.
        for (int i = 0; i < boxList.size(); i++) {
            Box box = (Box) boxList.get(i);
            // The point is used without a null check, so each box's point_id must resolve to a
            // stored point.
            Point point = LocalDataCleaner.findPoint(requireContext(), String.valueOf(box.getPoint_id()));
            // Only the size is kept, as the card's count of plants in the box.
            int countElements = BoxQueries.findBoxPlantsByBox(requireContext(), box.getId()).size();

            BoxItem boxItem = new BoxItem(
                    box.getCode(),
                    point.getConnection_subject(),
                    box.getClosed(), point.getAddress(),
                    point.getAddress_number(),
                    point.getLocality(),
                    point.getZip_code(),
                    point.getFraction(),
                    countElements
            );

            boxItems.add(boxItem);
        }

        // The adapter gets this fragment as its listener and renders BOX_CARDS.
        MultiCardAdapter boxItemAdapter = new MultiCardAdapter(boxItems, this, BOX_CARDS);
        recyclerView.setAdapter(boxItemAdapter);

        // Both buttons go to DialogButtonListener, with mode 2 for "all boxes" and mode 3 for
        // "create a box".
        builder.setPositiveButton("Tutte le cassette", new DialogButtonListener(this, 2));
        builder.setNegativeButton("Crea una cassetta", new DialogButtonListener(this, 3));

        boxDialog = builder.create();
        // DialogColorListener runs once the dialog is shown.
        boxDialog.setOnShowListener(new DialogColorListener(this, 1));
        boxDialog.show();
    }

    @Override
    public final void onPlantCodeSelected(String code) {

    }

    /**
     * code is the box code of the chosen card. The current location is required: without it
     * nothing is saved and the dialog stays open.
     */
    @Override
    public final void onItemClick(String code) {
        LatLng latLng = LocationHelper.getInstance(requireContext()).getLocation();

        if (latLng == null) {
            LogHelper.log("Generic", "PlantFragment no coordinate onItemClick GPS NULL");
            return;
        }

        // Coordinates are stored as decimal strings, and autogenerate is 0 for a plant added this
        // way.
        BoxPlant boxPlant = new BoxPlant();
        boxPlant.setLatitude(String.valueOf(latLng.latitude));
        boxPlant.setLongitude(String.valueOf(latLng.longitude));
        boxPlant.setAutogenerate(0);

        // Links the plant in plantId to the box named by code.
        BoxDao.addPlantToBox(requireContext(), boxPlant, plantId, code);

        Toast.makeText(
                requireContext(),
                "Impianto aggiunto alla cassetta " + code,
                Toast.LENGTH_SHORT).show();

        // Dismisses the dialog that showBoxDialog stored.
        boxDialog.dismiss();

        // Returns to the previous screen once the plant has been added.
        NavHostFragment.findNavController(PlantFragment.this).popBackStack();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_plant, container, false);
        // id tracks the view being looked up, so the exception names the first one missing. The
        // label views are only checked for presence and are not kept in the binding.
        int id = R.id.addToBox;
        Button addToBox = (Button) ViewBindings.findChildViewById(rootView, R.id.addToBox);
        if (addToBox != null) {
            id = R.id.buttonMap;
            ImageView buttonMap = (ImageView) ViewBindings.findChildViewById(rootView, R.id.buttonMap);
            if (buttonMap != null) {
                id = R.id.contract;
                TextView contract = (TextView) ViewBindings.findChildViewById(rootView, R.id.contract);
                if (contract != null) {
                    id = R.id.labelContract;
                    if (ViewBindings.findChildViewById(rootView, R.id.labelContract) != null) {
                        id = R.id.labelName;
                        if (ViewBindings.findChildViewById(rootView, R.id.labelName) != null) {
                            id = R.id.labelNotes;
                            if (ViewBindings.findChildViewById(rootView, R.id.labelNotes) != null) {
                                id = R.id.labelPhone;
                                if (ViewBindings.findChildViewById(rootView, R.id.labelPhone) != null) {
                                    id = R.id.labelPhone2;
                                    if (ViewBindings.findChildViewById(rootView, R.id.labelPhone2) != null) {
                                        id = R.id.labelPlantCode;
                                        if (ViewBindings.findChildViewById(rootView, R.id.labelPlantCode) != null) {
                                            id = R.id.labelSerialNumber;
                                            if (ViewBindings.findChildViewById(rootView,
                                                    R.id.labelSerialNumber) != null) {
                                                id = R.id.name;
                                                TextView name = (TextView) ViewBindings.findChildViewById(rootView,
                                                        R.id.name);
                                                if (name != null) {
                                                    id = R.id.notes;
                                                    TextView notes = (TextView) ViewBindings.findChildViewById(
                                                            rootView, R.id.notes);
                                                    if (notes != null) {
                                                        id = R.id.phone;
                                                        TextView phone = (TextView) ViewBindings.findChildViewById(
                                                                rootView, R.id.phone);
                                                        if (phone != null) {
                                                            id = R.id.phone2;
                                                            TextView phone2 = (TextView) ViewBindings
                                                                    .findChildViewById(rootView, R.id.phone2);
                                                            if (phone2 != null) {
                                                                id = R.id.plant_code;
                                                                TextView plantCode = (TextView) ViewBindings
                                                                        .findChildViewById(rootView, R.id.plant_code);
                                                                if (plantCode != null) {
                                                                    id = R.id.serial_number;
                                                                    TextView serialNumber = (TextView) ViewBindings
                                                                            .findChildViewById(rootView,
                                                                                    R.id.serial_number);
                                                                    if (serialNumber != null) {
                                                                        // The layout root must be a NestedScrollView for
                                                                        // this cast.
                                                                        NestedScrollView root = (NestedScrollView) rootView;
                                                                        binding = new PlantBinding(root, addToBox,
                                                                                buttonMap, contract, name, notes,
                                                                                phone, phone2, plantCode,
                                                                                serialNumber);
                                                                        return root;
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        String message = "Missing required view with ID: ".concat(rootView.getResources().getResourceName(id));
        throw new NullPointerException(message);
    }
}
