/*
 * Checks the sync run from end to end against a local test server. Each test starts CensusServer,
 * points ApiClientFactory at it, seeds the local database directly and then taps the sync option
 * of a freshly built MainActivity. It waits until the TransmissionDialog shows its download count.
 * The tests then compare three things: what the server recorded, what is left in the local tables,
 * and the texts and icons of the dialog. The baseUrl field is set before each test and applied
 * again by loggedIn. After each test the server is stopped and the URL is cleared, so no test can
 * reach another test's server.
 */
package app.dialog;

import static it.fenletec.censimento.TestSupport.insert;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import api.ApiClientFactory;
import api.BoxApi;
import database.DatabaseProvider;
import dialog.TransmissionDialog;
import it.fenletec.censimento.MainActivity;
import it.fenletec.censimento.model.User;
import it.fenletec.censimento.prod.AppTestRunner;
import it.fenletec.censimento.prod.R;
import prefs.AppPreferences;
import server.CensusServer;

/** The sync (issue 8): MainActivity's sync option runs TaskDispatcher's transmission against the server in stubs/. */
@RunWith(AppTestRunner.class)
public class TransmissionTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private String baseUrl;

    @Before
    public void startServer() throws Exception {
        // CensusServer.start returns the port it listens on, and that port is built into the API
        // base URL.
        baseUrl = "http://127.0.0.1:" + CensusServer.start(0) + "/api/";
        ApiClientFactory.setBaseUrl(baseUrl);
    }

    @After
    public void stopServer() {
        CensusServer.stop();
        // The base URL is reset so a later test cannot send requests to the server that was just
        // stopped.
        ApiClientFactory.setBaseUrl(null);
    }

    @Test
    public void syncUploadsTheClosedBoxDeletesExpiredDataAndDownloadsRoadmaps() throws Exception {
        login();
        SQLiteDatabase db = DatabaseProvider.getWritableDatabase(context);
        // Every value goes through TestSupport.insert as text. With closed 1 and sync 0 this is a
        // finished box that has not been sent yet, so the upload step should pick it up.
        insert(db, "boxs", "id", 10, "code", "CAS-T1", "point_id", 1, "region", 1, "closed", 1, "sync", 0);
        insert(db, "box_values", "box_id", 10, "lookup_measure_id", 1, "lookup_value", "MX-1");
        insert(db, "box_plants", "box_id", 10, "plant_code", "P0001");
        insert(db, "dynamic_photos", "box_id", 10, "is_plant", 1, "plant_code", "P0001", "x", 10, "y", 20);
        // The files_box row names the photo, and the next line writes its bytes into box-files.
        // Without that file the upload fails, as the last test shows.
        insert(db, "files_box", "name", "CAS-T1_1.jpg", "box_code", "CAS-T1", "sent", 0);
        Files.write(new File(context.getExternalFilesDir("box-files"), "CAS-T1_1.jpg").toPath(), new byte[]{1, 2, 3});
        // local data of roadmap 2, which the server says has expired
        insert(db, "roadmap", "id", 2, "name", "Giro Sud", "status", "DOWNLOADED");
        // Point 90, plant 91 and box 11 all hang off roadmap 2. Box 11 is tied to it through
        // region 2, the column that the data layer reads back as the roadmap id.
        insert(db, "points", "id", 90, "roadmap_id", 2, "address", "Via Vecchia");
        insert(db, "points_plants", "id", 91, "point_id", 90, "plant_code", "OLD1");
        insert(db, "boxs", "id", 11, "code", "CAS-OLD", "point_id", 90, "region", 2, "closed", 0);

        TransmissionDialog dialog = sync();

        JsonObject sent = null;
        // The server's recorded boxes are searched for CAS-T1. If it was never sent, sent stays
        // null and the next assertion throws a NullPointerException instead of failing cleanly.
        for (JsonElement box : CensusServer.data().getAsJsonArray("boxes")) {
            if (box.getAsJsonObject().get("code").getAsString().equals("CAS-T1")) sent = box.getAsJsonObject();
        }
        assertEquals("MX-1", sent.getAsJsonArray("measures").get(0).getAsJsonObject().get("lookup_value").getAsString());
        assertEquals(1, sent.getAsJsonArray("plants").size());
        assertEquals(1, sent.getAsJsonArray("dynamic_picture_map").size());
        JsonObject attachment = CensusServer.data().getAsJsonArray("attachments").get(0).getAsJsonObject();
        // The attachment's entries are compared as serialized JSON, so both the file name and the
        // array shape must match.
        assertEquals("[\"CAS-T1_1.jpg\"]", attachment.get("entries").toString());
        // A successful upload flips sync from 0 to 1.
        assertEquals(1, count("boxs", "id = 10 AND sync = 1"));

        // The sum is zero only if every row of the expired roadmap is gone. That includes box 11,
        // which was never closed.
        assertEquals(0, count("points", "roadmap_id = 2") + count("points_plants", "point_id = 90")
                + count("boxs", "id = 11") + count("roadmap", "id = 2"));

        assertEquals(1, count("roadmap", "id = 1"));
        assertEquals(2, count("points", "roadmap_id = 1"));
        // With no filter this counts every plant row. OLD1 must already be deleted, so all 3 rows
        // come from the download.
        assertEquals(3, count("points_plants", null));
        assertTrue(count("lookup", null) > 0 && count("measures", null) > 0 && count("options_measure", null) > 0);
        assertEquals(2, count("points_group", null));
        // The server keeps each roadmap's status, and it must read DOWNLOADED after the app
        // fetched it.
        assertEquals("DOWNLOADED", CensusServer.data().getAsJsonArray("roadmaps").get(0).getAsJsonObject().get("status").getAsString());

        assertEquals("Cassette trasmesse correttamente", text(dialog, R.id.uploadBoxesText));
        assertEquals(R.drawable.ok, icon(dialog, R.id.imageViewUploadBoxes));
        assertEquals(R.drawable.ok, icon(dialog, R.id.imageViewRoadmapDelete));
        // The counters in the dialog match the rows counted above: 2 points and 3 point plants.
        assertEquals("2 scaricati", text(dialog, R.id.textViewPoint));
        assertEquals("3 scaricati", text(dialog, R.id.textViewPointPlant));
        dialog.findViewById(R.id.buttonCloseTransmission).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void withNothingToSendTheDialogSaysSo() throws Exception {
        login();
        TransmissionDialog dialog = sync();
        // An empty upload is still reported with the ok icon, not as an error.
        assertEquals("Nessuna cassetta da trasmettere", text(dialog, R.id.uploadBoxesText));
        assertEquals(R.drawable.ok, icon(dialog, R.id.imageViewUploadBoxes));
    }

    @Test
    public void aServerRefusalShowsTheErrorState() throws Exception {
        // An unknown token makes the server refuse every call. Both the upload and the roadmap
        // cleanup show the error icon, and nothing is downloaded.
        loggedIn("not-a-token");
        insert(DatabaseProvider.getWritableDatabase(context), "boxs", "id", 12, "code", "CAS-T2", "closed", 1);
        TransmissionDialog dialog = sync();
        assertEquals("Alcune cassette non sono state trasmesse", text(dialog, R.id.uploadBoxesText));
        assertEquals(R.drawable.error, icon(dialog, R.id.imageViewUploadBoxes));
        assertEquals(R.drawable.error, icon(dialog, R.id.imageViewRoadmapDelete));
        // Box 12 was inserted without a sync column, and a refused upload leaves it NULL.
        assertEquals(1, count("boxs", "id = 12 AND sync IS NULL"));
        // The error path still fills textViewPoint, which is what ends the wait loop in sync().
        assertEquals("0 scaricati", text(dialog, R.id.textViewPoint));
    }

    @Test
    public void aBoxWhosePhotoCannotBeReadIsReportedAsNotSent() throws Exception {
        login();
        SQLiteDatabase db = DatabaseProvider.getWritableDatabase(context);
        insert(db, "boxs", "id", 13, "code", "CAS-T3", "point_id", 1, "region", 1, "closed", 1, "sync", 0);
        // No file is written to box-files for this row, so the photo cannot be read. The box keeps
        // sync 0 and the dialog reports it as not sent.
        insert(db, "files_box", "name", "CAS-T3_1.jpg", "box_code", "CAS-T3", "sent", 0);
        TransmissionDialog dialog = sync();
        assertEquals("Alcune cassette non sono state trasmesse", text(dialog, R.id.uploadBoxesText));
        assertEquals(R.drawable.error, icon(dialog, R.id.imageViewUploadBoxes));
        assertEquals(1, count("boxs", "id = 13 AND sync = 0"));
    }

    /** Logs in as the seed's user. */
    private void login() throws Exception {
        User.LoginCredentials credentials = new User.LoginCredentials();
        credentials.setEmail("tecnico@censimento.test");
        credentials.setPassword("censimento");
        // The login call runs synchronously against the test server. Its access token is stored as
        // if the user had logged in.
        loggedIn(ApiClientFactory.getClient(context).create(BoxApi.class).login(credentials).execute().body().getAccessToken());
    }

    /** Stores the token and the user as LoginFragment does. */
    private void loggedIn(String token) {
        new AppPreferences(context, 1).putString("accessToken", token);
        // The user row gives MainActivity a logged-in user when it starts.
        insert(DatabaseProvider.getWritableDatabase(context), "users", "id", 1, "email", "tecnico@censimento.test", "name", "Mario Rossi");
        // The test server's URL is applied again before the activity is built.
        ApiClientFactory.setBaseUrl(baseUrl);
    }

    /** Taps the sync option of MainActivity and waits until the dialog shows the results. */
    private static TransmissionDialog sync() throws InterruptedException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Option 0 is the sync button; StartTest uses option 1 for the logs.
        activity.optionButtons.get(0).performClick();
        TransmissionDialog dialog = activity.dialog;
        // The loop polls for up to 600 rounds of 50 ms, about 30 seconds. Each round idles the
        // main looper so that results posted from the background can update the dialog. It stops
        // as soon as the point counter has any text.
        for (int i = 0; i < 600 && text(dialog, R.id.textViewPoint).isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private static String text(TransmissionDialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static int icon(TransmissionDialog dialog, int id) {
        // The shadow reports the resource id the drawable was inflated from, so it can be compared
        // with R.drawable values.
        return shadowOf(((ImageView) dialog.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private int count(String table, String where) {
        // A null where clause counts every row of the table. The cursor is closed by
        // try-with-resources.
        try (Cursor c = DatabaseProvider.getDatabase(context).query(table, null, where, null, null, null, null)) {
            return c.getCount();
        }
    }

}
