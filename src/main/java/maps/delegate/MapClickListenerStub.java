/*
 * Receives map clicks from the maps service as binder transaction 1, reads the clicked LatLng and
 * has the MapFragment place a marker there. The object must be a ListItemClickListener whose
 * holder.target is a MapFragment, or the cast throws ClassCastException.
 */
package maps.delegate;

import android.os.BadParcelableException;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;


import binder.BinderStub;

import listener.ListItemClickListener;

import it.fenletec.censimento.view.MapFragment;

public abstract class MapClickListenerStub extends BinderStub {

    public MapClickListenerStub(String descriptor, int maxTransactionId) {
        super(descriptor, maxTransactionId);
    }

    @Override
    public final boolean onTransact(int code, Parcel in, Parcel out) {
        // Only transaction code 1 is handled; any other code is reported as unhandled.
        if (code != 1) {
            return false;
        }

        Parcelable.Creator<LatLng> creator = LatLng.CREATOR;
        // A leading int of 0 marks a null LatLng, and that null is passed on to placeMarker.
        LatLng result = in.readInt() == 0 ? null : creator.createFromParcel(in);
        int dataAvail = in.dataAvail();
        // Leftover bytes mean the caller wrote more than this call reads, so the parcel is
        // rejected.
        if (dataAvail > 0) {
            throw new BadParcelableException("Parcel data not fully consumed, unread size: " + dataAvail);
        }
        MapFragment mapFragment = (MapFragment) ((ListItemClickListener) this).holder.target;
        mapFragment.placeMarker(result);

        // The no-exception reply tells the remote caller that the call succeeded. It is written
        // only after placeMarker returns.
        out.writeNoException();
        return true;
    }
}
