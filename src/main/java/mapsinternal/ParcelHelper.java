/*
 * An interface is written as its binder. A parcelable is written as int 1 followed by its fields,
 * or as int 0 for null. readParcelable reverses that flag, so a value written by writeParcelable
 * is read back in the same shape, null included.
 */
package mapsinternal;

import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

/** Writes and reads the values of the maps calls: a binder, or a parcelable behind a 0/1 null flag. */
public final class ParcelHelper {

    private ParcelHelper() {
    }

    public static void writeInterface(Parcel parcel, IInterface value) {
        parcel.writeStrongBinder(value == null ? null : value.asBinder());
    }

    public static void writeParcelable(Parcel parcel, Parcelable value) {
        if (value == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(1);
            value.writeToParcel(parcel, 0);
        }
    }

    public static <T> T readParcelable(Parcel parcel, Parcelable.Creator<T> creator) {
        return parcel.readInt() == 0 ? null : creator.createFromParcel(parcel);
    }
}
