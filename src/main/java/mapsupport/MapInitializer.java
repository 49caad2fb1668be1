/*
 * Holds the remote map-fragment delegate that MapLifecycleHelper.create builds. requestMap sends
 * the listener wrapped in a MapReadyCallback binder. The map arrives later on
 * MapReadyCallbackStub's transaction 1, not as a return value. A RemoteException surfaces
 * unchecked as RuntimeRemoteException.
 */
package mapsupport;

import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.maps.model.RuntimeRemoteException;

import listener.MapReadyCallback;

import maps.delegate.MapFragmentProxy;

import mapsinternal.ParcelHelper;

/** A map fragment's remote delegate, once the maps service has made it. */
public final class MapInitializer {

    public final MapFragmentProxy delegate;

    public MapInitializer(MapFragmentProxy delegate) {
        this.delegate = delegate;
    }

    /** Transaction 12: asks for the map; the service answers on the listener's map-ready callback. */
    public final void requestMap(MapReadyListener listener) {
        try {
            Parcel data = delegate.obtainParcel();
            ParcelHelper.writeInterface(data, new MapReadyCallback(listener));
            delegate.transactNoResult(data, 12);
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }
}
