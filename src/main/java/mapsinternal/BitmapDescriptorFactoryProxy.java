package mapsinternal;

import android.os.IBinder;

import binder.InstallReferrerBinder;

/** Client side of the remote marker-icon factory. */
public final class BitmapDescriptorFactoryProxy extends InstallReferrerBinder implements BitmapDescriptorFactoryDelegate {

    public BitmapDescriptorFactoryProxy(IBinder target, String descriptor, int maxTransactionId) {
        super(target, descriptor, maxTransactionId);
    }
}
