package com.google.android.gms.maps.model;

/**
 * Stand-in for the maps SDK's LatLng (play-services-maps stays out of the build: its map never
 * becomes ready here). A latitude/longitude pair with the members the app calls.
 */
public final class LatLng {

    public final double latitude;

    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public String toString() {
        return "lat/lng: (" + latitude + "," + longitude + ")";
    }
}
