/*
 * Shows a camera code scanner. onCreate creates a ScannerController on the layout's scanner view
 * and sets the callback that receives decoded results. onResume starts the preview, and onPause
 * stops it and releases the controller's resources. One controller is created per activity
 * instance and reused across resume and pause.
 */
package it.fenletec.censimento.view;

import android.app.Activity;
import android.os.Bundle;

import com.budiyev.android.codescanner.CodeScannerView;

import components.ComponentTable;

import app.dialog.ButtonHandler;

import it.fenletec.censimento.prod.R;

import scanner.ScanSession;
import scanner.ScannerController;

public class QrBarCodeReaderActivity extends Activity {

    public ScannerController codeScanner;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qr_bar_code_view);

        CodeScannerView scannerView = (CodeScannerView)findViewById(R.id.scanner_view);
        ScannerController controller = new ScannerController(this, scannerView);
        codeScanner = controller;
        ComponentTable decodeCallback = new ComponentTable(19, this);
        // The callback is set under the controller's lock; if a scan session already exists, its
        // decoder gets the callback too, so results from that session reach it.
        synchronized (controller.lock) {
            controller.decodeCallback = decodeCallback;
            if (controller.initialized) {
                ScanSession session = controller.session;
                if (session != null) {
                    session.decoder.callback = decodeCallback;
                }
            }
        }
        // Taps on the scanner view go to a ButtonHandler built with this activity.
        scannerView.setOnClickListener(new ButtonHandler(8, this));
    }

    @Override
    public final void onResume() {
        super.onResume();
        codeScanner.startPreview();
    }

    @Override
    public final void onPause() {
        ScannerController controller = codeScanner;
        // Nothing is stopped when the controller never initialized. Otherwise the surface callback
        // is removed before the preview is marked inactive and resources are released, all before
        // super.onPause.
        if (controller.initialized) {
            if (controller.previewActive && controller.initialized && controller.previewActive) {
                controller.surfaceHolder.removeCallback(controller.surfaceCallback);
                controller.setPreviewActive(false);
            }
            controller.releaseResources();
        }
        super.onPause();
    }
}
