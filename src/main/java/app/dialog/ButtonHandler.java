/*
 * A single click listener whose kind selects the action and whose target is cast to the matching
 * type, so kind and target must be paired or the cast fails. The actions are: send an alert
 * dialog's button message and then dismiss it, validate and save a box form, open the box form to
 * create a box, start login, return a map coordinate, open the map for a plant, and restart the
 * scanner. Unknown kinds do nothing.
 */
package app.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.navigation.fragment.NavHostFragment;

import app.forms.BoxDialogClickListener;
import dao.BoxDao;
import it.fenletec.censimento.model.BoxValue;
import it.fenletec.censimento.model.Lookup;
import it.fenletec.censimento.model.Measure;
import it.fenletec.censimento.prod.R;
import it.fenletec.censimento.view.BoxFragment;
import local.LocalDataCleaner;
import utils.KeyboardUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import dialogs.LoadingDialog;
import it.fenletec.censimento.view.LoginFragment;
import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import com.google.android.gms.maps.model.LatLng;
import it.fenletec.censimento.view.BoxesFragment;
import it.fenletec.censimento.view.MapFragment;
import it.fenletec.censimento.view.PlantFragment;
import it.fenletec.censimento.view.QrBarCodeReaderActivity;

/**
 * One click listener for several buttons, chosen by kind: 0 the alert dialog's buttons, 3 save a
 * box, 4 create a box, 5 log in, 6 confirm a map coordinate, 7 a plant's map button, 8 restart the
 * scanner.
 */
public final class ButtonHandler implements View.OnClickListener {

    public final int kind;

    public final Object target;

    public ButtonHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 0: {
                // alert dialog buttons: the pressed button's message, then dismiss
                AlertDialogController c = (AlertDialogController) target;
                // Only the pressed button's message is copied. Message.obtain(m) makes a fresh
                // copy because a Message can be sent only once, and the stored one must serve
                // later clicks too.
                Message m = view == c.positiveButton && c.positiveMessage != null ? Message.obtain(c.positiveMessage)
                        : view == c.negativeButton && c.negativeMessage != null ? Message.obtain(c.negativeMessage)
                        : view == c.neutralButton && c.neutralMessage != null ? Message.obtain(c.neutralMessage) : null;
                if (m != null) {
                    m.sendToTarget();
                }
                // Dismiss is sent after the button message, and it is also sent when the pressed
                // button has no message.
                c.dialogHandler.obtainMessage(DialogHandler.DISMISS, c.dialog).sendToTarget();
                break;
            }

            case 3: {
                // save the box. A required group (lookup) that the form shows but leaves
                // wholly empty refuses the save: its fields turn red and a dialog names it.
                BoxFragment form = (BoxFragment) target;
                Context context = form.requireContext();
                KeyboardUtils.hideKeyboard(form.requireActivity());
                List<String> missing = new ArrayList<>();
                List<Integer> missingTypes = new ArrayList<>();
                // A lookup counts as missing only if at least one box value belongs to it and none
                // of those values holds text or selected ids. For example, two values of one type,
                // one with null text and one with ids [3], count as filled.
                for (Lookup lookup : form.requiredLookups) {
                    boolean shown = false, filled = false;
                    for (BoxValue value : form.boxValues) {
                        // Values of other lookup types are skipped; matching compares the value's
                        // lookup id with the lookup's type id.
                        if (value.getLookup_id() != lookup.getLookupTypeId()) continue;
                        shown = true;
                        // The |= keeps filled true once any value of the group has content.
                        filled |= (value.getLookup_value() != null && !value.getLookup_value().isEmpty())
                                || (value.getLookup_value_ids() != null && !value.getLookup_value_ids().isEmpty());
                    }
                    if (shown && !filled) {
                        missing.add(lookup.getLookupType().getName());
                        missingTypes.add(lookup.getLookupTypeId());
                    }
                }
                // Every measure field is repainted each time, so fields marked red on an earlier
                // attempt go back to normal once their group is filled.
                for (Map.Entry<Measure, LinearLayout> field : form.measureLayouts.entrySet()) {
                    field.getValue().setBackground(context.getDrawable(missingTypes.contains(field.getKey().getLookupId())
                            ? R.drawable.editext_background_red : R.drawable.background_linear_layout_box));
                }
                // If any group is missing, nothing is saved. The dialog's buttons are handled by
                // BoxDialogClickListener, created with 1 and 2.
                if (!missing.isEmpty()) {
                    new AlertDialog.Builder(context).setTitle("Campi obbligatori")
                            .setMessage("Compilare almeno un campo di: " + String.join(", ", missing))
                            .setPositiveButton("OK", new BoxDialogClickListener(form, 1))
                            .setNegativeButton("Esci senza salvare", new BoxDialogClickListener(form, 2))
                            .create().show();
                    break;
                }
                form.box.setNotes(form.notes);
                // Sync is reset to 0 on every save, before the box is stored.
                form.box.setSync(0);
                // The box is saved first, then its values by box id, then its photo file names by
                // box code.
                BoxDao.saveBox(context, form.box);
                BoxDao.saveBoxValues(context, form.box.getId(), form.boxValues);
                BoxDao.saveMeasurePhotos(context, form.box.getCode(), form.photoFileNames);
                Toast.makeText(context, "Cassetta salvata", Toast.LENGTH_SHORT).show();
                Bundle args = new Bundle();
                args.putString("id", form.pointId);
                // The point is looked up again so its connection subject can be passed to the box
                // list.
                args.putString("connectionSubject", LocalDataCleaner.findPoint(context, form.pointId).getConnection_subject());
                NavHostFragment.findNavController(form)
                        .navigate(R.id.action_second_to_BoxesFrament, args);
                break;
            }

            case 4: {
                // create a box: the box form in CREATE mode for the list's point
                BoxesFragment boxes = (BoxesFragment) target;
                Bundle bundle = new Bundle();
                bundle.putString("id", boxes.pointId);
                bundle.putString("operation", "CREATE");
                NavHostFragment.findNavController(boxes).navigate(R.id.BoxFragment, bundle);
                break;
            }

            case 5: {
                // log in (the request runs in LoginFragment.onShow once the dialog shows)
                LoginFragment fragment = (LoginFragment) target;
                // A new loading dialog is made on each click. The fragment is its show listener,
                // so the request starts only after the dialog is visible.
                fragment.progressDialog = new LoadingDialog(fragment.requireContext());
                fragment.progressDialog.setOnShowListener(fragment);
                fragment.progressDialog.show();
                break;
            }

            case 6: {
                // confirm the map coordinate: the picked position goes back as "lat|lon"
                MapFragment map = (MapFragment) target;
                LatLng picked = map.pickedPosition;
                // Without a picked position, the click is ignored and the screen stays open.
                if (picked != null) {
                    map.setResult(Activity.RESULT_OK,
                            new Intent().putExtra("coordinate", picked.latitude + "|" + picked.longitude));
                    map.finish();
                }
                break;
            }

            case 7: {
                // the plant's map button: the map shows the plant
                PlantFragment plantFragment = (PlantFragment) target;
                Intent intent = new Intent(plantFragment.requireContext(),
                        MapFragment.class);
                intent.putExtra("plantId", plantFragment.plantId);
                plantFragment.startActivity(intent);
                break;
            }

            case 8:
                // restart the scanner (a tap on the preview scans again)
                ((QrBarCodeReaderActivity) target).codeScanner.startPreview();
                break;

            default:
                break;
        }
    }
}
