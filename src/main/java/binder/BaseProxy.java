/*
 * A Binder client base. obtainParcel starts a request with the interface token, and the transact
 * helpers send it and check the reply for a remote exception. The request parcel is always
 * recycled. transactWithReply hands the reply to the caller, who must read and recycle it.
 */
package binder;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client side of a Binder interface: each call is a parcel that starts with the interface token,
 * sent to the remote binder under a transaction code; the reply's exception header is read back.
 */
public class BaseProxy implements IInterface {

    public final IBinder remote;

    public final String descriptor;

    public BaseProxy(IBinder remote, String descriptor, int maxTransactionId) {
        this.remote = remote;
        this.descriptor = descriptor;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    public final Parcel obtainParcel() {
        Parcel data = Parcel.obtain();
        // The receiving side checks this token first, so every request must start with it.
        data.writeInterfaceToken(descriptor);
        return data;
    }

    /** Sends data (recycled here) and returns the reply, positioned after its exception header. */
    public final Parcel transactWithReply(Parcel data, int code) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            remote.transact(code, data, reply, 0);
            // readException rethrows any exception that the remote side wrote into the reply.
            reply.readException();
        } catch (RuntimeException e) {
            reply.recycle();
            throw e;
        } finally {
            data.recycle();
        }
        return reply;
    }

    public final void transactNoResult(Parcel data, int code) throws RemoteException {
        transactWithReply(data, code).recycle();
    }
}
