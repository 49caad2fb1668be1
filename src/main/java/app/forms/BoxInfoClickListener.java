/*
 * Runs each button of the box detail screen, picking the handler from an action code fixed at
 * construction. All handlers read and write the shared state of the BoxInfoFragment: its box
 * object, box code, two photo names and view binding. Several handlers reload the box from the
 * database before editing, so the changes start from the stored row, and then write back through
 * BoxDao or a direct SQLite update. Closing a box must pass a chain of checks, and the delete and
 * close confirmations are answered by BoxInfoDialogClickListener.
 */
package app.forms;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.navigation.fragment.NavHostFragment;

import com.google.android.gms.maps.model.LatLng;

import analytics.LogHelper;
import app.db.BoxQueries;
import app.db.PointPlantQueries;
import database.DatabaseProvider;
import local.LocalDataCleaner;
import dao.BoxDao;
import it.fenletec.censimento.model.Box;
import it.fenletec.censimento.model.BoxPlant;
import it.fenletec.censimento.model.DynamicPhoto;
import it.fenletec.censimento.model.PointPlant;
import it.fenletec.censimento.prod.R;
import it.fenletec.censimento.view.BoxInfoFragment;
import it.fenletec.censimento.view.MapFragment;
import location.LocationHelper;

import java.io.File;
import java.util.ArrayList;

public final class BoxInfoClickListener implements View.OnClickListener {

    public final int action;
    public final BoxInfoFragment fragment;

    public BoxInfoClickListener(BoxInfoFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    /**
     * Closes the BoxDao database and reloads the box by code. It then starts MapFragment in
     * coordinate-picking mode, seeded with the fragment's current coordinates, through the
     * fragment's activityLauncher.
     */
    private void pickLocation(View v) {
        BoxDao.closeDatabase(this.fragment.requireContext());
        this.fragment.box = BoxDao.findBoxByCode(this.fragment.requireContext(), this.fragment.boxCode);
        Intent intent = new Intent(this.fragment.requireContext(), MapFragment.class);
        intent.putExtra("pickCoordinate", true);
        intent.putExtra("coordinate", this.fragment.getCoordinates());
        this.fragment.activityLauncher.launch(intent);
    }

    /**
     * Asks before deleting. Si maps to action 1 of BoxInfoDialogClickListener, which deletes the
     * box and leaves the screen, and No maps to action 0, which only dismisses. The show listener
     * is set before show() so that it runs when the dialog appears.
     */
    private void showDeleteDialog(View v) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this.fragment.requireContext());
        dialog.setTitle("Eliminazione cassetta").setMessage("Eliminando la cassetta verranno cancellati tutti i dati relativi ad essa, comprese le foto scattate e gli impianti associati, vuoi canellare? ").setPositiveButton("Si", new BoxInfoDialogClickListener(this.fragment, 1)).setNegativeButton("No", new BoxInfoDialogClickListener(this.fragment, 0));
        AlertDialog deleteDialog = dialog.create();
        deleteDialog.setOnShowListener(new ButtonColorShowListener(this.fragment, deleteDialog, 0));
        deleteDialog.show();
    }

    /**
     * Opens the box's own dynamic photo, with isPlants false marking it as the box picture; the
     * same bundle becomes both the fragment's arguments and the navigation arguments.
     */
    private void openBoxPhoto(View v) {
        Bundle photoBundle = new Bundle();
        photoBundle.putString("photo_name", this.fragment.boxPhotoName);
        photoBundle.putBoolean("isPlants", false);
        photoBundle.putString("boxCode", this.fragment.boxCode);
        photoBundle.putBoolean("isDynamic", true);
        photoBundle.putLong("boxId", this.fragment.box.getId());
        this.fragment.setArguments(photoBundle);
        NavHostFragment.findNavController(this.fragment).navigate(R.id.action_BoxInfoFragment_to_PhotoFragment, photoBundle);
    }

    /**
     * Closes an open box (closed 0) after checks, or reopens a closed one. The close path reloads
     * the box and stops at the first failing rule with a toast: coordinates present, plants photo
     * name set, box photo name set, one plant label per box plant, and exactly one box label. Only
     * then does it check the connection point: if every plant of point_id is among the box's plant
     * codes, the box closes at once, and otherwise a dialog asks for confirmation first.
     */
    private void toggleClosed(View v) {
        if (this.fragment.box.getClosed() == 0) {
            this.fragment.box = BoxDao.findBoxByCode(this.fragment.requireContext(), this.fragment.boxCode);
            if (this.fragment.box.getLatitude() != null && !this.fragment.box.getLatitude().isEmpty() && this.fragment.box.getLongitude() != null && !this.fragment.box.getLongitude().isEmpty()) {
                if (this.fragment.box.getDynamic_picture() != null && !this.fragment.box.getDynamic_picture().isEmpty()) {
                    if (this.fragment.box.getDynamic_picture_box() != null && !this.fragment.box.getDynamic_picture_box().isEmpty()) {
                        ArrayList<DynamicPhoto> allPlantsPhotos = LocalDataCleaner.findPhotos(this.fragment.requireContext(), this.fragment.box.getId(), 1);
                        ArrayList<DynamicPhoto> boxPhoto = LocalDataCleaner.findPhotos(this.fragment.requireContext(), this.fragment.box.getId(), 0);
                        ArrayList<BoxPlant> findPlantsPointBox = BoxQueries.findBoxPlantsByBox(this.fragment.requireContext(), this.fragment.box.getId());
                        Context context = this.fragment.requireContext();
                        String pointId = String.valueOf(this.fragment.box.getPoint_id());
                        SQLiteDatabase database = DatabaseProvider.getDatabase(context);
                        String selection = "point_id = " + pointId;
                        // Reads every points_plants row of the box's connection point; the
                        // selection is built from the numeric point id, with no bind arguments.
                        Cursor cursor = database.query("points_plants", PointPlantQueries.pointPlantColumns, selection, new String[0], null, null, "");
                        ArrayList<PointPlant> pointPlants = new ArrayList<>();
                        while (cursor.moveToNext()) {
                            pointPlants.add(PointPlantQueries.pointPlantFromCursor(cursor));
                        }
                        cursor.close();
                        // Only counts are compared here. With 3 plants in the box, 2 plant labels
                        // fail with the missing-plants toast. The box photo needs exactly one
                        // label, so 0 or 2 labels both fail.
                        if (allPlantsPhotos.size() != findPlantsPointBox.size()) {
                            Toast.makeText(this.fragment.requireContext(), "Mancano uno o pi\u00f9 impianti nella foto dinamica", Toast.LENGTH_LONG).show();
                        } else if (boxPhoto.size() != 1) {
                            Toast.makeText(this.fragment.requireContext(), "Manca la cassetta nella foto dinamica", Toast.LENGTH_LONG).show();
                        } else {
                            ArrayList<String> allPlantsBox = new ArrayList<String>();
                            boolean allOk = true;
                            for (BoxPlant plant : findPlantsPointBox) {
                                allPlantsBox.add(plant.getPlant_code());
                            }
                            // every plant of the connection point has to be in this box
                            for (PointPlant plant : pointPlants) {
                                // Example: point plants A, B and C with box plants A and B leave
                                // allOk false because of C, so the user must confirm before
                                // closing.
                                if (allPlantsBox.contains(plant.getPlant_code())) continue;
                                allOk = false;
                            }
                            if (allOk) {
                                BoxInfoFragment.closeBox(this.fragment);
                            } else {
                                // Actions 2 and 3 of BoxInfoDialogClickListener either close the
                                // box or just dismiss.
                                AlertDialog.Builder alert = new AlertDialog.Builder(this.fragment.requireContext());
                                alert.setTitle("Chiusura cassetta");
                                alert.setMessage("Il punto di allacciamento ha degli impianti non ancora aggiunti ad una cassetta, sei sicuro di aver completato il lavoro?");
                                alert.setPositiveButton("Si", new BoxInfoDialogClickListener(this.fragment, 2));
                                alert.setNegativeButton("No", new BoxInfoDialogClickListener(this.fragment, 3));
                                AlertDialog closeDialog = alert.create();
                                closeDialog.setOnShowListener(new ButtonColorShowListener(this.fragment, closeDialog, 2));
                                closeDialog.show();
                            }
                        }
                    } else {
                        Toast.makeText(this.fragment.requireContext(), "Devi fare una foto dinamica per la cassetta per chiudere la cassetta", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(this.fragment.requireContext(), "Devi fare una foto dinamica per gli impianti per chiudere la cassetta", Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(this.fragment.requireContext(), "La cassetta non ha le coordinate GPS", Toast.LENGTH_LONG).show();
            }
        } else {
            // Reopens the box. The row is reloaded, marked open with sync 0 and an empty closing
            // date, and written back before the screen changes. The button label returns to
            // Chiudi, and every editing control regains clickability and full opacity before the
            // plant lists are rebuilt.
            this.fragment.reloadBox();
            this.fragment.box.setClosed(0);
            this.fragment.box.setSync(0);
            this.fragment.box.setClosing_date("");
            BoxDao.updateBox(this.fragment.requireContext(), this.fragment.box);
            this.fragment.binding.closeButton.setText("Chiudi");
            this.fragment.binding.plantPhotoButton.setClickable(true);
            this.fragment.binding.plantPhotoButton.setAlpha(1.0f);
            this.fragment.binding.editButton.setClickable(true);
            this.fragment.binding.editButton.setAlpha(1.0f);
            this.fragment.binding.plantPhotoView.setClickable(true);
            this.fragment.binding.plantPhotoView.setAlpha(1.0f);
            this.fragment.binding.addPlantButton.setClickable(true);
            this.fragment.binding.addPlantButton.setAlpha(1.0f);
            this.fragment.binding.boxPhotoView.setClickable(true);
            this.fragment.binding.boxPhotoView.setAlpha(1.0f);
            this.fragment.binding.boxPhotoButton.setClickable(true);
            this.fragment.binding.boxPhotoButton.setAlpha(1.0f);
            this.fragment.binding.locationButton.setClickable(true);
            this.fragment.binding.locationButton.setAlpha(1.0f);
            this.fragment.binding.removeLocationButton.setClickable(true);
            this.fragment.binding.removeLocationButton.setAlpha(1.0f);
            this.fragment.setupPlantLists();
        }
    }

    @Override
    public final void onClick(View v) {
        // Action codes: 0 delete dialog, 1 add plant, 2 edit, 3 plants photo, 4 box photo, 5 open
        // plants photo, 6 open box photo, 7 pick location, 8 remove location; any other value,
        // negative ones included, toggles open or closed.
        switch (this.action) {
            default: {
                this.toggleClosed(v);
                break;
            }
            case 1: {
                this.addPlant(v);
                break;
            }
            case 0: {
                this.showDeleteDialog(v);
                break;
            }
            case 2: {
                this.editBox(v);
                break;
            }
            case 3: {
                this.handlePlantPhoto(v);
                break;
            }
            case 4: {
                this.handleBoxPhoto(v);
                break;
            }
            case 5: {
                this.openPlantPhoto(v);
                break;
            }
            case 6: {
                this.openBoxPhoto(v);
                break;
            }
            case 7: {
                this.pickLocation(v);
                break;
            }
            case 8: {
                this.removeLocation(v);
                break;
            }
        }
    }

    /**
     * Numbers the new plant as the current count of box plants plus one, so box code B7 with 2
     * plants yields U_B7_3; the number follows the count, not the highest number already used. The
     * plant is inserted only with a GPS fix. Without one, only a log line is written and the lists
     * stay as they were.
     */
    private void addPlant(View v) {
        int place = BoxQueries.findBoxPlantsByBox(this.fragment.requireContext(), this.fragment.box.getId()).size();
        ++place;
        BoxPlant plant = new BoxPlant();
        plant.setAutogenerate(1);
        plant.setBox_id(this.fragment.box.getId());
        plant.setPlant_code("U_" + this.fragment.boxCode + "_" + place);
        LatLng coordinates = LocationHelper.getInstance(this.fragment.requireContext()).getLocation();
        if (coordinates == null) {
            LogHelper.log("Generic", "buttonAddNewPlantU BoxInfoFragment GPS NULL");
        } else {
            plant.setLatitude(String.valueOf(coordinates.latitude));
            plant.setLongitude(String.valueOf(coordinates.longitude));
            BoxQueries.insertBoxPlant(this.fragment.requireContext(), plant);
            this.fragment.setupPlantLists();
        }
    }

    /**
     * Closes the BoxDao database, then opens the box form in UPDATE mode for this box code,
     * passing the connection point id as id.
     */
    private void editBox(View v) {
        BoxDao.closeDatabase(this.fragment.requireContext());
        Bundle bundle = new Bundle();
        bundle.putString("id", this.fragment.pointId);
        bundle.putString("operation", "UPDATE");
        bundle.putString("boxCode", this.fragment.boxCode);
        this.fragment.setArguments(bundle);
        NavHostFragment.findNavController(this.fragment).navigate(R.id.action_BoxInfoFragment_to_BoxFragment, bundle);
    }

    /**
     * One button both takes and removes the plants photo: an empty photoName launches the camera
     * in plants mode, and otherwise the photo is removed.
     */
    private void handlePlantPhoto(View v) {
        if (this.fragment.photoName.isEmpty()) {
            BoxInfoFragment.launchCamera(this.fragment, true);
        } else {
            this.fragment.binding.plantPhotoView.setVisibility(View.GONE);
            this.fragment.binding.plantPhotoButton.setText("Scatta foto");
            // The file lives in the app's external box-files folder. The file, its BoxDao photo
            // entry and the box's dynamic_picture value are all cleared, with the box reloaded
            // first so the update starts from the stored row.
            String file_path = this.fragment.requireContext().getExternalFilesDir("box-files") + "/" + this.fragment.photoName;
            new File(file_path).delete();
            BoxDao.deleteBoxPhoto(this.fragment.requireContext(), this.fragment.photoName);
            this.fragment.reloadBox();
            this.fragment.box.setDynamic_picture("");
            BoxDao.updateBox(this.fragment.requireContext(), this.fragment.box);
            this.fragment.photoName = "";
            // photoName is emptied so the next click launches the camera again; the last call
            // passes true for the plants photo, where handleBoxPhoto passes false.
            LocalDataCleaner.updatePhotoSync(this.fragment.requireContext(), String.valueOf(this.fragment.box.getId()), true);
        }
    }

    /**
     * Writes only latitude, longitude and sync, instead of updating the whole box.
     */
    private void removeLocation(View v) {
        BoxDao.closeDatabase(this.fragment.requireContext());
        // The model is reloaded and changed as well, so fragment.box matches the row written
        // below.
        this.fragment.box = BoxDao.findBoxByCode(this.fragment.requireContext(), this.fragment.boxCode);
        this.fragment.box.setLatitude(null);
        this.fragment.box.setLongitude(null);
        this.fragment.box.setSync(0);
        Context context = this.fragment.requireContext();
        Box box = this.fragment.box;
        SQLiteDatabase database = DatabaseProvider.getWritableDatabase(context);
        ContentValues values = new ContentValues();
        values.putNull("latitude");
        values.putNull("longitude");
        values.put("sync", Integer.valueOf(box.getSync()));
        database.updateWithOnConflict("boxs", values, "id = " + box.getId(), null, SQLiteDatabase.CONFLICT_REPLACE);
        // Called after the row changes, so the delete-coordinates button reflects the cleared location.
        this.fragment.updateDeleteCoordinatesButton();
        Toast.makeText(this.fragment.requireContext(), "Posizione cassetta eliminata", Toast.LENGTH_SHORT).show();
    }

    /**
     * Mirror of openBoxPhoto for the plants photo: isPlants is true and the photo name comes from
     * photoName.
     */
    private void openPlantPhoto(View v) {
        Bundle bundle = new Bundle();
        bundle.putString("photo_name", this.fragment.photoName);
        bundle.putBoolean("isPlants", true);
        bundle.putBoolean("isDynamic", true);
        bundle.putString("boxCode", this.fragment.boxCode);
        bundle.putLong("boxId", this.fragment.box.getId());
        this.fragment.setArguments(bundle);
        NavHostFragment.findNavController(this.fragment).navigate(R.id.action_BoxInfoFragment_to_PhotoFragment, bundle);
    }

    /**
     * Works like handlePlantPhoto, but for the box photo: boxPhotoName selects camera or removal,
     * the camera is launched with false, and the cleared column is dynamic_picture_box.
     */
    private void handleBoxPhoto(View v) {
        if (this.fragment.boxPhotoName.isEmpty()) {
            BoxInfoFragment.launchCamera(this.fragment, false);
        } else {
            this.fragment.binding.boxPhotoView.setVisibility(View.GONE);
            this.fragment.binding.boxPhotoButton.setText("Scatta foto");
            String file_path = this.fragment.requireContext().getExternalFilesDir("box-files") + "/" + this.fragment.boxPhotoName;
            File dFile = new File(file_path);
            dFile.delete();
            BoxDao.deleteBoxPhoto(this.fragment.requireContext(), this.fragment.boxPhotoName);
            this.fragment.reloadBox();
            this.fragment.box.setDynamic_picture_box("");
            BoxDao.updateBox(this.fragment.requireContext(), this.fragment.box);
            this.fragment.boxPhotoName = "";
            LocalDataCleaner.updatePhotoSync(this.fragment.requireContext(), String.valueOf(this.fragment.box.getId()), false);
        }
    }
}
