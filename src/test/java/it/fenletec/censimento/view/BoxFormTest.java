/*
 * Exercises BoxFragment, the form that creates or edits a box, inside a real MainActivity and its
 * NavController. The @Before seeds point 1 and two lookup groups of roadmap 5, one optional and
 * one required. It also adds nine measures covering every field type, with two options each for
 * the checkbox, select and radio measures. open navigates to the form with id, operation and
 * boxCode, and the tests read the form's measures, measureLayouts, photoFileNames and binding
 * directly. Each measure's widgets are found by a depth-first walk through nth and collect. After
 * every click, idle runs the main looper so dialogs, saves and navigation settle before the
 * database and back stack are checked.
 */
package it.fenletec.censimento.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

import app.db.BoxQueries;
import database.DatabaseProvider;
import it.fenletec.censimento.MainActivity;
import it.fenletec.censimento.model.Box;
import it.fenletec.censimento.model.BoxValue;
import it.fenletec.censimento.model.Measure;
import it.fenletec.censimento.prod.AppTestRunner;
import it.fenletec.censimento.prod.R;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Issues 7 and 15: the box form built from a downloaded roadmap, its save, its discard and Back. */
@RunWith(AppTestRunner.class)
public class BoxFormTest {

    /**
     * Application context shared by all helpers; the database behind it keeps its rows from one
     * test to the next.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Set by open, so back and the navigation checks only work after a form has been opened.
     */
    private NavController nav;
    private MainActivity main;

    @Before
    public void downloadedRoadmap() {
        // Every table the form reads or writes is emptied first, because the database helper keeps
        // rows across tests.
        for (String table : new String[]{"boxs", "box_values", "files_box", "points", "lookup", "lookup_type", "measures", "options_measure"}) {
            DatabaseProvider.getWritableDatabase(context).delete(table, null, null);
        }
        // Point 1 has connection_subject P12; the tests expect new box codes and photo names to
        // start with it, such as P12-1.
        insert("points", "id", 1, "connection_subject", "P12", "roadmap_id", 5, "address", "Via Roma");
        // Lookup 10 links roadmap 5 to the optional group type 20, and lookup 11 links it to the
        // required type 21; the saved values record 20 as lookup_id, as asserted further down.
        insert("lookup", "id", 10, "roadmap_id", 5, "lookup_type_id", 20, "required", 0);
        insert("lookup", "id", 11, "roadmap_id", 5, "lookup_type_id", 21, "required", 1);
        insert("lookup_type", "id", 20, "name", "Dati", "grid_string", 12);
        insert("lookup_type", "id", 21, "name", "Obbligatori", "grid_string", 12);
        // stored out of order: the form orders them by group, then by their order
        String[][] measures = {{"108", "textarea", "8"}, {"101", "text", "1"}, {"102", "date", "2"}, {"103", "checkbox", "3"},
                {"104", "select", "4"}, {"105", "radio", "5"}, {"106", "coordinate", "6"}, {"107", "file", "7"}};
        // Each row is id, type and order_type; all eight share group 20 with grid_fill 6, so two
        // fit on a grid_string of 12.
        for (String[] m : measures) {
            insert("measures", "id", m[0], "name", "M" + m[0], "type", m[1], "order_type", m[2], "lookup_type_id", 20, "grid_fill", 6);
        }
        // The only measure of the required group, filling the whole row; leaving it empty blocks
        // the save.
        insert("measures", "id", 201, "name", "Matricola", "type", "text", "order_type", 1, "lookup_type_id", 21, "grid_fill", 12);
        // Option ids are measure * 10 + 1 and + 2: measure 103 gets 1031 for A103 and 1032 for
        // B103, and those ids are what the box values store.
        for (int measure = 103; measure <= 105; measure++) {
            insert("options_measure", "id", measure * 10 + 1, "measure_id", measure, "option", "A" + measure);
            insert("options_measure", "id", measure * 10 + 2, "measure_id", measure, "option", "B" + measure);
        }
    }

    @Test
    public void createBuildsOneFieldPerMeasureTypeAndSavesTheFilledValues() throws Exception {
        // A null boxCode is passed for a new box.
        BoxFragment form = open("CREATE", null);
        List<Integer> order = new ArrayList<>();
        for (Measure measure : form.measures) order.add(measure.getId());
        // Group 20 measures come sorted by order_type, 1 to 8, so 108 stored first ends up last
        // among them, followed by 201 of the next group.
        assertEquals(List.of(101, 102, 103, 104, 105, 106, 107, 108, 201), order);
        assertTrue(field(form, 101, EditText.class) != null && field(form, 108, EditText.class) != null);
        assertEquals("Seleziona data", field(form, 102, Button.class).getText().toString());
        // A checkbox measure gets one CheckBox per option, so two here.
        assertEquals(2, count(form.measureLayouts.get(measure(form, 103)), CheckBox.class));
        assertEquals(2, field(form, 104, Spinner.class).getCount());
        assertEquals(2, field(form, 105, RadioGroup.class).getChildCount());
        assertEquals("Seleziona posizione", field(form, 106, Button.class).getText().toString());
        assertEquals("SCATTA FOTO", field(form, 107, Button.class).getText().toString());

        field(form, 101, EditText.class).setText("Mario");
        // Position 1 is the second option of 104, whose id 1042 is saved.
        field(form, 104, Spinner.class).setSelection(1);
        ((CheckBox) nth(form.measureLayouts.get(measure(form, 103)), CheckBox.class, 1)).performClick();
        ((RadioButton) field(form, 105, RadioGroup.class).getChildAt(0)).performClick();
        // The date button opens a DatePickerDialog; its month is zero-based, so month 0 is saved
        // as "2024-01-05".
        field(form, 102, Button.class).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2024, 0, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        notes(form).setText("cancello rotto");
        // the map picker hands back "lat|lon"; the camera app writes the photo named for the measure
        Activity activity = form.requireActivity();
        field(form, 106, Button.class).performClick();
        // The map picker is started for a result with pickCoordinate set; its result hands back
        // the coordinate extra that becomes the stored value.
        ShadowActivity.IntentForResult map = shadowOf(activity).getNextStartedActivityForResult();
        assertTrue(map.intent.getBooleanExtra("pickCoordinate", false));
        shadowOf(activity).receiveResult(map.intent, Activity.RESULT_OK, new Intent().putExtra("coordinate", "45.1|9.2"));
        assertEquals("Modifica posizione", field(form, 106, Button.class).getText().toString());
        // Registers an activity answering ACTION_IMAGE_CAPTURE in the default category, so the
        // form's capture intent resolves and gets started.
        ComponentName camera = new ComponentName("camera.app", "camera.app.Shoot");
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(camera);
        IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(camera, capture);
        field(form, 107, Button.class).performClick();
        ShadowActivity.IntentForResult shot = shadowOf(activity).getNextStartedActivityForResult();
        // The form chooses the photo name before the camera returns; the test then writes a 60x40
        // JPEG under that name in box-files, as a camera would.
        String photo = form.photoFileNames.get(107);
        assertTrue(photo.startsWith("P12-1_measure-id_107_"));
        try (FileOutputStream out = new FileOutputStream(new File(context.getExternalFilesDir("box-files"), photo))) {
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        // The result carries no data; the form relies on the file already written under the chosen
        // name.
        shadowOf(activity).receiveResult(shot.intent, Activity.RESULT_OK, null);
        assertEquals("Elimina foto", field(form, 107, Button.class).getText().toString());
        idle();

        // the required group is still empty: nothing is saved and a dialog names the group
        form.binding.buttonSaveBox.performClick();
        // The refused save writes no box for P12.
        idle();
        assertTrue(BoxQueries.findBoxesByCode(context, "P12").isEmpty());
        AlertDialog refused = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(shadowOf(refused).getMessage().toString().contains("Obbligatori"));
        refused.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // With the required measure filled, the same button now saves.
        field(form, 201, EditText.class).setText("M-77");
        form.binding.buttonSaveBox.performClick();
        idle();
        List<?> boxes = BoxQueries.findBoxesByCode(context, "P12");
        assertEquals(1, boxes.size());
        Box box = (Box) boxes.get(0);
        // The first box of point P12 gets the code P12-1.
        assertEquals("P12-1", box.getCode());
        assertEquals("cancello rotto", box.getNotes());
        assertEquals(5, box.getRoadmap_id());
        Map<Integer, BoxValue> values = values(box.getId());
        // Nine values, one per measure: the untouched textarea 108 is saved as well.
        assertEquals(9, values.size());
        assertEquals("Mario", values.get(101).getLookup_value());
        assertEquals("2024-01-05", values.get(102).getLookup_value());
        // The checkbox stores the checked option's id: B103 at index 1 gives 1032; the radio's
        // first button below gives 1051.
        assertEquals("1032", values.get(103).getLookup_value_ids());
        assertEquals("1042", values.get(104).getLookup_value_ids());
        assertEquals("1051", values.get(105).getLookup_value_ids());
        assertEquals("M-77", values.get(201).getLookup_value());
        assertEquals("45.1|9.2", values.get(106).getLookup_value());
        assertEquals(photo, values.get(107).getLookup_value());
        assertEquals(20, values.get(101).getLookup_id());
        // The photo is also recorded in files_box against the box code and measure 107.
        try (Cursor files = DatabaseProvider.getDatabase(context).rawQuery("SELECT box_code, measure_id FROM files_box WHERE name = ?", new String[]{photo})) {
            assertTrue(files.moveToNext());
            assertEquals("P12-1", files.getString(0));
            assertEquals(107, files.getInt(1));
        }
        // The save moves on to the box list and removes the form from the back stack, so Back
        // lands on Home.
        assertEquals(R.id.BoxesFragment, nav.getCurrentDestination().getId());
        back(); // the saved form is off the back stack: Back returns to the screen before it
        assertEquals(R.id.HomeFragment, nav.getCurrentDestination().getId());
    }

    @Test
    public void backFromANewFormOpensThePointsBoxes() {
        // a measure type the form does not handle gets a notice in its grid cell
        insert("measures", "id", 109, "name", "M109", "type", "firma", "order_type", 9, "lookup_type_id", 20, "grid_fill", 6);
        BoxFragment form = open("CREATE", null);
        assertEquals("Oggetto di tipo firma non implementato",
                ((TextView) nth(form.measureLayouts.get(measure(form, 109)), TextView.class, 1)).getText().toString());
        // Back from an unsaved new form goes to the point's box list, with the point's
        // connectionSubject as argument.
        back();
        assertEquals(R.id.BoxesFragment, nav.getCurrentDestination().getId());
        assertEquals("P12", nav.getCurrentBackStackEntry().getArguments().getString("connectionSubject"));
    }

    @Test
    public void backFromAnEditedFormKeepsTheBox() {
        // An existing box with its required value: Back from its edit form must keep both
        // untouched.
        insert("boxs", "id", 7, "code", "P12-1", "region", 5, "point_id", 1, "closed", 0);
        insert("box_values", "box_id", 7, "lookup_id", 21, "lookup_measure_id", 201, "lookup_value", "M-77");
        open("UPDATE", "P12-1");
        back();
        assertEquals(R.id.BoxesFragment, nav.getCurrentDestination().getId());
        assertEquals(1, BoxQueries.findBoxesByCode(context, "P12").size());
        assertEquals("M-77", values(7).get(201).getLookup_value());
    }

    @Test
    public void updateShowsTheStoredValuesAndSavesAChange() {
        insert("boxs", "id", 7, "code", "P12-1", "notes", "vecchia", "region", 5, "point_id", 1, "closed", 0);
        insert("box_values", "box_id", 7, "lookup_id", 20, "lookup_measure_id", 101, "lookup_value", "Mario");
        insert("box_values", "box_id", 7, "lookup_id", 20, "lookup_measure_id", 102, "lookup_value", "2024-01-05");
        insert("box_values", "box_id", 7, "lookup_id", 20, "lookup_measure_id", 103, "lookup_value_ids", "1032");
        insert("box_values", "box_id", 7, "lookup_id", 20, "lookup_measure_id", 104, "lookup_value_ids", "1042");
        insert("box_values", "box_id", 7, "lookup_id", 21, "lookup_measure_id", 201, "lookup_value", "M-77");
        insert("options_measure", "id", 3, "measure_id", 103, "option", "C103"); // its id is part of "1032"

        BoxFragment form = open("UPDATE", "P12-1");
        assertEquals("Mario", field(form, 101, EditText.class).getText().toString());
        assertEquals("2024-01-05", field(form, 102, Button.class).getText().toString());
        // Option 3's id appears inside the stored text 1032, yet of the three checkboxes only B103
        // must be checked, so stored ids are matched whole.
        for (int i = 0; i < 3; i++) {
            CheckBox option = (CheckBox) nth(form.measureLayouts.get(measure(form, 103)), CheckBox.class, i);
            assertEquals(option.getText().toString().equals("B103"), option.isChecked());
        }
        // 1042 is the second option of 104, so position 1 is selected.
        assertEquals(1, field(form, 104, Spinner.class).getSelectedItemPosition());
        assertEquals("vecchia", notes(form).getText().toString());

        field(form, 101, EditText.class).setText("Luigi");
        form.binding.buttonSaveBox.performClick();
        idle();
        List<?> boxes = BoxQueries.findBoxesByCode(context, "P12");
        assertEquals(1, boxes.size());
        // Editing keeps box 7 rather than adding a new row.
        assertEquals(7, ((Box) boxes.get(0)).getId());
        Map<Integer, BoxValue> values = values(7);
        assertEquals("Luigi", values.get(101).getLookup_value());
        assertEquals("1032", values.get(103).getLookup_value_ids());
        assertEquals("M-77", values.get(201).getLookup_value());
        // Still nine values: the changed one, the kept ones and the empty ones.
        assertEquals(9, values.size());
    }

    @Test
    public void discardingANewBoxLeavesNoBoxNorItsPhotoBehind() throws Exception {
        BoxFragment form = open("CREATE", null);
        // Creates the photo file by hand and registers it in photoFileNames as if the camera had
        // taken it.
        File photo = new File(context.getExternalFilesDir("box-files"), "P12-1_measure-id_107_1.jpg");
        assertTrue(photo.createNewFile());
        form.photoFileNames.put(107, photo.getName());

        form.binding.buttonSaveBox.performClick();
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(photo.exists());
        try (Cursor boxes = DatabaseProvider.getDatabase(context).rawQuery("SELECT id FROM boxs", null)) {
            assertEquals(0, boxes.getCount());
        }
        assertEquals(R.id.HomeFragment, nav.getCurrentDestination().getId());
    }

    /**
     * Builds a new MainActivity on every call; id is the point id, and boxCode stays null for
     * CREATE.
     */
    private BoxFragment open(String operation, String boxCode) {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        NavHostFragment host = (NavHostFragment) main.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        nav = host.getNavController();
        Bundle args = new Bundle();
        args.putString("id", "1");
        args.putString("operation", operation);
        args.putString("boxCode", boxCode);
        nav.navigate(R.id.BoxFragment, args);
        idle();
        // The host's primary navigation fragment is the destination on screen, here the form just
        // opened.
        BoxFragment form = (BoxFragment) host.getChildFragmentManager().getPrimaryNavigationFragment();
        assertNotNull(form);
        return form;
    }

    /**
     * Back goes through the dispatcher, so the callbacks registered by the fragments run as for a
     * real Back press.
     */
    private void back() {
        main.getOnBackPressedDispatcher().onBackPressed();
        idle();
    }

    /**
     * Runs main-looper tasks queued now or due within the next second.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Same pair format as the other helpers; insert returns -1 on failure rather than throwing, so
     * a bad seed shows only in later asserts.
     */
    private void insert(String table, Object... pairs) {
        ContentValues row = new ContentValues();
        for (int i = 0; i < pairs.length; i += 2) row.put((String) pairs[i], String.valueOf(pairs[i + 1]));
        DatabaseProvider.getWritableDatabase(context).insert(table, null, row);
    }

    /**
     * Keyed by measure id, so a second row for the same measure would overwrite the first.
     */
    private Map<Integer, BoxValue> values(int boxId) {
        Map<Integer, BoxValue> values = new HashMap<>();
        try (Cursor cursor = DatabaseProvider.getDatabase(context).query("box_values", BoxQueries.boxValueColumns,
                "box_id = ?", new String[]{String.valueOf(boxId)}, null, null, null)) {
            while (cursor.moveToNext()) {
                BoxValue value = BoxQueries.boxValueFromCursor(cursor);
                values.put(value.getMeasure_id(), value);
            }
        }
        return values;
    }

    /**
     * Fails the test with the missing id rather than returning null.
     */
    private static Measure measure(BoxFragment form, int id) {
        for (Measure measure : form.measures) if (measure.getId() == id) return measure;
        throw new AssertionError("no measure " + id);
    }

    /**
     * The first view of the type inside the measure's layout; type.cast of null returns null, so a
     * missing widget surfaces as null.
     */
    private static <T extends View> T field(BoxFragment form, int measureId, Class<T> type) {
        return type.cast(nth(form.measureLayouts.get(measure(form, measureId)), type, 0));
    }

    /** The notes field: the EditText in the last container of the form. */
    private static EditText notes(BoxFragment form) {
        // The last child must be a ViewGroup holding the notes EditText, or the cast throws.
        LinearLayout container = form.binding.linearLayoutNewBox;
        return (EditText) nth((ViewGroup) container.getChildAt(container.getChildCount() - 1), EditText.class, 0);
    }

    /**
     * Calls nth for 0, 1, 2 and on until null, walking the whole tree again each time.
     */
    private static int count(View root, Class<?> type) {
        int n = 0;
        while (nth(root, type, n) != null) n++;
        return n;
    }

    /** The index-th view of the type under root, depth first, or null. */
    private static View nth(View root, Class<?> type, int index) {
        // Collects every match and then indexes, so an index past the end returns null rather than
        // throwing.
        List<View> found = new ArrayList<>();
        collect(root, type, found);
        return index < found.size() ? found.get(index) : null;
    }

    /**
     * Pre-order walk: a matching container is added before any of its children.
     */
    private static void collect(View view, Class<?> type, List<View> found) {
        if (type.isInstance(view)) found.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), type, found);
        }
    }
}
