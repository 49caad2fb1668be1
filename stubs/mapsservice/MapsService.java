package mapsservice;

import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

import marker.MarkerOptionsHolder;

import mapsinternal.ParcelHelper;

/**
 * STAND-IN for the maps service of Google Play services (the map renderer), which these machines
 * lack. It answers the Binder transactions the app's map proxies make and keeps what it was told,
 * drawing nothing: the creator (2 map fragment delegate, 4 camera update factory, 5 marker-icon
 * factory: none), the fragment delegate (12 map request, answered on the main looper by the
 * map-ready callback's call 1 with the map), the map (5 camera, 11 add marker, 14 clear, 16 map
 * type, 28 map-click listener) and the camera update factory (9 position and zoom). A tap on the
 * map is tap(LatLng): it calls the map-click listener's call 1. lastMap is the map made last.
 */
public final class MapsService extends ServiceBinder {

    public static Map lastMap;

    public MapsService() {
        super("com.google.android.gms.maps.internal.ICreator");
    }

    @Override
    boolean answer(int code, Parcel data, Parcel reply) {
        switch (code) {
            case 2:
                data.readStrongBinder();
                reply.writeStrongBinder(new FragmentDelegate());
                return true;
            case 4:
                reply.writeStrongBinder(new CameraFactory());
                return true;
            case 5:
                reply.writeStrongBinder(null);
                return true;
            default:
                return false;
        }
    }

    /** A camera position: what a camera update sets. */
    public static final class Camera {
        public final LatLng target;
        public final float zoom;

        Camera(LatLng target, float zoom) {
            this.target = target;
            this.zoom = zoom;
        }
    }

    /** One map fragment's delegate: it makes the fragment's map and hands it to map requests. */
    static final class FragmentDelegate extends ServiceBinder {
        final Map map = new Map();

        FragmentDelegate() {
            super("com.google.android.gms.maps.internal.IMapFragmentDelegate");
            lastMap = map;
        }

        @Override
        boolean answer(int code, Parcel data, Parcel reply) {
            if (code != 12) {
                return false;
            }
            IBinder callback = data.readStrongBinder();
            new Handler(Looper.getMainLooper()).post(() -> {
                Parcel ready = Parcel.obtain();
                ready.writeInterfaceToken("com.google.android.gms.maps.internal.IOnMapReadyCallback");
                ready.writeStrongBinder(map);
                call(callback, ready);
            });
            return true;
        }
    }

    /** A map: its type, markers, camera and map-click listener. */
    public static final class Map extends ServiceBinder {
        public int mapType;
        public final List<MarkerOptionsHolder> markers = new ArrayList<>();
        public Camera camera;
        public IBinder clickListener;

        Map() {
            super("com.google.android.gms.maps.internal.IGoogleMapDelegate");
        }

        @Override
        boolean answer(int code, Parcel data, Parcel reply) {
            // Keeps the map type, markers, camera and click listener as plain fields and draws
            // nothing, while the Play services map renders them on screen. Any call other than
            // these five ends in the UnsupportedOperationException in onTransact, whereas the Play
            // services map takes many more calls.
            switch (code) {
                case 5:
                    camera = ObjectWrapper.unwrap(IObjectWrapper.Stub.asInterface(data.readStrongBinder()));
                    return true;
                case 11:
                    markers.add(ParcelHelper.readParcelable(data, MarkerOptionsHolder.CREATOR));
                    reply.writeStrongBinder(null);
                    return true;
                case 14:
                    markers.clear();
                    return true;
                case 16:
                    mapType = data.readInt();
                    return true;
                case 28:
                    clickListener = data.readStrongBinder();
                    return true;
                default:
                    return false;
            }
        }

        /** The user taps the map at latLng. */
        public void tap(LatLng latLng) {
            Parcel click = Parcel.obtain();
            click.writeInterfaceToken("com.google.android.gms.maps.internal.IOnMapClickListener");
            ParcelHelper.writeParcelable(click, latLng);
            call(clickListener, click);
        }
    }

    /** Camera updates: each wraps the position it sets. */
    static final class CameraFactory extends ServiceBinder {
        CameraFactory() {
            super("com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate");
        }

        @Override
        boolean answer(int code, Parcel data, Parcel reply) {
            if (code != 9) {
                return false;
            }
            LatLng target = ParcelHelper.readParcelable(data, LatLng.CREATOR);
            reply.writeStrongBinder(ObjectWrapper.wrap(new Camera(target, data.readFloat())).asBinder());
            return true;
        }
    }
}

/** One interface of the service: checks the token, answers the call after a no-exception header. */
abstract class ServiceBinder extends Binder {
    final String descriptor;

    ServiceBinder(String descriptor) {
        this.descriptor = descriptor;
    }

    abstract boolean answer(int code, Parcel data, Parcel reply);

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code > LAST_CALL_TRANSACTION) {
            return super.onTransact(code, data, reply, flags);
        }
        data.enforceInterface(descriptor);
        reply.writeNoException();
        if (!answer(code, data, reply)) {
            throw new UnsupportedOperationException("maps stand-in: no call " + code + " on " + descriptor);
        }
        return true;
    }

    /** Calls the app's callback binder with call 1 and reads its reply. */
    static void call(IBinder callback, Parcel data) {
        Parcel reply = Parcel.obtain();
        try {
            callback.transact(1, data, reply, 0);
            reply.readException();
        } catch (RemoteException e) {
            throw new IllegalStateException(e);
        } finally {
            data.recycle();
            reply.recycle();
        }
    }
}
