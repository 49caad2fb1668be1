/*
 * Implements two callback interfaces in one object and branches on kind. onActivityResult acts
 * only for kinds 16 and 17, and it ignores every other kind and any result that is not RESULT_OK
 * or has no Intent. onDecoded always treats target as an Activity. Each branch casts target to its
 * own type, so pairing a kind with the wrong target fails with ClassCastException when the
 * callback runs.
 */
package components;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import android.app.Activity;
import android.content.Intent;
import com.google.zxing.Result;
import dao.BoxDao;
import it.fenletec.censimento.view.BoxFragment;
import it.fenletec.censimento.view.BoxInfoFragment;
import maps.delegate.MapClickListenerStub;
import scanner.DecodeCallback;

/**
 * Callbacks chosen by kind: 6 the service registry's table, 16 the box form's activity results,
 * 17 the box screen's activity results, 18 the map's click listener, 19 the scanner's decode
 * callback.
 */
public final class ComponentTable implements ActivityResultCallback<ActivityResult>, DecodeCallback {

    /**
     * Fixed at construction; it decides which branch runs and what target is cast to.
     */
    public final int kind;

    public final Object target;

    public ComponentTable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        switch (kind) {
            case 16:
                // box form result: the map picker hands back the picked "lat|lon" for the
                // coordinate measure that started it (coordinateMeasureId)
                if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
                    // coordinateMeasureId tells setMeasureValue which measure field receives the
                    // value; the string is passed on as read, even when it is null.
                    BoxFragment form = (BoxFragment) target;
                    BoxFragment.setMeasureValue(form, form.coordinateMeasureId,
                            result.getData().getStringExtra("coordinate"));
                }
                break;

            case 17: {
                // box screen result: the map picker's "lat|lon" becomes the box position
                if (result.getResultCode() != Activity.RESULT_OK || result.getData() == null) {
                    break;
                }
                String coordinate = result.getData().getStringExtra("coordinate");
                BoxInfoFragment fragment = (BoxInfoFragment) target;
                // A value without a '|', or a screen with no box loaded, is dropped without any
                // message.
                if (coordinate == null || !coordinate.contains("|") || fragment.box == null) {
                    break;
                }
                // Splits at the first '|': "45.1|9.2" gives latitude "45.1" and longitude "9.2";
                // any later '|' stays in the longitude.
                fragment.box.setLatitude(coordinate.substring(0, coordinate.indexOf('|')));
                fragment.box.setLongitude(coordinate.substring(coordinate.indexOf('|') + 1));
                // sync is reset to 0 before updateBox writes the row, so the new coordinates and
                // the reset flag are stored together.
                fragment.box.setSync(0);
                BoxDao.updateBox(fragment.requireContext(), fragment.box);
                fragment.updateDeleteCoordinatesButton();
                break;
            }

            default:
                break;
        }
    }

    // Kind 18 only holds the map screen in target for the map's click listener, whose work (a tap
    // moves the marker) runs in MapClickListenerStub.

    /** Kind 19: the scanner's decoded code goes back to the caller as codeRead (RESULT_OK). */
    @Override
    public void onDecoded(Result result) {
        Activity activity = (Activity) target;
        // setResult and finish are posted to the UI thread, since the decode callback is not
        // assumed to run there; only the decoded text is returned.
        activity.runOnUiThread(() -> {
            activity.setResult(Activity.RESULT_OK,
                    new Intent().putExtra("codeRead", result.getText()));
            activity.finish();
        });
    }
}
