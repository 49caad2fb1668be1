package listener;

import maps.delegate.MapDelegateStub;

import mapsupport.MapReadyListener;

/** The map-ready callback handed to the maps service; fragment is the screen that asked for the map. */
public final class ListenerHolder extends MapDelegateStub {

    public final MapReadyListener fragment;

    public ListenerHolder(MapReadyListener fragment) {
        super("com.google.android.gms.maps.internal.IOnMapReadyCallback", 1);
        this.fragment = fragment;
    }
}
