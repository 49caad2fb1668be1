/*
 * An immutable event record that Android parcels in the SafeParcel format. Each field is written
 * under its own numbered slot inside one object header.
 */
package analytics;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import creators.ParcelCreator;
import parcel.ParcelableBase;

/** A logged event: its name, parameters, origin and time. */
public final class AnalyticsEvent extends ParcelableBase {

  /**
   * Android uses CREATOR to rebuild the event from a parcel.
   */
  public static final Parcelable.Creator<AnalyticsEvent> CREATOR = new ParcelCreator(7);
  public final String name;
  public final Bundle params;
  public final String origin;
  public final long timestamp;

  public AnalyticsEvent(String name, Bundle params, String origin, long timestamp) {
    this.name = name;
    this.params = params;
    this.origin = origin;
    this.timestamp = timestamp;
  }

  @Override
  public final void writeToParcel(Parcel parcel, int i) {
    // beginObjectHeader returns the header's position. finishObjectHeader needs that position to
    // fill in the object's total length once all fields are written.
    int j = SafeParcelWriter.beginObjectHeader(parcel);
    // Field ids 2 to 5 must stay in step with the reader. The false flag means a null value writes
    // no field at all, not a null marker.
    SafeParcelWriter.writeString(parcel, 2, this.name, false);
    SafeParcelWriter.writeBundle(parcel, 3, this.params, false);
    SafeParcelWriter.writeString(parcel, 4, this.origin, false);
    SafeParcelWriter.writeLong(parcel, 5, this.timestamp);
    SafeParcelWriter.finishObjectHeader(parcel, j);
  }
}
