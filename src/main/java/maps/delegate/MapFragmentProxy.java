/*
 * Binder proxy for the map fragment delegate returned by MapServiceProxy; it only passes its
 * arguments to BaseProxy.
 */
package maps.delegate;

import android.os.IBinder;

import binder.BaseProxy;

public final class MapFragmentProxy extends BaseProxy {

    public MapFragmentProxy(IBinder target, String descriptor, int maxTransactionId) {
        super(target, descriptor, maxTransactionId);
    }
}
