/*
 * Wraps the static factory so calls fail fast. requireNonNull throws NullPointerException with a
 * message while no factory is set, and a RemoteException from the service is rethrown unchecked as
 * RuntimeRemoteException.
 */
package camera;

import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.RuntimeRemoteException;

import java.util.Objects;

import maps.delegate.CameraUpdateFactoryProxy;

/** Camera updates, made by the maps service's factory (set when a map fragment connects to it). */
public final class CameraUpdateFactory {

    /**
     * A mutable static shared by every caller; it must be set before newLatLngZoom is called.
     */
    public static CameraUpdateFactoryProxy factory;

    private CameraUpdateFactory() {
    }

    public static IObjectWrapper newLatLngZoom(LatLng latLng, float zoom) {
        try {
            return Objects.requireNonNull(factory, "CameraUpdateFactory is not initialized").newLatLngZoom(latLng, zoom);
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }
}
