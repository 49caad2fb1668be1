package com.google.android.gms.maps.model;

import android.os.RemoteException;

/**
 * Stand-in for the maps SDK's RuntimeRemoteException (play-services-maps stays out of the build):
 * a failed call to the maps service, unchecked.
 */
public final class RuntimeRemoteException extends RuntimeException {

    public RuntimeRemoteException(RemoteException cause) {
        super(cause);
    }
}
