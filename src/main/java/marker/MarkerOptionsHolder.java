/*
 * Parcelable marker options that MapDelegateProxy.addMarker sends. writeToParcel and CREATOR use
 * the same order, a flagged LatLng then the title string, so a null position is read back as null.
 */
package marker;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;

import mapsinternal.ParcelHelper;

/** A marker to add to the map: its position and title, as sent to the maps service. */
public final class MarkerOptionsHolder implements Parcelable {

    public static final Creator<MarkerOptionsHolder> CREATOR = new Creator<MarkerOptionsHolder>() {
        @Override
        public MarkerOptionsHolder createFromParcel(Parcel in) {
            MarkerOptionsHolder options = new MarkerOptionsHolder();
            options.position = ParcelHelper.readParcelable(in, LatLng.CREATOR);
            options.title = in.readString();
            return options;
        }

        @Override
        public MarkerOptionsHolder[] newArray(int size) {
            return new MarkerOptionsHolder[size];
        }
    };

    public LatLng position;

    public String title;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // This write order must match createFromParcel's read order.
        ParcelHelper.writeParcelable(out, position);
        out.writeString(title);
    }
}
