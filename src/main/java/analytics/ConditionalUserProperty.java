/*
 * A parcelable record of a conditional user property: a named UserAttribute value with its origin,
 * creation time, active flag, trigger event name, trigger timestamp and time to live, plus three
 * events tied to it. Instances are built field by field or as a copy of another instance. They are
 * written with SafeParcelWriter under field ids 2 to 12, and CREATOR, a ParcelCreator built with
 * 12, serves as the type's Parcelable.Creator.
 */
package analytics;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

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
  /**
   * The three events and timeToLive are final and fixed at construction, while the remaining
   * fields can still be reassigned after creation.
   */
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

  /**
   * Copies every field one by one; the value and the event objects are shared with the source, not
   * cloned, and a null source fails the check.
   */
  public ConditionalUserProperty(ConditionalUserProperty conditionalUserProperty) {
    Preconditions.checkNotNull(conditionalUserProperty);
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
    // The returned start position is kept so finishObjectHeader can go back and record the
    // object's total length once every field has been written.
    int j = SafeParcelWriter.beginObjectHeader(parcel);
    SafeParcelWriter.writeString(parcel, 2, this.origin, false);
    SafeParcelWriter.writeString(parcel, 3, this.name, false);
    // Nested parcelables are passed the same flags i. With false as the last argument, a null
    // value is left out of the parcel rather than written as an empty field.
    SafeParcelWriter.writeParcelable(parcel, 4, this.value, i, false);
    long creationTimestamp = this.creationTimestamp;
    SafeParcelWriter.writeLong(parcel, 5, creationTimestamp);
    boolean active = this.active;
    SafeParcelWriter.writeBoolean(parcel, 6, active);
    SafeParcelWriter.writeString(parcel, 7, this.triggerEventName, false);
    SafeParcelWriter.writeParcelable(parcel, 8, this.timedOutEvent, i, false);
    long triggerTimestamp = this.triggerTimestamp;
    SafeParcelWriter.writeLong(parcel, 9, triggerTimestamp);
    SafeParcelWriter.writeParcelable(parcel, 10, this.triggeredEvent, i, false);
    long timeToLive = this.timeToLive;
    SafeParcelWriter.writeLong(parcel, 11, timeToLive);
    SafeParcelWriter.writeParcelable(parcel, 12, this.expiredEvent, i, false);
    SafeParcelWriter.finishObjectHeader(parcel, j);
  }

}
