/*
 * Hosts a Google map in an activity and loads what to show from the launching intent: a coordinate
 * to pick, the plants of one point, a single plant, one box or all point plants. onCreate reads
 * the extras, sets the maps layout and asks the SupportMapFragment's initializer for the map. If
 * the initializer is not ready yet, it queues this activity as a pending callback, so the map
 * reaches it through MapReadyListener either way. parseLatLng turns a lat|lng string into a
 * LatLng, and placeMarker adds a marker and records it as pickedPosition.
 */
package it.fenletec.censimento.view;

import analytics.LogHelper;
import app.db.PointPlantQueries;
import app.dialog.ButtonHandler;
import app.dialog.RemoteMap;
import dao.BoxDao;
import maps.delegate.MapDelegateProxy;
import mapsupport.MapInitializer;
import mapsupport.MapLifecycleHelper;
import mapsupport.MapReadyListener;
import marker.MarkerOptionsHolder;

import android.os.Bundle;
import android.os.RemoteException;
import android.view.View;
import android.widget.Button;

import com.google.android.gms.maps.model.RuntimeRemoteException;
import androidx.fragment.app.FragmentActivity;
import com.google.android.gms.common.internal.Preconditions;

import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

import it.fenletec.censimento.model.Box;
import it.fenletec.censimento.model.PointPlant;

import java.util.ArrayList;

public class MapFragment extends FragmentActivity implements MapReadyListener {

    public ArrayList points;

    public String coordinate;

    public Box box;

    public PointPlant plant;

    public boolean pickCoordinateMode = false;
    public Button confirmButtonView;
    public LatLng pickedPosition;

    public RemoteMap map;


    /**
     * Splits on the pipe and trims each half; for example, "45.1 | 9.2" gives latitude 45.1 and
     * longitude 9.2. split drops trailing empty strings, so "45.1|9.2|" still has two parts. Null,
     * empty, any other part count, or a non-numeric half yields null, and the non-numeric case is
     * also logged.
     */
    public static LatLng parseLatLng(String value) {
        if (value == null || value.isEmpty()) {
            return null;
        }

        String[] parts = value.split("\\|");
        if (parts.length != 2) {
            return null;
        }

        try {
            double latitude = Double.parseDouble(parts[0].trim());
            double longitude = Double.parseDouble(parts[1].trim());
            return new LatLng(latitude, longitude);
        } catch (NumberFormatException exception) {
            LogHelper.log("Generic", "MapFragment coordinate non valida: " + value);
            return null;
        }
    }
    /**
     * The delegate call comes before the null check, so it runs even when latLng is null and the
     * method then throws. A RemoteException is rethrown unchecked as RuntimeRemoteException.
     */
    public final void placeMarker( LatLng latLng) {

        try {
            // Chiamata remota al delegato della mappa (transazione 14)
            MapDelegateProxy delegate = this.map.delegate;
            delegate.transactNoResult(delegate.obtainParcel(), 14);
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
        // Crea una nuova opzione di marker con la posizione specificata
        MarkerOptionsHolder option = new MarkerOptionsHolder();
        if (latLng == null) {
            throw new IllegalArgumentException("latlng cannot be null - a position is required.");
        }
        option.position = latLng;

        // Aggiungi il marker alla mappa
        this.map.addMarker(option);
        // pickedPosition holds the last position added as a marker.
        this.pickedPosition = latLng;

    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle extras = this.getIntent().getExtras();
        // pickCoordinate true takes precedence. Otherwise the first non-empty extra among pointId,
        // plantId and boxCode decides what to load, and when none is set every point plant is
        // loaded.
        this.pickCoordinateMode = extras != null && extras.getBoolean("pickCoordinate", false);
        if (this.pickCoordinateMode) {
            // coordinate is kept as the raw string here; parseLatLng can turn it into a position.
            this.coordinate = extras.getString("coordinate");
        } else if(this.getIntent().getStringExtra("pointId") != null && !this.getIntent().getStringExtra("pointId").isEmpty()) {
            this.points = PointPlantQueries.findPointPlantsByPoint(this, this.getIntent().getStringExtra("pointId"));

        } else if(this.getIntent().getStringExtra("plantId") != null && !this.getIntent().getStringExtra("plantId").isEmpty()) {
            this.plant = PointPlantQueries.findPointPlantById(this, this.getIntent().getStringExtra("plantId"));
        } else if(this.getIntent().getStringExtra("boxCode") != null && !this.getIntent().getStringExtra("boxCode").isEmpty()) {
            this.box = BoxDao.findBoxByCode(this, this.getIntent().getStringExtra("boxCode"));
        } else {
            this.points = PointPlantQueries.findAllPointPlants(this);
        }


        this.setContentView(it.fenletec.censimento.prod.R.layout.maps);
        this.confirmButtonView = (Button) this.findViewById(it.fenletec.censimento.prod.R.id.buttonConfirmCoordinate);
        // The confirm button is shown and given a handler only in pick mode; otherwise it keeps
        // its layout visibility.
        if (this.pickCoordinateMode) {
            this.confirmButtonView.setVisibility(View.VISIBLE);
            this.confirmButtonView.setOnClickListener(new ButtonHandler(6, this));
        }

        SupportMapFragment mapFragment =
                (SupportMapFragment) getSupportFragmentManager().findFragmentById(it.fenletec.censimento.prod.R.id.map);

        // Throws when onCreate is not running on the main thread.
        Preconditions.checkMainThread(
                "getMapAsync must be called on the main thread."
        );
        MapLifecycleHelper lifecycleHelper = mapFragment.lifecycleHelper;
        MapInitializer initializer = lifecycleHelper.initializer;
        // With an initializer ready, the map is requested now; otherwise this activity waits in
        // pendingCallbacks for the helper to deliver it.
        if (initializer != null) {
            initializer.requestMap( this);

        } else {
            lifecycleHelper.pendingCallbacks.add(this);
        }
    }


}
