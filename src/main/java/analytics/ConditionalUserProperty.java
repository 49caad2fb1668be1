package analytics;

import android.os.Parcel;
import android.os.Parcelable;

import creators.ParcelCreator;
import parcel.ParcelableBase;

public final class ConditionalUserProperty extends ParcelableBase {

  public static final Parcelable.Creator<ConditionalUserProperty> CREATOR = new ParcelCreator(12);
  public long creationTimestamp;
  public boolean active;
  public String origin;
  public String name;
  public UserAttribute value;
  public String triggerEventName;
  public AnalyticsEvent triggeredEvent;
  public final AnalyticsEvent timedOutEvent;
  public final AnalyticsEvent expiredEvent;
  public final long timeToLive;
  public long triggerTimestamp;

  public ConditionalUserProperty(String origin, String name, UserAttribute value,
      long creationTimestamp, boolean active, String triggerEventName,
      AnalyticsEvent timedOutEvent, long triggerTimestamp,
      AnalyticsEvent triggeredEvent, long timeToLive,
      AnalyticsEvent expiredEvent) {
    this.origin = origin;
    this.name = name;
    this.value = value;
    this.creationTimestamp = creationTimestamp;
    this.active = active;
    this.triggerEventName = triggerEventName;
    this.timedOutEvent = timedOutEvent;
    this.triggerTimestamp = triggerTimestamp;
    this.triggeredEvent = triggeredEvent;
    this.timeToLive = timeToLive;
    this.expiredEvent = expiredEvent;
  }

  public ConditionalUserProperty(ConditionalUserProperty conditionalUserProperty) {
    androidx.lifecycle.p0_2.m(conditionalUserProperty);
    this.origin = conditionalUserProperty.origin;
    this.name = conditionalUserProperty.name;
    this.value = conditionalUserProperty.value;
    this.creationTimestamp = conditionalUserProperty.creationTimestamp;
    this.active = conditionalUserProperty.active;
    this.triggerEventName = conditionalUserProperty.triggerEventName;
    this.timedOutEvent = conditionalUserProperty.timedOutEvent;
    this.triggerTimestamp = conditionalUserProperty.triggerTimestamp;
    this.triggeredEvent = conditionalUserProperty.triggeredEvent;
    this.timeToLive = conditionalUserProperty.timeToLive;
    this.expiredEvent = conditionalUserProperty.expiredEvent;
  }

  @Override
  public final void writeToParcel(Parcel parcel, int i) {
    int j = androidx.lifecycle.p0_2.F(parcel, 20293);
    androidx.lifecycle.p0_2.C(parcel, 2, this.origin);
    androidx.lifecycle.p0_2.C(parcel, 3, this.name);
    androidx.lifecycle.p0_2.B(parcel, 4, this.value, i);
    long creationTimestamp = this.creationTimestamp;
    androidx.lifecycle.p0_2.H(parcel, 5, 8);
    parcel.writeLong(creationTimestamp);
    boolean active = this.active;
    androidx.lifecycle.p0_2.H(parcel, 6, 4);
    parcel.writeInt(active ? 1 : 0);
    androidx.lifecycle.p0_2.C(parcel, 7, this.triggerEventName);
    androidx.lifecycle.p0_2.B(parcel, 8, this.timedOutEvent, i);
    long triggerTimestamp = this.triggerTimestamp;
    androidx.lifecycle.p0_2.H(parcel, 9, 8);
    parcel.writeLong(triggerTimestamp);
    androidx.lifecycle.p0_2.B(parcel, 10, this.triggeredEvent, i);
    long timeToLive = this.timeToLive;
    androidx.lifecycle.p0_2.H(parcel, 11, 8);
    parcel.writeLong(timeToLive);
    androidx.lifecycle.p0_2.B(parcel, 12, this.expiredEvent, i);
    androidx.lifecycle.p0_2.G(parcel, j);
  }

}
