package dao;

/**
 * Static helpers over the box tables, files and navigation shared by the screens.
 */
public final class BoxDao {

    private BoxDao() {
    }

    /** Quotes a value as an SQL string literal, doubling embedded quotes. */
    public static String sqlString(String value) {
        return value == null ? "NULL" : "'" + value.replace("'", "''") + "'";
    }

    public static String quote(String value) {
        return sqlString(value);
    }

    public static String quoteValue(String value) {
        return sqlString(value);
    }

    // ---- issue 3 (start, home) ----

    /** The last vibrator a long press used (the version toast). */
    public static android.os.Vibrator vibrator;

    /** Deletes everything inside the directory, keeping the directory itself. */
    public static void clearDirectory(java.io.File directory) {
        java.io.File[] files = directory.listFiles();
        if (files == null) {
            return;
        }
        for (java.io.File file : files) {
            if (file.isDirectory()) {
                clearDirectory(file);
            }
            file.delete();
        }
    }

    /** The NavController of the activity's nav host (R.id.nav_host_fragment). */
    public static androidx.navigation.NavController findNavController(android.app.Activity activity) {
        return ((androidx.navigation.fragment.NavHostFragment) ((androidx.fragment.app.FragmentActivity) activity)
                .getSupportFragmentManager().findFragmentById(it.fenletec.censimento.prod.R.id.nav_host_fragment))
                .getNavController();
    }

    /** The logged-in user stored at login (the users table's first row), or null. */
    public static it.fenletec.censimento.model.User getUser(android.content.Context context) {
        try (android.database.Cursor cursor = database.DatabaseProvider.getDatabase(context)
                .query("users", app.db.UserColumns.userColumns, null, null, null, null, null)) {
            if (!cursor.moveToFirst()) {
                return null;
            }
            it.fenletec.censimento.model.User user = new it.fenletec.censimento.model.User();
            user.setId(cursor.getInt(0));
            user.setEmail(cursor.getString(1));
            user.setName(cursor.getString(2));
            user.setCreated_at(cursor.getString(3));
            user.setUpdated_at(cursor.getString(4));
            return user;
        }
    }

    /** Closes the shared database before a screen change; the next query opens it again (HomeFragment, BoxesFragment). */
    public static void refresh(android.content.Context context) {
        database.DatabaseProvider.getDatabase(context).close();
    }


    // ---- issue 4 (login) ----

    // ---- issue 5 (browsing) ----

    /** Whether a box (not deleted) holds the plant with this code. */
    public static boolean isPlantInBox(android.content.Context context, String plantCode) {
        if (plantCode == null) {
            return false;
        }
        android.database.Cursor cursor = database.DatabaseProvider.getDatabase(context).rawQuery(
                "SELECT bp.id FROM box_plants bp JOIN boxs b ON b.id = bp.box_id WHERE bp.plant_code = ?"
                        + " AND bp.delete_date IS NULL AND b.delete_date IS NULL", new String[]{plantCode});
        boolean found = cursor.moveToNext();
        cursor.close();
        return found;
    }

    public static boolean isInBox(android.content.Context context, String plantCode) {
        return isPlantInBox(context, plantCode);
    }

    public static boolean hasBoxForPlant(android.content.Context context, String plantCode) {
        return isPlantInBox(context, plantCode);
    }

    /** Puts the point plant with id plantId into the box with code boxCode, at boxPlant's coordinates. */
    public static void addPlantToBox(android.content.Context context, it.fenletec.censimento.model.BoxPlant boxPlant,
                                     String plantId, String boxCode) {
        android.database.Cursor cursor = database.DatabaseProvider.getDatabase(context).query("boxs",
                new String[]{"id"}, "code = ? AND delete_date IS NULL", new String[]{boxCode}, null, null, null);
        boolean found = cursor.moveToNext();
        int boxId = found ? cursor.getInt(0) : 0;
        cursor.close();
        if (!found) {
            return;
        }
        boxPlant.setBox_id(boxId);
        boxPlant.setPlant_code(app.db.PointPlantQueries.findPointPlantById(context, plantId).getPlant_code());
        app.db.BoxQueries.insertBoxPlant(context, boxPlant);
    }

    public static void prepareNavigation(android.content.Context context) {
        refresh(context);
    }

    public static void closeDatabase(android.content.Context context) {
        refresh(context);
    }


    // ---- issue 6 (boxes, photos) ----

    /** The box with this code that is not deleted, or null. */
    public static it.fenletec.censimento.model.Box findBoxByCode(android.content.Context context, String code) {
        android.database.Cursor cursor = database.DatabaseProvider.getDatabase(context).query("boxs", app.db.BoxQueries.boxColumns,
                "code = ? AND delete_date IS NULL", new String[]{code}, null, null, null);
        it.fenletec.censimento.model.Box box = cursor.moveToNext() ? app.db.BoxQueries.boxFromCursor(cursor) : null;
        cursor.close();
        return box;
    }

    /** Writes the whole box row, pictures included (a new row when the id is 0). */
    public static void saveBox(android.content.Context context, it.fenletec.censimento.model.Box box) {
        android.content.ContentValues values = new android.content.ContentValues();
        if (box.getId() > 0) values.put("id", box.getId());
        values.put("code", box.getCode());
        values.put("notes", box.getNotes());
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
        values.put("delete_date", box.getDelete());
        database.DatabaseProvider.getWritableDatabase(context).insertWithOnConflict("boxs", null, values,
                android.database.sqlite.SQLiteDatabase.CONFLICT_REPLACE);
    }

    public static void updateBox(android.content.Context context, it.fenletec.censimento.model.Box box) {
        app.db.BoxQueries.updateBox(context, box);
    }

    /** Removes the box with its values, plants, photo labels, file rows and photo files. */
    public static void deleteBox(android.content.Context context, it.fenletec.censimento.model.Box box) {
        android.database.sqlite.SQLiteDatabase db = database.DatabaseProvider.getWritableDatabase(context);
        String[] id = {String.valueOf(box.getId())};
        android.database.Cursor files = db.query("files_box", new String[]{"name"}, "box_code = ?", new String[]{box.getCode()}, null, null, null);
        while (files.moveToNext()) {
            new java.io.File(context.getExternalFilesDir("box-files"), files.getString(0)).delete();
        }
        files.close();
        db.delete("files_box", "box_code = ?", new String[]{box.getCode()});
        db.delete("box_values", "box_id = ?", id);
        db.delete("box_plants", "box_id = ?", id);
        db.delete("dynamic_photos", "box_id = ?", id);
        db.delete("boxs", "id = ?", id);
    }

    /** The plants added to the box by hand (U_ codes, autogenerate 1): they have no point plant. */
    public static java.util.ArrayList loadBoxPlants(android.content.Context context, int boxId) {
        java.util.ArrayList plants = new java.util.ArrayList();
        for (Object plant : app.db.BoxQueries.findBoxPlantsByBox(context, boxId)) {
            if (((it.fenletec.censimento.model.BoxPlant) plant).getAutogenerate() == 1) plants.add(plant);
        }
        return plants;
    }

    public static java.util.ArrayList findPlantsByBox(android.content.Context context, int boxId) {
        return app.db.BoxQueries.findBoxPlantsByBox(context, boxId);
    }

    public static boolean isPlantAssigned(android.content.Context context, String plantCode) {
        return isInBox(context, plantCode);
    }

    /** Records a stored photo file of a box in files_box. */
    public static void insertFileBox(android.content.Context context, it.fenletec.censimento.model.FileBox fileBox) {
        android.content.ContentValues values = new android.content.ContentValues();
        values.put("name", fileBox.getName());
        values.put("box_code", fileBox.getBoxCode());
        values.put("sent", fileBox.getSent());
        values.put("create_date", fileBox.getCreateDate());
        values.put("sent_date", fileBox.getSentDate());
        values.put("measure_id", fileBox.getMeasureId());
        database.DatabaseProvider.getWritableDatabase(context).insert("files_box", null, values);
    }

    /** Drops the files_box row of a photo file. */
    public static void deleteBoxPhoto(android.content.Context context, String name) {
        database.DatabaseProvider.getWritableDatabase(context).delete("files_box", "name = ?", new String[]{name});
    }

    public static void refreshBoxes(android.content.Context context) {
        refresh(context);
    }

    public static void clearSelectedPlant(android.content.Context context) {
        refresh(context);
    }

    // ---- issue 7 (box form) ----

    /** The values of a box that are not deleted. */
    public static java.util.ArrayList<it.fenletec.censimento.model.BoxValue> findBoxValues(android.content.Context context, int boxId) {
        android.database.Cursor cursor = database.DatabaseProvider.getDatabase(context).query("box_values", app.db.BoxQueries.boxValueColumns,
                "box_id = ? AND delete_date IS NULL", new String[]{String.valueOf(boxId)}, null, null, "id");
        java.util.ArrayList<it.fenletec.censimento.model.BoxValue> values = new java.util.ArrayList<>();
        while (cursor.moveToNext()) {
            values.add(app.db.BoxQueries.boxValueFromCursor(cursor));
        }
        cursor.close();
        return values;
    }

    /** Replaces the stored values of a box with the form's values (stored ids are kept). */
    public static void saveBoxValues(android.content.Context context, int boxId, java.util.List<it.fenletec.censimento.model.BoxValue> boxValues) {
        android.database.sqlite.SQLiteDatabase db = database.DatabaseProvider.getWritableDatabase(context);
        db.delete("box_values", "box_id = ?", new String[]{String.valueOf(boxId)});
        for (it.fenletec.censimento.model.BoxValue boxValue : boxValues) {
            android.content.ContentValues values = new android.content.ContentValues();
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
    public static void saveMeasurePhotos(android.content.Context context, String boxCode, java.util.Map<Integer, String> photos) {
        String now = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.getDefault()).format(new java.util.Date());
        for (java.util.Map.Entry<Integer, String> photo : photos.entrySet()) {
            deleteBoxPhoto(context, photo.getValue());
            it.fenletec.censimento.model.FileBox fileBox = new it.fenletec.censimento.model.FileBox();
            fileBox.setName(photo.getValue());
            fileBox.setBoxCode(boxCode);
            fileBox.setMeasureId(photo.getKey());
            fileBox.setCreateDate(now);
            insertFileBox(context, fileBox);
        }
    }

    /** Deletes the box row with this id and its values. */
    public static void deleteBoxById(android.content.Context context, int boxId) {
        android.database.sqlite.SQLiteDatabase db = database.DatabaseProvider.getWritableDatabase(context);
        db.delete("box_values", "box_id = ?", new String[]{String.valueOf(boxId)});
        db.delete("boxs", "id = ?", new String[]{String.valueOf(boxId)});
    }

    /** Opens the database for the form's photo work. */
    public static void addDataBaseContext(android.content.Context context) {
        database.DatabaseProvider.getWritableDatabase(context);
    }

    /** Drops the files_box row of a measure photo (the form deletes the file). */
    public static void removePhoto(android.content.Context context, String name) {
        deleteBoxPhoto(context, name);
    }

    // ---- issue 8 (sync) ----

    /** Every box of the point, deleted ones included. */
    public static java.util.ArrayList<it.fenletec.censimento.model.Box> findBoxesByPoint(android.content.Context context, String pointId) {
        android.database.Cursor cursor = database.DatabaseProvider.getDatabase(context).query("boxs", app.db.BoxQueries.boxColumns,
                "point_id = ?", new String[]{pointId}, null, null, null);
        java.util.ArrayList<it.fenletec.censimento.model.Box> boxes = new java.util.ArrayList<>();
        while (cursor.moveToNext()) {
            boxes.add(app.db.BoxQueries.boxFromCursor(cursor));
        }
        cursor.close();
        return boxes;
    }

    /** Empties (and creates) the cache's box-files directory, where an upload gathers its photos. */
    public static void clearBoxFiles(android.content.Context context) {
        java.io.File directory = new java.io.File(context.getCacheDir(), "box-files");
        directory.mkdirs();
        clearDirectory(directory);
    }

    /** Copies a photo into the cache's box-files directory. */
    public static void copyToCache(android.content.Context context, java.io.File file) throws java.io.IOException {
        java.io.File directory = new java.io.File(context.getCacheDir(), "box-files");
        directory.mkdirs();
        java.nio.file.Files.copy(file.toPath(), new java.io.File(directory, file.getName()).toPath(),
                java.nio.file.StandardCopyOption.REPLACE_EXISTING);
    }

    /** Writes the files of the directory into a zip file, each under its own name. */
    public static void zipDirectory(java.io.File directory, java.io.File zipFile) throws java.io.IOException {
        java.io.File[] files = directory.listFiles();
        try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(new java.io.FileOutputStream(zipFile))) {
            for (java.io.File file : files == null ? new java.io.File[0] : files) {
                zip.putNextEntry(new java.util.zip.ZipEntry(file.getName()));
                java.nio.file.Files.copy(file.toPath(), zip);
                zip.closeEntry();
            }
        }
    }


    // ---- issue 9 (map) ----

    // ---- issue 11 (push) ----
}
