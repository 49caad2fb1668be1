/*
 * Shows one stored box photo and lets the user pin code labels onto it. onCreateView checks the
 * layout and builds the binding. onViewCreated fills any unset fields from the arguments, loads
 * the box's plants and shows the image from the app's external "box-files" folder through a
 * FileProvider URI, then posts a UiRunnable to run later. Each finished tap opens a list of the
 * codes that are not yet keys in labels, and addPhotoLabel places a clickable TextView at a given
 * point on the image.
 */
package it.fenletec.censimento.view;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.UiRunnable;
import androidx.core.content.FileProvider;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.viewbinding.ViewBindings;

import app.forms.DateOrDeleteClickListener;
import app.forms.PhotoPlantClickListener;

import it.fenletec.censimento.model.BoxPlant;

import it.fenletec.censimento.prod.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import app.db.BoxQueries;

import support.PhotoBinding;

public class PhotoFragment extends Fragment implements View.OnTouchListener {

    public PhotoBinding binding;
    public String photoName;
    public boolean isDynamic;
    public boolean isPlants;
    /**
     * Raw list of BoxPlant records; onViewCreated replaces it with the box's current plants, and
     * onTouch casts each element to BoxPlant.
     */
    public ArrayList boxPlants = new ArrayList();
    public String boxCode;
    /**
     * Zero means unset: onViewCreated then reads boxId and measureId from the arguments.
     */
    public int boxId = 0;
    public int measureId = 0;
    /**
     * Keys are the codes already placed on the photo; onTouch removes them from the offered codes.
     */
    public final HashMap labels = new HashMap();

    public double imageWidth;
    public double imageHeight;

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // the binding must not outlive the view
        binding = null;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // A value set on the field before the view exists takes precedence over the argument;
        // getArguments() must be non-null here.
        if (photoName == null || photoName.isEmpty()) {
            photoName = getArguments().getString("photo_name");
        }

        if (boxCode == null || boxCode.isEmpty()) {
            boxCode = getArguments().getString("boxCode");
        }

        if (boxId == 0) {
            // Stored as a long in the arguments and narrowed to int, so a value above
            // Integer.MAX_VALUE would wrap.
            boxId = (int) getArguments().getLong("boxId");
        }

        if (measureId == 0) {
            measureId = (int) getArguments().getLong("measureId");
        }

        // Unlike the fields above, these two flags are always reread from the arguments.
        isDynamic = getArguments().getBoolean("isDynamic");
        isPlants = getArguments().getBoolean("isPlants");
        boxPlants = BoxQueries.findBoxPlantsByBox(requireContext(), boxId);
        File photoFile = new File(requireContext().getExternalFilesDir("box-files") + "/" + photoName);
        // The authority is the package name plus ".provider" and must match the FileProvider
        // declared for the app, or getUriForFile throws.
        Uri photoUri = FileProvider.getUriForFile(requireContext(), requireContext().getPackageName() + ".provider", photoFile);
        binding.imageView.setImageURI(photoUri);

        // Posting to the view's queue defers the UiRunnable until after the current layout pass
        // has been handled.
        binding.imageView.post(new UiRunnable(20, this));
    }

    /**
     * The x and y coordinates become left and top margins inside imageLayout, truncated to whole
     * pixels, so 120.7 becomes 120.
     */
    public static void addPhotoLabel(PhotoFragment fragment, float x, float y, String label) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );

        params.leftMargin = (int) x;
        params.topMargin  = (int) y;

        TextView textView = new TextView(fragment.requireContext());
        textView.setText(label);
        textView.setTextSize(20);
        textView.setTextColor(fragment.requireContext().getColor(R.color.black));
        textView.setBackgroundColor(fragment.requireContext().getColor(R.color.white));
        textView.setLayoutParams(params);
        // A tap on the placed label goes to DateOrDeleteClickListener in mode 1, along with the
        // label text and the view.
        textView.setOnClickListener(new DateOrDeleteClickListener(fragment, label, textView, 1));
        // Needs the binding, so this can only be called while the fragment's view exists.
        fragment.binding.imageLayout.addView(textView);
    }

    /**
     * A tap on the photo offers the codes not placed yet: the box's plants on the plants photo, the
     * box code on the box photo. The one picked is placed there (PhotoPlantClickListener).
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true for ACTION_DOWN consumes the gesture; returning false there would mean
        // ACTION_UP is never delivered.
        if (event.getAction() != MotionEvent.ACTION_UP) {
            return true;
        }
        ArrayList<String> codes = new ArrayList<>();
        if (isPlants) {
            for (Object plant : boxPlants) {
                codes.add(((BoxPlant) plant).getPlant_code());
            }
        } else {
            codes.add(boxCode);
        }
        // For example, with plants A, B and C and B already a key in labels, only A and C are
        // offered. On the box photo the list becomes empty once boxCode is placed.
        codes.removeAll(labels.keySet());
        // When every code is already placed, the tap does nothing.
        if (!codes.isEmpty()) {
            // The same array goes to the listener, so the index picked in the dialog maps back to
            // its code, together with the tap's x and y.
            String[] plantCodes = codes.toArray(new String[0]);
            new AlertDialog.Builder(requireContext()).setTitle(isPlants ? "Seleziona impianto" : "Seleziona cassetta")
                    .setItems(plantCodes, new PhotoPlantClickListener(this, event.getX(), event.getY(), plantCodes)).show();
        }
        return true;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_photo, container, false);
        // id always holds the view being looked up, so the exception names the first required view
        // that is missing from the layout.
        int id = R.id.desc;
        TextView desc = (TextView) ViewBindings.findChildViewById(rootView, R.id.desc);
        if (desc != null) {
            id = R.id.imageLayout;
            RelativeLayout imageLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, R.id.imageLayout);
            if (imageLayout != null) {
                id = R.id.imageView;
                ImageView imageView = (ImageView) ViewBindings.findChildViewById(rootView, R.id.imageView);
                if (imageView != null) {
                    RelativeLayout root = (RelativeLayout) rootView;
                    binding = new PhotoBinding(root, desc, imageLayout, imageView);
                    return root;
                }
            }
        }
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
