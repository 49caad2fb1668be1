/*
 * Launches the app the way the system would and records what it shows. It starts the stub server
 * and points the API at it. It then resolves the package's launcher activity and builds it through
 * Robolectric with that intent. After laying out the window it prints the visible texts and
 * renders the screen to a PNG. The server is stopped in finally, even if the launch fails.
 */
package it.fenletec.censimento;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

import api.ApiClientFactory;
import it.fenletec.censimento.prod.AppTestRunner;
import server.CensusServer;

/**
 * The start command (README), not part of the normal test run (its name matches no test pattern):
 * starts the server from stubs/ and the app in Robolectric the way Android does, through the launcher
 * intent of the package, then prints the visible texts and writes target/start-screen.png.
 */
@RunWith(AppTestRunner.class)
public class StartLauncher {

    @Test
    public void start() throws Exception {
        int port = CensusServer.start(0);
        ApiClientFactory.setBaseUrl("http://127.0.0.1:" + port + "/api/");
        try {
            Context context = RuntimeEnvironment.getApplication();
            Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            // The launcher component's class name is loaded and narrowed to Activity. asSubclass
            // throws if that class is not an Activity.
            Class<? extends Activity> start = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(start, launcher).setup().get();
            // Idling runs any work the first screen posted, so its texts are in place before they
            // are read.
            ShadowLooper.idleMainLooper();

            View root = activity.getWindow().getDecorView();
            // The view is measured EXACTLY at its current size so the layout keeps the window's
            // dimensions.
            root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
            root.layout(0, 0, root.getWidth(), root.getHeight());
            System.out.println("Started " + start.getName() + " (server on port " + port + "). Visible texts:");
            printTexts(root);

            Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(screen));
            // The path is relative to the working directory. FileOutputStream throws if the target
            // directory does not exist.
            File png = new File("target", "start-screen.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                // PNG is lossless, so the quality value of 100 has no effect on the output.
                screen.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: " + png.getAbsolutePath());
        } finally {
            CensusServer.stop();
        }
    }

    private static void printTexts(View view) {
        // Returning here skips a hidden view together with its whole subtree, so only on-screen
        // texts are printed.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
