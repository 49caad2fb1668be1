package com.budiyev.android.codescanner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.widget.FrameLayout;

/**
 * Stand-in for the code-scanner library's view (com.budiyev.android:code-scanner is not served): a
 * plain frame holding the camera preview surface. The scanning itself is the app's scanner package.
 */
public class CodeScannerView extends FrameLayout {
    private final SurfaceView previewView;

    public CodeScannerView(Context context) {
        this(context, null);
    }

    public CodeScannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        previewView = new SurfaceView(context);
        // Adds only the preview surface; the library's view also draws a viewfinder over it.
        addView(previewView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public SurfaceView getPreviewView() {
        return previewView;
    }
}
