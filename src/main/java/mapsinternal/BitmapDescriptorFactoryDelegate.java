package mapsinternal;

import android.os.IInterface;

/** The maps service's marker-icon factory (no call of it is made). */
public interface BitmapDescriptorFactoryDelegate extends IInterface {
}
