/*
 * A runnable whose kind selects the job and whose target is cast to the matching type. Kind 20
 * lays the stored photo labels over a PhotoFragment's image. Kind 21 tells a TaskDispatcher to
 * show its results. Any other kind does nothing.
 */
package androidx.activity;

import android.widget.ImageView;

import com.google.android.gms.maps.model.LatLng;

import it.fenletec.censimento.model.DynamicPhoto;
import it.fenletec.censimento.view.PhotoFragment;

import local.LocalDataCleaner;
import app.dialog.TaskDispatcher;

/**
 * Runnables posted by the app, chosen by kind: 20 PhotoFragment once its image is laid out, 21 the
 * transmission dialog (TaskDispatcher).
 */
public final class UiRunnable implements Runnable {

    public final int kind;

    public final Object target;

    public UiRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        switch (kind) {
            case 20: {
                // the image is laid out: keep its size, place the stored labels at their
                // percentages of it, and let taps add labels
                PhotoFragment fragment = (PhotoFragment) target;
                // The fragment's view may be gone by the time the runnable runs; in that case
                // nothing is done.
                if (fragment.binding == null) {
                    return;
                }
                ImageView image = fragment.binding.imageView;
                fragment.imageWidth = image.getWidth();
                fragment.imageHeight = image.getHeight();
                // Photos are looked up by the fragment's box id and a flag that is 1 when isPlants
                // is set and 0 otherwise.
                for (DynamicPhoto photo : LocalDataCleaner.findPhotos(fragment.requireContext(), fragment.boxId, fragment.isPlants ? 1 : 0)) {
                    // Stored x and y are percentages of the image size. For example, x 25 on a
                    // 400-pixel-wide image gives 25 * 400 / 100 = 100 pixels.
                    float x = (float) (photo.getX() * fragment.imageWidth / 100);
                    float y = (float) (photo.getY() * fragment.imageHeight / 100);
                    PhotoFragment.addPhotoLabel(fragment, x, y, photo.getPlantCode());
                    // Labels are keyed by plant code, so a repeated code keeps only the last
                    // position.
                    fragment.labels.put(photo.getPlantCode(), new LatLng(x, y));
                }
                if (fragment.isDynamic) {
                    image.setOnTouchListener(fragment);
                }
                break;
            }

            case 21:
                // the transmission dialog shows the results of its run (on the UI thread)
                ((TaskDispatcher) target).showResults();
                break;

            default:
                break;
        }
    }
}
