/*
 * A thin map wrapper that forwards each call to the delegate and rethrows RemoteException as the
 * unchecked RuntimeRemoteException, so callers need no checked-exception handling.
 */
package app.dialog;

import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.maps.model.RuntimeRemoteException;

import maps.delegate.MapDelegateProxy;

import marker.MarkerOptionsHolder;

/** The map, as handed to the map-ready callback: its calls go to the remote map delegate. */
public final class RemoteMap {

    public final MapDelegateProxy delegate;

    public RemoteMap(MapDelegateProxy delegate) {
        this.delegate = delegate;
    }

    public final void addMarker(MarkerOptionsHolder options) {
        try {
            delegate.addMarker(options);
        } catch (RemoteException e) {
            // The cause is kept, so the remote failure stays in the stack trace.
            throw new RuntimeRemoteException(e);
        }
    }

    public final void animateCamera(IObjectWrapper update) {
        try {
            delegate.animateCamera(update);
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }
}
