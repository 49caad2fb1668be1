/*
 * Receives Firebase Cloud Messaging data messages, applies the change each one announces to the
 * local database, and then shows a notification that opens MainActivity. A DELETED_POINT action
 * removes the point's local data. An UPDATE_BOX action fetches the box from the server on a worker
 * thread, overwrites the local box fields, reconciles its plants by plant code and copies its
 * values onto existing rows. For every action, entity_id is parsed as an int and used both as the
 * PendingIntent request code and as the notification id.
 */
package it.fenletec.censimento.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import it.fenletec.censimento.MainActivity;
import it.fenletec.censimento.model.Box;
import it.fenletec.censimento.model.BoxPlant;
import it.fenletec.censimento.model.BoxValue;
import it.fenletec.censimento.prod.R;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import api.ApiClientFactory;
import api.BoxApi;
import local.LocalDataCleaner;
import dao.BoxDao;
import app.db.BoxQueries;
import database.DatabaseProvider;
import app.tasks2.BackgroundTask;

public class FirebaseNotificationService extends FirebaseMessagingService {

    /**
     * This only logs the refreshed token; it is neither stored nor sent anywhere here.
     */
    @Override
    public void onNewToken(final String token) {
        Log.d("FCMService", "Refreshed token: " + token);
    }

    @Override
    public void onMessageReceived(final RemoteMessage message) {
        Log.d("FCMService", "From: " + message.getFrom());
        // A message without a data payload is logged and otherwise ignored, so no notification is
        // shown for it.
        if (message.getData().size() > 0) {
            String action = message.getData().getOrDefault("action", null);
            String entityId = message.getData().getOrDefault("entity_id", null);
            String title = message.getData().getOrDefault("title", null);
            String messageText = message.getData().getOrDefault("message", null);
            // The payload must carry action, because switching on a null string throws
            // NullPointerException. Any action other than the two cases does no database work but
            // still reaches the notification below.
            switch (action){
                case "DELETED_POINT":
                    LocalDataCleaner.deletePointData(getBaseContext(), Integer.parseInt(entityId));
                    break;
                case "UPDATE_BOX":
                    Context context = getBaseContext();
                    BoxApi boxApi = ApiClientFactory.getClient(context).create(BoxApi.class);
                    ExecutorService executor = Executors.newSingleThreadExecutor();
                    // future.get blocks this method until the task finishes, so the merge below
                    // sees either the finished result or the exception.
                    Future<?> future = executor.submit(new BackgroundTask(boxApi, 4, entityId));
                    Box webBox = new Box();
                    try
                    {
                        webBox = (Box) future.get();

                    }
                    catch (Exception ex)
                    {
                        // Without the server's box there is nothing to merge.
                        ex.printStackTrace();
                        // This leaves the switch, which skips the merge but still posts the
                        // notification. The finally block shuts the executor down before control
                        // leaves.
                        break;
                    }
                    finally
                    {
                        executor.shutdown();
                    }
                    // The local box is found by the server box's code, not by its id. Its fields
                    // are then replaced with the server's, and sync is reset to 0.
                    Box oldBox = BoxDao.findBoxByCode(context, webBox.getCode());
                    oldBox.setClosed(webBox.getClosed());
                    oldBox.setClosing_date(webBox.getClosing_date());
                    oldBox.setOpening_date(webBox.getOpening_date());
                    oldBox.setNotes(webBox.getNotes());
                    oldBox.setUser_id(webBox.getUser_id());
                    oldBox.setPoint_id(webBox.getPoint_id());
                    oldBox.setRoadmap_id(webBox.getRoadmap_id());

                    oldBox.setSync(0);
                    // Coordinates are overwritten only when the server sends a non-empty value, so
                    // the local coordinates survive an empty server value.
                    if(webBox.getLatitude() != null && !webBox.getLatitude().isEmpty()) {
                        oldBox.setLatitude(webBox.getLatitude());
                    }
                    if(webBox.getLongitude() != null && !webBox.getLongitude().isEmpty()) {
                        oldBox.setLongitude(webBox.getLongitude());
                    }
                    BoxQueries.updateBox(context, oldBox);
                    // The plant list is read once, before any insert, so both loops compare
                    // against what was stored before this update. Example: with local plants A and
                    // B and server plants B and C, C is inserted and the box reopened, A is
                    // deleted along with its photo, and B is left as it is.
                    ArrayList<BoxPlant> oldPlants = BoxQueries.findBoxPlantsByBox(context, oldBox.getId());
                    // Add plants that are on the server but not stored locally, reopening the box
                    for (BoxPlant wPlant : webBox.getBoxPlants()){
                        boolean found = false;
                        for (BoxPlant oPlant: oldPlants) {
                            if(oPlant.getPlant_code().equals(wPlant.getPlant_code())){
                                found = true;
                            }
                        }
                        if(!found){
                            wPlant.setBox_id(oldBox.getId());
                            // The autogenerate flag depends only on the code's prefix: a code
                            // starting with U gets 1 and any other code gets 0.
                            if(wPlant.getPlant_code().startsWith("U")) {
                                wPlant.setAutogenerate(1);
                            }
                            else{
                                wPlant.setAutogenerate(0);
                            }
                            BoxQueries.insertBoxPlant(context, wPlant);
                            // Adding any plant from the server reopens the box and clears its
                            // closing date, overriding the closed state just copied from the
                            // server. The box row is rewritten once for each added plant.
                            oldBox.setClosed(0);
                            oldBox.setClosing_date("");
                            BoxQueries.updateBox(context, oldBox);
                        }
                    }
                    // Remove local plants that are no longer on the server
                    for (BoxPlant oPlant: oldPlants) {
                        boolean found = false;
                        for (BoxPlant wPlant : webBox.getBoxPlants()){
                            if(oPlant.getPlant_code().equals(wPlant.getPlant_code())){
                                found = true;
                            }
                        }
                        if(!found){
                            String plantCode = oPlant.getPlant_code();
                            String boxId = String.valueOf(oldBox.getId());
                            SQLiteDatabase db = DatabaseProvider.getWritableDatabase(context);
                            // Matching both the code and the box id limits the delete to this box,
                            // so the same code in another box is kept.
                            String selection = "plant_code = " + BoxDao.sqlString(plantCode) + " AND box_id = " + boxId;
                            db.delete("box_plants", selection, null);
                            LocalDataCleaner.removePlantPhoto(context, oPlant.getPlant_code());
                        }
                    }
                    for (BoxValue bValue : webBox.getBoxValues()){
                        bValue.setBox_id(oldBox.getId());
                        String lookup_measure_id = String.valueOf(bValue.getMeasure_id());
                        String box_id = String.valueOf(bValue.getBox_id());
                        BoxValue oldValue = new BoxValue(); SQLiteDatabase db = DatabaseProvider.getDatabase(context);
                        String querySelection = "box_id = " + box_id + " AND lookup_measure_id = " + lookup_measure_id;
                        Cursor cursor = db.query("box_values",
                                BoxQueries.boxValueColumns, querySelection, new String[]{}, null,
                                null, null);
                        // If several rows match this box and measure, the loop keeps the last one
                        // returned.
                        while(cursor.moveToNext()){
                            oldValue = BoxQueries.boxValueFromCursor(cursor);
                        }
                        cursor.close();
                        SQLiteDatabase dbw = DatabaseProvider.getWritableDatabase(context);
                        ContentValues values = new ContentValues();
                        values.put("lookup_value_ids", bValue.getLookup_value_ids());
                        values.put("lookup_value", bValue.getLookup_value());
                        // The server's value is written onto the row found above; this loop never
                        // inserts rows.
                        String selection = "id = " + oldValue.getId();
                        dbw.updateWithOnConflict("box_values", values, selection, null, SQLiteDatabase.CONFLICT_REPLACE);
                    }
                    break;
            }
            // NEW_TASK together with CLEAR_TASK makes a tap on the notification discard the app's
            // current task and start MainActivity as its root.
            Intent resultIntent = new Intent(this, MainActivity.class);
            resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            // entity_id doubles as the request code, so each entity gets its own PendingIntent and
            // FLAG_UPDATE_CURRENT refreshes a repeated one. entity_id must parse as an int, or
            // parseInt throws.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, Integer.parseInt(entityId),
                    resultIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            String channelId = "testcensimento";
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, channelId)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentTitle(title)
                    .setContentText(messageText)
                    .setAutoCancel(true)
                    .setContentIntent(pendingIntent)
                    .setPriority(NotificationCompat.PRIORITY_HIGH);
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel channel = new NotificationChannel(
                    channelId,
                    "Default Channel",
                    NotificationManager.IMPORTANCE_HIGH);
            // Creating a channel that already exists does not reset its importance, so repeating
            // this call for each message only makes sure the channel exists.
            notificationManager.createNotificationChannel(channel);
            // Using entity_id as the id means a later message for the same entity replaces that
            // entity's earlier notification. For example, entity_id 42 yields request code 42 and
            // notification id 42.
            notificationManager.notify(Integer.parseInt(entityId), builder.build());
            Log.d("FCMService", "Message data payload: " + message.getData());
        }
    }
}
