/*
 * Client-side binder proxy for a maps service. Each method sends a request parcel with a fixed
 * transaction code through BaseProxy, reads one strong binder from the reply and turns it into a
 * typed delegate. When the binder lives in the same process, queryLocalInterface yields the local
 * object, which is returned as is. Otherwise a new proxy is built around the binder with its
 * interface descriptor. A null binder in the reply gives a null result.
 */
package maps.delegate;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import binder.BaseProxy;

import mapsinternal.BitmapDescriptorFactoryDelegate;
import mapsinternal.BitmapDescriptorFactoryProxy;
import mapsinternal.ParcelHelper;

import com.google.android.gms.dynamic.ObjectWrapper;

public final class MapServiceProxy extends BaseProxy {

    public MapServiceProxy(IBinder target, String descriptor, int maxTransactionId) {
        super(target, descriptor, maxTransactionId);
    }

    public final CameraUpdateFactoryProxy getCameraUpdateFactory() throws RemoteException {
        Parcel reply = transactWithReply(obtainParcel(), 4);
        IBinder binder = reply.readStrongBinder();
        CameraUpdateFactoryProxy into;
        if (binder == null) {
            into = null;
        } else {
            IInterface local = binder.queryLocalInterface("com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate");
            into = local instanceof CameraUpdateFactoryProxy ? (CameraUpdateFactoryProxy) local
                    : new CameraUpdateFactoryProxy(binder, "com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate", 3);
        }
        // The reply is recycled only after the binder has been read, since a recycled parcel must
        // not be read again.
        reply.recycle();
        return into;
    }

    public final MapFragmentProxy newMapFragmentDelegate(ObjectWrapper wrapper) throws RemoteException {
        Parcel out = obtainParcel();
        // The wrapper is written into the request before the transaction, as its only argument.
        ParcelHelper.writeInterface(out, wrapper);
        Parcel reply = transactWithReply(out, 2);
        IBinder binder = reply.readStrongBinder();
        MapFragmentProxy into;
        if (binder == null) {
            into = null;
        } else {
            IInterface local = binder.queryLocalInterface("com.google.android.gms.maps.internal.IMapFragmentDelegate");
            into = local instanceof MapFragmentProxy ? (MapFragmentProxy) local
                    : new MapFragmentProxy(binder, "com.google.android.gms.maps.internal.IMapFragmentDelegate", 3);
        }
        reply.recycle();

        return into;
    }

    public final BitmapDescriptorFactoryDelegate getBitmapDescriptorFactory() throws RemoteException {
        Parcel reply = transactWithReply(obtainParcel(), 5);
        IBinder binder = reply.readStrongBinder();
        BitmapDescriptorFactoryDelegate into;
        if (binder == null) {
            into = null;
        } else {
            IInterface local = binder.queryLocalInterface("com.google.android.gms.maps.model.internal.IBitmapDescriptorFactoryDelegate");
            // Unlike the other two methods, the local object is checked against the delegate
            // interface, so any local implementation is accepted, not just the proxy class.
            into = local instanceof BitmapDescriptorFactoryDelegate ? (BitmapDescriptorFactoryDelegate) local
                    : new BitmapDescriptorFactoryProxy(binder, "com.google.android.gms.maps.model.internal.IBitmapDescriptorFactoryDelegate",
                    3);
        }
        reply.recycle();
        return into;
    }

}
