/*
 * Links a screen that asked for a map to the binder stub that receives the map-ready call, so
 * MapReadyCallbackStub can reach the screen through fragment.
 */
package listener;

import maps.delegate.MapReadyCallbackStub;

import mapsupport.MapReadyListener;

/** The map-ready callback handed to the maps service; fragment is the screen that asked for the map. */
public final class MapReadyCallback extends MapReadyCallbackStub {

    public final MapReadyListener fragment;

    public MapReadyCallback(MapReadyListener fragment) {
        super("com.google.android.gms.maps.internal.IOnMapReadyCallback", 1);
        this.fragment = fragment;
    }
}
