/*
 * Static SQLite and network helpers for points, point plants, box photo labels and roadmaps. Reads
 * go through DatabaseProvider.getDatabase and build objects with PointQueries, PointPlantQueries
 * or by column index, and writes go through getWritableDatabase. The photo helpers keep the boxs
 * and dynamic_photos tables in step, so a box whose photo is cleared also loses its labels. Both
 * network helpers block the calling thread until the server answers: uploadBoxes waits on an
 * executor and updateRoadmapStatus executes the call directly.
 */
package local;

import analytics.LogHelper;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import api.ApiClientFactory;
import api.BoxApi;
import api.BoxUploadResult;
import app.db.PointPlantQueries;
import app.db.PointQueries;
import app.tasks2.BackgroundTask;
import database.DatabaseProvider;
import it.fenletec.censimento.model.BoxRequest;
import it.fenletec.censimento.model.DynamicPhoto;
import it.fenletec.censimento.model.Point;
import it.fenletec.censimento.model.PointPlant;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import okhttp3.ResponseBody;
import retrofit2.Call;

/**
 * Static helpers over the local point, plant and photo data.
 */
public final class LocalDataCleaner {

    private LocalDataCleaner() {
    }

    /** Number of plants one page of the all-plants list holds. */
    public static final int PLANT_PAGE_SIZE = 50;

    /** The point with this id, or null when there is none. */
    public static Point findPoint(Context context, String pointId) {
        // String.valueOf turns a null pointId into the text "null", which matches no row instead
        // of throwing.
        Cursor cursor = DatabaseProvider.getDatabase(context).query("points",
                PointQueries.pointColumns, "id = ?", new String[]{String.valueOf(pointId)}, null, null, null);
        // Only the first matching row is read, and any later duplicates are ignored.
        Point point = cursor.moveToNext() ? PointQueries.pointFromCursor(cursor) : null;
        cursor.close();
        return point;
    }

    /** One page of all the plants, by customer name, starting at row offset. */
    public static ArrayList loadPointPlants(Context context, int offset) {
        // The limit is "offset,count": offset 100 gives rows 101 to 150. Ordering by id after
        // customer_name keeps pages stable when names repeat.
        Cursor cursor = DatabaseProvider.getDatabase(context).query("points_plants",
                PointPlantQueries.pointPlantColumns, null, null, null, null, "customer_name ASC, id ASC",
                offset + "," + PLANT_PAGE_SIZE);
        ArrayList plants = new ArrayList();
        while (cursor.moveToNext()) {
            plants.add(PointPlantQueries.pointPlantFromCursor(cursor));
        }
        cursor.close();
        return plants;
    }

    /** The point plant with this plant code, or null. */
    public static PointPlant findPointPlant(Context context, String plantCode) {
        Cursor cursor = DatabaseProvider.getDatabase(context).query("points_plants",
                PointPlantQueries.pointPlantColumns, "plant_code = ?", new String[]{plantCode}, null, null, null);
        PointPlant plant = cursor.moveToNext() ? PointPlantQueries.pointPlantFromCursor(cursor) : null;
        cursor.close();
        return plant;
    }

    /** The labels placed on a box's plant photo (isPlant 1) or box photo (isPlant 0). */
    public static ArrayList<DynamicPhoto> findPhotos(Context context, int boxId, int isPlant) {
        // This column order fixes the indexes read below. Labels with a delete_date are excluded.
        Cursor cursor = DatabaseProvider.getDatabase(context).query("dynamic_photos",
                new String[]{"id", "x", "y", "box_id", "is_plant", "plant_code"}, "box_id = ? AND is_plant = ? AND delete_date IS NULL",
                new String[]{String.valueOf(boxId), String.valueOf(isPlant)}, null, null, null);
        ArrayList<DynamicPhoto> photos = new ArrayList<>();
        while (cursor.moveToNext()) {
            DynamicPhoto photo = new DynamicPhoto();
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

    /**
     * Inserts a new label row. The photo's own id is not written.
     */
    public static void savePhoto(Context context, DynamicPhoto photo) {
        ContentValues values = new ContentValues();
        values.put("x", photo.getX());
        values.put("y", photo.getY());
        values.put("box_id", photo.getBoxId());
        values.put("is_plant", photo.getIsPlant());
        values.put("plant_code", photo.getPlantCode());
        DatabaseProvider.getWritableDatabase(context).insert("dynamic_photos", null, values);
    }

    /** Drops the photo labels of a plant code. */
    public static void removePlantPhoto(Context context, String plantCode) {
        // Removes rows outright, whether or not they carry a delete_date, across every box and
        // both photo kinds.
        DatabaseProvider.getWritableDatabase(context).delete("dynamic_photos", "plant_code = ?", new String[]{plantCode});
    }

    /** After a photo is deleted: clears its name on the box with its labels, and marks the box unsynced. */
    public static void updatePhotoSync(Context context, String boxId, boolean isPlant) {
        SQLiteDatabase db = DatabaseProvider.getWritableDatabase(context);
        ContentValues values = new ContentValues();
        // isPlant picks the column to clear: true clears dynamic_picture and false clears
        // dynamic_picture_box.
        values.put(isPlant ? "dynamic_picture" : "dynamic_picture_box", "");
        values.put("sync", 0);
        db.update("boxs", values, "id = ?", new String[]{boxId});
        // Labels are hard-deleted for that box and kind, using the same "1"/"0" is_plant values
        // that findPhotos queries.
        db.delete("dynamic_photos", "box_id = ? AND is_plant = ?", new String[]{boxId, isPlant ? "1" : "0"});
    }

    /** Sends one upload request and waits for its result; a failed call gives code 0 and the error as message. */
    public static BoxUploadResult uploadBoxes(Context context, BoxRequest request) {
        BoxApi boxApi = ApiClientFactory.getClient(context).create(BoxApi.class);
        // A new single-thread executor is made for each call. get() blocks until BackgroundTask,
        // built with argument 3, returns.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        BoxUploadResult result = new BoxUploadResult();
        try {
            result = (BoxUploadResult) executor.submit(new BackgroundTask(boxApi, 3, request)).get();
        } catch (Exception e) {
            // On any failure, including interruption, result stays the empty object made above
            // with only message set.
            result.message = e.getMessage();
        }
        // shutdown runs after both outcomes, so the executor's thread is released whether the
        // upload worked or not.
        executor.shutdown();
        return result;
    }

    /** Reports a roadmap's new status (DOWNLOADED, EXPIRED) to the server; a failure is only logged. */
    public static void updateRoadmapStatus(int roadmapId, Context context, String status) {
        try {
            Call<ResponseBody> call = ApiClientFactory.getClient(context).create(BoxApi.class)
                    .updateRoadmapStatus(roadmapId, status);
            // execute() runs the request on the calling thread. Any status code, 4xx or 5xx
            // included, is only logged and never raised.
            LogHelper.log("API", call.request().url() + " -> " + call.execute().code());
        } catch (Exception e) {
            LogHelper.log("API", e.getMessage());
        }
    }

    /** Deletes the point with its plants. */
    public static void deletePointData(Context context, int pointId) {
        SQLiteDatabase db = DatabaseProvider.getWritableDatabase(context);
        String[] id = {String.valueOf(pointId)};
        // Plant rows are removed by point_id before the point row itself.
        db.delete("points_plants", "point_id = ?", id);
        db.delete("points", "id = ?", id);
    }
}
