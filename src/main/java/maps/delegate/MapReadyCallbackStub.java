/*
 * Every handled path ends by writing the no-exception reply. The single view it shows is chosen in
 * priority order: pick-coordinate mode first, then the point list, the plant, the box, and last
 * the device position. Call 16 with argument 2 is always sent first. The object must be a
 * MapReadyCallback whose fragment is a MapFragment. A RemoteException from a call made inline is
 * rethrown as RuntimeRemoteException.
 */
package maps.delegate;

import android.os.BadParcelableException;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.maps.model.RuntimeRemoteException;

import com.google.android.gms.maps.model.LatLng;

import app.dialog.RemoteMap;


import binder.BinderStub;

import camera.CameraUpdateFactory;

import listener.ListItemClickListener;
import listener.MapReadyCallback;

import marker.MarkerOptionsHolder;

import mapsinternal.ParcelHelper;

import it.fenletec.censimento.model.PointPlant;
import it.fenletec.censimento.view.MapFragment;

import analytics.LogHelper;

import location.LocationHelper;

import components.ComponentTable;

/**
 * Handles only code 1. It receives the map delegate, stores it on the fragment, then places
 * markers or moves the camera depending on the fragment's state.
 */
public abstract class MapReadyCallbackStub extends BinderStub {

    public MapReadyCallbackStub(String descriptor, int maxTransactionId) {
        super(descriptor, maxTransactionId);
    }

    @Override
    public final boolean onTransact(int code, Parcel in, Parcel out) {
        if (code != 1) {
            return false;
        }

        IBinder binder = in.readStrongBinder();
        MapDelegateProxy delegate;
        if (binder == null) {
            delegate = null;
        } else {
            // A same-process binder that is already a MapDelegateProxy is reused; any other binder
            // is wrapped in a new proxy.
            IInterface local = binder.queryLocalInterface("com.google.android.gms.maps.internal.IGoogleMapDelegate");
            delegate = local instanceof MapDelegateProxy ? (MapDelegateProxy) local
                    : new MapDelegateProxy(binder, "com.google.android.gms.maps.internal.IGoogleMapDelegate", 3);
        }
        // The delegate binder is the only argument, so any unread bytes reject the parcel before
        // the fragment is touched.
        int dataAvail = in.dataAvail();
        if (dataAvail > 0) {
            throw new BadParcelableException("Parcel data not fully consumed, unread size: " + dataAvail);
        }
        // Both casts throw ClassCastException if this stub is not a MapReadyCallback holding a
        // MapFragment.
        MapReadyCallback holder = (MapReadyCallback) this;
        MapFragment fragment = (MapFragment) holder.fragment;

        RemoteMap map = new RemoteMap(delegate);
        // fragment.map is set before any remote call, because every later step reaches the map
        // through it.
        fragment.map = map;
        // Remote call 16 with argument 2 on the map delegate
        try {
            MapDelegateProxy proxy = map.delegate;
            Parcel data = proxy.obtainParcel();
            data.writeInt(2);
            proxy.transactNoResult(data, 16);
        } catch (RemoteException e) {
            // RemoteException is rethrown wrapped in RuntimeRemoteException, since this override declares no checked
            // exceptions.
            throw new RuntimeRemoteException(e);
        }

        // Pick-coordinate mode returns early, so the points, plant and box branches never run in
        // it.
        if (fragment.pickCoordinateMode) {
            // The ComponentTable wraps the fragment. The ListItemClickListener around it is what
            // MapClickListenerStub later casts to reach placeMarker.
            ComponentTable listener = new ComponentTable(18, fragment);
            // Registers the listener with the remote map (call 28)
            try {
                MapDelegateProxy proxy = fragment.map.delegate;
                ListItemClickListener callback = new ListItemClickListener(listener);
                Parcel data = proxy.obtainParcel();
                ParcelHelper.writeInterface(data, callback);
                proxy.transactNoResult(data, 28);
            } catch (RemoteException e) {
                throw new RuntimeRemoteException(e);
            }
            // A parsed coordinate wins and is shown at zoom 20. Otherwise the device location is
            // used.
            LatLng latLng = MapFragment.parseLatLng(fragment.coordinate);
            if (latLng != null) {
                fragment.placeMarker(latLng);
                fragment.map.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 20));
            } else {
                // getInstance also registers location updates again, so the fix may be a cached
                // last-known one.
                LatLng myLatLng = LocationHelper.getInstance(fragment).getLocation();
                if (myLatLng == null) {
                    LogHelper.log("Generic", "MapFragment coordinate picker GPS NULL");
                } else if (myLatLng.latitude != 0 && myLatLng.longitude != 0) {
                    fragment.map.animateCamera(CameraUpdateFactory.newLatLngZoom(myLatLng, 20));
                }
            }
            // The early return writes the same success reply as the normal path at the end.
            out.writeNoException();
            return true;
        }

        // The branches run in priority order: point list, then plant, then box, then device
        // location.
        if (fragment.points != null) {
            LatLng updateLatLng = null;
            // The size is read once, and each element is cast to PointPlant, so the list must hold
            // only PointPlant objects.
            for (int i = 0, s = fragment.points.size() ; i < s ; i++) {
                PointPlant point = (PointPlant) fragment.points.get(i);

                LatLng markerLatLng = null;
                // Points with null or empty coordinates are skipped. Non-numeric text makes
                // parseDouble throw, which aborts the whole transaction.
                if (point.getLatitude() != null && point.getLongitude() != null && !point.getLatitude().isEmpty() && !point.getLongitude().isEmpty()) {
                    markerLatLng = new LatLng(Double.parseDouble(point.getLatitude()), Double.parseDouble(point.getLongitude()));
                    if (markerLatLng.latitude != 0 && markerLatLng.longitude != 0) {
                        MarkerOptionsHolder options = new MarkerOptionsHolder();
                        options.position = markerLatLng;
                        options.title = point.getCustomer_name();
                        fragment.map.addMarker(options);
                    }

                    // The camera target follows the last point that has coordinates, including one
                    // with a zero coordinate that got no marker.
                    updateLatLng = markerLatLng;
                }
            }

            // With points (45.1, 9.2) then (45.3, 9.0), the camera goes to (45.3, 9.0) at zoom 14.
            // If no point has coordinates, the camera does not move.
            if (updateLatLng != null) {
                // The list view uses zoom 14, while the single-location views use 20.
                fragment.map.animateCamera(CameraUpdateFactory.newLatLngZoom(updateLatLng, 14));
            }
        } else if (fragment.plant != null && fragment.plant.getLatitude() != null && fragment.plant.getLongitude() != null && !fragment.plant.getLatitude().isEmpty() && !fragment.plant.getLongitude().isEmpty()) {
            // A plant without coordinates falls through to the device location, like a box
            // without them; non-numeric text makes parseDouble throw.
            LatLng latLng = new LatLng(Double.parseDouble(fragment.plant.getLatitude()), Double.parseDouble(fragment.plant.getLongitude()));
            // A zero coordinate skips both the marker and the camera move. The device-location
            // branch is not tried, since this branch was already chosen.
            if (latLng.latitude != 0 && latLng.longitude != 0) {
                MarkerOptionsHolder options = new MarkerOptionsHolder();
                options.position = latLng;
                options.title = fragment.plant.getCustomer_name();
                fragment.map.addMarker(options);

                fragment.map.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 20));
            }
        } else if (fragment.box != null && fragment.box.getLongitude() != null && fragment.box.getLatitude() != null && !fragment.box.getLatitude().isEmpty() && !fragment.box.getLongitude().isEmpty()) {
            // The box's code, not a customer name, becomes the marker title.
            LatLng latLng = new LatLng(Double.parseDouble(fragment.box.getLatitude()), Double.parseDouble(fragment.box.getLongitude()));
            if (latLng.latitude != 0 && latLng.longitude != 0) {
                MarkerOptionsHolder options = new MarkerOptionsHolder();
                options.position = latLng;
                options.title = fragment.box.getCode();
                fragment.map.addMarker(options);
                fragment.map.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 20));
            }
        } else {
            // Reached when there is no point list and neither plant nor box has both coordinates
            // set.
            LatLng latLng = LocationHelper.getInstance(fragment).getLocation();
            if (latLng == null) {
                LogHelper.log("Generic", "MapFragment no coordinate addMarkers GPS NULL");
            } else if (latLng.latitude != 0 && latLng.longitude != 0) {
                fragment.map.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 20));
            }
        }

        // Success is reported after every marker and camera call has been sent.
        out.writeNoException();
        return true;
    }
}
