/*
 * Checks MapFragment against rows seeded in the app database and against the map that the maps
 * service records as MapsService.lastMap. Each test inserts rows and starts MapFragment with
 * extras: pointId, plantId, boxCode, or pickCoordinate with coordinate. It then idles the main
 * looper so that the posted map-ready callback places the markers and the camera. lastMap names
 * the map of the latest start, so each check must follow its own open. The pick test runs from the
 * box screen, through the map and back to the box row.
 */
package it.fenletec.censimento.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import androidx.navigation.fragment.NavHostFragment;

import com.google.android.gms.maps.model.LatLng;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import database.DatabaseProvider;
import it.fenletec.censimento.MainActivity;
import it.fenletec.censimento.prod.AppTestRunner;
import it.fenletec.censimento.prod.R;
import mapsservice.MapsService;
import marker.MarkerOptionsHolder;
import prefs.AppPreferences;

/** The map screen (issue 9): a point's plants, a plant, a box, and picking a coordinate for the box screen. */
@RunWith(AppTestRunner.class)
public class MapTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void clearData() {
        // Empties the seeded tables so that counts hold per test; leftover rows would change the
        // three markers expected when no extras are given.
        for (String table : new String[]{"points", "points_plants", "boxs", "users"}) {
            DatabaseProvider.getWritableDatabase(context).delete(table, null, null);
        }
    }

    /**
     * pairs alternate column and value, and each value is stored as its String.valueOf text, so 7
     * becomes "7"; an odd count throws at pairs[i + 1]. Returns the new row id, or -1 on failure.
     */
    private long insert(String table, Object... pairs) {
        ContentValues row = new ContentValues();
        for (int i = 0; i < pairs.length; i += 2) {
            row.put((String) pairs[i], String.valueOf(pairs[i + 1]));
        }
        return DatabaseProvider.getWritableDatabase(context).insert(table, null, row);
    }

    private static MapFragment open(String key, String value) {
        return open(new Intent(RuntimeEnvironment.getApplication(), MapFragment.class).putExtra(key, value));
    }

    private static MapFragment open(Intent intent) {
        MapFragment activity = Robolectric.buildActivity(MapFragment.class, intent).setup().get();
        // Markers and camera come from a callback posted to the main looper; without idling,
        // lastMap would still be empty.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static void assertMarker(MarkerOptionsHolder marker, double lat, double lon, String title) {
        assertEquals(lat, marker.position.latitude, 0);
        assertEquals(lon, marker.position.longitude, 0);
        assertEquals(title, marker.title);
    }

    private static void assertCamera(double lat, double lon, float zoom) {
        // The last camera update the map received, or null when none was made.
        MapsService.Camera camera = MapsService.lastMap.camera;
        assertEquals(lat, camera.target.latitude, 0);
        assertEquals(lon, camera.target.longitude, 0);
        assertEquals(zoom, camera.zoom, 0);
    }

    @Test
    public void pointMapPutsOneMarkerPerPlantWithCoordinatesAndMovesTheCamera() {
        // Point 7 has two usable plants, one plant with latitude 0 and one with empty coordinates;
        // those last two must give no marker.
        insert("points_plants", "point_id", 7, "customer_name", "Bianchi", "latitude", "45.2", "longitude", "9.2");
        insert("points_plants", "point_id", 7, "customer_name", "Rossi", "latitude", "45.1", "longitude", "9.1");
        insert("points_plants", "point_id", 7, "customer_name", "Abate", "latitude", "0", "longitude", "9.5");
        insert("points_plants", "point_id", 7, "customer_name", "Verdi", "latitude", "", "longitude", "");
        insert("points_plants", "point_id", 8, "customer_name", "Neri", "latitude", "44.0", "longitude", "8.0");

        MapFragment activity = open("pointId", "7");

        MapsService.Map map = MapsService.lastMap;
        assertEquals(2, map.mapType);
        assertEquals(2, map.markers.size());
        // Markers follow insertion order, and the camera ends on Rossi, the last placed plant, at
        // zoom 14.
        assertMarker(map.markers.get(0), 45.2, 9.2, "Bianchi");
        assertMarker(map.markers.get(1), 45.1, 9.1, "Rossi");
        assertCamera(45.1, 9.1, 14);
        // A point map only shows plants: there is no confirm button and no map-click listener.
        assertEquals(View.GONE, activity.confirmButtonView.getVisibility());
        assertNull(map.clickListener);

        // started with no extras, the map shows every plant
        open(new Intent(RuntimeEnvironment.getApplication(), MapFragment.class));
        // The three are Bianchi, Rossi and point 8's Neri; Abate and Verdi stay out.
        assertEquals(3, MapsService.lastMap.markers.size());
    }

    @Test
    public void plantAndBoxMapsShowTheirPlaceAtStreetZoom() {
        long plantId = insert("points_plants", "point_id", 7, "customer_name", "Rossi", "latitude", "45.1", "longitude", "9.1");
        // The row id from insert becomes the plantId extra; one plant or one box is framed at zoom
        // 20, not at a point's 14.
        open("plantId", String.valueOf(plantId));
        assertEquals(1, MapsService.lastMap.markers.size());
        assertMarker(MapsService.lastMap.markers.get(0), 45.1, 9.1, "Rossi");
        assertCamera(45.1, 9.1, 20);
        // a plant without coordinates gets no marker
        long bare = insert("points_plants", "point_id", 7, "customer_name", "Verdi");
        open("plantId", String.valueOf(bare));
        assertTrue(MapsService.lastMap.markers.isEmpty());

        insert("boxs", "code", "BX-1", "latitude", "45.3", "longitude", "9.3");
        open("boxCode", "BX-1");
        assertMarker(MapsService.lastMap.markers.get(0), 45.3, 9.3, "BX-1");
        assertCamera(45.3, 9.3, 20);
    }

    @Test
    public void pickFromTheBoxScreenTapMovesTheMarkerAndConfirmStoresLatLon() {
        // MainActivity is built only after point 1, box 5 of that point, user 1 and an
        // AppPreferences access token exist.
        insert("points", "id", 1, "connection_subject", "ALL-001", "roadmap_id", 1);
        insert("boxs", "id", 5, "code", "BX-1", "point_id", 1, "closed", 0, "latitude", "45.46", "longitude", "9.19");
        insert("users", "id", 1, "email", "tecnico@censimento.test", "name", "Tecnico");
        new AppPreferences(context, 1).putString("accessToken", "token");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Bundle args = new Bundle();
        args.putString("id", "1");
        args.putString("boxCode", "BX-1");
        NavHostFragment host = (NavHostFragment) main.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        host.getNavController().navigate(R.id.BoxInfoFragment, args);
        shadowOf(Looper.getMainLooper()).idle();
        BoxInfoFragment box = (BoxInfoFragment) host.getChildFragmentManager().getPrimaryNavigationFragment();
        box.binding.coordinateGpsButton.performClick();
        // Robolectric records the intent that the GPS button starts instead of launching it, so
        // the map is opened with that same intent.
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();

        MapFragment activity = open(pick.intent);
        MapsService.Map map = MapsService.lastMap;
        assertEquals(1, map.markers.size());
        // In pick mode the marker has no title and starts on the box's stored coordinate.
        assertMarker(map.markers.get(0), 45.46, 9.19, null);
        assertCamera(45.46, 9.19, 20);
        assertEquals(View.VISIBLE, activity.confirmButtonView.getVisibility());

        // The tap replaces the marker rather than adding one.
        map.tap(new LatLng(44.5, 11.25));
        assertEquals(1, map.markers.size());
        assertMarker(map.markers.get(0), 44.5, 11.25, null);

        activity.confirmButtonView.performClick();
        assertTrue(activity.isFinishing());
        // Latitude and longitude are joined by a pipe: 44.5 and 11.25 give "44.5|11.25".
        assertEquals("44.5|11.25", shadowOf(activity).getResultIntent().getStringExtra("coordinate"));
        // The result is handed back to MainActivity by hand, then the looper is idled so the box
        // screen writes it to box 5.
        shadowOf(main).receiveResult(pick.intent, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        try (Cursor row = DatabaseProvider.getDatabase(context).rawQuery("SELECT latitude, longitude FROM boxs WHERE id = 5", null)) {
            assertTrue(row.moveToFirst());
            assertEquals("44.5", row.getString(0));
            assertEquals("11.25", row.getString(1));
        }
    }

    @Test
    public void pickModeWithoutAValidCoordinateWaitsForATap() {
        // "45.46|" lacks a longitude, so no marker is placed and the camera never moves;
        // confirming then leaves the activity open.
        MapFragment activity = open(new Intent(context, MapFragment.class).putExtra("pickCoordinate", true)
                .putExtra("coordinate", "45.46|"));
        assertTrue(MapsService.lastMap.markers.isEmpty());
        assertNull(MapsService.lastMap.camera);

        activity.confirmButtonView.performClick();
        assertFalse(activity.isFinishing());
        assertNull(MapFragment.parseLatLng("north|9.19"));
    }
}
