/*
 * Every state change goes through lock, which the surface callback, startPreview,
 * setPreviewActive, releaseResources and the stop after a decode all share. startPreview builds a
 * ScanSession once, registers the surface callback and turns the preview on. The camera itself
 * starts only when a valid surface exists, either at once or later from surfaceCreated. A found
 * code posts stopAfterDecode to the main thread, which turns the preview off through
 * setPreviewActive. releaseResources frees the camera and the decoder and resets the flags, so the
 * whole cycle can start over.
 */
package scanner;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.budiyev.android.codescanner.CodeScannerView;

import java.io.IOException;

/**
 * Drives the back camera for a CodeScannerView: opens it on the first startPreview, shows its
 * preview on the view's surface while the preview is active and hands each preview frame to the
 * session's decoder. A decoded code stops the preview (startPreview scans again) and reaches
 * decodeCallback.
 */
public final class ScannerController {
    public final Object lock = new Object();
    public final Context context;
    public final SurfaceHolder surfaceHolder;
    /**
     * Read only once, when startPreview builds the session. Set it before the first startPreview,
     * because a later change does not reach a decoder that is already built.
     */
    public volatile DecodeCallback decodeCallback;
    public volatile ScanSession session;
    public volatile boolean initialized;
    public volatile boolean previewActive;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** Starts the camera once the preview surface exists, and stops it when the surface goes. */
    public final SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            synchronized (lock) {
                // The camera starts only if the preview is wanted; a surface created while the
                // preview is off leaves the camera idle.
                if (previewActive) startCamera();
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            synchronized (lock) {
                // The camera must stop drawing before its surface goes away. previewActive is left
                // as it is, so a new surface starts the camera again.
                stopCamera();
            }
        }
    };

    private final Camera.PreviewCallback previewCallback = (frame, camera) -> {
        // May run outside the lock. The volatile session is read once, so a concurrent release
        // cannot make it null between the check and the decode.
        ScanSession current = session;
        if (current != null && previewActive) {
            current.decoder.decode(frame, current.frameWidth, current.frameHeight);
        }
    };

    public ScannerController(Context context, CodeScannerView scannerView) {
        this.context = context;
        // The holder of the view's preview surface is fetched once here and reused for every
        // camera start.
        this.surfaceHolder = scannerView.getPreviewView().getHolder();
    }

    /** Opens the camera if needed (nothing happens without a back camera), then scans. */
    public void startPreview() {
        synchronized (lock) {
            if (!initialized) {
                Camera camera = Camera.open();
                // Returns before initialized is set, so a later startPreview tries to open the
                // camera again.
                if (camera == null) return;
                Camera.Size size = camera.getParameters().getPreviewSize();
                session = new ScanSession(camera, size.width, size.height,
                        new FrameDecoder(decodeCallback, () -> mainHandler.post(this::stopAfterDecode)));
                initialized = true;
            }
            // When the preview is already active, a repeated call changes nothing, so the surface
            // callback is not added twice from here.
            if (!previewActive) {
                surfaceHolder.addCallback(surfaceCallback);
                setPreviewActive(true);
            }
        }
    }

    /**
     * Turning the preview on reads session.decoder without a null check, so call it with true only
     * after startPreview has built a session.
     */
    public void setPreviewActive(boolean active) {
        synchronized (lock) {
            previewActive = active;
            if (!active) {
                stopCamera();
            } else {
                // The decoder is reset before the camera starts, so frames are accepted again
                // after an earlier hit.
                session.decoder.reset();
                Surface surface = surfaceHolder.getSurface();
                // Without a valid surface, the start waits for surfaceCreated.
                if (surface != null && surface.isValid()) startCamera();
            }
        }
    }

    /** Closes the camera and the decoder; the next startPreview opens them again. */
    public void releaseResources() {
        synchronized (lock) {
            ScanSession current = session;
            if (current != null) {
                // The preview is stopped first, while session still points at this camera, because
                // stopCamera reads session.
                stopCamera();
                current.camera.release();
                current.decoder.shutdown();
            }
            // The flags are reset together with session, so no later callback finds initialized
            // true while there is no session.
            session = null;
            initialized = false;
            previewActive = false;
        }
    }

    private void stopAfterDecode() {
        synchronized (lock) {
            // Checked again because the post may run after releaseResources or after a manual
            // stop; in that case it does nothing.
            if (initialized && previewActive) setPreviewActive(false);
        }
    }

    private void startCamera() {
        ScanSession current = session;
        if (current == null) return;
        try {
            current.camera.setPreviewDisplay(surfaceHolder);
        } catch (IOException e) {
            // The IOException is wrapped in an unchecked exception, so it reaches whichever caller
            // started the camera, including surfaceCreated.
            throw new IllegalStateException("Camera preview unavailable", e);
        }
        // The frame callback is set before startPreview, so the very first frames already reach
        // the decoder.
        current.camera.setPreviewCallback(previewCallback);
        current.camera.startPreview();
    }

    private void stopCamera() {
        ScanSession current = session;
        if (current == null) return;
        // Cleared before stopping, so no further frame is handed to the decoder once stopping
        // begins.
        current.camera.setPreviewCallback(null);
        current.camera.stopPreview();
    }
}
