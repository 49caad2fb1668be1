package com.google.android.gms.maps.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the maps SDK's LatLng (play-services-maps stays out of the build: its map never
 * becomes ready here). A latitude/longitude pair with the members the app calls; it travels in
 * the map calls as two doubles.
 */
public final class LatLng implements Parcelable {

    public static final Creator<LatLng> CREATOR = new Creator<LatLng>() {
        @Override
        public LatLng createFromParcel(Parcel in) {
            return new LatLng(in.readDouble(), in.readDouble());
        }

        @Override
        public LatLng[] newArray(int size) {
            return new LatLng[size];
        }
    };

    public final double latitude;

    public final double longitude;

    /**
     * Keeps both values as given; the Maps SDK clamps latitude to -90..90 and wraps longitude into
     * -180..180.
     */
    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeDouble(latitude);
        out.writeDouble(longitude);
    }

    @Override
    public String toString() {
        return "lat/lng: (" + latitude + "," + longitude + ")";
    }
}
