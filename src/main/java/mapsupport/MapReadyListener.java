package mapsupport;

/** A screen that asks for a map; the map-ready callback (listener.ListenerHolder) carries its work. */
public interface MapReadyListener {
}
