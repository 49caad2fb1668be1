package local;

/**
 * Static helpers over the local point, plant and photo data.
 */
public final class LocalDataCleaner {

    private LocalDataCleaner() {
    }

    // ---- issue 5 (browsing) ----

    /** Number of plants one page of the all-plants list holds. */
    public static final int PLANT_PAGE_SIZE = 50;

    /** The point with this id, or null when there is none. */
    public static it.fenletec.censimento.model.Point findPoint(android.content.Context context, String pointId) {
        android.database.Cursor cursor = database.DatabaseProvider.getDatabase(context).query("points",
                app.db.PointQueries.pointColumns, "id = ?", new String[]{String.valueOf(pointId)}, null, null, null);
        it.fenletec.censimento.model.Point point = cursor.moveToNext() ? app.db.PointQueries.pointFromCursor(cursor) : null;
        cursor.close();
        return point;
    }

    public static it.fenletec.censimento.model.Point findPointById(android.content.Context context, String pointId) {
        return findPoint(context, pointId);
    }

    public static it.fenletec.censimento.model.Point loadPoint(android.content.Context context, String pointId) {
        return findPoint(context, pointId);
    }

    /** One page of all the plants, by customer name, starting at row offset. */
    public static java.util.ArrayList loadPointPlants(android.content.Context context, int offset) {
        android.database.Cursor cursor = database.DatabaseProvider.getDatabase(context).query("points_plants",
                app.db.PointPlantQueries.pointPlantColumns, null, null, null, null, "customer_name ASC, id ASC",
                offset + "," + PLANT_PAGE_SIZE);
        java.util.ArrayList plants = new java.util.ArrayList();
        while (cursor.moveToNext()) {
            plants.add(app.db.PointPlantQueries.pointPlantFromCursor(cursor));
        }
        cursor.close();
        return plants;
    }


    // ---- issue 6 (boxes, photos) ----

    /** The point plant with this plant code, or null. */
    public static it.fenletec.censimento.model.PointPlant findPointPlant(android.content.Context context, String plantCode) {
        android.database.Cursor cursor = database.DatabaseProvider.getDatabase(context).query("points_plants",
                app.db.PointPlantQueries.pointPlantColumns, "plant_code = ?", new String[]{plantCode}, null, null, null);
        it.fenletec.censimento.model.PointPlant plant = cursor.moveToNext() ? app.db.PointPlantQueries.pointPlantFromCursor(cursor) : null;
        cursor.close();
        return plant;
    }

    /** The labels placed on a box's plant photo (isPlant 1) or box photo (isPlant 0). */
    public static java.util.ArrayList<it.fenletec.censimento.model.DynamicPhoto> findPhotos(android.content.Context context, int boxId, int isPlant) {
        android.database.Cursor cursor = database.DatabaseProvider.getDatabase(context).query("dynamic_photos",
                new String[]{"id", "x", "y", "box_id", "is_plant", "plant_code"}, "box_id = ? AND is_plant = ? AND delete_date IS NULL",
                new String[]{String.valueOf(boxId), String.valueOf(isPlant)}, null, null, null);
        java.util.ArrayList<it.fenletec.censimento.model.DynamicPhoto> photos = new java.util.ArrayList<>();
        while (cursor.moveToNext()) {
            it.fenletec.censimento.model.DynamicPhoto photo = new it.fenletec.censimento.model.DynamicPhoto();
            photo.setId(cursor.getInt(0));
            photo.setX(cursor.getFloat(1));
            photo.setY(cursor.getFloat(2));
            photo.setBoxId(cursor.getInt(3));
            photo.setIsPlant(cursor.getInt(4));
            photo.setPlantCode(cursor.getString(5));
            photos.add(photo);
        }
        cursor.close();
        return photos;
    }

    public static void savePhoto(android.content.Context context, it.fenletec.censimento.model.DynamicPhoto photo) {
        android.content.ContentValues values = new android.content.ContentValues();
        values.put("x", photo.getX());
        values.put("y", photo.getY());
        values.put("box_id", photo.getBoxId());
        values.put("is_plant", photo.getIsPlant());
        values.put("plant_code", photo.getPlantCode());
        database.DatabaseProvider.getWritableDatabase(context).insert("dynamic_photos", null, values);
    }

    /** Drops the photo labels of a plant code. */
    public static void removePlantPhoto(android.content.Context context, String plantCode) {
        database.DatabaseProvider.getWritableDatabase(context).delete("dynamic_photos", "plant_code = ?", new String[]{plantCode});
    }

    /** After a photo is deleted: clears its name on the box with its labels, and marks the box unsynced. */
    public static void updatePhotoSync(android.content.Context context, String boxId, boolean isPlant) {
        android.database.sqlite.SQLiteDatabase db = database.DatabaseProvider.getWritableDatabase(context);
        android.content.ContentValues values = new android.content.ContentValues();
        values.put(isPlant ? "dynamic_picture" : "dynamic_picture_box", "");
        values.put("sync", 0);
        db.update("boxs", values, "id = ?", new String[]{boxId});
        db.delete("dynamic_photos", "box_id = ? AND is_plant = ?", new String[]{boxId, isPlant ? "1" : "0"});
    }

    // ---- issue 7 (box form; and issue 10, scanning) ----

    public static it.fenletec.censimento.model.PointPlant findPlantByCode(android.content.Context context, String plantCode) {
        return findPointPlant(context, plantCode);
    }

    // ---- issue 8 (sync) ----

    /** The labels of a box's plant photo (isPlant 1) or box photo (isPlant 0), as an upload sends them. */
    public static java.util.ArrayList<it.fenletec.censimento.model.DynamicPhoto> buildPictureMap(android.content.Context context, int boxId, int isPlant) {
        return findPhotos(context, boxId, isPlant);
    }

    /** Sends one upload request and waits for its result; a failed call gives code 0 and the error as message. */
    public static api.BoxUploadResult uploadBoxes(android.content.Context context, it.fenletec.censimento.model.BoxRequest request) {
        api.BoxApi boxApi = api.ApiClientFactory.getClient(context).create(api.BoxApi.class);
        java.util.concurrent.ExecutorService executor = java.util.concurrent.Executors.newSingleThreadExecutor();
        api.BoxUploadResult result = new api.BoxUploadResult();
        try {
            result = (api.BoxUploadResult) executor.submit(new app.tasks2.BackgroundTask(boxApi, 3, request)).get();
        } catch (Exception e) {
            result.message = e.getMessage();
        }
        executor.shutdown();
        return result;
    }

    /** Reports a roadmap's new status (DOWNLOADED, EXPIRED) to the server; a failure is only logged. */
    public static void updateRoadmapStatus(int roadmapId, android.content.Context context, String status) {
        try {
            retrofit2.Call<okhttp3.ResponseBody> call = api.ApiClientFactory.getClient(context).create(api.BoxApi.class)
                    .updateRoadmapStatus(roadmapId, status);
            analytics.LogHelper.log("API", call.request().url() + " -> " + call.execute().code());
        } catch (Exception e) {
            analytics.LogHelper.log("API", e.getMessage());
        }
    }

    /** Deletes the point with its plants. */
    public static void deletePointData(android.content.Context context, int pointId) {
        android.database.sqlite.SQLiteDatabase db = database.DatabaseProvider.getWritableDatabase(context);
        String[] id = {String.valueOf(pointId)};
        db.delete("points_plants", "point_id = ?", id);
        db.delete("points", "id = ?", id);
    }


    // ---- issue 9 (map) ----

    // ---- issue 11 (push) ----

    /** A push message's DELETED_POINT: the point's local data goes. */
    public static void deletePoint(android.content.Context context, int pointId) {
        deletePointData(context, pointId);
    }

    /** A plant that left a box: its photo labels go. */
    public static void deletePlantData(android.content.Context context, String plantCode) {
        removePlantPhoto(context, plantCode);
    }
}
