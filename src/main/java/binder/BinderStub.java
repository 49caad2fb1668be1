/*
 * Implements the receiving side of a Binder interface on top of Binder. The constructor registers
 * this object as the local interface for the descriptor, so callers in the same process get it
 * back directly. Every transaction is routed by its code, and only the interface's own codes reach
 * the subclass's three-argument onTransact.
 */
package binder;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Local side of a Binder interface: checks the interface token of the interface's own calls
 * (codes 1 to maxTransactionId) and hands them to onTransact(code, in, out); other codes (the
 * system's, such as the interface query) go to Binder.
 */
public abstract class BinderStub extends Binder implements IInterface {

    public final int maxTransactionId;

    public BinderStub(String descriptor, int maxTransactionId) {
        this.maxTransactionId = maxTransactionId;
        attachInterface(this, descriptor);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    protected final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code > maxTransactionId) {
            return super.onTransact(code, data, reply, flags);
        }
        // enforceInterface throws SecurityException when the caller wrote a different token, so
        // the subclass only reads parcels written for this interface.
        data.enforceInterface(getInterfaceDescriptor());
        return onTransact(code, data, reply);
    }

    public abstract boolean onTransact(int code, Parcel in, Parcel out);
}
