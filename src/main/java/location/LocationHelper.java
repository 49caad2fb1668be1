/*
 * Keeps one helper per application context. It listens to every enabled provider on the main
 * looper and remembers the freshest fix. Each getInstance call runs start again, which registers
 * updates and refreshes the last-known location. This is how a permission granted after the first
 * call takes effect.
 */
package location;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.model.LatLng;

/**
 * Follows the device position through the framework's LocationManager and gives the latest fix.
 */
public final class LocationHelper implements LocationListener {

    private static LocationHelper instance;

    private final Context context;

    private final LocationManager manager;

    private Location last;

    private LocationHelper(Context context) {
        this.context = context;
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public static synchronized LocationHelper getInstance(Context context) {
        // One helper per application (each Robolectric test makes a new one)
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new LocationHelper(context.getApplicationContext());
        }
        instance.start(context);
        return instance;
    }

    @SuppressLint("MissingPermission")
    private void start(Context context) {
        // Without fine-location permission nothing is registered, and getLocation keeps returning
        // the previous fix or null.
        if (manager == null || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        for (String provider : manager.getProviders(true)) {
            // Updates are asked for every 5 seconds with no minimum distance.
            manager.requestLocationUpdates(provider, 5000L, 0f, this, Looper.getMainLooper());
            Location known = manager.getLastKnownLocation(provider);
            // The newest cached fix across providers wins by timestamp, and a fix already held is
            // replaced only by a newer one.
            if (known != null && (last == null || known.getTime() > last.getTime())) {
                last = known;
            }
        }
    }

    /** The latest fix, or null when there is none yet. */
    public LatLng getLocation() {
        return last == null ? null : new LatLng(last.getLatitude(), last.getLongitude());
    }

    @Override
    public void onLocationChanged(Location location) {
        // Any provider's update overwrites last, even one older or less accurate than the fix
        // held.
        last = location;
    }
}
