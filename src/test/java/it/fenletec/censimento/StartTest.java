/*
 * Exercises MainActivity at start. It covers the notification permission callback, the home screen
 * logged out and logged in, and navigation with the up indicator. It also covers the daily
 * encrypted log files and the option that shares them. start() builds and resumes the activity,
 * then drains the main looper. logIn must run before start(), because the activity reads the
 * stored token and user row when it is created.
 */
package it.fenletec.censimento;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.navigation.NavController;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;

import analytics.LogHelper;
import dao.BoxDao;
import database.DatabaseProvider;
import it.fenletec.censimento.prod.AppTestRunner;
import it.fenletec.censimento.prod.R;
import prefs.AppPreferences;
import security.LogKeys;

/**
 * The start (issue 3): MainActivity, its action bar with navigation, the home screen, the encrypted logs.
 */
@RunWith(AppTestRunner.class)
public class StartTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static List<String> titles(MainActivity activity, int recyclerId) {
        RecyclerView recycler = activity.findViewById(recyclerId);
        // measure(0, 0) is unspecified in both directions. The fixed 1000 by 4000 layout then
        // makes the RecyclerView bind its items, since only laid-out children exist to be read.
        recycler.measure(0, 0);
        recycler.layout(0, 0, 1000, 4000);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < recycler.getChildCount(); i++) {
            titles.add(((TextView) recycler.getChildAt(i).findViewById(R.id.card_content)).getText().toString());
        }
        return titles;
    }

    private static boolean upShown(MainActivity activity) {
        // The action bar shows the up arrow only while DISPLAY_HOME_AS_UP is set in its option
        // bits.
        return (activity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0;
    }

    private void logIn(String name) {
        new AppPreferences(context, 1).putString("accessToken", "token-1");
        ContentValues user = new ContentValues();
        user.put("id", 7);
        user.put("email", "mario@example.com");
        user.put("name", name);
        DatabaseProvider.getWritableDatabase(context).insert("users", null, user);
    }

    @Test
    public void theNotificationPermissionAnswerIsTheOneReadForTheTopic() {
        MainActivity activity = start();
        // The notification answer is denied and the camera answer is granted at another index. A
        // single denied message proves the code reads the answer that belongs to the notification
        // permission.
        activity.onRequestPermissionsResult(999, new String[]{Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FCM")) messages.add(item.msg);
        // Exactly one FCM message is allowed, so the camera result must not be logged under that
        // tag.
        assertEquals(List.of("Notification permission denied"), messages);
    }

    @Test
    public void loggedOutHomeOffersOnlyAccedi() {
        MainActivity activity = start();

        assertEquals(R.id.HomeFragment, BoxDao.findNavController(activity).getCurrentDestination().getId());
        assertEquals("Accedi per iniziare", ((TextView) activity.findViewById(R.id.nomeLetturista)).getText().toString());
        assertEquals(List.of("ACCEDI"), titles(activity, R.id.recycler_view_home));
        // Logged out, the scan list has no tiles at all.
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.recycler_view_scan)).getChildCount());
        assertEquals(View.GONE, activity.findViewById(R.id.welcome).getVisibility());
        assertFalse(upShown(activity));

        activity.findViewById(R.id.imageViewProfile).performLongClick();
        assertEquals("Versione: 1.4.0 (18)", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loggedInHomeShowsTheUserAndTheTiles() {
        logIn("Mario Rossi");
        MainActivity activity = start();

        assertEquals("Mario Rossi", ((TextView) activity.findViewById(R.id.nomeLetturista)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.welcome).getVisibility());
        assertEquals(List.of("ALLACCIAMENTI", "IMPIANTI", "CASSETTE", "INDIRIZZI"), titles(activity, R.id.recycler_view_home));
        assertEquals(List.of("BARCODE", "NFC"), titles(activity, R.id.recycler_view_scan));
    }

    @Test
    public void aTileNavigatesAndTheUpIndicatorShowsThere() {
        MainActivity activity = start();
        RecyclerView home = activity.findViewById(R.id.recycler_view_home);
        // Laying out the list first makes the first tile exist as a child that can be clicked.
        titles(activity, R.id.recycler_view_home);

        // Logged out, the first and only tile is ACCEDI, and it leads to LoginFragment.
        home.getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();

        NavController navController = BoxDao.findNavController(activity);
        assertEquals(R.id.LoginFragment, navController.getCurrentDestination().getId());
        assertTrue(upShown(activity));
        assertEquals("Accedi", activity.getSupportActionBar().getTitle().toString());

        // Popping back to the home destination must clear the up indicator again.
        navController.popBackStack();
        ShadowLooper.idleMainLooper();
        assertFalse(upShown(activity));
    }

    @Test
    public void logLinesLandEncryptedInTheDayFileAndOldFilesArePruned() throws Exception {
        File logs = context.getExternalFilesDir("logs");
        File old = new File(logs, "2000-01-01-generic.encrypted");
        assertTrue(old.createNewFile());
        // The file is dated 21 days back. The start must prune it because of its age.
        assertTrue(old.setLastModified(System.currentTimeMillis() - 21L * 24 * 60 * 60 * 1000));
        start();

        assertFalse(old.exists());
        String day = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
        // Start creates the day's generic, apis and sendboxes files, each prefixed with the
        // current date.
        for (String kind : new String[]{"generic", "apis", "sendboxes"}) {
            assertTrue(kind, new File(logs, day + "-" + kind + ".encrypted").exists());
        }

        LogHelper.log("API", "GET roadmaps 200");
        String[] lines = new String(Files.readAllBytes(new File(logs, day + "-apis.encrypted").toPath()),
                StandardCharsets.UTF_8).split("\n");
        // The newest entry is the last line. It is Base64 ciphertext, so the logged words must not
        // appear in it.
        String last = lines[lines.length - 1];
        assertFalse(last.contains("roadmaps"));
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.DECRYPT_MODE, LogKeys.secretKey);
        // The line is decoded from Base64 and then decrypted with the installed key.
        String plain = new String(cipher.doFinal(Base64.getDecoder().decode(last)), StandardCharsets.UTF_8);
        // The plain entry starts with the day and a space and ends with " ---> " plus the message.
        assertTrue(plain, plain.startsWith(day + " ") && plain.endsWith(" ---> GET roadmaps 200"));
        // Installing the security provider again must yield the same key, or earlier log files
        // could no longer be decrypted.
        assertArrayEquals(LogKeys.secretKey.getEncoded(), securityKeyOfNextRun());
    }

    @Test
    public void theLogsOptionSharesTheEncryptedLogFiles() {
        MainActivity activity = start();
        // Idling for one second lets the option buttons finish appearing before their positions
        // are checked.
        activity.showOption(null);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, activity.optionButtons.get(1).getVisibility());
        int width = activity.getWindow().getDecorView().getWidth();
        for (View option : activity.optionButtons) { // issue 16: both options open on the screen
            // Each option must lie fully within the window's width.
            assertTrue(option.getX() + " of " + width, option.getX() >= 0 && option.getX() + option.getWidth() <= width);
        }
        assertNull(((FloatingActionButton) activity.findViewById(R.id.syncButton)).getImageTintList()); // arrowup and x keep their colours

        activity.optionButtons.get(1).performClick();

        // Sharing starts a chooser. The wrapped intent's text lists each log file under a "== "
        // header with its name.
        Intent chooser = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        String day = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
        assertTrue(text, text.contains("== " + day + "-generic.encrypted"));
        // The shared text must not contain "Version App".
        assertFalse(text.contains("Version App"));
    }

    /** The key a second start installs: the same, so older files stay readable. */
    private byte[] securityKeyOfNextRun() throws Exception {
        security.SecurityProvider.install(context);
        return LogKeys.secretKey.getEncoded();
    }
}
