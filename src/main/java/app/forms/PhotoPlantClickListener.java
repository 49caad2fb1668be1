/*
 * Places a plant label, chosen from a list dialog, at the tapped point of a photo. which indexes
 * plantCodes; the label is drawn, saved through LocalDataCleaner and recorded in the fragment's
 * labels map, and then the dialog closes.
 */
package app.forms;

import local.LocalDataCleaner;

import android.content.DialogInterface;

import com.google.android.gms.maps.model.LatLng;

import it.fenletec.censimento.model.DynamicPhoto;
import it.fenletec.censimento.view.PhotoFragment;

public final class PhotoPlantClickListener implements DialogInterface.OnClickListener {

    public final PhotoFragment fragment;
    public final String[] plantCodes;
    public final float x;
    public final float y;

    public PhotoPlantClickListener(PhotoFragment fragment, float x, float y, String[] plantCodes) {
        this.fragment = fragment;
        this.x = x;
        this.y = y;
        this.plantCodes = plantCodes;
    }

    private void placeLabel(float x, float y, String[] plantCodes, DialogInterface dialog, int which) {
        PhotoFragment.addPhotoLabel(this.fragment, x, y, plantCodes[which]);
        // Stores the position as a percentage of the image size, with the size truncated to int: x
        // 300 on an image 1200 wide gives 25.0.
        double xPercent = 100.0f * x / (int) this.fragment.imageWidth;
        double yPercent = 100.0f * y / (int) this.fragment.imageHeight;
        DynamicPhoto dynamicPhoto = new DynamicPhoto();
        dynamicPhoto.setX((float)xPercent);
        dynamicPhoto.setY((float)yPercent);
        dynamicPhoto.setBoxId(this.fragment.boxId);
        dynamicPhoto.setPlantCode(plantCodes[which]);
        dynamicPhoto.setIsPlant(this.fragment.isPlants ? 1 : 0);
        LocalDataCleaner.savePhoto(this.fragment.requireContext(), dynamicPhoto);
        // labels keeps the raw pixel x and y in a LatLng keyed by plant code, unlike the
        // percentages saved above.
        this.fragment.labels.put(plantCodes[which], new LatLng(x, y));
        dialog.dismiss();
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.placeLabel(this.x, this.y, this.plantCodes, dialog, which);
    }
}
