/*
 * Reads and writes box records and related rows in a local SQLite database obtained through
 * DatabaseProvider. Finders run a selection, pass each cursor row through the matching FromCursor
 * mapper, close the cursor and return a raw ArrayList. The mappers look columns up by name, so a
 * cursor given to one must include every column it reads. The three write methods use a writable
 * database and CONFLICT_REPLACE.
 */
package app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import dao.BoxDao;
import database.DatabaseProvider;
import it.fenletec.censimento.model.Box;
import it.fenletec.censimento.model.BoxPlant;
import it.fenletec.censimento.model.BoxValue;
import it.fenletec.censimento.model.FileBox;

import java.util.ArrayList;
import java.util.List;

public abstract class BoxQueries {

    /**
     * Returns the boxes whose code starts with the given text and whose delete_date is NULL. For
     * "AB" the pattern is "AB%", which matches "AB12" but not "XAB". A % or _ inside the code also
     * acts as a wildcard.
     */
    public static ArrayList findBoxesByCode(Context context, String code) {
        SQLiteDatabase db = DatabaseProvider.getDatabase(context);
        // The pattern must be built first, because the next line reuses code to hold the selection
        // text.
        String pattern = code + "%";
        code = "code LIKE ? AND delete_date IS NULL ";
        Cursor res = db.query("boxs", BoxQueries.boxColumns, code, new String[]{pattern}, null, null, null);
        ArrayList data = new ArrayList();

        while (res.moveToNext()) {
            Box p = BoxQueries.boxFromCursor(res);
            data.add(p);
        }
        res.close();
        return data;
    }

    /**
     * Returns the files_box rows that have no delete_date and whose box_code equals the code of
     * any Box in boxes. Every element must be a Box, or the cast below throws ClassCastException.
     */
    public static ArrayList findFileBoxesByBoxes(Context context, List boxes) {
        SQLiteDatabase db = DatabaseProvider.getDatabase(context);
        // One OR-joined condition per box code; an empty list selects no row
        String boxExpression = "";
        Box b;
        for (Object boxe : boxes) {
            b = (Box) boxe;
            if (!boxExpression.isEmpty())
                boxExpression = boxExpression.concat(" OR ");
            // For codes A1 and B2 this builds two grouped conditions joined by OR, each holding
            // the text BoxDao.sqlString returns for that code. The values go into the text itself,
            // so the query gets no bound arguments.
            boxExpression += "(box_code = " + BoxDao.sqlString(b.getCode()) + " AND delete_date IS NULL)";
        }

        // Leaving here matters because an empty selection string puts no WHERE clause on the
        // query, and every files_box row would come back.
        if (boxExpression.isEmpty()) return new ArrayList();
        Cursor res = db.query("files_box", BoxQueries.fileBoxColumns, boxExpression, new String[0], null, null, null);
        ArrayList data = new ArrayList();

        while (res.moveToNext()) {
            FileBox p = new FileBox();
            p.setId(res.getInt(res.getColumnIndexOrThrow("id")));
            p.setName(res.getString(res.getColumnIndexOrThrow("name")));
            p.setMeasureId(res.getInt(res.getColumnIndexOrThrow("measure_id")));
            p.setBoxCode(res.getString(res.getColumnIndexOrThrow("box_code")));
            p.setSent(res.getInt(res.getColumnIndexOrThrow("sent")));
            p.setCreateDate(res.getString(res.getColumnIndexOrThrow("create_date")));
            p.setSentDate(res.getString(res.getColumnIndexOrThrow("sent_date")));
            p.setDelete(res.getString(res.getColumnIndexOrThrow("delete_date")));
            data.add(p);
        }
        res.close();
        return data;
    }

    /**
     * Returns every box_plants row with the given box_id. Unlike the other finders here, it sets
     * no delete_date condition.
     */
    public static ArrayList findBoxPlantsByBox(Context context, int boxId) {
        SQLiteDatabase db = DatabaseProvider.getDatabase(context);
        String exp = "box_id = " + boxId;
        Cursor res = db.query("box_plants", BoxQueries.boxPlantColumns, exp, new String[0], null, null, null);
        ArrayList data = new ArrayList();

        while (res.moveToNext()) {
            BoxPlant p = boxPlantFromCursor(res);
            data.add(p);
        }
        res.close();
        return data;
    }

    /**
     * Maps the current row to a Box. The cursor must sit on a row, and a missing column makes
     * getColumnIndexOrThrow throw IllegalArgumentException.
     */
    public static Box boxFromCursor(Cursor res) {
        Box p = new Box();
        p.setId(res.getInt(res.getColumnIndexOrThrow("id")));
        p.setCode(res.getString(res.getColumnIndexOrThrow("code")));
        p.setNotes(res.getString(res.getColumnIndexOrThrow("notes")));
        p.setPoint_id(res.getInt(res.getColumnIndexOrThrow("point_id")));
        p.setUser_id(res.getInt(res.getColumnIndexOrThrow("user_id")));
        // The region column fills the roadmap id, and updateBox writes getRoadmap_id back to
        // region.
        p.setRoadmap_id(res.getInt(res.getColumnIndexOrThrow("region")));
        p.setClosed(res.getInt(res.getColumnIndexOrThrow("closed")));
        p.setClosing_date(res.getString(res.getColumnIndexOrThrow("closing_date")));
        p.setOpening_date(res.getString(res.getColumnIndexOrThrow("opening_date")));
        p.setDynamic_picture(res.getString(res.getColumnIndexOrThrow("dynamic_picture")));
        p.setDynamic_picture_box(res.getString(res.getColumnIndexOrThrow("dynamic_picture_box")));
        p.setLatitude(res.getString(res.getColumnIndexOrThrow("latitude")));
        p.setLongitude(res.getString(res.getColumnIndexOrThrow("longitude")));
        p.setSync(res.getInt(res.getColumnIndexOrThrow("sync")));
        p.setDelete(res.getString(res.getColumnIndexOrThrow("delete_date")));
        return p;
    }

    public static BoxPlant boxPlantFromCursor(Cursor res) {
        BoxPlant p = new BoxPlant();
        p.setId(res.getInt(res.getColumnIndexOrThrow("id")));
        p.setPlant_code(res.getString(res.getColumnIndexOrThrow("plant_code")));
        p.setBox_id(res.getInt(res.getColumnIndexOrThrow("box_id")));
        p.setLatitude(res.getString(res.getColumnIndexOrThrow("latitude")));
        p.setLongitude(res.getString(res.getColumnIndexOrThrow("longitude")));
        p.setAutogenerate(res.getInt(res.getColumnIndexOrThrow("autogenerate")));
        return p;
    }

    /**
     * The lookup_measure_id column fills the measure id. delete_date is listed in boxValueColumns
     * but is not read.
     */
    public static BoxValue boxValueFromCursor(Cursor res) {
        BoxValue p = new BoxValue();
        p.setId(res.getInt(res.getColumnIndexOrThrow("id")));
        p.setBox_id(res.getInt(res.getColumnIndexOrThrow("box_id")));
        p.setLookup_id(res.getInt(res.getColumnIndexOrThrow("lookup_id")));
        p.setMeasure_id(res.getInt(res.getColumnIndexOrThrow("lookup_measure_id")));
        p.setLookup_value(res.getString(res.getColumnIndexOrThrow("lookup_value")));
        p.setLookup_value_ids(res.getString(res.getColumnIndexOrThrow("lookup_value_ids")));
        return p;
    }

    /**
     * Holds every column boxFromCursor reads, so a cursor from this projection can go straight to
     * that mapper.
     */
    public static final String[] boxColumns = new String[]{
            "id",
            "code",
            "notes",
            "region",
            "point_id",
            "user_id",
            "closed",
            "closing_date",
            "opening_date",
            "dynamic_picture",
            "dynamic_picture_box",
            "latitude",
            "longitude",
            "delete_date",
            "sync",
    };

    public static final String[] boxValueColumns = new String[]{
            "id",
            "box_id",
            "lookup_value",
            "lookup_value_ids",
            "lookup_measure_id",
            "lookup_id",
            "delete_date"
    };

    public static final String[] boxPlantColumns = new String[]{
            "id",
            "plant_code",
            "box_id",
            "longitude",
            "latitude",
            "autogenerate",
            "delete_date"

    };

    public static final String[] fileBoxColumns = new String[]{
            "id",
            "name",
            "box_code",
            "sent",
            "create_date",
            "sent_date",
            "measure_id",
            "delete_date"

    };

    /**
     * With CONFLICT_REPLACE, a row that clashes on id or another unique constraint is deleted and
     * this one is stored instead. delete_date is not written, so the stored row gets that column's
     * default.
     */
    public static void insertBoxPlant(Context context, BoxPlant p) {
        SQLiteDatabase db = DatabaseProvider.getWritableDatabase(context);
        ContentValues values = new ContentValues();
        // Only an existing id is written; otherwise the database assigns one
        if (p.getId() > 0) values.put("id", p.getId());
        values.put("plant_code", p.getPlant_code());
        values.put("box_id", p.getBox_id());
        values.put("latitude", p.getLatitude());
        values.put("longitude", p.getLongitude());
        values.put("autogenerate", p.getAutogenerate());
        db.insertWithOnConflict("box_plants", null, values, SQLiteDatabase.CONFLICT_REPLACE);

    }

    /**
     * Updates the box whose id equals p.getId(). It leaves code, the picture fields and
     * delete_date as stored, and it does not report whether any row matched.
     */
    public static void updateBox(Context context, Box p) {
        SQLiteDatabase db = DatabaseProvider.getWritableDatabase(context);
        ContentValues values = new ContentValues();
        values.put("notes", p.getNotes());
        values.put("region", p.getRoadmap_id());
        values.put("point_id", p.getPoint_id());
        values.put("user_id", p.getUser_id());
        values.put("closed", p.getClosed());
        values.put("closing_date", p.getClosing_date());
        values.put("opening_date", p.getOpening_date());
        values.put("sync", p.getSync());
        // Null or empty coordinates are skipped, so saving a box with latitude "" keeps the stored
        // latitude.
        if (p.getLatitude() != null && !p.getLatitude().isEmpty())
            values.put("latitude", p.getLatitude());
        if (p.getLongitude() != null && !p.getLongitude().isEmpty())
            values.put("longitude", p.getLongitude());
        db.updateWithOnConflict("boxs", values, "id = " + p.getId(), null, SQLiteDatabase.CONFLICT_REPLACE);

    }
        /**
         * A narrower form of updateBox: only sync is written, and notes, coordinates and every
         * other column stay as stored.
         */
        public static void updateBoxSync(Context context, Box p) {
            SQLiteDatabase db = DatabaseProvider.getWritableDatabase(context);
            ContentValues values = new ContentValues();
            values.put("sync", p.getSync());
            db.updateWithOnConflict("boxs", values, "id = " + p.getId(), null, SQLiteDatabase.CONFLICT_REPLACE);

    }
}
