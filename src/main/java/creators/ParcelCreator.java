/*
 * Decodes three safe-parcel types in one loop. Each field header is read, its id is joined with
 * kind into a single switch key, and the value is stored in an array slot indexed by that id. Once
 * the object's end position is reached, the slots go to the matching constructor. Fields never
 * seen keep their defaults (null, 0 or false), so a parcel that omits a field still yields an
 * object. Any kind other than 7 or 12 builds a UserAttribute.
 */
package creators;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import analytics.AnalyticsEvent;
import analytics.ConditionalUserProperty;
import analytics.UserAttribute;

/**
 * Reads the measurement parcels back, field by field as their writeToParcel numbers them: kind 7
 * AnalyticsEvent, 12 ConditionalUserProperty, 18 UserAttribute. Unknown fields are skipped.
 */
public final class ParcelCreator implements Parcelable.Creator {

    public final int kind;

    public ParcelCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        // Reads the object header and returns the parcel position where this object's data ends;
        // the loop stops there.
        int end = SafeParcelReader.validateObjectHeader(parcel);
        int intValue = 0;
        // Slots are indexed directly by field id; a size of 13 covers the highest id read, which
        // is 12.
        long[] longs = new long[13];
        boolean flag = false;
        String[] strings = new String[13];
        Object[] objects = new Object[13];
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            int id = SafeParcelReader.getFieldId(header);
            // kind * 100 + id keeps the ids of different kinds apart: field 4 of kind 12 gives
            // 1204, and field 4 of kind 7 gives 704.
            switch (kind * 100 + id) {
                case 702: case 704: case 1202: case 1203: case 1207: case 1802: case 1806: case 1807:
                    strings[id] = SafeParcelReader.createString(parcel, header);
                    break;
                case 705: case 1205: case 1209: case 1211: case 1803:
                    longs[id] = SafeParcelReader.readLong(parcel, header);
                    break;
                case 703:
                    objects[id] = SafeParcelReader.createBundle(parcel, header);
                    break;
                case 1204:
                    objects[id] = SafeParcelReader.createParcelable(parcel, header, UserAttribute.CREATOR);
                    break;
                case 1206:
                    flag = SafeParcelReader.readBoolean(parcel, header);
                    break;
                case 1208: case 1210: case 1212:
                    objects[id] = SafeParcelReader.createParcelable(parcel, header, AnalyticsEvent.CREATOR);
                    break;
                case 1801:
                    intValue = SafeParcelReader.readInt(parcel, header);
                    break;
                case 1804:
                    objects[id] = SafeParcelReader.readLongObject(parcel, header);
                    break;
                case 1805:
                    objects[id] = SafeParcelReader.readFloatObject(parcel, header);
                    break;
                case 1808:
                    objects[id] = SafeParcelReader.readDoubleObject(parcel, header);
                    break;
                default:
                    // Skips the field using the length in its header, so unknown fields do not
                    // shift how later fields are read.
                    SafeParcelReader.skipUnknownField(parcel, header);
            }
        }
        // Throws when the read position does not land exactly on the object's end.
        SafeParcelReader.ensureAtEnd(parcel, end);
        switch (kind) {
            case 7:
                return new AnalyticsEvent(strings[2], (Bundle) objects[3], strings[4], longs[5]);
            case 12:
                return new ConditionalUserProperty(strings[2], strings[3], (UserAttribute) objects[4], longs[5], flag,
                        strings[7], (AnalyticsEvent) objects[8], longs[9], (AnalyticsEvent) objects[10], longs[11],
                        (AnalyticsEvent) objects[12]);
            default:
                // Field 1 is the only plain int and is kept outside the slot arrays; fields 4, 5
                // and 8 are boxed, so they stay null when absent.
                return new UserAttribute(intValue, strings[2], longs[3], (Long) objects[4], (Float) objects[5],
                        strings[6], strings[7], (Double) objects[8]);
        }
    }

    @Override
    public Object[] newArray(int size) {
        // Returns typed arrays, so callers reading a list of these parcels get arrays of the
        // concrete class.
        switch (kind) {
            case 7:
                return new AnalyticsEvent[size];
            case 12:
                return new ConditionalUserProperty[size];
            default:
                return new UserAttribute[size];
        }
    }
}
