/*
 * Builds camera updates through binder calls to the maps service's factory. newLatLngZoom writes
 * the target behind a null flag, then the zoom, and reads back a binder wrapped as IObjectWrapper.
 * MapDelegateProxy.animateCamera later sends that binder to the map.
 */
package maps.delegate;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.maps.model.LatLng;

import binder.BaseProxy;

import mapsinternal.ParcelHelper;

/** Client side of the remote camera update factory. */
public final class CameraUpdateFactoryProxy extends BaseProxy {

    public CameraUpdateFactoryProxy(IBinder target, String descriptor, int maxTransactionId) {
        super(target, descriptor, maxTransactionId);
    }

    /** Transaction 9: an update that centres the camera on latLng at the given zoom. */
    public final IObjectWrapper newLatLngZoom(LatLng latLng, float zoom) throws RemoteException {
        Parcel data = obtainParcel();
        ParcelHelper.writeParcelable(data, latLng);
        data.writeFloat(zoom);
        Parcel reply = transactWithReply(data, 9);
        IObjectWrapper update = IObjectWrapper.Stub.asInterface(reply.readStrongBinder());
        // The reply is recycled only after its binder has been read from it.
        reply.recycle();
        return update;
    }
}
