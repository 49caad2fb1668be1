/*
 * A binder proxy that only passes its target, descriptor and transaction bound to BaseProxy,
 * adding no methods of its own.
 */
package mapsinternal;

import android.os.IBinder;

import binder.BaseProxy;

/** Client side of the remote marker-icon factory. */
public final class BitmapDescriptorFactoryProxy extends BaseProxy implements BitmapDescriptorFactoryDelegate {

    public BitmapDescriptorFactoryProxy(IBinder target, String descriptor, int maxTransactionId) {
        super(target, descriptor, maxTransactionId);
    }
}
