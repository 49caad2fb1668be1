/*
 * Handles clicks for three kinds of target, chosen by kind at construction. Kind 0 dispatches an
 * android:onClick attribute: on the first click it looks up a public one-View method by name on
 * the view's context and its base contexts, caches the method and that context in extra and owner,
 * and then invokes it. Kind 1 toggles a measure's photo in a BoxFragment: with no photo recorded
 * it starts the camera writing into a new file, otherwise it deletes the photo and resets the
 * buttons and the lookup values. Any other kind records a checkbox option's state and rebuilds the
 * measure's semicolon-joined list of selected option ids.
 */
package app.dialog;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import androidx.core.content.FileProvider;

import it.fenletec.censimento.model.Measure;
import it.fenletec.censimento.model.OptionMeasure;
import it.fenletec.censimento.prod.R;
import it.fenletec.censimento.view.BoxFragment;

import dao.BoxDao;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.Map;

public final class BoxClickListener implements View.OnClickListener {
    /**
     * 0, 1 or any other value, selecting the branch taken in onClick.
     */
    public final int kind;
    /**
     * For kind 0 this is filled on the first click with the context that declares the handler;
     * otherwise it is the BoxFragment.
     */
    public Object owner;
    /**
     * For kind 0 the clicked view, for kind 1 a Measure, otherwise the CheckBox.
     */
    public final Object view;

    /**
     * For kind 0 the handler method name, for kind 1 the button hidden after a delete, otherwise
     * the Measure.
     */
    public final Object value;

    /**
     * For kind 0 the cached Method, null until the first click; for kind 1 the photo button reset
     * after a delete; otherwise the OptionMeasure.
     */
    public Object extra;

    /**
     * The int selects kind, and the three objects take the per-kind roles given on the fields.
     */
    public BoxClickListener(BoxFragment boxFragment, Object view, Object value, Object extra, int i) {
        this.kind = i;
        this.owner = boxFragment;
        this.view = view;
        this.value = value;
        this.extra = extra;
    }

    /**
     * Builds a kind 0 listener; owner and extra start null and are filled on the first click.
     */
    public BoxClickListener(View view, String methodName) {
        this.kind = 0;
        this.view = view;
        this.value = methodName;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = 0;
        String idSuffix = "";
        switch (this.kind) {
            case 0:
                // Resolves the android:onClick handler by name along the view's context chain
                View targetView = (View) this.view;
                int id = targetView.getId();
                // The lookup runs once; later clicks reuse the Method cached in extra.
                if (extra == null) {
                    Context context = targetView.getContext();
                    // Walks from the view's context through each ContextWrapper's base context,
                    // for example a themed wrapper and then the activity beneath it. It stops at
                    // the first context whose class has a public method of that name.
                    while (context != null) {
                        try {
                            // Restricted contexts are skipped, but their base contexts are still
                            // tried.
                            if (!context.isRestricted()) {
                                Method method = context.getClass().getMethod((String) this.value, View.class);
                                if (method != null) {
                                    extra = method;
                                    owner = context;
                                    break;
                                }
                            }
                        } catch (NoSuchMethodException unused) {
                        }
                        // A missing method is not an error yet; the loop just moves to the base
                        // context.
                        if (context instanceof ContextWrapper) {
                            context = ((ContextWrapper) context).getBaseContext();
                        } else {
                            context = null;
                        }
                    }
                    if (extra == null) {
                        // View.NO_ID has no resource name to add to the message.
                        if (id != View.NO_ID) {
                            idSuffix = " with id '" + targetView.getContext().getResources().getResourceEntryName(id) + "'";
                        }
                        throw new IllegalStateException("Could not find method " + (String) this.value + "(View) in a parent or ancestor Context for android:onClick attribute defined on view " + targetView.getClass() + idSuffix);
                    }
                }
                // Calls the method on the context where it was found, passing the clicked view;
                // both reflection failures become IllegalStateException.
                try {
                    ((Method) extra).invoke((Context) owner, view);
                    return;
                } catch (IllegalAccessException e2) {
                    throw new IllegalStateException("Could not execute non-public method for android:onClick", e2);
                } catch (InvocationTargetException e3) {
                    throw new IllegalStateException("Could not execute method for android:onClick", e3);
                }

            case 1:
                // Registers the fragment's context with BoxDao before either branch runs.
                BoxDao.addDataBaseContext(((BoxFragment) owner).requireContext());
                // photoFileNames maps a measure id to its photo file name, and whether a name is
                // present decides between taking and removing a photo.
                if (!(((BoxFragment) owner).photoFileNames.containsKey(((Measure) this.view).getId()))) {

                    BoxFragment boxFragment = (BoxFragment) owner;
                    Measure measure = (Measure) this.view;

                    Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // If no app can handle the capture intent, nothing happens and no name is
                    // recorded.
                    if (takePictureIntent.resolveActivity(boxFragment.requireContext().getPackageManager()) != null) {
                        Uri photoURI = null;
                        File photoFile = null;
                        try {
                            photoFile = boxFragment.createImageFile(measure);
                        } catch (IOException ex) {
                            // Error occurred while creating the File

                        }

                        // If createImageFile threw, photoFile stays null and the click does
                        // nothing.
                        if (photoFile != null) {
                            // The URI comes from the app's FileProvider with authority package
                            // name plus ".provider", so the camera app can write into the file.
                            photoURI = FileProvider.getUriForFile(boxFragment.requireContext(), boxFragment.requireContext().getPackageName() + ".provider", photoFile);
                            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                            // The name is recorded before the camera starts, and the measure id
                            // doubles as the request code that ties the result to its measure.
                            boxFragment.photoFileNames.put(measure.getId(), photoFile.getName());
                            boxFragment.startActivityForResult(takePictureIntent, measure.getId());
                        }
                    }
                } else {
                    // The photo is deleted through BoxDao by its stored file name, before the
                    // buttons are reset.
                    BoxDao.deleteBoxPhoto(((BoxFragment) this.owner).requireContext(), ((BoxFragment) this.owner).photoFileNames.get(((Measure) this.view).getId()));

                    ((Button) value).setVisibility(View.GONE);

                    ((Button) extra).setText("SCATTA FOTO");
                    ((Button) extra).setBackground(((BoxFragment) this.owner).requireContext().getDrawable(R.drawable.editext_background));
                    ((Button) extra).setTextColor(Color.BLACK);

                    // The same name is also deleted from the box-files external directory, at the
                    // path formed by the directory, a slash and the stored name.
                    String path = ((BoxFragment) this.owner).requireContext().getExternalFilesDir("box-files") + "/" + ((BoxFragment) this.owner).photoFileNames.get(((Measure) this.view).getId());
                    File file2 = new File(path);
                    file2.delete();

                    ((BoxFragment) this.owner).photoFileNames.remove(((Measure) this.view).getId());

                    // Every box value of this measure has its lookup value cleared, not only the
                    // first one.
                    for (int j = 0; j < ((BoxFragment) this.owner).boxValues.size(); j++) {
                        if (((BoxFragment) this.owner).boxValues.get(j).getMeasure_id() == ((Measure) this.view).getId()) {
                            ((BoxFragment) this.owner).boxValues.get(j).setLookup_value(null);
                        }
                    }
                }
                break;

            default:
                // checkBoxSelections maps a measure id string to a map from option id strings to
                // checked state; that inner map must already exist for this measure.
                if (((CheckBox) this.view).isChecked()) {
                    ((BoxFragment) this.owner).checkBoxSelections.get(String.valueOf(((Measure) this.value).getId())).put("" + ((OptionMeasure) this.extra).getId(), true);
                } else {
                    ((BoxFragment) this.owner).checkBoxSelections.get(String.valueOf(((Measure) this.value).getId())).put("" + ((OptionMeasure) this.extra).getId(), false);
                }

                // Every box value of this measure is rewritten from the whole selection map, so
                // unchecked options drop out.
                while (i < ((BoxFragment) this.owner).boxValues.size()) {

                    if (((BoxFragment) this.owner).boxValues.get(i).getMeasure_id() == ((Measure) this.value).getId()) {
                        String empty = "";

                        // Joins the checked keys in the map's iteration order: options 3 and 7
                        // checked and 5 unchecked give "3;7", and none checked gives an empty
                        // string.
                        Iterator<Map.Entry<String, Boolean>> it = ((BoxFragment) this.owner).checkBoxSelections.get(String.valueOf(((Measure) this.value).getId())).entrySet().iterator();
                        while (it.hasNext()) {
                            Map.Entry<String, Boolean> entry = it.next();
                            if (entry.getValue()) {
                                if (empty.isEmpty()) {
                                    empty = entry.getKey();
                                } else {
                                    empty = empty + ";" + entry.getKey();
                                }
                            }
                        }

                        ((BoxFragment) this.owner).boxValues.get(i).setLookup_value_ids(empty);
                    }
                    i++;
                }

                break;
        }

    }

}
