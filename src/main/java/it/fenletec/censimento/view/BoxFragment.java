/*
 * Builds and runs the form for one box of a survey point, either creating a new box or editing a
 * stored one, depending on the operation argument. onViewCreated loads the point, then the
 * measures of each lookup group on the point's roadmap with their options, then the required
 * lookups, and then creates or loads the Box and one BoxValue per measure. A builder for each
 * field type creates a container for its measure and registers it in measureLayouts. arrangeGrid
 * then lays those containers into 12-unit rows under group headers, and addNotesField appends the
 * notes box. Listeners, the back handler and onActivityResult all receive this fragment and read
 * or write its public maps and the boxValues list.
 */
package it.fenletec.censimento.view;

import database.DatabaseProvider;

import local.LocalDataCleaner;
import core.BoxFragmentBinding;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import androidx.viewbinding.ViewBindings;

import androidx.activity.result.contract.ActivityResultContracts;

import androidx.appcompat.app.AppCompatActivity;

import app.forms.DateOrDeleteClickListener;
import app.forms.MeasureClickListener;
import app.forms.OptionSpinnerListener;
import app.forms.RadioOptionListener;
import app.forms.SearchTextWatcher;

import app.dialog.BoxClickListener;
import app.dialog.ButtonHandler;

import tasks.MeasureComparator;


import dao.BoxDao;

import app.db.BoxQueries;
import app.db.LookupQueries;
import app.db.MeasureColumns;

import components.ComponentTable;

import it.fenletec.censimento.model.Box;
import it.fenletec.censimento.model.BoxValue;
import it.fenletec.censimento.model.Lookup;
import it.fenletec.censimento.model.LookupType;
import it.fenletec.censimento.model.Measure;
import it.fenletec.censimento.model.OptionMeasure;
import it.fenletec.censimento.model.Point;
import it.fenletec.censimento.prod.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * State lives in public fields because every listener and handler object is constructed with this
 * fragment instance rather than with the individual values.
 */
public class BoxFragment extends Fragment {
    /**
     * Assigned in onCreateView and cleared in onDestroyView, so it is valid only while the view
     * exists; the builders and arrangeGrid use it during onViewCreated.
     */
    public BoxFragmentBinding binding;
    /**
     * In CREATE this is the generated box code; in UPDATE it comes from the "boxCode" argument
     * unless already set. createImageFile uses it as the prefix of photo file names.
     */
    public String boxCode;
    /**
     * Marks a box id that has not been assigned; the back handler deletes a created box only when
     * boxId differs from this value.
     */
    public static final int NO_ID = 0;
    /**
     * Every measure of every lookup group on the point's roadmap, sorted after loading; this order
     * drives both the field builders and the grid layout.
     */
    public ArrayList<Measure> measures;                             // Misure
    public int coordinateMeasureId = NO_ID;
    /**
     * After onViewCreated this holds at least one value per measure. In UPDATE the list is
     * replaced by the stored values plus new ones for measures that had none. If several entries
     * share a measure id, setMeasureValue updates all of them, while the builders show only the
     * first.
     */
    public ArrayList<BoxValue> boxValues = new ArrayList<BoxValue>();    // Valori delle misure
    public Box box;                                                 // Cassetta
    /**
     * Every lookup with required = 1 in the whole table, not only those of this roadmap, each with
     * its LookupType attached.
     */
    public ArrayList<Lookup> requiredLookups;                       // Gruppi obbligatori
    /**
     * Starts empty so the notes field never receives null; UPDATE copies the box notes here only
     * when they are not null.
     */
    public String notes = "";                                       // Note della cassetta
    /**
     * Taken from the "id" argument unless already set; used to load the point and is passed back
     * to the boxes list on back press.
     */
    public String pointId;                                          // ID del punto
    /**
     * Kept as a long but narrowed to int whenever it is stored in a Box or BoxValue.
     */
    public long boxId;
    /**
     * Expected to be "CREATE" or "UPDATE"; any other value builds no fields and attaches no save
     * listener, and a null value throws at the first equals call.
     */
    public String operation;
    /**
     * Outer key is the measure id as a string; the inner map goes from option id as a string to
     * whether that checkbox is ticked.
     */
    public final HashMap<String, HashMap<String, Boolean>> checkBoxSelections = new
            HashMap<String, HashMap<String, Boolean>>();            // Mappa per le checkbox selezionate
    /**
     * Maps a measure id to the photo file name inside the app's "box-files" directory.
     * onActivityResult removes the entry when the camera result is not OK.
     */
    public final HashMap<Integer, String> photoFileNames = new HashMap<Integer, String>();
    /**
     * Keyed by measure id, so onActivityResult can restyle the buttons of the photo field that the
     * request code names.
     */
    public final HashMap<Integer, Button> takePhotoButtons = new HashMap<Integer, Button>();
    public final HashMap<Integer, Button> viewPhotoButtons = new HashMap<Integer, Button>();
    /**
     * Keyed by the Measure instances in measures, and arrangeGrid looks the layouts up with those
     * same instances, so every measure must have an entry before arrangeGrid runs.
     */
    public final HashMap<Measure, LinearLayout> measureLayouts = new HashMap<Measure, LinearLayout>();
    /**
     * Filled by addCoordinateField and read by updatePositionButtons, which does nothing for a
     * measure id that is missing from either map.
     */
    public final HashMap<Integer, Button> positionButtons = new HashMap<Integer, Button>();
    public final HashMap<Integer, Button> removePositionButtons = new HashMap<Integer, Button>();
    /**
     * Registered in a field initializer, so it runs during construction, before the fragment is
     * created, which is when registerForActivityResult must be called. The callback is a
     * ComponentTable built with 16 and this fragment.
     */
    public final ActivityResultLauncher activityResultLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ComponentTable(16, this));

    /**
     * Writes the value into every BoxValue whose measure id matches, not only the first one. A
     * measure id with no match changes nothing.
     */
    public static void setMeasureValue(BoxFragment box_fragment, int measure_id, String lookup_value) {
        // Impostiamo il valore nel boxValue
        for(int i  = 0; i < box_fragment.boxValues.size(); i++) {
            if(box_fragment.boxValues.get(i).getMeasure_id() == measure_id)
            {
                box_fragment.boxValues.get(i).setLookup_value(lookup_value);
            }
        }
        // Only coordinate measures have entries in positionButtons, so for other measure types
        // this call has no effect.
        box_fragment.updatePositionButtons(measure_id, lookup_value);
    }

    @Override
    public void onDestroyView() {
        // Drops the reference to the destroyed view hierarchy; any later access to binding before
        // the next onCreateView throws.
        binding = null;
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Back press drops the unsaved id of a CREATE form (an edited box is kept, as "Esci senza
        // salvare" keeps it). It then navigates with action_second_to_BoxesFrament to the point's
        // boxes, passing the point's id and connection subject as the save does.
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // Action to be performed when back button is pressed
                if(operation.equals("CREATE") && boxId != NO_ID) {
                    // Deletes the row with the id reserved in onViewCreated. An UPDATE box is
                    // never deleted here, whatever its id.
                    BoxDao.deleteBoxById(requireContext(), (int) boxId);
                }
                Bundle boxes = new Bundle();
                boxes.putString("id", pointId);
                // Loads the point again only to read its connection subject; a pointId with no
                // matching point throws here before navigation.
                boxes.putString("connectionSubject", LocalDataCleaner.findPoint(requireContext(), pointId).getConnection_subject());
                NavHostFragment.findNavController(BoxFragment.this)
                        .navigate(R.id.action_second_to_BoxesFrament, boxes);
            }
        };

        // Tied to the view lifecycle, so the callback is removed when the view is destroyed and a
        // new one is added each time the view is recreated.
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), callback);


        // Reads the argument only when the field is empty, so a value already on the instance is
        // kept when the view is rebuilt; getArguments() must be non-null the first time.
        if(pointId == null || pointId.isEmpty())
        {
            pointId = getArguments().getString("id");
        }
        if(operation == null || operation.isEmpty())
        {
            operation = getArguments().getString("operation");
        }

        // Si recupera il punto.
        Point point = LocalDataCleaner.findPoint(getContext(), pointId);

        // Si recuperano le misure a partire dai gruppi agganciati alla roadmap del punto
        Context context = getContext();
        int roadmapId = point.getRoadmap_id();
        ArrayList<Measure> roadmapMeasures = new ArrayList<>();
        SQLiteDatabase database = DatabaseProvider.getDatabase(context);
        // The roadmap id is an int concatenated into the selection; an empty order-by string
        // leaves the rows in the database's order.
        Cursor lookupCursor = database.query("lookup", LookupQueries.lookupColumns, "roadmap_id = " + roadmapId,
                new String[0], null, null, "");
        ArrayList<Lookup> lookups = new ArrayList<>();
        while (lookupCursor.moveToNext()) {
            lookups.add(LookupQueries.lookupFromCursor(lookupCursor));
        }
        lookupCursor.close();
        ArrayList<Lookup> roadmapLookups = new ArrayList<>();
        // Each lookup gets its LookupType, whose id selects the measures of that group in the loop
        // that follows.
        for (Lookup lookup : lookups) {
            lookup.setLookupType(LookupQueries.findLookupType(context, lookup.getLookupTypeId()));
            roadmapLookups.add(lookup);
        }
        // Runs one measures query per group and one options query per measure, so the number of
        // queries grows with the number of measures.
        for (Lookup lookup : roadmapLookups) {
            // Misure del gruppo
            int lookupTypeId = lookup.getLookupType().getId();
            SQLiteDatabase measuresDatabase = DatabaseProvider.getDatabase(context);
            Cursor measureCursor = measuresDatabase.query("measures", MeasureColumns.measureColumns,
                    "lookup_type_id = " + lookupTypeId, new String[0], null, null, null);
            ArrayList<Measure> lookupMeasures = new ArrayList<>();
            while (measureCursor.moveToNext()) {
                Measure measure = new Measure();
                measure.setId(measureCursor.getInt(measureCursor.getColumnIndexOrThrow("id")));
                measure.setName(measureCursor.getString(measureCursor.getColumnIndexOrThrow("name")));
                measure.setGrid_fill(measureCursor.getInt(measureCursor.getColumnIndexOrThrow("grid_fill")));
                measure.setOrder(measureCursor.getInt(measureCursor.getColumnIndexOrThrow("order_type")));
                measure.setType(measureCursor.getString(measureCursor.getColumnIndexOrThrow("type")));
                // The lookupId field receives the measure's lookup_type_id column, so
                // BoxValue.lookup_id and the grouping in arrangeGrid both work with lookup type
                // ids, not lookup row ids.
                measure.setLookupId(measureCursor.getInt(measureCursor.getColumnIndexOrThrow("lookup_type_id")));
                lookupMeasures.add(measure);
            }
            measureCursor.close();
            ArrayList<Measure> measuresWithOptions = new ArrayList<>();
            for (Measure measure : lookupMeasures) {
                // Opzioni della misura
                int measureId = measure.getId();
                SQLiteDatabase optionsDatabase = DatabaseProvider.getDatabase(context);
                // Options load in database order; the checkbox, radio and select builders show
                // them in that order, and a measure with no options renders an empty group.
                Cursor optionCursor = optionsDatabase.query("options_measure", MeasureColumns.measureOptionColumns,
                        "measure_id = " + measureId, new String[0], null, null, null);
                ArrayList<OptionMeasure> options = new ArrayList<>();
                while (optionCursor.moveToNext()) {
                    OptionMeasure optionMeasure = new OptionMeasure();
                    optionMeasure.setId(optionCursor.getInt(optionCursor.getColumnIndexOrThrow("id")));
                    optionMeasure.setMeasureId(optionCursor.getInt(optionCursor.getColumnIndexOrThrow("measure_id")));
                    optionMeasure.setOptionMeasure(optionCursor.getString(optionCursor.getColumnIndexOrThrow("option")));
                    options.add(optionMeasure);
                }
                optionCursor.close();
                measure.setOptionMeasures(options);
                measuresWithOptions.add(measure);
            }
            // Measures are appended group by group in the order of the lookup query, before any
            // sorting.
            roadmapMeasures.addAll(measuresWithOptions);
        }
        measures = roadmapMeasures;
        // The sort happens after the assignment but on the same list object, so measures ends up
        // in the order defined by MeasureComparator built with 5.
        roadmapMeasures.sort(new MeasureComparator(5));

        // Si recuperano i gruppi obbligatori
        Context requiredContext = getContext();
        // Unlike the roadmap query, this selection has no roadmap filter.
        Cursor requiredCursor = DatabaseProvider.getDatabase(requiredContext).query("lookup", LookupQueries.lookupColumns,
                "required = 1", new String[0], null, null, "");
        ArrayList<Lookup> mandatoryLookups = new ArrayList<>();
        while (requiredCursor.moveToNext()) {
            mandatoryLookups.add(LookupQueries.lookupFromCursor(requiredCursor));
        }
        requiredCursor.close();
        ArrayList<Lookup> mandatoryLookupsWithType = new ArrayList<>();
        for (Lookup lookup : mandatoryLookups) {
            lookup.setLookupType(LookupQueries.findLookupType(requiredContext, lookup.getLookupTypeId()));
            mandatoryLookupsWithType.add(lookup);
        }
        requiredLookups = mandatoryLookupsWithType;

        // Si crea la cassetta
        if(operation.equals("CREATE"))
        {
            box = new Box();
            box.setRoadmap_id(point.getRoadmap_id());
            String connectionSubject = point.getConnection_subject();
            // The code is the connection subject, a dash, and one more than the number of boxes
            // findBoxesByCode returns for that subject; with two boxes returned, the new code ends
            // in "-3".
            box.setCode(connectionSubject + "-" + (BoxQueries.findBoxesByCode(getContext(), connectionSubject).size() + 1));
            box.setPoint_id(point.getId());

            // Alla cassetta appena creata si assegna un ID (massimo ID esistente + 1, oppure 1)
            SQLiteDatabase boxesDatabase = DatabaseProvider.getDatabase(getContext());
            Cursor maxIdCursor = boxesDatabase.rawQuery("SELECT MAX(id) FROM boxs", null);
            // With a highest stored id of 7, the new box gets 8; if the cursor has no row, the id
            // is 1.
            int nextBoxId = maxIdCursor.moveToFirst() ? 1 + maxIdCursor.getInt(0) : 1;
            maxIdCursor.close();
            boxesDatabase.close();
            boxId = nextBoxId;
            // Throws ArithmeticException if boxId does not fit in an int.
            box.setId(Math.toIntExact(boxId));

            // Alla cassetta si associa lo stato APERTA (closed = 0)
            box.setClosed(0);

            // Nel campo opening_date della cassetta si inserisce l'orario corrente con formattazione timestamp
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            // Uses the device's default locale and time zone, in the pattern year-month-day then
            // 24-hour time with seconds.
            String currentDateTime = dateFormat.format(Calendar.getInstance().getTime());
            box.setOpening_date(currentDateTime);

            // Must be set before any photo is taken, because createImageFile builds file names
            // from it.
            boxCode = box.getCode();

            // Each new BoxValue carries only the measure id, the lookup type id and the box id;
            // the fields start empty because the builders receive null.
            for (Measure measure:measures)
            {
                BoxValue boxValue = new BoxValue();
                boxValue.setMeasure_id(measure.getId());
                boxValue.setLookup_id(measure.getLookupId());
                boxValue.setBox_id((int) boxId);
                boxValues.add(boxValue);

                // Switching on a null type throws NullPointerException. The default branch still
                // registers a layout, so arrangeGrid finds one for every measure.
                switch (measure.getType()) {
                    case "text":
                    case "textarea":
                        addTextField(measure, null);
                        break;
                    case "date":
                        addDateField(measure, null);
                        break;
                    case "checkbox":
                        addCheckboxField(measure, null);
                        break;
                    case "select":
                        addSelectField(measure, null);
                        break;
                    case "coordinate":
                        addCoordinateField(measure, null);
                        break;
                    case "radio":
                        addRadioField(measure, null);
                        break;
                    case "file":
                        addPhotoField(measure, null);
                        break;
                    default:
                        addUnsupportedField(measure);
                        break;
                }
            }

            // Must run after every builder, because it places the layouts the builders stored in
            // measureLayouts.
            arrangeGrid();

            // Called after arrangeGrid, so the notes box is appended below the last grid row.
            addNotesField();

            // Add the onClickListener to the button
            Button buttonSaveBox = binding.buttonSaveBox;
            // The handler is built with 3 and this fragment, and so reaches boxValues, notes and
            // the other fields through the fragment.
            buttonSaveBox.setOnClickListener(new ButtonHandler(3, this));
        } else if (operation.equals("UPDATE"))
        {
            if(boxCode == null || boxCode.isEmpty())
            {
                // The same keep-if-set rule as pointId and operation applies to the box code.
                boxCode = getArguments().getString("boxCode");
            }
            // Si prendono i dati della cassetta
            box = BoxDao.findBoxByCode(getContext(), boxCode);
            // Recupero le notes
            if(box.getNotes() != null) {
                this.notes = box.getNotes();
            }
            boxId = box.getId();

            // Si recuperano i box_values
            boxValues = BoxDao.findBoxValues(getContext(), (box.getId()));

            // Si va a controllare se manca una misura, in quel caso va istanziato il relativo boxValue
            for (Measure measure:measures)
            {
                // A measure with no stored value gets a fresh BoxValue here, so the next loop
                // finds a value for every measure.
                Boolean trovato = false;
                for (BoxValue boxvalue: boxValues)
                {
                    if(measure.getId() == boxvalue.getMeasure_id())
                    {
                        trovato = true;
                    }
                }
                if(!trovato)
                {
                    BoxValue boxValue = new BoxValue();
                    boxValue.setMeasure_id(measure.getId());
                    boxValue.setLookup_id(measure.getLookupId());
                    boxValue.setBox_id((int) boxId);
                    boxValues.add(boxValue);
                }
            }

            for (Measure measure:measures)
            {
                // This placeholder is always replaced, because the previous loop guarantees that
                // each measure has at least one matching BoxValue.
                BoxValue boxValue = new BoxValue();

                // Si cerca e recupera il primo boxValue associato alla misura
                for (BoxValue boxvalue: boxValues)
                {
                    if(measure.getId() == boxvalue.getMeasure_id())
                    {
                        boxValue = boxvalue;
                        break;
                    }
                }

                // The type-to-builder mapping is the same as in CREATE; only the stored value is
                // passed instead of null.
                switch (measure.getType()) {
                    case "text":
                    case "textarea":
                        addTextField(measure, boxValue);
                        break;
                    case "date":
                        addDateField(measure, boxValue);
                        break;
                    case "checkbox":
                        addCheckboxField(measure, boxValue);
                        break;
                    case "select":
                        addSelectField(measure, boxValue);
                        break;
                    case "radio":
                        addRadioField(measure, boxValue);
                        break;
                    case "file":
                        addPhotoField(measure, boxValue);
                        break;
                    case "coordinate":
                        addCoordinateField(measure, boxValue);
                        break;
                    default:
                        addUnsupportedField(measure);
                        break;
                }
            }

            arrangeGrid();

            addNotesField();

            // Add the onClickListener to the button
            Button buttonSaveBox = binding.buttonSaveBox;
            buttonSaveBox.setOnClickListener(new ButtonHandler(3, this));
        }
    }

    public void addCheckboxField(Measure measure, BoxValue boxValue) {
        // Creazione layout contenitore nero
        LinearLayout containerLinearLayout = new LinearLayout(getContext());
        containerLinearLayout.setOrientation(LinearLayout.VERTICAL);
        Drawable background = getContext().getDrawable(R.drawable.background_linear_layout_box);
        containerLinearLayout.setBackground(background);
        containerLinearLayout.setPadding(20, 20, 20, 20);

        LinearLayout.LayoutParams containerLinearLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );

        containerLinearLayoutParams.setMargins(0, 0, 0, 50);
        containerLinearLayout.setLayoutParams(containerLinearLayoutParams);


        // Aggiungiamo la chiave per la checkbox
        checkBoxSelections.put(String.valueOf(measure.getId()), new HashMap<String, Boolean>() );

        LinearLayout.LayoutParams checkBoxLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );

        // Creazione dell'etichetta
        TextView label = createLabel(measure);
        containerLinearLayout.addView(label);

        // Iterazione e aggiunta delle checkbox
        for (OptionMeasure optionMeasure : measure.getOptionMeasures()) {
            CheckBox checkBoxField = new CheckBox(getContext());
            checkBoxField.setLayoutParams(checkBoxLayoutParams);
            checkBoxField.setText(optionMeasure.getOptionMeasure());
            if(boxValue != null && boxValue.getLookup_value_ids() != null)
            {
                // Stored ids are separated by semicolons: for "4;9", the options with ids 4 and 9
                // are ticked and recorded as true, and any other option gets no entry in the map.
                if(Arrays.asList(boxValue.getLookup_value_ids().split(";")).contains("" + optionMeasure.getId()))
                {
                    checkBoxField.setChecked(true);
                    checkBoxSelections.get(String.valueOf(measure.getId())).put("" + optionMeasure.getId(), true);
                }
            } else {
                // Only when there is no stored value does every option get an explicit false
                // entry.
                checkBoxSelections.get(String.valueOf(measure.getId())).put("" + optionMeasure.getId(), false);
            }

            containerLinearLayout.addView(checkBoxField);

            // Imposta l'ascoltatore per il clic sulla checkbox
            checkBoxField.setOnClickListener(new BoxClickListener(this, checkBoxField, measure, optionMeasure, 2));
        }

        measureLayouts.put(measure,containerLinearLayout);
    }

    public void addCoordinateField(Measure measure, BoxValue boxValue) {
        // Creazione layout contenitore nero
        LinearLayout containerLinearLayout = new LinearLayout(getContext());
        containerLinearLayout.setOrientation(LinearLayout.VERTICAL);
        Drawable background = getContext().getDrawable(R.drawable.background_linear_layout_box);
        containerLinearLayout.setBackground(background);
        containerLinearLayout.setPadding(20, 20, 20, 20);

        LinearLayout.LayoutParams containerLinearLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );

        containerLinearLayoutParams.setMargins(0, 0, 0, 50);
        containerLinearLayout.setLayoutParams(containerLinearLayoutParams);

        // Creazione di un Button per mostrare la posizione
        LinearLayout.LayoutParams coordinateSelectorLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );

        Button positionField = new Button(getContext());
        positionField.setLayoutParams(coordinateSelectorLayoutParams);
        Drawable greenBackground = getContext().getDrawable(R.drawable.editext_background);
        positionField.setBackground(greenBackground);
        positionField.setTextColor(Color.BLACK);   // Colore del testo per contrasto

        Button removePositionField = new Button(getContext());
        removePositionField.setLayoutParams(coordinateSelectorLayoutParams);
        Drawable redBackground = getContext().getDrawable(R.drawable.editext_background_red);
        removePositionField.setBackground(redBackground);
        removePositionField.setTextColor(Color.WHITE);   // Colore del testo per contrasto
        removePositionField.setText("Elimina posizione");

        // The buttons are registered before updatePositionButtons runs, because it finds them
        // through these maps.
        positionButtons.put(measure.getId(), positionField);
        removePositionButtons.put(measure.getId(), removePositionField);

        // Si imposta la stringa con la latitudine e longitudine della stringa
        // BoxValue.lookup_value
        // se presente
        String latLong = null;
        if(boxValue != null) {
            // The coordinate string is kept in lookup_value; null or empty means no position has
            // been recorded.
            latLong = boxValue.getLookup_value();
        }

        // Se si sono raccolte le coordinate si mostrano nel layout
        updatePositionButtons(measure.getId(), latLong);

        // Listener per selezionare ed eliminare la posizione
        positionField.setOnClickListener(new MeasureClickListener(this, measure, 1));
        // Both buttons use MeasureClickListener for the same measure, told apart only by mode 1
        // for selecting a position and mode 2 for removing it.
        removePositionField.setOnClickListener(new MeasureClickListener(this, measure, 2));

        // Crea la TextView (label)
        TextView label = createLabel(measure);
        containerLinearLayout.addView(label);


        containerLinearLayout.addView(positionField);
        containerLinearLayout.addView(removePositionField);
        measureLayouts.put(measure,containerLinearLayout);
    }

    public void addDateField(Measure measure, BoxValue boxValue) {
        // Creazione layout contenitore nero
        LinearLayout containerLinearLayout = new LinearLayout(getContext());
        containerLinearLayout.setOrientation(LinearLayout.VERTICAL);
        Drawable background = getContext().getDrawable(R.drawable.background_linear_layout_box);
        containerLinearLayout.setBackground(background);
        containerLinearLayout.setPadding(20, 20, 20, 20);

        LinearLayout.LayoutParams containerLinearLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );

        containerLinearLayoutParams.setMargins(0, 0, 0, 50);
        containerLinearLayout.setLayoutParams(containerLinearLayoutParams);

        LinearLayout.LayoutParams dateLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        // Crea un bottone per la selezione della data
        Button datePickerButton = new Button(getContext());
        datePickerButton.setLayoutParams(dateLayoutParams);
        Drawable greenBackground = getContext().getDrawable(R.drawable.editext_background);
        datePickerButton.setBackground(greenBackground);
        datePickerButton.setTextColor(Color.BLACK);   // Colore del testo per contrasto
        datePickerButton.setText("Seleziona data");  // Testo iniziale

        // Si imposta il testo del bottone se la data è già stata scelta in precedenza
        if(boxValue != null && boxValue.getLookup_value() != null)
        {
            // The stored string is shown as it is, with no parsing, so its format depends on the
            // writer.
            datePickerButton.setText(boxValue.getLookup_value());
        }

        // Data corrente come data iniziale
        final Calendar currentDate = Calendar.getInstance();
        // The picked date fields are shared by all date fields, and each call resets them to
        // today.
        pickedYear = currentDate.get(Calendar.YEAR);
        pickedMonth = currentDate.get(Calendar.MONTH);
        pickedDay = currentDate.get(Calendar.DAY_OF_MONTH);

        // Aggiungo il Listener per la selezione della data
        datePickerButton.setOnClickListener(new DateOrDeleteClickListener(this, datePickerButton, measure,0));

        // Crea la TextView (label)
        TextView label = createLabel(measure);

        // Aggiungi label e il bottone al layout contenitore
        containerLinearLayout.addView(label);
        containerLinearLayout.addView(datePickerButton);

        measureLayouts.put(measure, containerLinearLayout);
    }

    // Variabili per tenere traccia della data selezionata
    public int pickedYear, pickedMonth, pickedDay;

    public void addTextField(Measure measure, BoxValue boxValue) {
        // Creazione layout contenitore nero
        LinearLayout containerLinearLayout = new LinearLayout(getContext());
        containerLinearLayout.setOrientation(LinearLayout.VERTICAL);
        Drawable background = getContext().getDrawable(R.drawable.background_linear_layout_box);
        containerLinearLayout.setBackground(background);
        containerLinearLayout.setPadding(20, 20, 20, 20);

        LinearLayout.LayoutParams containerLinearLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );

        containerLinearLayoutParams.setMargins(0, 0, 0, 50);
        containerLinearLayout.setLayoutParams(containerLinearLayoutParams);

        LinearLayout.LayoutParams textLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        // Campo di testo per il valore della misura
        EditText editText = new EditText(getContext());
        editText.setHint(measure.getName());
        editText.setLayoutParams(textLayoutParams);

        // Imposta il valore del EditText se disponibile
        if (boxValue != null) {
            // For a fresh value this shows empty text with the measure name as hint.
            editText.setText(boxValue.getLookup_value());
        }

        // Crea la TextView (label)
        TextView label = createLabel(measure);

        // Aggiungi label e il campo di testo al layout contenitore
        containerLinearLayout.addView(label);
        containerLinearLayout.addView(editText);

        measureLayouts.put(measure,containerLinearLayout);

        // Added after the stored text is set, so loading the saved value does not trigger the
        // watcher.
        editText.addTextChangedListener(new SearchTextWatcher(this, measure, 0));
    }

    public void addPhotoField(Measure measure, BoxValue boxValue) {
        // Creazione layout contenitore nero
        LinearLayout containerLinearLayout = new LinearLayout(getContext());
        containerLinearLayout.setOrientation(LinearLayout.VERTICAL);
        Drawable background = getContext().getDrawable(R.drawable.background_linear_layout_box);
        containerLinearLayout.setBackground(background);
        containerLinearLayout.setPadding(20, 20, 20, 20);

        LinearLayout.LayoutParams containerLinearLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );

        containerLinearLayoutParams.setMargins(0, 0, 0, 50);
        containerLinearLayout.setLayoutParams(containerLinearLayoutParams);

        // Crea un LinearLayout orizzontale
        LinearLayout horizontalLayout = new LinearLayout(getContext());
        horizontalLayout.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        ));
        horizontalLayout.setOrientation(LinearLayout.HORIZONTAL);

        LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );

        // Aggiungi due bottoni al layout orizzontale
        Button button1 = new Button(getContext());
        button1.setLayoutParams(buttonLayoutParams);
        Drawable greenBackground = getContext().getDrawable(R.drawable.editext_background);
        button1.setBackground(greenBackground);
        button1.setTextColor(Color.BLACK);   // Colore del testo per contrasto
        button1.setText("SCATTA FOTO");
        horizontalLayout.addView(button1);

        Button button2 = new Button(getContext());
        button2.setLayoutParams(buttonLayoutParams);
        Drawable greenBackground2 = getContext().getDrawable(R.drawable.editext_background);
        button2.setBackground(greenBackground2);
        button2.setTextColor(Color.BLACK);   // Colore del testo per contrasto
        button2.setText("Vedi");
        // The "Vedi" button stays hidden until a file name is known for this measure.
        button2.setVisibility(View.GONE);
        horizontalLayout.addView(button2);

        // Crea la TextView (label)
        TextView label = createLabel(measure);

        takePhotoButtons.put(measure.getId(), button1);
        viewPhotoButtons.put(measure.getId(), button2);

        containerLinearLayout.addView(label);
        containerLinearLayout.addView(horizontalLayout);
        measureLayouts.put(measure, containerLinearLayout);

        // Imposto il valore del file, se c'è
        if(boxValue != null && boxValue.getLookup_value() != null) {
            // A stored file name is copied into photoFileNames so that view and delete actions can
            // find it.
            photoFileNames.put(measure.getId(), boxValue.getLookup_value());
            button2.setVisibility(View.VISIBLE);
        }
        // Se una foto è stata già inserita nella HashMap si mostra ora il tasto per eliminare la foto
        if(photoFileNames.containsKey(measure.getId()))
        {
            button2.setVisibility(View.VISIBLE);
            button1.setText("Elimina foto");
            Drawable redBackground = getContext().getDrawable(R.drawable.editext_background_red);
            button1.setBackground(redBackground);
            button1.setTextColor(Color.WHITE);   // Colore del testo per contrasto
        }

        // The same first button serves for both taking and deleting a photo; its listener receives
        // both buttons so it can change their state.
        button1.setOnClickListener(new BoxClickListener(this, measure, button2, button1, 1));
        button2.setOnClickListener(new MeasureClickListener(this, measure, 0));
    }

    public void addRadioField(Measure measure, BoxValue boxValue) {
        // Creazione layout contenitore nero
        LinearLayout containerLinearLayout = new LinearLayout(getContext());
        containerLinearLayout.setOrientation(LinearLayout.VERTICAL);
        Drawable background = getContext().getDrawable(R.drawable.background_linear_layout_box);
        containerLinearLayout.setBackground(background);
        containerLinearLayout.setPadding(20, 20, 20, 20);

        LinearLayout.LayoutParams containerLinearLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );

        containerLinearLayoutParams.setMargins(0, 0, 0, 50);
        containerLinearLayout.setLayoutParams(containerLinearLayoutParams);

        LinearLayout.LayoutParams radioLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        // Crea il RadioGroup per gestire le opzioni
        RadioGroup radioGroup = new RadioGroup(getContext());
        radioGroup.setLayoutParams(radioLayoutParams);

        // Aggiungi le opzioni al RadioGroup
        for (OptionMeasure optionMeasure : measure.getOptionMeasures()) {
            RadioButton radioButton = new RadioButton(getContext());
            // The RadioButton ids equal the option ids, so the group's checked id identifies the
            // chosen option directly.
            radioButton.setId(optionMeasure.getId());
            radioButton.setText(optionMeasure.getOptionMeasure());
            if(boxValue != null && boxValue.getLookup_value_ids() != null) {
                // Needs an exact match with a single id: "7" checks option 7, while "7;8" checks
                // none.
                if(boxValue.getLookup_value_ids().equals("" + optionMeasure.getId())) {
                    radioButton.setChecked(true);
                }
            }
            radioGroup.addView(radioButton);
        }

        // Crea la TextView (label)
        TextView label = createLabel(measure);

        // Aggiungi label e il RadioGroup al layout contenitore
        containerLinearLayout.addView(label);
        containerLinearLayout.addView(radioGroup);

        measureLayouts.put(measure,containerLinearLayout);

        // Attached after the stored choice is checked, so restoring that choice does not reach the
        // listener.
        radioGroup.setOnCheckedChangeListener(new RadioOptionListener(this, measure));
    }

    public void addSelectField(Measure measure, BoxValue boxValue) {
        // Creazione layout contenitore nero
        LinearLayout containerLinearLayout = new LinearLayout(getContext());
        containerLinearLayout.setOrientation(LinearLayout.VERTICAL);
        Drawable background = getContext().getDrawable(R.drawable.background_linear_layout_box);
        containerLinearLayout.setBackground(background);
        containerLinearLayout.setPadding(20, 20, 20, 20);

        LinearLayout.LayoutParams containerLinearLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );

        containerLinearLayoutParams.setMargins(0, 0, 0, 50);
        containerLinearLayout.setLayoutParams(containerLinearLayoutParams);

        LinearLayout.LayoutParams spinnerLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );

        // Crea lo Spinner per la selezione
        Spinner spinner = new Spinner(getContext());
        spinner.setLayoutParams(spinnerLayoutParams);
        // Crea una lista di opzioni per il menu a comparsa
        List<String> spinnerOptions = new ArrayList<>();
        Integer i = 0;
        // Stays 0 when nothing matches, so the first option is shown as selected for an empty
        // value.
        Integer itemSelezionato = 0;
        for (OptionMeasure optionMeasure : measure.getOptionMeasures()) {
            if(boxValue != null && boxValue.getLookup_value_ids() != null) {
                // Example: for options with ids 3, 5 and 8 and a stored value of "5",
                // itemSelezionato becomes 1.
                if(boxValue.getLookup_value_ids().equals("" + optionMeasure.getId())) {
                    itemSelezionato = i;
                }
            }
            spinnerOptions.add(optionMeasure.getOptionMeasure());
            i++;
        }

        // Crea un ArrayAdapter per lo Spinner
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                getContext(), android.R.layout.simple_spinner_item, spinnerOptions
        );
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // Imposta l'adapter sullo Spinner
        spinner.setAdapter(adapter);

        // Crea la TextView (label)
        TextView label = createLabel(measure);

        // Aggiungi label e lo Spinner al layout contenitore
        containerLinearLayout.addView(label);
        containerLinearLayout.addView(spinner);

        measureLayouts.put(measure,containerLinearLayout);

        spinner.setOnItemSelectedListener(new OptionSpinnerListener(this, measure, 0));

        // Called after the listener is attached, so the listener is already in place when the
        // initial selection is applied.
        spinner.setSelection(itemSelezionato);
    }

    // Metodo per creare un'etichetta
    public TextView createLabel(Measure measure) {
        TextView label = new TextView(getContext());
        LinearLayout.LayoutParams textLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        textLayoutParams.setMargins(0, 0, 0, 10);
        label.setLayoutParams(textLayoutParams);
        label.setText(measure.getName());
        return label;
    }
    /**
     * Unlike the measure builders, this adds its container directly to linearLayoutNewBox instead
     * of to measureLayouts, so it must be called after arrangeGrid.
     */
    public void addNotesField() {

        // Creazione layout contenitore nero
        LinearLayout containerLinearLayout = new LinearLayout(getContext());
        containerLinearLayout.setOrientation(LinearLayout.VERTICAL);
        Drawable background = getContext().getDrawable(R.drawable.background_linear_layout_box);
        containerLinearLayout.setBackground(background);
        containerLinearLayout.setPadding(20, 20, 20, 20);

        LinearLayout.LayoutParams containerLinearLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );

        containerLinearLayoutParams.setMargins(0, 0, 0, 50);
        containerLinearLayout.setLayoutParams(containerLinearLayoutParams);

        // Crea la TextView (label)
        TextView label = new TextView(getContext());
        label.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        ));
        label.setText("Note");

        EditText editText = new EditText(getContext());
        editText.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        ));
        // Shows the notes field value, which UPDATE filled from the box and CREATE left empty.
        editText.setText(notes);

        containerLinearLayout.addView(label);
        containerLinearLayout.addView(editText);
        binding.linearLayoutNewBox.addView(containerLinearLayout);

        // This watcher is a different class from the imported app.forms.SearchTextWatcher and is
        // built with 1 and this fragment.
        editText.addTextChangedListener(new watchers.SearchTextWatcher(1, this));
    }
    public File createImageFile(Measure measure) throws IOException {
        // Create an image file name
        String imageFileName = boxCode + "_measure-id_" + measure.getId() + "_";
        File storageDir = getContext().getExternalFilesDir("box-files");
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );
        return image;
    }

    /**
     * Lays measures out in rows of 12 weight units, starting a header and a new row whenever the
     * lookup type id changes. Example with fills 6, 4 and 4 in one group: 6 opens a row, 4 fits
     * for a total of 10, and the last 4 would make 14, so the row is padded with weight 2 and the
     * measure opens a new row.
     */
    public void arrangeGrid()
    {
        int currentLookupId = 0;
        int currentGridRow = 0;
        LinearLayout currentMeasuresRowLayout = null;
        for(Measure measure: measures)
        {
            // A lookup type id of 0 also starts a new group on each measure, because 0 is used as
            // the "no group yet" marker.
            if (currentLookupId == 0 || currentLookupId != measure.getLookupId()) {
                // Before the first group there is no row to pad; after that, the row is padded to
                // 12 even when the row is already full, giving a weight of 0.
                if(currentMeasuresRowLayout != null) {
                    // Riempie lo spazio rimasto nella riga precedente
                    LinearLayout emptyLayout = new LinearLayout(getContext());
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                            0, // Larghezza iniziale (verrà modificata dal peso)
                            ViewGroup.LayoutParams.MATCH_PARENT, // Altezza
                            12 - currentGridRow  // Peso per larghezza flessibile
                    );
                    emptyLayout.setLayoutParams(layoutParams);
                    currentMeasuresRowLayout.addView(emptyLayout);
                }
                // The header text is the name of the measure's lookup type, found again with the
                // type id stored in lookupId.
                LookupType lookupType = LookupQueries.findLookupType(getContext(), measure.getLookupId());
                Measure measureDummy = new Measure();
                measureDummy.setName(lookupType.getName());
                binding.linearLayoutNewBox.addView(createLabel(measureDummy));
                currentLookupId = measure.getLookupId();
                currentGridRow = 0;
            }

            // The oversized measure is not placed here; the row counter becomes 0, so the block
            // below opens a new row for it.
            if((currentGridRow + measure.getGrid_fill()) > 12) {
                // La misura non entra nella riga: si riempie lo spazio rimasto
                LinearLayout emptyLayout = new LinearLayout(getContext());
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        0, // Larghezza iniziale (verrà modificata dal peso)
                        ViewGroup.LayoutParams.MATCH_PARENT, // Altezza
                        12 - currentGridRow  // Peso per larghezza flessibile
                );
                emptyLayout.setLayoutParams(layoutParams);
                currentMeasuresRowLayout.addView(emptyLayout);
                currentGridRow = 0;
            } else if(currentGridRow != 0) {
                // Recupera il layout corrente
                LinearLayout currentLayout = measureLayouts.get(measure);

                // Configura i parametri di layout con peso
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        0, // Larghezza iniziale (verrà modificata dal peso)
                        ViewGroup.LayoutParams.MATCH_PARENT, // Altezza
                        measure.getGrid_fill()  // Peso per larghezza flessibile
                );
                layoutParams.setMargins(5, 5, 5, 5); // Aggiunge margini per separare i campi
                currentLayout.setLayoutParams(layoutParams);
                currentMeasuresRowLayout.addView(currentLayout);
                currentGridRow = currentGridRow + measure.getGrid_fill();
            }
            // Also reached by the first measure of a group and by a measure that overflowed, each
            // of which opens a new full-width horizontal row.
            if(currentGridRow == 0) {
                // Nuova riga della griglia
                currentMeasuresRowLayout = new LinearLayout(getContext());
                binding.linearLayoutNewBox.addView(currentMeasuresRowLayout);
                currentMeasuresRowLayout.setOrientation(LinearLayout.HORIZONTAL);
                currentMeasuresRowLayout.setLayoutParams(new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, // Larghezza completa
                        ViewGroup.LayoutParams.WRAP_CONTENT  // Altezza adattiva
                ));

                // Recupera il layout corrente
                LinearLayout currentLayout = measureLayouts.get(measure);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        0, // Larghezza iniziale (verrà modificata dal peso)
                        ViewGroup.LayoutParams.MATCH_PARENT, // Altezza
                        measure.getGrid_fill()  // Peso per larghezza flessibile
                );
                layoutParams.setMargins(5, 5, 5, 5); // Aggiunge margini per separare i campi
                currentLayout.setLayoutParams(layoutParams);
                currentMeasuresRowLayout.addView(currentLayout);
                currentGridRow = measure.getGrid_fill();
            }
        }
        // Se la riga ultima non è piena riempirla di un layout vuoto di peso proporzionale alla
        // spazio rimasto
        if(currentGridRow < 12 && currentMeasuresRowLayout != null) {
            LinearLayout emptyLayout = new LinearLayout(getContext());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    0, // Larghezza iniziale (verrà modificata dal peso)
                    ViewGroup.LayoutParams.MATCH_PARENT, // Altezza
                    12 - currentGridRow  // Peso per larghezza flessibile
            );
            emptyLayout.setLayoutParams(layoutParams);
            currentMeasuresRowLayout.addView(emptyLayout);
        }
    }

    /**
     * Puts the label and the notice in a layout of their own in measureLayouts, so that the grid
     * places it like any other field.
     */
    public void addUnsupportedField(Measure measure) {
        // Crea la TextView (label)
        TextView label = createLabel(measure);
        TextView textView = new TextView(getContext());

        LinearLayout.LayoutParams textLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );

        // This notice gets a 75 bottom margin, and its container gets none of the background,
        // padding or margins of the other containers.
        textLayoutParams.setMargins(0, 0, 0, 75);
        textView.setLayoutParams(textLayoutParams);
        textView.setText("Oggetto di tipo " + measure.getType() +" non implementato");
        LinearLayout containerLinearLayout = new LinearLayout(getContext());
        containerLinearLayout.setOrientation(LinearLayout.VERTICAL);
        containerLinearLayout.addView(label);
        containerLinearLayout.addView(textView);
        measureLayouts.put(measure, containerLinearLayout);
    }

    // Salva la bitmap in JPEG nella cartella dei file della cassetta
    public void saveScaledBitmap(Bitmap originalBitmap, String filename) {
        FileOutputStream out = null;
        try {
            // Opens the named file in "box-files" and truncates it, so saving under an existing
            // photo's name replaces that photo.
            File photoFile = new File(getContext().getExternalFilesDir("box-files"), filename);
            out = new FileOutputStream(photoFile);
            // The quality is 30 on the 0 to 100 JPEG scale.
            originalBitmap.compress(Bitmap.CompressFormat.JPEG, 30, out); // 30 è la qualità
        } catch (IOException e) {
            // Write failures are only printed; the caller is not told and continues.
            e.printStackTrace();
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    // Aggiorna i bottoni per la posizione
    public void updatePositionButtons(int measureId, String latLong) {
        Button positionButton = positionButtons.get(measureId);
        Button removePositionButton = removePositionButtons.get(measureId);

        // Both buttons exist only for coordinate measures, so other measure ids are ignored.
        if (positionButton != null && removePositionButton != null) {
            // An empty string counts as no position, the same as null.
            if (latLong != null && !latLong.isEmpty()) {
                positionButton.setText("Modifica posizione");
                removePositionButton.setVisibility(View.VISIBLE);
            } else {
                positionButton.setText("Seleziona posizione");
                removePositionButton.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On any other result the file name recorded for the request is dropped and the buttons
        // are left unchanged.
        if (resultCode == Activity.RESULT_OK) {
            for (int i = 0; i < boxValues.size(); i++) {
                // The request code is compared with measure ids, so a photo request must use its
                // measure id as the request code; every BoxValue of that measure is updated.
                if (boxValues.get(i).getMeasure_id() == requestCode) {
                    // The stored value becomes the file name that photoFileNames holds for this
                    // measure, not a full path.
                    boxValues.get(i).setLookup_value(photoFileNames.get(requestCode));
                    viewPhotoButtons.get(requestCode).setVisibility(View.VISIBLE);
                    takePhotoButtons.get(requestCode).setText("Elimina foto");
                    takePhotoButtons.get(requestCode).setBackground(getContext().getDrawable(R.drawable.editext_background_red));
                    takePhotoButtons.get(requestCode).setTextColor(Color.WHITE);
                    try {
                        // BitmapFactory.decodeFile returns null for a missing or unreadable file,
                        // and the getWidth call on the next line then throws.
                        Bitmap originalBitmap = BitmapFactory.decodeFile(getContext().getExternalFilesDir("box-files") + "/" + photoFileNames.get(requestCode));

                        // Integer division by 3: a 4800x3600 photo gives 1600x1200, while a
                        // 3000-pixel width gives 1000.
                        int dstWidth =  (int) (originalBitmap.getWidth()/3);
                        int dstHeight = (int) (originalBitmap.getHeight()/3);

                        // Only photos at least 3240 pixels wide are shrunk; smaller ones are left
                        // exactly as taken, with no EXIF change.
                        if(dstWidth >= 1080) {
                            saveScaledBitmap(Bitmap.createScaledBitmap(originalBitmap, dstWidth, dstHeight, true), photoFileNames.get(requestCode));

                            // Recupera l'immagine resized, modifica l'orientazione e la salva di nuovo
                            String imagePath = getContext().getExternalFilesDir("box-files") + "/" + photoFileNames.get(requestCode);
                            ExifInterface exifInterface = new ExifInterface(imagePath);
                            // The re-encoded file then gets its orientation tag set to rotate 90,
                            // regardless of how the device was held.
                            exifInterface.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
                            exifInterface.saveAttributes();
                        }
                    } catch (Exception e) {
                        // Any failure while decoding, scaling or writing EXIF becomes a
                        // RuntimeException with a fixed message, and the original cause is not
                        // attached.
                        throw new RuntimeException("ERROR");
                    }
                }
            }
        } else {
            // Removing the name makes the photo field behave as if no photo had been taken for
            // this request.
            photoFileNames.remove(requestCode);
        }
    }

    /**
     * Creates the binding by hand: the root view must be a NestedScrollView that contains
     * buttonSaveBox and linearLayoutNewBox.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Any exception from this call is ignored, including a ClassCastException when the
        // activity is not an AppCompatActivity.
        try {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        } catch (Exception e) {}
        View view = inflater.inflate(R.layout.fragment_box, container, false);
        // missingId always names the view currently being looked up, so the exception below
        // reports the first view that is absent.
        int missingId = R.id.buttonSaveBox;
        Button buttonSaveBox = (Button) ViewBindings.findChildViewById(view, R.id.buttonSaveBox);
        if (buttonSaveBox != null) {
            missingId = R.id.linearLayoutNewBox;
            LinearLayout linearLayoutNewBox = (LinearLayout) ViewBindings.findChildViewById(view, R.id.linearLayoutNewBox);
            if (linearLayoutNewBox != null) {
                // The root cast throws ClassCastException if the layout's root is not a
                // NestedScrollView.
                NestedScrollView rootView = (NestedScrollView) view;
                binding = new BoxFragmentBinding(rootView, buttonSaveBox, linearLayoutNewBox);
                return rootView;
            }
        }
        // Reached only when one of the two required views is missing, and reports it by its
        // resource name.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
