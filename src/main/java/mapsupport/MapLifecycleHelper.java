/*
 * create must run before initializer is used, since initializer stays null until then. It installs
 * the shared camera update factory, builds the fragment delegate for the activity and then sends
 * the queued map requests in order.
 */
package mapsupport;

import android.app.Activity;
import android.os.IBinder;
import android.os.RemoteException;

import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.maps.model.RuntimeRemoteException;

import java.util.ArrayList;

import camera.CameraUpdateFactory;

import maps.delegate.MapServiceProxy;

/**
 * A map fragment's link to the maps service. Map requests made before the fragment has its
 * delegate wait in pendingCallbacks.
 */
public final class MapLifecycleHelper {

    public MapInitializer initializer;

    public final ArrayList<MapReadyListener> pendingCallbacks = new ArrayList<>();

    /**
     * Connects to the maps service (its creator binder): sets the camera update factory, has the
     * service make this fragment's map delegate, then sends the waiting map requests.
     */
    public final void create(Activity activity, IBinder creator) {
        MapServiceProxy service = new MapServiceProxy(creator, "com.google.android.gms.maps.internal.ICreator", 3);
        try {
            // CameraUpdateFactory.factory is static, so the latest create sets it for every map.
            CameraUpdateFactory.factory = service.getCameraUpdateFactory();
            initializer = new MapInitializer(service.newMapFragmentDelegate((ObjectWrapper) ObjectWrapper.wrap(activity)));
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
        for (MapReadyListener listener : pendingCallbacks) {
            initializer.requestMap(listener);
        }
        // Clearing the queue after the loop keeps a later create from sending the same requests
        // again. A RemoteException above leaves the queue as it was.
        pendingCallbacks.clear();
    }
}
