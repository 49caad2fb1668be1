package parcel;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

/** Base of the measurement parcels: written with SafeParcelWriter, read by creators.ParcelCreator. */
public abstract class ParcelableBase extends AbstractSafeParcelable {
}
