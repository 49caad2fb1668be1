/*
 * A parcelable user property holding at most one of a long, double or string value, with a name,
 * timestamp, app id and integer origin. The field-by-field constructor takes the value from a
 * float when origin is 1. The typed-value constructor sets origin 2, and the EventParams
 * constructor delegates to it. getValue returns whichever value is set, checking long, then
 * double, then string.
 */
package analytics;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import android.os.Parcel;
import android.os.Parcelable;

import creators.ParcelCreator;
import parcel.ParcelableBase;

public final class UserAttribute extends ParcelableBase {

  public static final Parcelable.Creator<UserAttribute> CREATOR = new ParcelCreator(18);
  public final String appId;
  public final Double doubleValue;
  public final Long longValue;
  public final String name;
  public final int origin;
  public final long timestamp;
  public final String stringValue;

  public UserAttribute(int origin, String name, long timestamp,
                Long longValue, Float floatValue,
                String textValue, String appId, Double doubleValue) {
    this.origin = origin;
    this.name = name;
    this.timestamp = timestamp;
    this.longValue = longValue;
    // For origin 1, floatValue is widened to a double and the doubleValue argument is ignored; for
    // example, 1.5f gives 1.5. For any other origin, floatValue is ignored.
    if (this.origin == 1) {
      this.doubleValue = (floatValue != null ? Double.valueOf(floatValue.doubleValue()) : null);
    } else {
      this.doubleValue = doubleValue;
    }
    this.stringValue = textValue;
    this.appId = appId;
  }

  public UserAttribute(String name, String appId, long timestamp, Object value) {
    Preconditions.checkNotEmpty(name);
    this.origin = 2;
    this.name = name;
    this.timestamp = timestamp;
    this.appId = appId;

    if (value == null) {
      longValue = null;
      doubleValue = null;
      stringValue = null;
      return;
    } else if (value instanceof Long) {
      longValue = (Long) value;
      doubleValue = null;
      stringValue = null;
      return;
    } else if (value instanceof String) {
      longValue = null;
      doubleValue = null;
      stringValue = (String) value;
      return;
    } else if (value instanceof Double) {
      longValue = null;
      doubleValue = (Double) value;
      stringValue = null;
      return;
    }
    // Types such as Integer or Float reach this point, since only Long, String and Double are
    // accepted.
    throw new IllegalArgumentException("User attribute given of un-supported type");
  }

  public UserAttribute(EventParams eventParams) {
    // The event's key becomes the attribute name and its origin becomes the app id, while the
    // event's name is not used.
    this(eventParams.key, eventParams.origin, eventParams.timestamp, eventParams.value);
  }

  public final Object getValue() {
    if (this.longValue != null) {
      return this.longValue;
    }
    return this.doubleValue != null ? this.doubleValue
        : this.stringValue != null ? this.stringValue
            : null;
  }

  @Override
  public final void writeToParcel(Parcel parcel, int i) {
    int j = SafeParcelWriter.beginObjectHeader(parcel);
    SafeParcelWriter.writeInt(parcel, 1, this.origin);
    SafeParcelWriter.writeString(parcel, 2, this.name, false);
    SafeParcelWriter.writeLong(parcel, 3, this.timestamp);
    // Null numbers are left out of the parcel, as are null strings. Field id 5 is never written.
    if (this.longValue != null) {
      SafeParcelWriter.writeLong(parcel, 4, this.longValue);
    }
    SafeParcelWriter.writeString(parcel, 6, this.stringValue, false);
    SafeParcelWriter.writeString(parcel, 7, this.appId, false);
    if (this.doubleValue != null) {
      SafeParcelWriter.writeDouble(parcel, 8, this.doubleValue);
    }
    SafeParcelWriter.finishObjectHeader(parcel, j);
  }

}
