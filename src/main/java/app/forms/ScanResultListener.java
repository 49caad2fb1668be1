/*
 * Turns the result of a scanning activity into navigation from the home screen to the matching
 * plant. Action 0 reads a plain code from the codeRead extra. Any other action reads a QR payload
 * that must carry STATUS OK and a JSON object in DATA_READ. Both paths look the code up with
 * LocalDataCleaner.findPointPlant, then either pass the plant id as both the fragment's arguments
 * and the navigation arguments, or show a toast when nothing matches.
 */
package app.forms;

import local.LocalDataCleaner;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.navigation.fragment.NavHostFragment;

import analytics.LogHelper;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import it.fenletec.censimento.model.PointPlant;
import it.fenletec.censimento.prod.R;
import it.fenletec.censimento.view.HomeFragment;

import java.lang.reflect.Type;
import java.util.Map;

public final class ScanResultListener implements ActivityResultCallback<ActivityResult> {

    public final int action;
    public final HomeFragment fragment;

    public ScanResultListener(HomeFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    private void handleQrCodeResult(ActivityResult result) {
        // Only RESULT_OK proceeds. Any other value returns without feedback.
        if (result.getResultCode() == Activity.RESULT_OK) {
            Intent data = result.getData();
            // The constant comes first in equals, so a missing STATUS extra counts as a plain
            // mismatch and the result is dropped without feedback.
            if ("OK".equals(data.getStringExtra("STATUS"))) {
                String DATA_READ = data.getStringExtra("DATA_READ");
                LogHelper.log("QRCODE", "DATA_READ -> " + DATA_READ);
                Gson gson = new Gson();
                // StringMapTypeToken supplies the full Map<String, String> type, which a plain
                // Map.class would lose to erasure.
                Type mapType = new StringMapTypeToken().getType();
                // DATA_READ must be a flat JSON object. The plant code is taken from its
                // "detachment_number" key. Other data (plain text, nested JSON, empty) has no
                // plant code.
                Map<String, String> QRCodeData = null;
                try {
                    QRCodeData = gson.fromJson(DATA_READ, mapType);
                } catch (JsonParseException e) {
                    // not a flat JSON object: no plant code
                }
                // Example: a payload mapping detachment_number to P12 yields P12, while an object
                // without that key yields null and ends in the toast.
                String PLANT_ID = QRCodeData == null ? null : QRCodeData.get("detachment_number");
                LogHelper.log("QRCODE", "PLANT_ID -> " + PLANT_ID);
                // An unknown or missing code shows "Nessun impianto trovato" instead of navigating.
                PointPlant plant = PLANT_ID == null ? null : LocalDataCleaner.findPointPlant(this.fragment.requireContext(), PLANT_ID);
                if (plant != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", String.valueOf(plant.getId()));
                    this.fragment.setArguments(bundle);
                    NavHostFragment.findNavController(this.fragment).navigate(R.id.action_HomeFragment_to_PlantFragment, bundle);
                } else {
                    Toast.makeText(this.fragment.requireContext(), "Nessun impianto trovato", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Unlike the QR path, there is no STATUS check: on RESULT_OK the codeRead extra is looked up
     * directly, and other result codes are ignored.
     */
    private void handleCodeResult(ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK) {
            PointPlant plant = LocalDataCleaner.findPointPlant(this.fragment.requireContext(), result.getData().getStringExtra("codeRead"));
            if (plant != null) {
                Bundle bundle = new Bundle();
                bundle.putString("id", String.valueOf(plant.getId()));
                this.fragment.setArguments(bundle);
                NavHostFragment.findNavController(this.fragment).navigate(R.id.action_HomeFragment_to_PlantFragment, bundle);
            } else {
                Toast.makeText(this.fragment.requireContext(), "Nessun impianto trovato", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public final void onActivityResult(ActivityResult object) {
        // Action 0 is the plain code scan; every other value, negative ones included, is treated
        // as a QR result.
        switch (this.action) {
            default: {
                this.handleQrCodeResult(object);
                break;
            }
            case 0: {
                this.handleCodeResult(object);
            }
        }
    }
}
