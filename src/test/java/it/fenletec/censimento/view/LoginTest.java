/*
 * Tests login and server access against the local CensusServer, which starts on a free port before
 * each test while ApiClientFactory is pointed at it, and both are reset afterwards. logIn drives
 * the real UI from Home to the login form. The tests then check the toast, the users table, the
 * stored token and the navigation destination. The other tests call BoxApi directly and through
 * BoxApiCall and BackgroundTask; BackgroundTask's integer selects the call, 3 uploading a
 * BoxRequest and 4 fetching one box by id, as used here.
 */
package it.fenletec.censimento.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import api.ApiClientFactory;
import api.BoxApi;
import api.BoxApiCall;
import api.BoxUploadResult;
import app.tasks2.BackgroundTask;
import dao.BoxDao;
import database.DatabaseProvider;
import it.fenletec.censimento.MainActivity;
import it.fenletec.censimento.model.AttachmentFile;
import it.fenletec.censimento.model.Box;
import it.fenletec.censimento.model.BoxPlant;
import it.fenletec.censimento.model.BoxRequest;
import it.fenletec.censimento.prod.AppTestRunner;
import it.fenletec.censimento.prod.R;
import prefs.AppPreferences;
import server.CensusServer;

/**
 * Issue 4: login against the server in stubs/, the API client and BackgroundTask's server calls.
 */
@RunWith(AppTestRunner.class)
public class LoginTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
        DatabaseProvider.getWritableDatabase(context).delete("users", null, null); // the helper outlives a test
        // start(0) returns the port the server listens on, which goes into the base URL the client
        // is built from.
        ApiClientFactory.setBaseUrl("http://127.0.0.1:" + CensusServer.start(0) + "/api/");
    }

    @After
    public void stopServer() {
        CensusServer.stop();
        // Clears the base URL set in startServer once the server is gone.
        ApiClientFactory.setBaseUrl(null);
    }

    /** Opens Login from Home's ACCEDI tile, types the credentials and taps the button. */
    private MainActivity logIn(String email, String password) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        RecyclerView home = activity.findViewById(R.id.recycler_view_home);
        // Home is measured and laid out by hand so its tile views exist before getChildAt is used.
        home.measure(0, 0);
        home.layout(0, 0, 1000, 4000);
        home.getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
        Fragment login = activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)
                .getChildFragmentManager().getPrimaryNavigationFragment();
        assertTrue(login instanceof LoginFragment);
        ((EditText) login.requireView().findViewById(R.id.editTextUsername)).setText(email);
        ((EditText) login.requireView().findViewById(R.id.editTextPassword)).setText(password);
        login.requireView().findViewById(R.id.buttonLogin).performClick();
        ShadowLooper.idleMainLooper();
        // A closed progress dialog shows the login response has been handled on the main looper
        // before the caller checks its effects.
        assertFalse(((LoginFragment) login).progressDialog.isShowing());
        return activity;
    }

    private List<String> userNames() {
        Cursor cursor = DatabaseProvider.getDatabase(context).query("users", new String[]{"name"}, null, null, null, null, null);
        List<String> names = new ArrayList<>();
        while (cursor.moveToNext()) {
            names.add(cursor.getString(0));
        }
        cursor.close();
        return names;
    }

    private BoxApi api() {
        return ApiClientFactory.getClient(context).create(BoxApi.class);
    }

    @Test
    public void goodCredentialsStoreUserAndTokenAndHomeShowsTheTiles() throws Exception {
        MainActivity activity = logIn("tecnico@censimento.test", "censimento");

        assertEquals("Accesso Eseguito", ShadowToast.getTextOfLatestToast());
        // A successful login stores exactly one user row, with the name the server returns.
        assertEquals(List.of("Mario Rossi"), userNames());
        assertNotNull(new AppPreferences(context, 1).getString("accessToken"));
        assertEquals(R.id.HomeFragment, BoxDao.findNavController(activity).getCurrentDestination().getId());
        RecyclerView home = activity.findViewById(R.id.recycler_view_home);
        home.measure(0, 0);
        home.layout(0, 0, 1000, 4000);
        assertEquals("ALLACCIAMENTI", ((TextView) home.getChildAt(0).findViewById(R.id.card_content)).getText().toString());
        // the shared client now carries the new token
        assertEquals(1, api().getRoadmaps().execute().body().size());
    }

    @Test
    public void wrongCredentialsToastAndStoreNothing() {
        MainActivity activity = logIn("tecnico@censimento.test", "sbagliata");

        assertEquals("Credenziali Errate", ShadowToast.getTextOfLatestToast());
        assertTrue(userNames().isEmpty());
        assertNull(new AppPreferences(context, 1).getString("accessToken"));
        assertEquals(R.id.LoginFragment, BoxDao.findNavController(activity).getCurrentDestination().getId());
    }

    @Test
    public void callsWithoutTokenAreRefused() throws Exception {
        // Without a token the server answers 401. BoxApiCall and BackgroundTask's fetch throw,
        // while the upload returns a result that carries the 401 code.
        assertEquals(401, api().getRoadmaps().execute().code());
        Exception refused = assertThrows(Exception.class, () -> new BoxApiCall(api(), 0).call());
        assertTrue(refused.getMessage(), refused.getMessage().contains("Unauthenticated"));
        assertThrows(Exception.class, () -> new BackgroundTask(api(), 4, "1").call());
        BoxUploadResult upload = (BoxUploadResult) new BackgroundTask(api(), 3, new BoxRequest()).call();
        assertEquals(401, upload.code);
    }

    @Test
    public void anUploadedBoxAndItsZipAreKeptAndFetchedBack() throws Exception {
        // Clearing the shared Retrofit instance makes api() build a new client; it is cleared
        // again after the token is stored, so the upload client picks up that token.
        ApiClientFactory.retrofit = null;
        new AppPreferences(context, 1).putString("accessToken",
                api().login(credentials("tecnico@censimento.test", "censimento")).execute().body().getAccessToken());
        ApiClientFactory.retrofit = null;
        Box box = new Box();
        box.setCode("CAS-0777");
        BoxPlant plant = new BoxPlant();
        plant.setPlant_code("P0003");
        box.setBoxPlants(List.of(plant));
        BoxRequest request = new BoxRequest();
        request.setBoxes(new ArrayList<>(List.of(box)));
        AttachmentFile zip = new AttachmentFile();
        zip.setBase64File("UEsFBgAAAAAAAAAAAAAAAAAAAAAAAA=="); // an empty zip
        request.setAttachmentFile(zip);

        // The upload must succeed with the server's acknowledgement and leave one attachment
        // recorded on the server.
        BoxUploadResult result = (BoxUploadResult) new BackgroundTask(api(), 3, request).call();

        assertEquals(200, result.code);
        assertEquals("Caricamento cassette preso in carico", result.message);
        assertEquals(1, CensusServer.data().getAsJsonArray("attachments").size());
        // Fetching box "2" returns the uploaded box with its plant, while an unknown id makes the
        // fetch throw.
        Box fetched = (Box) new BackgroundTask(api(), 4, "2").call();
        assertEquals("CAS-0777", fetched.getCode());
        assertEquals("P0003", fetched.getBoxPlants().get(0).getPlant_code());
        assertThrows(Exception.class, () -> new BackgroundTask(api(), 4, "99").call());
    }

    /**
     * Builds the nested LoginCredentials request body, named in full here.
     */
    private static it.fenletec.censimento.model.User.LoginCredentials credentials(String email, String password) {
        it.fenletec.censimento.model.User.LoginCredentials credentials = new it.fenletec.censimento.model.User.LoginCredentials();
        credentials.setEmail(email);
        credentials.setPassword(password);
        return credentials;
    }
}
