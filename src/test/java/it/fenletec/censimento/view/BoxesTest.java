/*
 * Covers the box screens reached from MainActivity: a point's box list (BoxesFragment), a box's
 * detail (BoxInfoFragment) and PhotoFragment. The detail screen handles plants, photo, GPS
 * position and closing, and PhotoFragment places plant labels on a photo. Setup wipes and seeds a
 * user, two points with three plants, three boxes, and box_plants linking box 5 to P-11 and P-21.
 * It also stores an access token and starts the activity. Tests move between screens through the
 * NavController via navigate and current, drive the widgets, and check the database with
 * single-value queries through string. The FdImageDecoder shadow, registered in @Config, lets
 * images shown from a content Uri decode under Robolectric.
 */
package it.fenletec.censimento.view;

import static it.fenletec.censimento.TestSupport.insert;
import static it.fenletec.censimento.TestSupport.waitFor;
import static it.fenletec.censimento.TestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.ImageDecoder;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowImageDecoder;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.OutputStream;

import javax.imageio.ImageIO;

import app.dialog.AppCompatAlertDialog;
import cards.BoxItem;
import database.DatabaseProvider;
import it.fenletec.censimento.MainActivity;
import it.fenletec.censimento.prod.AppTestRunner;
import it.fenletec.censimento.prod.R;
import location.LocationHelper;
import prefs.AppPreferences;

/** Boxes (issue 6): a point's boxes, the box screen with its plants, photos, position and closing, photo labels. */
@RunWith(AppTestRunner.class)
@Config(shadows = BoxesTest.FdImageDecoder.class)
public class BoxesTest {

    /**
     * Application context shared by the helpers; the database behind it keeps rows across tests,
     * hence the deletes in setup.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Kept so a test can recreate the activity.
     */
    private ActivityController<MainActivity> controller;

    /**
     * Replaced after recreate, since current reads the fragment manager of this field.
     */
    private MainActivity activity;

    @Before
    public void fillDatabaseAndStart() {
        // Tables are emptied because their rows outlive a single test.
        SQLiteDatabase db = DatabaseProvider.getWritableDatabase(context);
        for (String table : new String[]{"points", "points_plants", "boxs", "box_plants", "files_box", "dynamic_photos", "users"}) {
            db.delete(table, null, null);
        }
        insert(db, "users", "id", 1, "email", "tecnico@censimento.test", "name", "Tecnico");
        insert(db, "points", "id", 1, "connection_subject", "ALL-001", "address", "Via Roma", "address_number", "12",
                "locality", "Milano", "roadmap_id", 1);
        insert(db, "points", "id", 2, "connection_subject", "ALL-002", "address", "Corso Italia", "address_number", "3",
                "locality", "Torino", "roadmap_id", 1);
        insert(db, "points_plants", "id", 11, "point_id", 1, "plant_code", "P-11", "customer_name", "Bianchi");
        insert(db, "points_plants", "id", 12, "point_id", 1, "plant_code", "P-12", "customer_name", "Rossi");
        insert(db, "points_plants", "id", 21, "point_id", 2, "plant_code", "P-21", "customer_name", "Verdi");
        // Box 5 is open and synced, box 6 is closed, box 7 belongs to point 2; P-21 is a point 2
        // plant placed in box 5.
        insert(db, "boxs", "id", 5, "code", "ALL-001-A", "point_id", 1, "closed", 0, "sync", 1);
        insert(db, "boxs", "id", 6, "code", "ALL-001-B", "point_id", 1, "closed", 1);
        insert(db, "boxs", "id", 7, "code", "ALL-002-A", "point_id", 2, "closed", 0);
        insert(db, "box_plants", "plant_code", "P-11", "box_id", 5, "autogenerate", 0);
        insert(db, "box_plants", "plant_code", "P-21", "box_id", 5, "autogenerate", 0);
        // A token is stored before the activity starts.
        new AppPreferences(context, 1).putString("accessToken", "token");
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle();
    }

    @Test
    public void aPointsBoxesAreListedSearchedAndOneOpensWithItsPlants() throws Exception {
        BoxesFragment boxes = openBoxes();
        // Only the two boxes of point 1 are listed, and the create button is shown for a point's
        // list.
        assertEquals(2, boxes.boxAdapter.getItemCount());
        assertEquals(View.VISIBLE, boxes.boxesBinding.actionButton.getVisibility());
        // the closed box's green mark does not stay on the card when it shows an open box
        ((TextView) boxes.boxesBinding.fourthView).setText("-b");
        waitFor(() -> boxes.boxAdapter.getItemCount() == 1);
        assertNotNull(((ImageView) item(boxes.boxesBinding.thirdView, 0).findViewById(R.id.imageBox)).getColorFilter());
        ((TextView) boxes.boxesBinding.fourthView).setText("-a");
        // waitFor polls because the filtered list arrives after the text change.
        waitFor(() -> "ALL-001-A".equals(((BoxItem) boxes.boxAdapter.items.get(0)).code));
        assertNull(((ImageView) item(boxes.boxesBinding.thirdView, 0).findViewById(R.id.imageBox)).getColorFilter());
        // plantsCount counts box 5's two box_plants rows.
        assertEquals(2, ((BoxItem) boxes.boxAdapter.items.get(0)).plantsCount);

        item(boxes.boxesBinding.thirdView, 0).performClick();
        idle();
        BoxInfoFragment box = (BoxInfoFragment) current();
        assertEquals("ALL-001-A", box.box.getCode());
        // the point's plants (in this box or free), and the box's plants of other points
        assertEquals(2, box.boxPlants.size());
        assertTrue(box.boxPlants.get(0).added);
        assertFalse(box.boxPlants.get(1).added);
        assertEquals("P-21", box.otherPlants.get(0).plantCode);

        // an auto plant U_<code>_<n> at the GPS fix, then removed from the box through its card
        Location fix = new Location("gps");
        fix.setLatitude(45.5);
        fix.setLongitude(9.25);
        // Feeds a fix to the LocationHelper singleton so the new plant takes its position.
        LocationHelper.getInstance(context).onLocationChanged(fix);
        box.binding.buttonAddNewPlantU.performClick();
        // Clears the fix again, since the singleton outlives this test.
        LocationHelper.getInstance(context).onLocationChanged((Location) null);
        // With two plants already in box 5, the tests expect this new plant to be numbered 3.
        assertEquals("45.5|9.25", string("SELECT latitude || '|' || longitude FROM box_plants WHERE plant_code = 'U_ALL-001-A_3'"));
        assertEquals("U_ALL-001-A_3", box.boxPlants.get(0).customerName);
        // The auto plant's card asks for confirmation, and the positive button deletes its row,
        // leaving P-11 and P-12.
        item(box.binding.recyclerViewPlantBox, 0).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertNull(string("SELECT id FROM box_plants WHERE plant_code = 'U_ALL-001-A_3'"));
        assertEquals(2, box.boxPlants.size());

        // a point plant's card opens the plant
        item(box.binding.recyclerViewPlantBox, 1).performClick();
        idle();
        // After the removal, position 1 is P-12, whose points_plants id is 12.
        assertEquals("12", ((PlantFragment) current()).plantId);

        // the screens below, built again after the activity is recreated, keep their point
        controller.recreate();
        // recreate replaces the activity instance, so current must read the new one.
        activity = controller.get();
        // Popping back shows each lower screen built again from its saved arguments.
        NavHostFragment.findNavController(current()).popBackStack();
        idle();
        assertEquals(2, ((BoxInfoFragment) current()).boxPlants.size());
        NavHostFragment.findNavController(current()).popBackStack();
        idle();
        BoxesFragment list = (BoxesFragment) current();
        assertEquals("ALL-001", list.connectionSubject);
        // originalItems is the unfiltered list: both boxes of point 1.
        assertEquals(2, list.boxAdapter.originalItems.size());
    }

    @Test
    public void aClosedBoxTakesNoPlantOrPositionChange() {
        Bundle args = new Bundle();
        args.putString("id", "1");
        args.putString("boxCode", "ALL-001-B");
        // Box 6 is closed: plant and position buttons refuse clicks, while the close button stays
        // clickable so the box can be reopened.
        BoxInfoFragment box = (BoxInfoFragment) navigate(R.id.BoxInfoFragment, args);
        assertFalse(box.binding.buttonAddNewPlantU.isClickable());
        assertFalse(box.binding.coordinateGpsButton.isClickable());
        assertFalse(box.binding.deleteCoordinateGpsButton.isClickable());
        assertTrue(box.binding.buttonCloseBox.isClickable());
    }

    @Test
    public void homesBoxesListEveryBoxWithoutCreateAndABoxOpensOnItsOwnPoint() throws Exception {
        // The home list; clicking the card labelled CASSETTE opens the list of all boxes.
        RecyclerView home = activity.findViewById(R.id.recycler_view_home);
        for (int i = 0; i < home.getChildCount(); i++) {
            if ("CASSETTE".equals(((TextView) home.getChildAt(i).findViewById(R.id.card_content)).getText().toString())) {
                home.getChildAt(i).performClick();
            }
        }
        idle();
        BoxesFragment boxes = (BoxesFragment) current();
        // All three boxes, with no create button, since no point was given.
        assertEquals(3, boxes.boxAdapter.getItemCount());
        assertEquals(View.GONE, boxes.boxesBinding.actionButton.getVisibility());
        // Position 2 is ALL-002-A, which opens on its own point 2 rather than the point of the
        // list.
        item(boxes.boxesBinding.thirdView, 2).performClick();
        idle();
        BoxInfoFragment box = (BoxInfoFragment) current();
        assertEquals("ALL-002-A", box.boxCode);
        assertEquals("2", box.pointId);
        // the point's only plant sits in another box
        assertTrue(box.boxPlants.isEmpty());
    }

    @Test
    public void aPhotoFromTheCameraIsStoredDownscaledRecordedShownAndDeleted() throws Exception {
        BoxInfoFragment box = openBox();
        // Registers a camera for ACTION_IMAGE_CAPTURE so the photo button finds an app to start.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera.app";
        camera.activityInfo.name = "camera.app.Capture";
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);

        box.binding.buttonPhoto.performClick();
        ShadowActivity.IntentForResult capture = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        // the camera app writes its picture where the intent's output Uri says
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream out = context.getContentResolver().openOutputStream(output)) {
            // A 3300x30 picture; the stored file is expected to be 1100 wide, a third of that
            // width.
            ImageIO.write(new BufferedImage(3300, 30, BufferedImage.TYPE_INT_RGB), "jpg", out);
        }
        // The result intent is empty; the picture is read from the output Uri written above.
        shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_OK, new Intent());
        idle();

        // The name starts with the box code and ends in .jpg; the file sits in box-files.
        String name = box.photoName;
        assertTrue(name.startsWith("ALL-001-A_") && name.endsWith(".jpg"));
        File file = new File(context.getExternalFilesDir("box-files"), name);
        assertEquals(1100, ImageIO.read(file).getWidth());
        // The photo is recorded both in boxs.dynamic_picture and as a files_box row for the box
        // code.
        assertEquals(name, string("SELECT dynamic_picture FROM boxs WHERE id = 5"));
        assertEquals("ALL-001-A", string("SELECT box_code FROM files_box WHERE name = '" + name + "'"));
        assertEquals(View.VISIBLE, box.binding.buttonShowPhoto.getVisibility());
        assertEquals("Elimina foto", box.binding.buttonPhoto.getText().toString());

        // Show photo opens PhotoFragment in plant mode with the image loaded.
        box.binding.buttonShowPhoto.performClick();
        idle();
        PhotoFragment photo = (PhotoFragment) current();
        assertTrue(photo.isPlants);
        assertNotNull(photo.binding.imageView.getDrawable());

        // After popping back, the detail is fetched again through current.
        NavHostFragment.findNavController(photo).popBackStack();
        idle();
        BoxInfoFragment again = (BoxInfoFragment) current();
        // A second press deletes the photo: the file, its files_box row, and dynamic_picture set
        // to an empty string.
        again.binding.buttonPhoto.performClick();
        assertFalse(file.exists());
        assertNull(string("SELECT id FROM files_box"));
        assertEquals("", string("SELECT dynamic_picture FROM boxs WHERE id = 5"));
        assertEquals(View.GONE, again.binding.buttonShowPhoto.getVisibility());
    }

    @Test
    public void aLabelIsPlacedOnThePhotoStoredAsPercentagesShownAgainAndRemoved() throws Exception {
        // A 300x200 photo written straight into box-files under the box's name.
        File file = new File(context.getExternalFilesDir("box-files"), "ALL-001-A_1.jpg");
        ImageIO.write(new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB), "jpg", file);
        PhotoFragment photo = openPhoto(file.getName());
        ImageView image = photo.binding.imageView;
        // The image view must be laid out, because label positions are taken against its size.
        assertTrue(image.getWidth() > 0 && image.getHeight() > 0);
        // A tap at (30, 10) on the image opens the plant chooser.
        tap(image, 30, 10);
        androidx.appcompat.app.AlertDialog choose = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        // only the box's plants can be placed
        assertEquals(2, choose.getListView().getAdapter().getCount());
        // Item 0 is P-11.
        choose.getListView().performItemClick(null, 0, 0);
        idle();
        try (Cursor row = DatabaseProvider.getDatabase(context).rawQuery(
                "SELECT x, y, box_id, is_plant FROM dynamic_photos WHERE plant_code = 'P-11'", null)) {
            assertTrue(row.moveToFirst());
            // Coordinates are stored as percentages of the view: a 300-pixel-wide view turns x 30
            // into 10.0.
            assertEquals(100.0 * 30 / image.getWidth(), row.getDouble(0), 0.01);
            assertEquals(100.0 * 10 / image.getHeight(), row.getDouble(1), 0.01);
            assertEquals(5, row.getInt(2));
            assertEquals(1, row.getInt(3));
        }

        // Reopening the photo redraws the stored label as the layout's last child, placed back at
        // a left margin of about 30.
        NavHostFragment.findNavController(photo).popBackStack();
        idle();
        PhotoFragment again = openPhoto(file.getName());
        RelativeLayout layout = again.binding.imageLayout;
        TextView label = (TextView) layout.getChildAt(layout.getChildCount() - 1);
        assertEquals("P-11", label.getText().toString());
        assertEquals(30, ((RelativeLayout.LayoutParams) label.getLayoutParams()).leftMargin, 1);

        // Clicking the label asks for confirmation; the positive button removes its row, its view
        // and its entry in labels.
        label.performClick();
        AppCompatAlertDialog confirm = (AppCompatAlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Rimuovere il codice impianto P-11?", confirm.controller.messageView.getText().toString());
        confirm.controller.positiveButton.performClick();
        idle();
        assertFalse(confirm.isShowing());
        assertNull(string("SELECT id FROM dynamic_photos"));
        assertEquals(-1, layout.indexOfChild(label));
        assertTrue(again.labels.isEmpty());
    }

    @Test
    public void closingNeedsPositionPhotosAndMatchingLabelsThenClosesAndReopens() throws Exception {
        BoxInfoFragment box = openBox();
        box.binding.buttonCloseBox.performClick();
        assertEquals("La cassetta non ha le coordinate GPS", ShadowToast.getTextOfLatestToast());

        // the map picker returns "lat|lon"
        box.binding.coordinateGpsButton.performClick();
        // The picker is started with pickCoordinate and its result sets both latitude and
        // longitude of box 5.
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertTrue(pick.intent.getBooleanExtra("pickCoordinate", false));
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("coordinate", "45.1|9.2"));
        idle();
        assertEquals("45.1|9.2", string("SELECT latitude || '|' || longitude FROM boxs WHERE id = 5"));
        assertEquals(View.VISIBLE, box.binding.deleteCoordinateGpsButton.getVisibility());

        box.binding.buttonCloseBox.performClick();
        assertEquals("Devi fare una foto dinamica per gli impianti per chiudere la cassetta", ShadowToast.getTextOfLatestToast());

        SQLiteDatabase db = DatabaseProvider.getWritableDatabase(context);
        // Both photo columns filled directly so that the next check reached is the labels.
        db.execSQL("UPDATE boxs SET dynamic_picture = 'a.jpg', dynamic_picture_box = 'b.jpg' WHERE id = 5");
        // Only P-11 is labelled while box 5 also holds P-21, so the plant check fails.
        insert(db, "dynamic_photos", "box_id", 5, "is_plant", 1, "plant_code", "P-11", "x", 10, "y", 10);
        box.binding.buttonCloseBox.performClick();
        assertEquals("Mancano uno o pi\u00f9 impianti nella foto dinamica", ShadowToast.getTextOfLatestToast());
        insert(db, "dynamic_photos", "box_id", 5, "is_plant", 1, "plant_code", "P-21", "x", 20, "y", 10);
        box.binding.buttonCloseBox.performClick();
        assertEquals("Manca la cassetta nella foto dinamica", ShadowToast.getTextOfLatestToast());
        // The is_plant 0 row is the label for the box itself, which completes the checks.
        insert(db, "dynamic_photos", "box_id", 5, "is_plant", 0, "plant_code", "ALL-001-A", "x", 50, "y", 50);

        // P-12 of the point is in no box: closing asks first
        box.binding.buttonCloseBox.performClick();
        // Confirming closes the box and clears sync; the button turns to Apri and the photo button
        // is dimmed to 0.35.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("1|0", string("SELECT closed || '|' || sync FROM boxs WHERE id = 5"));
        assertEquals("Apri", box.binding.buttonCloseBox.getText().toString());
        assertEquals(0.35f, box.binding.buttonPhoto.getAlpha(), 0.001);

        // Reopening needs no dialog and sets closed back to 0.
        box.binding.buttonCloseBox.performClick();
        assertEquals("0", string("SELECT closed FROM boxs WHERE id = 5"));
        assertEquals("Chiudi", box.binding.buttonCloseBox.getText().toString());
    }

    @Test
    public void deletingABoxRemovesItFromTheListWithItsPlants() throws Exception {
        BoxesFragment boxes = openBoxes();
        // Position 0 is ALL-001-A, box 5.
        item(boxes.boxesBinding.thirdView, 0).performClick();
        idle();
        BoxInfoFragment box = (BoxInfoFragment) current();
        assertEquals("ALL-001-A", box.boxCode);
        box.binding.buttonDeleteBox.performClick();
        // Confirming the delete removes the box row and its box_plants and returns to a list left
        // with only ALL-001-B.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        BoxesFragment list = (BoxesFragment) current();
        assertEquals(1, list.boxAdapter.getItemCount());
        assertEquals("ALL-001-B", ((BoxItem) list.boxAdapter.items.get(0)).code);
        assertNull(string("SELECT id FROM boxs WHERE id = 5"));
        assertNull(string("SELECT id FROM box_plants WHERE box_id = 5"));

        // the create button opens the box form in CREATE mode for the point
        list.boxesBinding.actionButton.performClick();
        // The form receives the list's point id as pointId.
        idle();
        BoxFragment form = (BoxFragment) current();
        assertEquals("CREATE", form.operation);
        assertEquals("1", form.pointId);
    }

    /**
     * Point 1's list, with its connectionSubject as the search context.
     */
    private BoxesFragment openBoxes() {
        Bundle args = new Bundle();
        args.putString("id", "1");
        args.putString("connectionSubject", "ALL-001");
        return (BoxesFragment) navigate(R.id.BoxesFragment, args);
    }

    private BoxInfoFragment openBox() {
        Bundle args = new Bundle();
        args.putString("id", "1");
        args.putString("boxCode", "ALL-001-A");
        return (BoxInfoFragment) navigate(R.id.BoxInfoFragment, args);
    }

    /**
     * Plant mode on the dynamic photo of box 5, ALL-001-A.
     */
    private PhotoFragment openPhoto(String name) {
        Bundle args = new Bundle();
        args.putString("photo_name", name);
        args.putBoolean("isPlants", true);
        args.putBoolean("isDynamic", true);
        args.putString("boxCode", "ALL-001-A");
        args.putLong("boxId", 5);
        return (PhotoFragment) navigate(R.id.PhotoFragment, args);
    }

    /**
     * Navigates from whatever screen is shown and returns the new one after the looper settles.
     */
    private Fragment navigate(int destination, Bundle args) {
        NavHostFragment.findNavController(current()).navigate(destination, args);
        idle();
        return current();
    }

    /**
     * The host's primary navigation fragment is the destination on screen.
     */
    private Fragment current() {
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /**
     * First column of the first row, or null when there is no row, so assertNull means no matching
     * row.
     */
    private String string(String sql) {
        try (Cursor row = DatabaseProvider.getDatabase(context).rawQuery(sql, null)) {
            return row.moveToFirst() ? row.getString(0) : null;
        }
    }

    /**
     * A down and an up at the same point and time, in coordinates relative to the view, which the
     * view treats as a tap.
     */
    private static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /**
     * Scrolling first binds the holder; findViewHolderForAdapterPosition returns null for an
     * unbound position and the call would throw.
     */
    private static View item(View list, int position) {
        ((RecyclerView) list).scrollToPosition(position);
        idle();
        return ((RecyclerView) list).findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Robolectric's image decoder (default graphics mode) lacks the file-descriptor entry that API 35
     * takes for a content Uri (ImageView.setImageURI through the FileProvider): read it as a stream.
     */
    @Implements(value = ImageDecoder.class, isInAndroidSdk = false)
    public static class FdImageDecoder extends ShadowImageDecoder {
        /**
         * Wraps the descriptor in a FileInputStream with an 8192-byte buffer; length and
         * preferAnimation are not used.
         */
        @Implementation
        protected static ImageDecoder nCreate(FileDescriptor fd, long length, boolean preferAnimation, ImageDecoder.Source source) {
            return ImageDecoder_nCreateInputStream(new FileInputStream(fd), new byte[8192], source);
        }
    }
}
