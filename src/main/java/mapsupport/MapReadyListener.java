package mapsupport;

/** A screen that asks for a map; the map-ready callback (listener.MapReadyCallback) carries its work. */
public interface MapReadyListener {
}
