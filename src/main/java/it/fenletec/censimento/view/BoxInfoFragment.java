/*
 * Shows one box, found by its code, with its photos, GPS coordinates and linked plants, and lets
 * the user close it, take photos and open a plant. onCreateView builds the binding. onViewCreated
 * then loads the box through BoxDao, wires the buttons, greys out editing when the box is closed,
 * and calls setupPlantLists to fill two RecyclerViews from plant rows. launchCamera stores a
 * generated file name in photoName or boxPhotoName before the camera starts, and onActivityResult
 * reads that same field back to save the name on the box, shrink large images and insert a FileBox
 * row. closeBox and onActivityResult both reload the box before saving it, so they save a fresh
 * copy rather than the one loaded when the view was created.
 */
package it.fenletec.censimento.view;

import local.LocalDataCleaner;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.core.content.FileProvider;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.activity.result.contract.ActivityResultContracts;

import app.forms.ButtonColorShowListener;
import app.forms.BoxInfoClickListener;
import app.forms.BoxInfoDialogClickListener;

import cards.MultiCardAdapter;
import cards.PlantItem;

import listener.SelectionListener;

import it.fenletec.censimento.model.Box;
import it.fenletec.censimento.model.BoxPlant;
import it.fenletec.censimento.model.FileBox;
import it.fenletec.censimento.model.PointPlant;
import it.fenletec.censimento.prod.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Locale;

import app.db.PointPlantQueries;

import app.db.BoxQueries;

import databinding.BoxInfoBinding;

import androidx.viewbinding.ViewBindings;

import dao.BoxDao;

import database.DatabaseProvider;

import app.forms.ActionDialogClickListener;

import components.ComponentTable;

/**
 * Serves as the SelectionListener for both plant adapters, so taps on plant cards come back to
 * onPlantCodeSelected and onItemClick.
 */
public class BoxInfoFragment extends Fragment implements SelectionListener {
    /**
     * Point whose plants are listed; it may arrive as "ALL", which onViewCreated swaps for the
     * box's point id before setupPlantLists parses it as a number.
     */
    public String pointId;
    public String boxCode;
    /**
     * Set in onCreateView and cleared in onDestroyView, so any method that reads it must run while
     * the view exists.
     */
    public BoxInfoBinding binding;
    public Box box;
    /**
     * Both lists are replaced by each setupPlantLists call; boxPlants backs recyclerViewPlantBox
     * and otherPlants backs impiantiAssociatiList.
     */
    public ArrayList<PlantItem> boxPlants;
    public ArrayList<PlantItem> otherPlants;
    /**
     * Generated file names of the plant photo and the box photo. launchCamera sets one before the
     * camera starts, onActivityResult rebuilds the file path from it, and onViewCreated seeds both
     * from the stored box.
     */
    public String photoName = "";
    public String boxPhotoName = "";
    /**
     * Registered in a field initializer, which runs during construction, since
     * registerForActivityResult must be called before the fragment is started. The camera in
     * launchCamera goes through startActivityForResult and onActivityResult instead.
     */
    public final ActivityResultLauncher activityLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ComponentTable(17, this));

    /**
     * Starts a camera app writing straight into a new file under box-files; isPlantPhoto picks
     * request code 111 and photoName, otherwise 222 and boxPhotoName. Nothing happens when no app
     * handles the capture intent.
     */
    public static void launchCamera(BoxInfoFragment fragment, boolean isPlantPhoto) {
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        if (intent.resolveActivity(fragment.requireContext().getPackageManager()) != null) {
            File photoFile = null;

            try {
                // createTempFile appends random digits to the prefix and then .jpg, so for box
                // code B12 the file is B12_ followed by digits, and repeated shots get distinct
                // names. It needs a prefix of at least three characters; a shorter one throws
                // IllegalArgumentException, which this catch does not take.
                File storageDir = fragment.requireContext().getExternalFilesDir("box-files");
                StringBuilder prefix = new StringBuilder();
                prefix.append(fragment.boxCode);
                prefix.append("_");
                photoFile = File.createTempFile(prefix.toString(), ".jpg", storageDir);
                // Only the field matching this capture changes; the other photo name keeps its
                // value.
                if (isPlantPhoto) {
                    fragment.photoName = photoFile.getName();
                } else {
                    fragment.boxPhotoName = photoFile.getName();
                }
            } catch (IOException e) {
                // without a file the camera is not launched
            }

            if (photoFile != null) {
                // FileProvider turns the file into a content URI the camera app can write to; the
                // authority is the package name plus .provider and must match a provider declared
                // for the app, or getUriForFile throws.
                Uri photoUri = FileProvider.getUriForFile(fragment.requireContext(), fragment.requireContext().getPackageName() + ".provider", photoFile);
                // "output" is the MediaStore.EXTRA_OUTPUT key, telling the camera where to store
                // the full-size image.
                intent.putExtra("output", photoUri);
                if (isPlantPhoto) {
                    fragment.startActivityForResult(intent, 111);
                } else {
                    fragment.startActivityForResult(intent, 222);
                }
            }
        }
    }

    /**
     * Reloads the box, marks it closed with the current local time and sync 0, saves it, then
     * greys out the same buttons onViewCreated disables for a closed box. The close and delete
     * buttons stay active.
     */
    public static void closeBox(BoxInfoFragment fragment) {
        fragment.reloadBox();
        fragment.box.setClosed(1);
        fragment.box.setSync(0);
        // Formats year-month-day hour:minute:second in 24-hour time, in the device's time zone.
        String dt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Calendar.getInstance().getTime());
        fragment.box.setClosing_date(dt);
        BoxDao.saveBox(fragment.requireContext(), fragment.box);
        // Alpha 0.35 together with setClickable(false) is how this screen shows a disabled button;
        // this list matches the closed-box block in onViewCreated and both have to change
        // together.
        fragment.binding.buttonCloseBox.setText("Apri");
        fragment.binding.buttonPhoto.setClickable(false);
        fragment.binding.buttonPhoto.setAlpha(0.35F);
        fragment.binding.buttonEditBox.setClickable(false);
        fragment.binding.buttonEditBox.setAlpha(0.35F);
        fragment.binding.buttonShowPhoto.setClickable(false);
        fragment.binding.buttonShowPhoto.setAlpha(0.35F);
        fragment.binding.buttonAddNewPlantU.setClickable(false);
        fragment.binding.buttonAddNewPlantU.setAlpha(0.35F);
        fragment.binding.buttonShowPhotoBox.setClickable(false);
        fragment.binding.buttonShowPhotoBox.setAlpha(0.35F);
        fragment.binding.buttonPhotoBox.setClickable(false);
        fragment.binding.buttonPhotoBox.setAlpha(0.35F);
        fragment.binding.coordinateGpsButton.setClickable(false);
        fragment.binding.coordinateGpsButton.setAlpha(0.35F);
        fragment.binding.deleteCoordinateGpsButton.setClickable(false);
        fragment.binding.deleteCoordinateGpsButton.setAlpha(0.35F);
        // Rebuilt so every PlantItem receives the new closed value 1.
        fragment.setupPlantLists();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The view tree is destroyed here while the fragment instance can live on, so the
        // reference to it is dropped.
        this.binding = null;
    }

    /**
     * Order matters: the box must be loaded before updateDeleteCoordinatesButton and
     * setupPlantLists, which both read it. When a field is empty and the fragment has no
     * arguments, getArguments returns null and reading it throws.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Arguments are read only when the fields are empty. Values kept on the instance win over
        // the bundle.
        if (this.pointId == null || this.pointId.isEmpty()) {
            this.pointId = this.getArguments().getString("id");
        }

        if (this.boxCode == null || this.boxCode.isEmpty()) {
            this.boxCode = this.getArguments().getString("boxCode");
        }

        // Everything after this reads box, so the code must exist in the database.
        this.box = BoxDao.findBoxByCode(this.requireContext(), this.boxCode);
        this.updateDeleteCoordinatesButton();
        // ALL is replaced by the box's own point id, because setupPlantLists passes pointId to the
        // point-plant query and to Integer.parseInt.
        if (this.pointId.equals("ALL")) {
            this.pointId = String.valueOf(this.box.getPoint_id());
        }

        this.binding.buttonEditBox.setOnClickListener(new BoxInfoClickListener(this, 2));
        this.setupPlantLists();
        this.binding.buttonPhoto.setOnClickListener(new BoxInfoClickListener(this, 3));
        this.binding.buttonPhotoBox.setOnClickListener(new BoxInfoClickListener(this, 4));
        this.binding.buttonShowPhoto.setOnClickListener(new BoxInfoClickListener(this, 5));
        this.binding.buttonShowPhotoBox.setOnClickListener(new BoxInfoClickListener(this, 6));
        // A stored plant photo name makes the view button visible, relabels the capture button and
        // restores photoName, so the click handlers see the same name the box holds.
        if (this.box.getDynamic_picture() != null && !this.box.getDynamic_picture().isEmpty()) {
            this.binding.buttonShowPhoto.setVisibility(View.VISIBLE);
            this.binding.buttonPhoto.setText("Elimina foto");
            this.photoName = this.box.getDynamic_picture();
        } else {
            this.binding.buttonShowPhoto.setVisibility(View.GONE);
        }

        // Same handling for the box photo, using the box-photo buttons and boxPhotoName.
        if (this.box.getDynamic_picture_box() != null && !this.box.getDynamic_picture_box().isEmpty()) {
            this.binding.buttonShowPhotoBox.setVisibility(View.VISIBLE);
            this.binding.buttonPhotoBox.setText("Elimina foto");
            this.boxPhotoName = this.box.getDynamic_picture_box();
        } else {
            this.binding.buttonShowPhotoBox.setVisibility(View.GONE);
        }

        this.binding.coordinateGpsButton.setOnClickListener(new BoxInfoClickListener(this, 7));
        this.binding.deleteCoordinateGpsButton.setOnClickListener(new BoxInfoClickListener(this, 8));
        this.binding.buttonCloseBox.setOnClickListener(new BoxInfoClickListener(this, 9));
        this.binding.buttonDeleteBox.setOnClickListener(new BoxInfoClickListener(this, 0));
        this.binding.buttonAddNewPlantU.setOnClickListener(new BoxInfoClickListener(this, 1));

        // This block runs after every listener is attached, because
        // setOnClickListener makes a view clickable again. Attaching a listener after it would
        // re-enable that button.
        if (this.box.getClosed() == 1) {
            this.binding.buttonCloseBox.setText("Apri");
            this.binding.buttonPhoto.setClickable(false);
            this.binding.buttonPhoto.setAlpha(0.35F);
            this.binding.buttonEditBox.setClickable(false);
            this.binding.buttonEditBox.setAlpha(0.35F);
            this.binding.buttonShowPhoto.setClickable(false);
            this.binding.buttonShowPhoto.setAlpha(0.35F);
            this.binding.buttonShowPhotoBox.setClickable(false);
            this.binding.buttonShowPhotoBox.setAlpha(0.35F);
            this.binding.buttonAddNewPlantU.setClickable(false);
            this.binding.buttonAddNewPlantU.setAlpha(0.35F);
            this.binding.buttonPhotoBox.setClickable(false);
            this.binding.buttonPhotoBox.setAlpha(0.35F);
            this.binding.coordinateGpsButton.setClickable(false);
            this.binding.coordinateGpsButton.setAlpha(0.35F);
            this.binding.deleteCoordinateGpsButton.setClickable(false);
            this.binding.deleteCoordinateGpsButton.setAlpha(0.35F);
        }
    }

    /**
     * Joins latitude and longitude with a pipe, so 45.46 and 9.19 give 45.46|9.19. It returns null
     * when box is null or either part is null or empty, which hides the delete button.
     */
    public final String getCoordinates() {
        String coordinates;
        if (this.box != null && this.box.getLatitude() != null && !this.box.getLatitude().isEmpty() && this.box.getLongitude() != null && !this.box.getLongitude().isEmpty()) {
            coordinates = this.box.getLatitude() + "|" + this.box.getLongitude();
        } else {
            coordinates = null;
        }

        return coordinates;
    }

    /**
     * Fills boxPlants in two passes and otherPlants in a third, then sets a fresh adapter in mode
     * 1 on each RecyclerView. A new call replaces both lists and both layout managers entirely,
     * which closeBox relies on to pass the new closed flag.
     */
    public final void setupPlantLists() {
        this.binding.recyclerViewPlantBox.setLayoutManager(new LinearLayoutManager(this.requireContext()));
        this.binding.impiantiAssociatiList.setLayoutManager(new LinearLayoutManager(this.requireContext()));
        this.boxPlants = new ArrayList();
        this.otherPlants = new ArrayList();
        Iterator iterator = BoxDao.loadBoxPlants(this.requireContext(), this.box.getId()).iterator();

        while (iterator.hasNext()) {
            BoxPlant boxPlant = (BoxPlant) iterator.next();
            ArrayList<PlantItem> items = this.boxPlants;
            String plantCode = boxPlant.getPlant_code();
            int closed = this.box.getClosed();
            // Only the plant code is known here; it goes in the first field with empty details, id
            // 0 and assigned true.
            items.add(new PlantItem(plantCode, "", "", "", 0, true, closed));
        }

        iterator = PointPlantQueries.findPointPlantsByPoint(this.requireContext(), this.pointId).iterator();

        PointPlant pointPlant;
        while (iterator.hasNext()) {
            pointPlant = (PointPlant) iterator.next();
            // Tells whether the plant is in a box at all; the count below narrows that to this
            // box's id.
            boolean assigned = BoxDao.isPlantInBox(this.requireContext(), pointPlant.getPlant_code());
            Context context = this.requireContext();
            String plantCode = pointPlant.getPlant_code();
            String boxId = String.valueOf(this.box.getId());
            SQLiteDatabase database = DatabaseProvider.getDatabase(context);
            // values are bound as arguments instead of being written into the SQL text
            String selection = "plant_code = ? AND box_id = ?";
            // A null code skips the query and counts as not in this box.
            boolean inBox = plantCode != null && DatabaseUtils.queryNumEntries(database, "box_plants", selection, new String[]{plantCode, boxId}) > 0;
            // Only plants counted in this box's rows and plants not assigned anywhere get past
            // this check. For box id 5: assigned with no box_plants row for box 5 is skipped,
            // unassigned is listed with assigned false, assigned with a row for box 5 is listed
            // with assigned true.
            if (assigned && !inBox) {
                continue;
            }

            ArrayList<PlantItem> items = this.boxPlants;
            String customerName = pointPlant.getCustomer_name();
            String code = pointPlant.getPlant_code();
            String serialNumber = pointPlant.getSerial_number();
            String contract = pointPlant.getContract();
            int id = pointPlant.getId();
            int closed = this.box.getClosed();
            items.add(new PlantItem(customerName, code, serialNumber, contract, id, assigned, closed));
        }

        this.binding.recyclerViewPlantBox.setAdapter(new MultiCardAdapter(this.boxPlants, this, 1));
        // Third pass: plants linked to this box that belong to a different point go to
        // otherPlants.
        iterator = BoxQueries.findBoxPlantsByBox(this.requireContext(), this.box.getId()).iterator();

        while (iterator.hasNext()) {
            BoxPlant boxPlant = (BoxPlant) iterator.next();
            pointPlant = LocalDataCleaner.findPointPlant(this.requireContext(), boxPlant.getPlant_code());
            // Box plant codes with no point-plant record are left out.
            if (pointPlant != null) {
                boolean assigned = BoxDao.isPlantInBox(this.requireContext(), pointPlant.getPlant_code());
                // parseInt throws NumberFormatException if pointId is not numeric, which is why
                // ALL is replaced in onViewCreated.
                if (pointPlant.getPoint_id() != Integer.parseInt(this.pointId)) {
                    ArrayList<PlantItem> items = this.otherPlants;
                    String customerName = pointPlant.getCustomer_name();
                    String code = pointPlant.getPlant_code();
                    String serialNumber = pointPlant.getSerial_number();
                    String contract = pointPlant.getContract();
                    int id = pointPlant.getId();
                    int closed = this.box.getClosed();
                    items.add(new PlantItem(customerName, code, serialNumber, contract, id, assigned, closed));
                }
            }
        }

        this.binding.impiantiAssociatiList.setAdapter(new MultiCardAdapter(this.otherPlants, this, 1));
    }

    /**
     * Refreshes box from the database by code; when the lookup returns null the current object is
     * kept instead of being set to null.
     */
    public final void reloadBox() {
        Box reloaded = BoxDao.findBoxByCode(this.requireContext(), this.boxCode);
        if (reloaded != null) {
            this.box = reloaded;
        }

    }

    /**
     * Rewrites only the EXIF orientation tag of the file in place and leaves the pixels untouched;
     * any earlier orientation value is replaced.
     */
    public final void fixImageOrientation(String path) throws IOException {
        ExifInterface exif = new ExifInterface(path);
        // marks the image as rotated by 90 degrees
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
    }

    /**
     * Writes the bitmap as JPEG at quality 30 into box-files under the given name, replacing a
     * file of the same name. Errors are only printed, so the caller cannot tell whether the write
     * succeeded; the stream is closed in finally on both paths.
     */
    public final void saveBitmap(Bitmap bitmap, String filename) {
        FileOutputStream out = null;
        try {
            File file = new File(requireContext().getExternalFilesDir("box-files"), filename);
            out = new FileOutputStream(file);
            // Scriviamo il bitmap sull'output stream
            bitmap.compress(Bitmap.CompressFormat.JPEG, 30, out);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 111 updates the plant photo; every other code takes the box-photo branches
        // below.
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture leaves the box unchanged, although the names set in launchCamera
        // stay on the fragment.
        if (resultCode == Activity.RESULT_OK) {
            // Reloading first means the save writes a fresh copy of the box with only the picture
            // field changed, not the copy held since view creation.
            this.reloadBox();
            if (requestCode == 111) {
                this.box.setDynamic_picture(this.photoName);
            } else {
                box.setDynamic_picture_box(boxPhotoName); // box photo
            }
            BoxDao.saveBox(this.requireContext(), this.box);
            if (requestCode == 111) {
                this.binding.buttonShowPhoto.setVisibility(View.VISIBLE);
                this.binding.buttonPhoto.setText("Elimina foto");
            } else {
                binding.buttonShowPhotoBox.setVisibility(View.VISIBLE);
                binding.buttonPhotoBox.setText("Elimina foto");
            }
            try {
                // Same directory and name that launchCamera used, so the path points at the file
                // the camera wrote.
                String photoFilesPath = requireContext().getExternalFilesDir("box-files") + "/";
                String name = requestCode == 111 ? photoName : boxPhotoName;
                String filePath = photoFilesPath + name;
                // decodeFile returns null when the file cannot be decoded; getWidth then throws,
                // the catch below takes it, and no FileBox row is inserted.
                Bitmap bitmap = BitmapFactory.decodeFile(filePath);
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();

                // check pixel dimension
                if (width / 3 >= 1080) {
                    Bitmap resizedBitmap = Bitmap.createScaledBitmap(bitmap, width / 3, height / 3, true);
                    if (requestCode == 111) {
                        // The smaller image overwrites the camera file under the same name, and
                        // the orientation tag is then set on that rewritten file.
                        saveBitmap(resizedBitmap, photoName);
                        fixImageOrientation(requireContext().getExternalFilesDir("box-files") + "/" + photoName);
                    } else {
                        saveBitmap(resizedBitmap, boxPhotoName); // box photo
                        fixImageOrientation(requireContext().getExternalFilesDir("box-files") + "/" + boxPhotoName); // box photo
                    }
                }
                // insert row in DB
                String dt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Calendar.getInstance().getTime());
                // Each successful capture that decodes gets a FileBox row with sent 0 and measure
                // id 0, named after the saved file, whether or not it was resized.
                FileBox fileBox = new FileBox();
                fileBox.setBoxCode(boxCode);
                fileBox.setSent(0);
                fileBox.setCreateDate(dt);
                fileBox.setMeasureId(0);
                if (requestCode == 111) {
                    fileBox.setName(photoName);
                } else {
                    fileBox.setName(boxPhotoName); // box photo
                }
                BoxDao.insertFileBox(this.requireContext(), fileBox);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Inflates the layout and checks the required views one by one; missingId always holds the id
     * being checked, so the exception names the first absent view, for example descU when only
     * that one is missing. Several found views serve only this check and are not passed to
     * BoxInfoBinding, and the root must be a NestedScrollView or the cast throws.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_box_info, container, false);
        int missingId = R.id.buttonAddNewPlantU;
        Button buttonAddNewPlantU = (Button) ViewBindings.findChildViewById(view, R.id.buttonAddNewPlantU);
        if (buttonAddNewPlantU != null) {
            missingId = R.id.buttonCloseBox;
            Button buttonCloseBox = (Button) ViewBindings.findChildViewById(view, R.id.buttonCloseBox);
            if (buttonCloseBox != null) {
                missingId = R.id.buttonDeleteBox;
                Button buttonDeleteBox = (Button) ViewBindings.findChildViewById(view, R.id.buttonDeleteBox);
                if (buttonDeleteBox != null) {
                    missingId = R.id.buttonEditBox;
                    Button buttonEditBox = (Button) ViewBindings.findChildViewById(view, R.id.buttonEditBox);
                    if (buttonEditBox != null) {
                        missingId = R.id.buttonPhoto;
                        Button buttonPhoto = (Button) ViewBindings.findChildViewById(view, R.id.buttonPhoto);
                        if (buttonPhoto != null) {
                            missingId = R.id.buttonPhotoBox;
                            Button buttonPhotoBox = (Button) ViewBindings.findChildViewById(view, R.id.buttonPhotoBox);
                            if (buttonPhotoBox != null) {
                                missingId = R.id.buttonShowPhoto;
                                Button buttonShowPhoto = (Button) ViewBindings.findChildViewById(view, R.id.buttonShowPhoto);
                                if (buttonShowPhoto != null) {
                                    missingId = R.id.buttonShowPhotoBox;
                                    Button buttonShowPhotoBox = (Button) ViewBindings.findChildViewById(view, R.id.buttonShowPhotoBox);
                                    if (buttonShowPhotoBox != null) {
                                        missingId = R.id.coordinateGpsButton;
                                        Button coordinateGpsButton = (Button) ViewBindings.findChildViewById(view, R.id.coordinateGpsButton);
                                        if (coordinateGpsButton != null) {
                                            missingId = R.id.coordinateGpsLayout;
                                            LinearLayout coordinateGpsLayout = (LinearLayout) ViewBindings.findChildViewById(view, R.id.coordinateGpsLayout);
                                            if (coordinateGpsLayout != null) {
                                                missingId = R.id.coordinateGpsText;
                                                TextView coordinateGpsText = (TextView) ViewBindings.findChildViewById(view, R.id.coordinateGpsText);
                                                if (coordinateGpsText != null) {
                                                    missingId = R.id.deleteCoordinateGpsButton;
                                                    Button deleteCoordinateGpsButton = (Button) ViewBindings.findChildViewById(view, R.id.deleteCoordinateGpsButton);
                                                    if (deleteCoordinateGpsButton != null) {
                                                        missingId = R.id.descPhoto;
                                                        TextView descPhoto = (TextView) ViewBindings.findChildViewById(view, R.id.descPhoto);
                                                        if (descPhoto != null) {
                                                            missingId = R.id.descPhotoBox;
                                                            TextView descPhotoBox = (TextView) ViewBindings.findChildViewById(view, R.id.descPhotoBox);
                                                            if (descPhotoBox != null) {
                                                                missingId = R.id.descU;
                                                                TextView descU = (TextView) ViewBindings.findChildViewById(view, R.id.descU);
                                                                if (descU != null) {
                                                                    missingId = R.id.descView;
                                                                    TextView descView = (TextView) ViewBindings.findChildViewById(view, R.id.descView);
                                                                    if (descView != null) {
                                                                        missingId = R.id.impiantiAssociati;
                                                                        TextView impiantiAssociati = (TextView) ViewBindings.findChildViewById(view, R.id.impiantiAssociati);
                                                                        if (impiantiAssociati != null) {
                                                                            missingId = R.id.impiantiAssociatiList;
                                                                            RecyclerView impiantiAssociatiList = (RecyclerView) ViewBindings.findChildViewById(view, R.id.impiantiAssociatiList);
                                                                            if (impiantiAssociatiList != null) {
                                                                                missingId = R.id.layoutBoxInfo;
                                                                                LinearLayout layoutBoxInfo = (LinearLayout) ViewBindings.findChildViewById(view, R.id.layoutBoxInfo);
                                                                                if (layoutBoxInfo != null) {
                                                                                    missingId = R.id.layoutPhoto;
                                                                                    LinearLayout layoutPhoto = (LinearLayout) ViewBindings.findChildViewById(view, R.id.layoutPhoto);
                                                                                    if (layoutPhoto != null) {
                                                                                        missingId = R.id.layoutPhotoBox;
                                                                                        LinearLayout layoutPhotoBox = (LinearLayout) ViewBindings.findChildViewById(view, R.id.layoutPhotoBox);
                                                                                        if (layoutPhotoBox != null) {
                                                                                            missingId = R.id.recyclerViewPlantBox;
                                                                                            RecyclerView recyclerViewPlantBox = (RecyclerView) ViewBindings.findChildViewById(view, R.id.recyclerViewPlantBox);
                                                                                            if (recyclerViewPlantBox != null) {
                                                                                                this.binding = new BoxInfoBinding((NestedScrollView) view, buttonAddNewPlantU, buttonCloseBox, buttonDeleteBox, buttonEditBox, buttonPhoto, buttonPhotoBox, buttonShowPhoto, buttonShowPhotoBox, coordinateGpsButton, deleteCoordinateGpsButton, impiantiAssociatiList, recyclerViewPlantBox);
                                                                                                return view;
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // getResourceName gives the full package:id/name form for the message.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: " + resourceName);
    }

    /**
     * Reads the box as last loaded, so the button reflects coordinates only as of that load.
     */
    public final void updateDeleteCoordinatesButton() {
        this.binding.deleteCoordinateGpsButton.setVisibility(this.getCoordinates() == null ? View.GONE : View.VISIBLE);
    }

    /**
     * Asks for confirmation before removing the plant from this box; the Yes listener receives the
     * plant code and No uses mode 4. setCancelable(false) stops back presses and outside taps from
     * closing it, so one of the two buttons decides.
     */
    @Override
    public final void onPlantCodeSelected(String plantCode) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.requireContext());
        builder.setTitle("Cancellazione impianto").setMessage("Vuoi cancellare l'impianto " + plantCode + " da questa cassetta?").setCancelable(false).setPositiveButton("Si", new ActionDialogClickListener(this, plantCode, 0)).setNegativeButton("No", new BoxInfoDialogClickListener(this, 4));
        AlertDialog dialog = builder.create();
        // Attached before show, so it runs once the dialog's buttons exist; getButton returns null
        // before then.
        dialog.setOnShowListener(new ButtonColorShowListener(this, dialog, 1));
        dialog.show();
    }

    @Override
    public final void onItemClick(String plantId) {
        // The shared database is closed before navigating to the plant screen.
        BoxDao.closeDatabase(this.requireContext());
        // The destination gets boxCode under the same key this fragment reads it from in
        // onViewCreated.
        Bundle bundle = new Bundle();
        bundle.putString("id", plantId);
        bundle.putString("boxCode", this.boxCode);
        // The fragment keeps its own arguments, whose "id" is the point id.
        NavHostFragment.findNavController(this).navigate(R.id.action_BoxInfoFragment_to_PlantFragment, bundle);
    }
}
