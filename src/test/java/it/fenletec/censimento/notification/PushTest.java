/*
 * Drives the push-message service under Robolectric against a local census server. Setup starts
 * the server, logs in through the API client to store an access token, then empties the box and
 * point tables. Each test seeds rows and hands a built RemoteMessage to onMessageReceived. It then
 * checks the tables and the notifications recorded by the shadow NotificationManager. Every
 * message carries entity_id, title and message, plus an optional action key that selects what the
 * service does to local data.
 */
package it.fenletec.censimento.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import api.ApiClientFactory;
import api.BoxApi;
import database.DatabaseProvider;
import it.fenletec.censimento.MainActivity;
import it.fenletec.censimento.model.User;
import it.fenletec.censimento.prod.AppTestRunner;
import prefs.AppPreferences;
import server.CensusServer;

/**
 * Issue 11: the server's push messages reach FirebaseNotificationService as the platform delivers them.
 */
@RunWith(AppTestRunner.class)
public class PushTest {

    /**
     * Built once per test in setUp; its context also serves the API client, the preferences and
     * the database helper.
     */
    private FirebaseNotificationService service;

    /**
     * Writable database shared by insert and column, so seeding and checking go through the same
     * handle.
     */
    private SQLiteDatabase db;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the server choose a free port; start returns the chosen one, so the base URL
        // matches the server of this run.
        ApiClientFactory.setBaseUrl("http://127.0.0.1:" + CensusServer.start(0) + "/api/");
        service = Robolectric.buildService(FirebaseNotificationService.class).create().get();
        User.LoginCredentials credentials = new User.LoginCredentials();
        credentials.setEmail("tecnico@censimento.test");
        credentials.setPassword("censimento");
        // Logs in with the server's test credentials and keeps only the access token; a failed
        // login leaves body() null and setup throws.
        String token = ApiClientFactory.getClient(service).create(BoxApi.class).login(credentials).execute().body().getAccessToken();
        new AppPreferences(service, 1).putString("accessToken", token);
        // Clears the static retrofit field after the login call, before the service makes any
        // calls of its own.
        ApiClientFactory.retrofit = null;
        db = DatabaseProvider.getWritableDatabase(service);
        for (String table : new String[]{"boxs", "box_plants", "box_values", "points", "points_plants"}) {
            db.delete(table, null, null); // the database helper outlives a test
        }
    }

    @After
    public void tearDown() {
        // Stopping the server after every test lets the next setUp start a fresh one; the base URL
        // is reset to null as well.
        CensusServer.stop();
        ApiClientFactory.setBaseUrl(null);
    }

    /**
     * A null action leaves the action key out of the data entirely, which is how the last test
     * builds a message with no action.
     */
    private static RemoteMessage message(String action, String entityId) {
        RemoteMessage.Builder builder = new RemoteMessage.Builder("x@fcm.googleapis.com")
                .addData("entity_id", entityId).addData("title", "Avviso").addData("message", "Dati cambiati");
        return action == null ? builder.build() : builder.addData("action", action).build();
    }

    /**
     * pairs alternate column name and value, and every value is stored as text through
     * String.valueOf, so 10 becomes "10"; an odd count throws at pairs[i + 1], and insertOrThrow
     * turns a failed insert into a test error.
     */
    private void insert(String table, Object... pairs) {
        ContentValues values = new ContentValues();
        for (int i = 0; i < pairs.length; i += 2) {
            values.put((String) pairs[i], String.valueOf(pairs[i + 1]));
        }
        db.insertOrThrow(table, null, values);
    }

    /**
     * Returns the first column of every row as a string, in query order; no rows gives an empty
     * list.
     */
    private List<String> column(String sql) {
        Cursor cursor = db.rawQuery(sql, null);
        List<String> values = new ArrayList<>();
        while (cursor.moveToNext()) {
            values.add(cursor.getString(0));
        }
        cursor.close();
        return values;
    }

    /**
     * The shadow keeps every notification the service posted, so tests can count them or read
     * their fields.
     */
    private List<Notification> notifications() {
        return shadowOf((NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void updateBoxMergesTheServerBoxAndNotifies() {
        // Changes the notes of the first server box while holding the CensusServer class lock; the
        // merge must carry this value to the local row.
        synchronized (CensusServer.class) {
            CensusServer.data().getAsJsonArray("boxes").get(0).getAsJsonObject().addProperty("notes", "Sportello nuovo");
        }
        // The local box differs from the server on notes, closed, closing_date and sync, and has
        // its own plants and values, so the checks below show which side wins.
        insert("boxs", "id", 10, "code", "CAS-0001", "notes", "vecchia", "region", 1, "point_id", 1, "user_id", 1,
                "closed", 1, "closing_date", "2026-02-01 12:00:00", "latitude", "45.1", "longitude", "9.1", "sync", 1);
        insert("box_plants", "id", 31, "plant_code", "P0001", "box_id", 10, "autogenerate", 0);
        insert("box_plants", "id", 32, "plant_code", "P0009", "box_id", 10, "autogenerate", 0);
        insert("box_values", "id", 41, "box_id", 10, "lookup_id", 1, "lookup_measure_id", 1, "lookup_value", "vecchio");
        insert("box_values", "id", 42, "box_id", 10, "lookup_id", 1, "lookup_measure_id", 5, "lookup_value_ids", "3", "lookup_value", "DN15");

        service.onMessageReceived(message("UPDATE_BOX", "1"));

        // After the merge, notes and latitude come from the server, closed and sync are 0 and
        // closing_date is empty, giving "Sportello nuovo|0||0|45.6983".
        assertEquals(List.of("Sportello nuovo|0||0|45.6983"),
                column("SELECT notes || '|' || closed || '|' || closing_date || '|' || sync || '|' || latitude FROM boxs WHERE id = 10"));
        // Plant list replaced: local P0009 is gone and server P0002 appears next to P0001.
        assertEquals(List.of("P0001", "P0002"), column("SELECT plant_code FROM box_plants WHERE box_id = 10 ORDER BY plant_code"));
        // Values replaced as well; ifnull turns a missing lookup_value_ids into an empty string,
        // so the first row reads "|MX-778".
        assertEquals(List.of("|MX-778", "4|DN20"),
                column("SELECT ifnull(lookup_value_ids, '') || '|' || lookup_value FROM box_values WHERE box_id = 10 ORDER BY id"));
        // The first posted notification uses channel testcensimento and the message title, and its
        // content intent opens MainActivity.
        Notification posted = notifications().get(0);
        assertEquals("testcensimento", posted.getChannelId());
        assertEquals("Avviso", posted.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(MainActivity.class.getName(), shadowOf(posted.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void updateBoxWithTheServerUnreachableKeepsTheLocalBoxAndNotifies() {
        // Stopping the server before the message leaves the service with no reply, yet the local
        // row stays as it was and one notification is still posted.
        insert("boxs", "id", 10, "code", "CAS-0001", "notes", "vecchia", "closed", 1);
        CensusServer.stop();

        service.onMessageReceived(message("UPDATE_BOX", "1"));

        assertEquals(List.of("vecchia|1"), column("SELECT notes || '|' || closed FROM boxs WHERE id = 10"));
        assertEquals(1, notifications().size());
    }

    @Test
    public void deletedPointRemovesThePointAndItsPlants() {
        // Two points, each with one plant: deleting point 5 must remove only point 5 and its plant
        // 51, leaving point 6 and P0004.
        insert("points", "id", 5, "address", "Via Roma", "roadmap_id", 1);
        insert("points", "id", 6, "address", "Via Dante", "roadmap_id", 1);
        insert("points_plants", "id", 51, "point_id", 5, "plant_code", "P0001");
        insert("points_plants", "id", 61, "point_id", 6, "plant_code", "P0004");

        service.onMessageReceived(message("DELETED_POINT", "5"));

        assertEquals(List.of("6"), column("SELECT id FROM points"));
        assertEquals(List.of("P0004"), column("SELECT plant_code FROM points_plants"));
        assertEquals(1, notifications().size());
    }

    @Test
    public void aMessageWithoutActionThrowsBeforeNotifying() {
        // Seeded so the test can show the row is still there after the exception.
        insert("points", "id", 5, "address", "Via Roma", "roadmap_id", 1);

        // the code switches on the action, so a null action throws (as its comment says)
        assertThrows(NullPointerException.class, () -> service.onMessageReceived(message(null, "5")));

        // No notification and point 5 intact: the exception comes before any change or notice.
        assertTrue(notifications().isEmpty());
        assertEquals(List.of("5"), column("SELECT id FROM points"));
    }
}
