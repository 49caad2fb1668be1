/*
 * The constructor chooses the role. The one-argument form keeps a ComponentTable holder for the
 * maps click callback and leaves the dialog fields null. The three-argument form keeps the dialog
 * params, a kind and a controller for onItemClick. Both pass the same interface descriptor and
 * number to MapClickListenerStub. onItemClick reads params and controller, so it needs an instance
 * built with the three-argument constructor.
 */
package listener;

import android.view.View;
import android.widget.AdapterView;

import app.dialog.AlertDialogController;
import app.dialog.AlertParams;

import components.ComponentTable;

import maps.delegate.MapClickListenerStub;

/**
 * Two click listeners: the map-click callback handed to the maps service (holder is the map
 * screen's listener), and a dialog list's item click (params, controller).
 */
public final class ListItemClickListener extends MapClickListenerStub implements AdapterView.OnItemClickListener {

    public final ComponentTable holder;

    public final AlertParams params;

    public final int kind;

    public final AlertDialogController controller;

    public ListItemClickListener(ComponentTable holder) {
        super("com.google.android.gms.maps.internal.IOnMapClickListener", 1);
        this.holder = holder;
        this.params = null;
        this.kind = 0;
        this.controller = null;
    }

    public ListItemClickListener(AlertParams params, int kind, AlertDialogController controller) {
        super("com.google.android.gms.maps.internal.IOnMapClickListener", 1);
        this.holder = null;
        this.params = params;
        this.kind = kind;
        this.controller = controller;
    }

    /** The item's position goes to the dialog's item listener; a plain (not single-choice) list then closes the dialog. */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position is the adapter position of the tapped item, so the dialog's listener receives
        // that index; id is not used.
        params.itemClickListener.onClick(controller.dialog, position);
        if (!params.isSingleChoice) {
            controller.dialog.dismiss();
        }
    }
}
