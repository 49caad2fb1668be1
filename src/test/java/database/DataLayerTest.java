/*
 * Checks the database layer on Robolectric's SQLite. It confirms that opening the writable
 * database creates the whole schema. It then checks that a box written through BoxQueries reads
 * back with its changes and that its photo rows can be found. Finally it checks that the plants of
 * a point come back filtered and sorted by customer name. Rows are inserted directly with
 * ContentValues and read back only through the query classes.
 */
package database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.robolectric.RuntimeEnvironment;

import app.db.BoxQueries;
import app.db.PointPlantQueries;
import it.fenletec.censimento.model.Box;
import it.fenletec.censimento.model.PointPlant;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void helperCreatesEveryTableAndABoxReadsBack() {
        SQLiteDatabase db = DatabaseProvider.getWritableDatabase(context);
        Set<String> tables = new HashSet<>();
        // sqlite_master lists every table the helper created.
        try (Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table'", null)) {
            while (c.moveToNext()) tables.add(c.getString(0));
        }
        for (String t : new String[]{"boxs", "box_values", "box_plants", "files_box", "dynamic_photos", "points",
                "points_plants", "points_group", "roadmap", "lookup", "lookup_type", "measures", "options_measure", "users"}) {
            // The table name is the failure message, so a failure shows which table is missing.
            assertTrue(t, tables.contains(t));
        }

        ContentValues row = new ContentValues();
        row.put("code", "SUBJ-1");
        row.put("region", 3);
        // The returned row id is checked later against the id of the box read back.
        long id = db.insert("boxs", null, row);
        // The search for "SUBJ" finds the box coded SUBJ-1, so the lookup matches on part of the
        // code. It returns a raw list, hence the cast.
        Box box = (Box) BoxQueries.findBoxesByCode(context, "SUBJ").get(0);
        box.setNotes("checked");
        box.setLatitude("45.1");
        box.setLongitude("9.2");
        box.setClosed(1);
        BoxQueries.updateBox(context, box);

        ArrayList found = BoxQueries.findBoxesByCode(context, "SUBJ");
        assertEquals(1, found.size());
        Box read = (Box) found.get(0);
        assertEquals(id, read.getId());
        assertEquals("checked", read.getNotes());
        // The region column comes back as the box's roadmap id.
        assertEquals(3, read.getRoadmap_id());
        assertEquals("45.1", read.getLatitude());
        assertEquals(1, read.getClosed());
        assertTrue(BoxQueries.findBoxesByCode(context, "OTHER").isEmpty());

        // a box's photo rows; no boxes, no rows
        ContentValues file = new ContentValues();
        file.put("name", "SUBJ-1_1.jpg");
        file.put("box_code", "SUBJ-1");
        db.insert("files_box", null, file);
        // File rows are matched to the listed boxes by box_code. An empty box list gives an empty
        // result, not an error.
        assertEquals(1, BoxQueries.findFileBoxesByBoxes(context, found).size());
        assertTrue(BoxQueries.findFileBoxesByBoxes(context, new ArrayList()).isEmpty());
    }

    @Test
    public void pointPlantsOfAPointComeSortedByCustomer() {
        SQLiteDatabase db = DatabaseProvider.getWritableDatabase(context);
        insertPlant(db, 1, 7, "Rossi");
        insertPlant(db, 2, 8, "Bianchi");
        insertPlant(db, 3, 7, "Arduini");

        // The point id is passed as a string. Only the two plants of point 7 come back.
        List plants = PointPlantQueries.findPointPlantsByPoint(context, "7");
        assertEquals(2, plants.size());
        // The rows are ordered by customer name, so Arduini comes first although it was inserted
        // last.
        assertEquals("Arduini", ((PointPlant) plants.get(0)).getCustomer_name());
        assertEquals("Rossi", ((PointPlant) plants.get(1)).getCustomer_name());
        // Plant codes are built as "P" plus the id, so id 2 reads back as P2.
        assertEquals("P2", PointPlantQueries.findPointPlantById(context, "2").getPlant_code());
    }

    private static void insertPlant(SQLiteDatabase db, int id, int pointId, String customer) {
        ContentValues v = new ContentValues();
        v.put("id", id);
        v.put("point_id", pointId);
        v.put("plant_code", "P" + id);
        v.put("customer_name", customer);
        db.insert("points_plants", null, v);
    }
}
