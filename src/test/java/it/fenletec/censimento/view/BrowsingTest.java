/*
 * Exercises browsing from the Home screen under Robolectric. Before each test the database is
 * wiped and refilled with three points, three plants, three boxes and one user, and an access
 * token and empty search settings are stored. Tests then open Home tiles by their label and drive
 * the resulting fragments through their views and adapters. The helpers click real RecyclerView
 * rows, and current() reads whichever fragment the nav host shows, so each click is followed by
 * idle() before the next lookup. Searches finish asynchronously and are awaited with waitFor on
 * adapter counts.
 */
package it.fenletec.censimento.view;

import static it.fenletec.censimento.TestSupport.insert;
import static it.fenletec.censimento.TestSupport.waitFor;
import static it.fenletec.censimento.TestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;


import cards.GroupItem;
import cards.PlantDetailItem;
import cards.PlantDetailViewHolder;
import database.DatabaseProvider;
import it.fenletec.censimento.MainActivity;
import it.fenletec.censimento.prod.AppTestRunner;
import it.fenletec.censimento.prod.R;
import location.LocationHelper;
import prefs.AppPreferences;

/** Browsing (issue 5): points, a point's plants, all plants, the plant screen and the address groups, from Home. */
@RunWith(AppTestRunner.class)
public class BrowsingTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Kept so the first test can recreate the activity through it.
     */
    private ActivityController<MainActivity> controller;

    /**
     * Reassigned after controller.recreate(), since recreation replaces the activity instance.
     */
    private MainActivity activity;

    @Before
    public void fillDatabaseAndOpenHome() {
        // Every table the tests read is emptied first, because the database helper outlives a
        // single test and earlier rows would change the counts asserted below.
        SQLiteDatabase db = DatabaseProvider.getWritableDatabase(context);
        for (String table : new String[]{"points", "points_plants", "points_group", "boxs", "box_plants", "users"}) {
            db.delete(table, null, null);
        }
        insert(db, "users", "id", 1, "email", "tecnico@censimento.test", "name", "Tecnico");
        // Points 2 and 3 share a locality, so a text search on it matches two points; point 1 gets
        // two plants, point 2 one and point 3 none.
        insert(db, "points", "id", 1, "connection_subject", "ALL-001", "address", "Via Roma", "address_number", "12",
                "locality", "Milano", "expected_plants_number", 2, "roadmap_id", 1);
        insert(db, "points", "id", 2, "connection_subject", "ALL-002", "address", "Corso Italia", "address_number", "3",
                "locality", "Torino", "expected_plants_number", 1, "roadmap_id", 1);
        insert(db, "points", "id", 3, "connection_subject", "ALL-003", "address", "Via Po", "address_number", "8",
                "locality", "Torino", "expected_plants_number", 0, "roadmap_id", 1);
        // Plant 12 is the only plant with a phone number, which the plant screen test reads back.
        insert(db, "points_plants", "id", 11, "point_id", 1, "plant_code", "P-11", "customer_name", "Bianchi",
                "serial_number", "SN11", "contract", "C11");
        insert(db, "points_plants", "id", 12, "point_id", 1, "plant_code", "P-12", "customer_name", "Rossi",
                "serial_number", "SN12", "contract", "C12", "customer_phone", "0123");
        insert(db, "points_plants", "id", 21, "point_id", 2, "plant_code", "P-21", "customer_name", "Verdi",
                "serial_number", "SN21", "contract", "C21");
        // Point 1 has one open box (5) and one closed box (6), and point 2 has one open box (7);
        // the add-to-box dialog for plant 12 must therefore offer box 5 alone.
        insert(db, "boxs", "id", 5, "code", "ALL-001-A", "point_id", 1, "closed", 0);
        insert(db, "boxs", "id", 6, "code", "ALL-001-B", "point_id", 1, "closed", 1);
        insert(db, "boxs", "id", 7, "code", "ALL-002-A", "point_id", 2, "closed", 0);
        // Settings for user 1: the stored token stands for a logged-in session, and the two search
        // keys are cleared so the points screen starts with no saved query.
        AppPreferences settings = new AppPreferences(context, 1);
        settings.putString("accessToken", "token");
        settings.putString("searchPoint", null);
        settings.putString("searchPointType", null);
        // setup() moves the activity to resumed; idle() then drains the main looper so Home's
        // tiles are in place.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle();
    }

    @Test
    public void pointsAreListedSearchedRestoredAndOpenTheirPlants() throws Exception {
        PointFragment points = (PointFragment) openFromHome("ALLACCIAMENTI");
        waitFor(() -> points.adapter.getItemCount() == 3);

        // With the default search type, "torino" matches points 2 and 3 through their locality.
        points.binding.searchViewPoint.setText("torino");
        waitFor(() -> points.adapter.getItemCount() == 2);
        // "Codice Allacciamento" searches the connection subjects only
        points.binding.spinnerSearch.setSelection(1);
        // The connection subject search finds nothing for "torino"; "002" then matches only the
        // subject of point 2.
        waitFor(() -> points.adapter.getItemCount() == 0);
        points.binding.searchViewPoint.setText("002");
        waitFor(() -> points.adapter.getItemCount() == 1);

        // Going back to Home and reopening the tile checks that both the query text and the
        // spinner position are kept across the reopen.
        NavHostFragment.findNavController(points).popBackStack();
        idle();
        PointFragment again = (PointFragment) openFromHome("ALLACCIAMENTI");
        assertEquals("002", again.binding.searchViewPoint.getText().toString());
        assertEquals(1, again.binding.spinnerSearch.getSelectedItemPosition());
        waitFor(() -> again.adapter.getItemCount() == 1);

        // The only row left is point 2, so its plant list opens with pointId "2" and a single
        // plant.
        item(again.binding.recyclerViewPoint, 0).performClick();
        idle();
        PointPlantFragment plants = (PointPlantFragment) current();
        assertEquals("2", plants.pointId);
        assertEquals(1, plants.adapter.getItemCount());
        assertEquals("Verdi", ((PlantDetailItem) plants.adapter.items.get(0)).customerName);
        // The boxes management button shows when the list belongs to one point; the all-plants
        // list hides it.
        assertEquals(View.VISIBLE, plants.binding.openBoxesManagementButton.getVisibility());

        // a plant opens; the list, built again after the activity is recreated, is still the point's
        openPlant(plants, 21);
        // Recreating rebuilds the back stack, so the list reached by popping the plant screen must
        // still be point 2's single plant, not every plant.
        controller.recreate();
        activity = controller.get();
        NavHostFragment.findNavController(current()).popBackStack();
        idle();
        PointPlantFragment restored = (PointPlantFragment) current();
        assertEquals("2", restored.pointId);
        assertEquals(1, restored.adapter.getItemCount());
    }

    @Test
    public void allPlantsOpenAPlantThatIsAddedToAnOpenBoxOfItsPointAndRemoved() throws Exception {
        // The all-plants list holds the three seeded plants across both points.
        PointPlantFragment all = (PointPlantFragment) openFromHome("IMPIANTI");
        assertEquals(3, all.adapter.getItemCount());
        assertEquals(View.GONE, all.binding.openBoxesManagementButton.getVisibility());

        PlantFragment plant = openPlant(all, 12);
        assertEquals("Rossi", plant.binding.name.getText().toString());
        assertEquals("0123", plant.binding.phone.getText().toString());
        assertEquals(context.getString(R.string.add_to_box), plant.binding.addToBox.getText().toString());

        // The fix is handed straight to LocationHelper's listener; the box_plants row below must
        // store these coordinates as the strings "45.5" and "9.25".
        Location fix = new Location("gps");
        fix.setLatitude(45.5);
        fix.setLongitude(9.25);
        LocationHelper.getInstance(context).onLocationChanged(fix);
        plant.binding.addToBox.performClick();
        idle();
        RecyclerView boxes = plant.boxDialog.findViewById(R.id.recyclerViewBoxListDialog);
        // only the open box of the plant's own point is offered
        assertEquals(1, boxes.getAdapter().getItemCount());
        View card = item(boxes, 0);
        assertEquals("ALL-001-A", ((TextView) card.findViewById(R.id.boxCode)).getText().toString());
        // Clicking the box inserts the plant into box 5 with the current fix and closes the
        // dialog.
        card.performClick();
        idle();
        assertFalse(plant.boxDialog.isShowing());
        try (Cursor row = DatabaseProvider.getDatabase(context).rawQuery(
                "SELECT box_id, latitude, longitude FROM box_plants WHERE plant_code = 'P-12'", null)) {
            assertTrue(row.moveToFirst());
            assertEquals(5, row.getInt(0));
            assertEquals("45.5", row.getString(1));
            assertEquals("9.25", row.getString(2));
        }

        // After the plant is added, the shown fragment is the plant list again; plant 12's item is
        // found by id and must be flagged as added.
        PointPlantFragment back = (PointPlantFragment) current();
        PlantDetailItem rossi = null;
        for (Object item : back.adapter.items) {
            if (((PlantDetailItem) item).id == 12) rossi = (PlantDetailItem) item;
        }
        assertTrue(rossi.added);
        PlantFragment inBox = openPlant(back, 12);
        // In a box, the same button now removes the plant; after the click its label returns to
        // the add text and box_plants is empty.
        assertEquals("Rimuovi dalla cassetta", inBox.binding.addToBox.getText().toString());
        inBox.binding.addToBox.performClick();
        idle();
        assertEquals(context.getString(R.string.add_to_box), inBox.binding.addToBox.getText().toString());
        assertEquals(0, boxPlants());
    }

    @Test
    public void withoutAGpsFixNothingIsAddedAndAllTheBoxesOfThePointOpen() throws Exception {
        // A null location clears any earlier fix, so clicking a box adds nothing and the dialog
        // stays open.
        LocationHelper.getInstance(context).onLocationChanged((Location) null);
        PlantFragment plant = openPlant((PointPlantFragment) openFromHome("IMPIANTI"), 21);
        plant.binding.addToBox.performClick();
        idle();
        item(plant.boxDialog.findViewById(R.id.recyclerViewBoxListDialog), 0).performClick();
        idle();
        assertTrue(plant.boxDialog.isShowing());
        assertEquals(0, boxPlants());

        // "Tutte le cassette" lists every box of the plant's point
        plant.boxDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        BoxesFragment boxes = (BoxesFragment) current();
        assertEquals("2", boxes.pointId);
        assertEquals(1, boxes.boxList.size());
    }

    @Test
    public void allPlantsArePagedByScroll() {
        SQLiteDatabase db = DatabaseProvider.getWritableDatabase(context);
        // Sixty more plants on point 3 make 63 in total, while the first page holds 50.
        for (int i = 100; i < 160; i++) {
            insert(db, "points_plants", "id", i, "point_id", 3, "plant_code", "P-" + i, "customer_name", "Z" + i);
        }
        PointPlantFragment all = (PointPlantFragment) openFromHome("IMPIANTI");
        assertEquals(50, all.adapter.getItemCount());
        RecyclerView list = all.binding.recyclerViewPointPlant;
        // Each pass scrolls to the last loaded row to trigger the next page; the bound of ten
        // passes makes a stalled pager fail the count assertion instead of looping forever.
        for (int i = 0; i < 10 && all.adapter.getItemCount() < 63; i++) {
            list.scrollToPosition(all.adapter.getItemCount() - 1);
            idle();
        }
        assertEquals(63, all.adapter.getItemCount());
        // The last row is the last plant inserted, so the appended pages keep insertion order.
        assertEquals("Z159", ((PlantDetailItem) all.adapter.items.get(62)).customerName);
    }

    @Test
    public void addressGroupsArePagedByScrollAndSearched() throws Exception {
        SQLiteDatabase db = DatabaseProvider.getWritableDatabase(context);
        // Twenty-five groups load in pages of 10: 10, then 20, then the final 5.
        for (int i = 1; i <= 25; i++) {
            insert(db, "points_group", "id", i, "address", "Via " + i, "connections", i, "load_plants", 100 - i);
        }
        PointGroupFragment groups = (PointGroupFragment) openFromHome("INDIRIZZI");
        assertEquals(10, groups.groupAdapter.getItemCount());
        RecyclerView list = groups.binding.recyclerViewBoxes;
        for (int i = 0; i < 10 && groups.groupAdapter.getItemCount() < 25; i++) {
            list.scrollToPosition(groups.groupAdapter.getItemCount() - 1);
            idle();
        }
        assertEquals(25, groups.groupAdapter.getItemCount());
        // The offset grows by 10 on every load, the short last page included, so three loads leave
        // it at 30.
        assertEquals(30, groups.offset);
        assertEquals("Via 1", ((GroupItem) groups.groupAdapter.items.get(0)).address);
        assertEquals("Via 25", ((GroupItem) groups.groupAdapter.items.get(24)).address);

        // "via 2" matches Via 2 and Via 20 to Via 25, seven groups, regardless of letter case.
        groups.binding.searchViewBox.setText("via 2");
        waitFor(() -> groups.groupAdapter.getItemCount() == 7);
    }

    /**
     * Looks only among the Home cards currently laid out, matching the tile label exactly; a
     * missing tile fails the test.
     */
    private Fragment openFromHome(String title) {
        RecyclerView home = activity.findViewById(R.id.recycler_view_home);
        for (int i = 0; i < home.getChildCount(); i++) {
            View card = home.getChildAt(i);
            if (title.equals(((TextView) card.findViewById(R.id.card_content)).getText().toString())) {
                card.performClick();
                idle();
                return current();
            }
        }
        fail("no home card " + title);
        return null;
    }

    /**
     * Walks the list by adapter position, letting item() bring each row into view so its holder
     * exists before plantId is compared.
     */
    private PlantFragment openPlant(PointPlantFragment list, int plantId) {
        RecyclerView plants = list.binding.recyclerViewPointPlant;
        for (int i = 0; i < plants.getAdapter().getItemCount(); i++) {
            item(plants, i);
            PlantDetailViewHolder holder = (PlantDetailViewHolder) plants.findViewHolderForAdapterPosition(i);
            if (holder.plantId == plantId) {
                holder.itemView.performClick();
                idle();
                return (PlantFragment) current();
            }
        }
        fail("no plant " + plantId);
        return null;
    }

    /**
     * The nav host's primary navigation fragment is the destination currently on screen.
     */
    private Fragment current() {
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /**
     * Scrolls to a position and returns its row view; up to five idle rounds allow for a page
     * appended during the scroll, after which a still-missing holder ends in a
     * NullPointerException.
     */
    private static View item(RecyclerView list, int position) {
        list.scrollToPosition(position);
        // a page appended while scrolling lays the list out again
        for (int i = 0; i < 5 && list.findViewHolderForAdapterPosition(position) == null; i++) {
            idle();
        }
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Counts every box_plants row, in every box.
     */
    private int boxPlants() {
        try (Cursor rows = DatabaseProvider.getDatabase(context).rawQuery("SELECT id FROM box_plants", null)) {
            return rows.getCount();
        }
    }

}
