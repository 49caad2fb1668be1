/*
 * An immutable bundle built once per camera open. The width and height come from the camera's
 * preview size and tell the decoder how to read each frame.
 */
package scanner;

import android.hardware.Camera;

/**
 * One opened camera with its preview frame size and the decoder its frames go to.
 */
public final class ScanSession {
    public final Camera camera;
    public final int frameWidth;
    public final int frameHeight;
    public final FrameDecoder decoder;

    public ScanSession(Camera camera, int frameWidth, int frameHeight, FrameDecoder decoder) {
        this.camera = camera;
        this.frameWidth = frameWidth;
        this.frameHeight = frameHeight;
        this.decoder = decoder;
    }
}
