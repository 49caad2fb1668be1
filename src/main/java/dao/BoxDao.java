/*
 * Gathers the static database, file and navigation work the box screens share, all reaching SQLite
 * through DatabaseProvider: most reads use getDatabase and writes use getWritableDatabase. Box
 * queries skip rows whose delete_date is set, except findBoxesByPoint. A box's values, plants,
 * photo labels and file rows are linked to it by box_id or box_code, so deleteBox removes them
 * before the box itself. Photos for an upload are copied into the cache's box-files directory,
 * which clearBoxFiles empties beforehand, and zipDirectory then packs them.
 */
package dao;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Vibrator;
import androidx.fragment.app.FragmentActivity;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import app.db.BoxQueries;
import app.db.PointPlantQueries;
import app.db.UserColumns;
import database.DatabaseProvider;
import it.fenletec.censimento.model.Box;
import it.fenletec.censimento.model.BoxPlant;
import it.fenletec.censimento.model.BoxValue;
import it.fenletec.censimento.model.FileBox;
import it.fenletec.censimento.model.User;
import it.fenletec.censimento.prod.R;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Static helpers over the box tables, files and navigation shared by the screens.
 */
public final class BoxDao {

    private BoxDao() {
    }

    /** Quotes a value as an SQL string literal, doubling embedded quotes. */
    public static String sqlString(String value) {
        // For example, O'Brien becomes 'O''Brien', and null gives the bare keyword NULL without
        // quotes.
        return value == null ? "NULL" : "'" + value.replace("'", "''") + "'";
    }

    /** The last vibrator a long press used (the version toast). */
    public static Vibrator vibrator;

    /** Deletes everything inside the directory, keeping the directory itself. */
    public static void clearDirectory(File directory) {
        // listFiles returns null when the path is not a directory or cannot be read, and the
        // method then returns without doing anything.
        File[] files = directory.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                // Subdirectories are emptied first, because File.delete removes only an empty
                // directory.
                clearDirectory(file);
            }
            file.delete();
        }
    }

    /** The NavController of the activity's nav host (R.id.nav_host_fragment). */
    public static NavController findNavController(Activity activity) {
        // Throws ClassCastException if the activity is not a FragmentActivity, and
        // NullPointerException if no fragment has that id.
        return ((NavHostFragment) ((FragmentActivity) activity)
                .getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment))
                .getNavController();
    }

    /** The logged-in user stored at login (the users table's first row), or null. */
    public static User getUser(Context context) {
        // try-with-resources closes the cursor on both returns.
        try (Cursor cursor = DatabaseProvider.getDatabase(context)
                .query("users", UserColumns.userColumns, null, null, null, null, null)) {
            if (!cursor.moveToFirst()) {
                return null;
            }
            User user = new User();
            // Columns are read by position, so UserColumns.userColumns must list id, email, name,
            // created_at and updated_at in that order.
            user.setId(cursor.getInt(0));
            user.setEmail(cursor.getString(1));
            user.setName(cursor.getString(2));
            user.setCreated_at(cursor.getString(3));
            user.setUpdated_at(cursor.getString(4));
            return user;
        }
    }

    /** Whether a box (not deleted) holds the plant with this code. */
    public static boolean isPlantInBox(Context context, String plantCode) {
        // A null code returns false before the query runs, since rawQuery does not accept a null
        // selection argument.
        if (plantCode == null) {
            return false;
        }
        // Both the plant link and its box must be undeleted, so a plant whose box was deleted
        // counts as not in a box.
        Cursor cursor = DatabaseProvider.getDatabase(context).rawQuery(
                "SELECT bp.id FROM box_plants bp JOIN boxs b ON b.id = bp.box_id WHERE bp.plant_code = ?"
                        + " AND bp.delete_date IS NULL AND b.delete_date IS NULL", new String[]{plantCode});
        // Only whether a row exists matters; the id itself is never read.
        boolean found = cursor.moveToNext();
        cursor.close();
        return found;
    }

    /** Puts the point plant with id plantId into the box with code boxCode, at boxPlant's coordinates. */
    public static void addPlantToBox(Context context, BoxPlant boxPlant,
                                     String plantId, String boxCode) {
        // Looks up the undeleted box by its code; if there is no such box, nothing is inserted.
        Cursor cursor = DatabaseProvider.getDatabase(context).query("boxs",
                new String[]{"id"}, "code = ? AND delete_date IS NULL", new String[]{boxCode}, null, null, null);
        boolean found = cursor.moveToNext();
        int boxId = found ? cursor.getInt(0) : 0;
        cursor.close();
        if (!found) {
            return;
        }
        // Only the box link and the plant code are filled in here; the coordinates and other
        // fields come from the caller's boxPlant.
        boxPlant.setBox_id(boxId);
        // plantId must name an existing point plant, because its code is read straight off the
        // lookup result.
        boxPlant.setPlant_code(PointPlantQueries.findPointPlantById(context, plantId).getPlant_code());
        BoxQueries.insertBoxPlant(context, boxPlant);
    }

    /** Closes the shared database before a screen change; the next query opens it again. */
    public static void closeDatabase(Context context) {
        DatabaseProvider.getDatabase(context).close();
    }

    /** The box with this code that is not deleted, or null. */
    public static Box findBoxByCode(Context context, String code) {
        Cursor cursor = DatabaseProvider.getDatabase(context).query("boxs", BoxQueries.boxColumns,
                "code = ? AND delete_date IS NULL", new String[]{code}, null, null, null);
        // If several undeleted boxes share a code, only the first match is returned.
        Box box = cursor.moveToNext() ? BoxQueries.boxFromCursor(cursor) : null;
        cursor.close();
        return box;
    }

    /** Writes the whole box row, pictures included (a new row when the id is 0). */
    public static void saveBox(Context context, Box box) {
        ContentValues values = new ContentValues();
        // An id of 0 or less is left out so SQLite assigns a new one; a positive id with
        // CONFLICT_REPLACE overwrites that row.
        if (box.getId() > 0) values.put("id", box.getId());
        values.put("code", box.getCode());
        values.put("notes", box.getNotes());
        // The region column stores the roadmap id.
        values.put("region", box.getRoadmap_id());
        values.put("point_id", box.getPoint_id());
        values.put("user_id", box.getUser_id());
        values.put("closed", box.getClosed());
        values.put("opening_date", box.getOpening_date());
        values.put("closing_date", box.getClosing_date());
        values.put("dynamic_picture", box.getDynamic_picture());
        values.put("dynamic_picture_box", box.getDynamic_picture_box());
        values.put("latitude", box.getLatitude());
        values.put("longitude", box.getLongitude());
        values.put("sync", box.getSync());
        // delete_date is taken from getDelete, so a deleted box keeps its deletion marker when it
        // is saved again.
        values.put("delete_date", box.getDelete());
        DatabaseProvider.getWritableDatabase(context).insertWithOnConflict("boxs", null, values,
                SQLiteDatabase.CONFLICT_REPLACE);
    }

    public static void updateBox(Context context, Box box) {
        BoxQueries.updateBox(context, box);
    }

    /** Removes the box with its values, plants, photo labels, file rows and photo files. */
    public static void deleteBox(Context context, Box box) {
        SQLiteDatabase db = DatabaseProvider.getWritableDatabase(context);
        String[] id = {String.valueOf(box.getId())};
        // Photo files on external storage are deleted before their rows, because the stored names
        // are needed to find them.
        Cursor files = db.query("files_box", new String[]{"name"}, "box_code = ?", new String[]{box.getCode()}, null, null, null);
        while (files.moveToNext()) {
            new File(context.getExternalFilesDir("box-files"), files.getString(0)).delete();
        }
        files.close();
        // Child rows go first and the box row last; files_box is keyed by box code, the other
        // tables by box id.
        db.delete("files_box", "box_code = ?", new String[]{box.getCode()});
        db.delete("box_values", "box_id = ?", id);
        db.delete("box_plants", "box_id = ?", id);
        db.delete("dynamic_photos", "box_id = ?", id);
        db.delete("boxs", "id = ?", id);
    }

    /** The plants added to the box by hand (U_ codes, autogenerate 1): they have no point plant. */
    public static ArrayList loadBoxPlants(Context context, int boxId) {
        ArrayList plants = new ArrayList();
        for (Object plant : BoxQueries.findBoxPlantsByBox(context, boxId)) {
            // Plants with any other autogenerate value are left out.
            if (((BoxPlant) plant).getAutogenerate() == 1) plants.add(plant);
        }
        return plants;
    }

    /** Records a stored photo file of a box in files_box. */
    public static void insertFileBox(Context context, FileBox fileBox) {
        ContentValues values = new ContentValues();
        values.put("name", fileBox.getName());
        values.put("box_code", fileBox.getBoxCode());
        values.put("sent", fileBox.getSent());
        values.put("create_date", fileBox.getCreateDate());
        values.put("sent_date", fileBox.getSentDate());
        values.put("measure_id", fileBox.getMeasureId());
        DatabaseProvider.getWritableDatabase(context).insert("files_box", null, values);
    }

    /** Drops the files_box row of a photo file. */
    public static void deleteBoxPhoto(Context context, String name) {
        // Only the database row is removed; the photo file on disk stays in place.
        DatabaseProvider.getWritableDatabase(context).delete("files_box", "name = ?", new String[]{name});
    }

    /** The values of a box that are not deleted. */
    public static ArrayList<BoxValue> findBoxValues(Context context, int boxId) {
        // Rows come back sorted by id in ascending order.
        Cursor cursor = DatabaseProvider.getDatabase(context).query("box_values", BoxQueries.boxValueColumns,
                "box_id = ? AND delete_date IS NULL", new String[]{String.valueOf(boxId)}, null, null, "id");
        ArrayList<BoxValue> values = new ArrayList<>();
        while (cursor.moveToNext()) {
            values.add(BoxQueries.boxValueFromCursor(cursor));
        }
        cursor.close();
        return values;
    }

    /** Replaces the stored values of a box with the form's values (stored ids are kept). */
    public static void saveBoxValues(Context context, int boxId, List<BoxValue> boxValues) {
        SQLiteDatabase db = DatabaseProvider.getWritableDatabase(context);
        // Every row of the box is deleted first, deleted or not, and then the given list is
        // inserted; an empty list leaves the box with no values.
        db.delete("box_values", "box_id = ?", new String[]{String.valueOf(boxId)});
        for (BoxValue boxValue : boxValues) {
            ContentValues values = new ContentValues();
            // A positive id makes the row come back under the same id after the delete; an id of 0
            // gets a fresh one.
            if (boxValue.getId() > 0) values.put("id", boxValue.getId());
            values.put("box_id", boxId);
            values.put("lookup_id", boxValue.getLookup_id());
            values.put("lookup_measure_id", boxValue.getMeasure_id());
            values.put("lookup_value_ids", boxValue.getLookup_value_ids());
            values.put("lookup_value", boxValue.getLookup_value());
            db.insert("box_values", null, values);
        }
    }

    /** Records each measure photo of the form (measure id to file name) once in files_box. */
    public static void saveMeasurePhotos(Context context, String boxCode, Map<Integer, String> photos) {
        // One timestamp in yyyy-MM-dd HH:mm:ss form, shared by every photo in the batch.
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
        for (Map.Entry<Integer, String> photo : photos.entrySet()) {
            // Any row with the same file name is removed first, so saving the form again still
            // leaves one row per file.
            deleteBoxPhoto(context, photo.getValue());
            FileBox fileBox = new FileBox();
            fileBox.setName(photo.getValue());
            fileBox.setBoxCode(boxCode);
            fileBox.setMeasureId(photo.getKey());
            fileBox.setCreateDate(now);
            insertFileBox(context, fileBox);
        }
    }

    /** Deletes the box row with this id and its values. */
    public static void deleteBoxById(Context context, int boxId) {
        SQLiteDatabase db = DatabaseProvider.getWritableDatabase(context);
        // Only the values and the box row are removed; plants, photo rows and files stay, unlike
        // in deleteBox.
        db.delete("box_values", "box_id = ?", new String[]{String.valueOf(boxId)});
        db.delete("boxs", "id = ?", new String[]{String.valueOf(boxId)});
    }

    /** Opens the database for the form's photo work. */
    public static void addDataBaseContext(Context context) {
        // Called for its side effect: getting the writable database opens it, and the handle is
        // not kept.
        DatabaseProvider.getWritableDatabase(context);
    }

    /** Every box of the point, deleted ones included. */
    public static ArrayList<Box> findBoxesByPoint(Context context, String pointId) {
        Cursor cursor = DatabaseProvider.getDatabase(context).query("boxs", BoxQueries.boxColumns,
                "point_id = ?", new String[]{pointId}, null, null, null);
        ArrayList<Box> boxes = new ArrayList<>();
        while (cursor.moveToNext()) {
            boxes.add(BoxQueries.boxFromCursor(cursor));
        }
        cursor.close();
        return boxes;
    }

    /** Empties (and creates) the cache's box-files directory, where an upload gathers its photos. */
    public static void clearBoxFiles(Context context) {
        File directory = new File(context.getCacheDir(), "box-files");
        // mkdirs runs first so clearing also works when the directory does not exist yet;
        // clearDirectory keeps the directory itself.
        directory.mkdirs();
        clearDirectory(directory);
    }

    /** Copies a photo into the cache's box-files directory. */
    public static void copyToCache(Context context, File file) throws IOException {
        File directory = new File(context.getCacheDir(), "box-files");
        directory.mkdirs();
        // The copy keeps the file's name and overwrites an earlier copy with the same name.
        Files.copy(file.toPath(), new File(directory, file.getName()).toPath(),
                StandardCopyOption.REPLACE_EXISTING);
    }

    /** Writes the files of the directory into a zip file, each under its own name. */
    public static void zipDirectory(File directory, File zipFile) throws IOException {
        File[] files = directory.listFiles();
        // try-with-resources finishes and closes the zip even when a copy fails.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(zipFile))) {
            // A missing or unreadable directory gives an empty zip rather than an error.
            for (File file : files == null ? new File[0] : files) {
                // Entries take bare file names, so the zip has no folders.
                zip.putNextEntry(new ZipEntry(file.getName()));
                Files.copy(file.toPath(), zip);
                zip.closeEntry();
            }
        }
    }
}
