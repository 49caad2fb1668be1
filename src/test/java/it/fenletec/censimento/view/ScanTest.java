/*
 * Checks that a scanned code or an NFC read opens the matching plant from Home. The scanner test
 * drives the ScannerController of QrBarCodeReaderActivity through Robolectric's shadow camera. It
 * starts the preview, feeds NV21 frames built by qrFrame until one decodes, and reads the codeRead
 * result. openHome then builds MainActivity and fills main, nav and home, which the Home tests
 * need before any onItemClick. Each result is delivered back by hand, and idle() runs the looper
 * so that navigation or the toast takes place.
 */
package it.fenletec.censimento.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.hardware.Camera;
import android.os.Looper;

import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import database.DatabaseProvider;
import it.fenletec.censimento.MainActivity;
import it.fenletec.censimento.prod.AppTestRunner;
import it.fenletec.censimento.prod.R;
import scanner.ScannerController;

import java.time.Duration;

/** Issue 10: a plant found by a scanned barcode/QR code or by an NFC read opens on Home. */
@RunWith(AppTestRunner.class)
public class ScanTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private MainActivity main;
    private HomeFragment home;
    private NavController nav;

    @Before
    public void plantInDatabase() {
        // Each test starts from one point and from plant 3 with code IMP-42, the plant every
        // successful lookup must land on.
        for (String table : new String[]{"points", "points_plants", "boxs"}) {
            DatabaseProvider.getWritableDatabase(context).delete(table, null, null);
        }
        insert("points", "id", 1, "connection_subject", "P12", "roadmap_id", 5, "address", "Via Roma");
        insert("points_plants", "id", 3, "point_id", 1, "plant_code", "IMP-42", "customer_name", "Rossi");
        // Robolectric treats permissions as denied until they are granted here.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    @Test
    public void aPreviewFrameWithAQrCodeComesBackAsCodeReadAndHomeOpensThePlant() throws Exception {
        ActivityController<QrBarCodeReaderActivity> screen = Robolectric.buildActivity(QrBarCodeReaderActivity.class).setup();
        QrBarCodeReaderActivity scanner = screen.get();
        ScannerController controller = scanner.codeScanner;
        Camera camera = controller.session.camera;
        // The test fires surfaceCreated itself, and the next assertion shows that the preview
        // starts from it.
        controller.surfaceCallback.surfaceCreated(controller.surfaceHolder);
        assertTrue(shadowOf(camera).isPreviewing());

        // a frame without a code is skipped; the stream goes on until a frame holds one
        shadowOf(camera).invokePreviewCallback(new byte[controller.session.frameWidth * controller.session.frameHeight * 3 / 2]);
        byte[] frame = qrFrame("IMP-42", controller.session.frameWidth, controller.session.frameHeight);
        // Waits at most 200 rounds of 25 ms real sleep plus 500 ms of looper time each; the QR
        // frame is fed only while the controller's preview is active.
        for (int wait = 0; wait < 200 && !scanner.isFinishing(); wait++) {
            if (controller.previewActive) shadowOf(camera).invokePreviewCallback(frame);
            Thread.sleep(25);
            idle();
        }
        assertTrue(scanner.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
        Intent codeRead = shadowOf(scanner).getResultIntent();
        assertEquals("IMP-42", codeRead.getStringExtra("codeRead"));
        // one code per scan: the preview stops until a tap on the view starts it again
        assertFalse(controller.previewActive);
        assertFalse(shadowOf(camera).isPreviewing());
        scanner.findViewById(R.id.scanner_view).performClick();
        assertTrue(controller.previewActive);
        screen.pause();
        assertTrue(shadowOf(camera).isReleased());
        assertFalse(controller.initialized);

        openHome();
        // The BARCODE item starts the scanner for a result; the result captured above is delivered
        // back as if the scanner had returned it.
        home.onItemClick("BARCODE");
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(QrBarCodeReaderActivity.class.getName(), started.intent.getComponent().getClassName());
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, codeRead);
        idle();
        // Plant 3 holds IMP-42, so Home navigates to the plant screen with its id as the string
        // "3".
        assertEquals(R.id.PlantFragment, nav.getCurrentDestination().getId());
        assertEquals("3", nav.getCurrentBackStackEntry().getArguments().getString("id"));
    }

    @Test
    public void anNfcReadWithStatusOkOpensThePlantOfItsDetachmentNumber() {
        openHome();
        home.onItemClick("NFC");
        // When the package manager knows no NFC reader app, tapping NFC shows this toast.
        assertEquals("App CryptoNfc non installata sul terminale.", ShadowToast.getTextOfLatestToast());

        ComponentName cryptoNfc = new ComponentName("com.idnova.cryptonfc", "com.idnova.cryptonfc.MainActivity");
        // Registering the reader app's activity with a main launcher filter lets the package
        // manager find it, so the next tap starts it for a read.
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(cryptoNfc);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(cryptoNfc, launcher);
        home.onItemClick("NFC");
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals("ACTION_TYPE_READ", started.intent.getStringExtra("ACTION_TYPE"));
        // a tag holding plain text names no plant
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, new Intent().putExtra("STATUS", "OK").putExtra("DATA_READ", "IMP-42"));
        idle();
        assertEquals("Nessun impianto trovato", ShadowToast.getTextOfLatestToast());
        home.onItemClick("NFC");
        started = shadowOf(main).getNextStartedActivityForResult();
        // Only a JSON payload is matched: its detachment_number IMP-42 finds plant 3.
        Intent read = new Intent().putExtra("STATUS", "OK").putExtra("DATA_READ", "{\"detachment_number\":\"IMP-42\",\"serial\":\"9\"}");
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, read);
        idle();
        assertEquals(R.id.PlantFragment, nav.getCurrentDestination().getId());
        assertEquals("3", nav.getCurrentBackStackEntry().getArguments().getString("id"));
    }

    @Test
    public void anUnknownCodeOrACancelledScanOpensNothing() {
        openHome();
        home.onItemClick("BARCODE");
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        // A code that no plant has gives the not-found toast, and Home stays current.
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, new Intent().putExtra("codeRead", "NOPE"));
        idle();
        assertEquals("Nessun impianto trovato", ShadowToast.getTextOfLatestToast());
        assertEquals(R.id.HomeFragment, nav.getCurrentDestination().getId());

        home.onItemClick("BARCODE");
        started = shadowOf(main).getNextStartedActivityForResult();
        // A cancelled scan with no data intent opens nothing.
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        idle();
        assertEquals(R.id.HomeFragment, nav.getCurrentDestination().getId());
    }

    private void openHome() {
        // Builds a fresh MainActivity on each call; after idling, the nav host's primary fragment
        // is Home.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        NavHostFragment host = (NavHostFragment) main.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        nav = host.getNavController();
        home = (HomeFragment) host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** An NV21 preview frame whose luminance plane shows the code as a QR code on white. */
    private static byte[] qrFrame(String code, int width, int height) throws Exception {
        // The code fills three quarters of the shorter side and is centred: 640x480 gives side
        // 360, left 140 and top 60. Only the luma plane is drawn, so dark modules are 0 on a 255
        // background, and the chroma bytes stay 255.
        int side = Math.min(width, height) * 3 / 4;
        BitMatrix matrix = new QRCodeWriter().encode(code, BarcodeFormat.QR_CODE, side, side);
        byte[] frame = new byte[width * height * 3 / 2];
        java.util.Arrays.fill(frame, (byte) 255);
        int left = (width - side) / 2, top = (height - side) / 2;
        for (int y = 0; y < side; y++) {
            for (int x = 0; x < side; x++) {
                // Row-major luma index: row top + y, column left + x.
                if (matrix.get(x, y)) frame[(top + y) * width + left + x] = 0;
            }
        }
        return frame;
    }

    private static void idle() {
        // Advances the looper clock by 500 ms, so delayed posts run as well as those already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private void insert(String table, Object... pairs) {
        ContentValues row = new ContentValues();
        for (int i = 0; i < pairs.length; i += 2) row.put((String) pairs[i], String.valueOf(pairs[i + 1]));
        DatabaseProvider.getWritableDatabase(context).insert(table, null, row);
    }
}
