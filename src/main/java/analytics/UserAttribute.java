package analytics;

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
    if (this.origin == 1) {
      this.doubleValue = (floatValue != null ? Double.valueOf(floatValue.doubleValue()) : null);
    } else {
      this.doubleValue = doubleValue;
    }
    this.stringValue = textValue;
    this.appId = appId;
  }

  public UserAttribute(String name, String appId, long timestamp, Object value) {
    androidx.lifecycle.p0_2.i(name);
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
    throw new IllegalArgumentException("User attribute given of un-supported type");
  }

  public UserAttribute(EventParams eventParams) {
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
    int j = androidx.lifecycle.p0_2.F(parcel, 20293);
    androidx.lifecycle.p0_2.H(parcel, 1, 4);
    parcel.writeInt(this.origin);
    androidx.lifecycle.p0_2.C(parcel, 2, this.name);
    androidx.lifecycle.p0_2.H(parcel, 3, 8);
    parcel.writeLong(this.timestamp);
    if (this.longValue != null) {
      androidx.lifecycle.p0_2.H(parcel, 4, 8);
      parcel.writeLong(this.longValue);
    }
    androidx.lifecycle.p0_2.C(parcel, 6, this.stringValue);
    androidx.lifecycle.p0_2.C(parcel, 7, this.appId);
    if (this.doubleValue != null) {
      androidx.lifecycle.p0_2.H(parcel, 8, 8);
      parcel.writeDouble(this.doubleValue);
    }
    androidx.lifecycle.p0_2.G(parcel, j);
  }

}
