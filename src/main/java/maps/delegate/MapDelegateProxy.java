/*
 * Each method fills a parcel in the call's argument order and sends it with transactNoResult, so
 * no reply is read. MapReadyCallbackStub wraps this proxy in RemoteMap and drives these calls once
 * the map is ready.
 */
package maps.delegate;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;

import binder.BaseProxy;

import mapsinternal.ParcelHelper;

import marker.MarkerOptionsHolder;

/**
 * Client side of the remote map. The calls the app makes inline (map type 16, clear 14, map-click
 * listener 28) use the base class; these are the others.
 */
public final class MapDelegateProxy extends BaseProxy {

    public MapDelegateProxy(IBinder target, String descriptor, int maxTransactionId) {
        super(target, descriptor, maxTransactionId);
    }

    /** Transaction 5: moves the camera as the update (from the camera update factory) says. */
    public final void animateCamera(IObjectWrapper update) throws RemoteException {
        Parcel data = obtainParcel();
        // The update goes as its binder, or a null binder when update is null.
        ParcelHelper.writeInterface(data, update);
        transactNoResult(data, 5);
    }

    /** Transaction 11: adds a marker. */
    public final void addMarker(MarkerOptionsHolder options) throws RemoteException {
        Parcel data = obtainParcel();
        // The options go behind a 0/1 null flag, followed by position and title.
        ParcelHelper.writeParcelable(data, options);
        transactNoResult(data, 11);
    }
}
