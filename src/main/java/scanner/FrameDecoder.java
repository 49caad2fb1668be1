/*
 * Runs zxing on a single worker thread. Two flags, busy and decoded, guarded by the instance lock,
 * decide which frames get through. decode is called from the camera side; the worker clears busy
 * and sets decoded; reset opens decoding again after a hit. shutdown ends the worker for good.
 */
package scanner;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.Collections;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Decodes preview frames (NV21: the luminance plane comes first) one at a time on its own thread
 * with zxing. Frames that arrive while one is decoding, or after a code was found, are skipped
 * until {@link #reset()}.
 */
public final class FrameDecoder {
    public volatile DecodeCallback callback;
    private final Runnable onDecoded;
    /**
     * Used only on the executor's one thread, so two decodes never share its state at the same
     * time.
     */
    private final MultiFormatReader reader = new MultiFormatReader();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private boolean busy;
    private boolean decoded;

    /** onDecoded runs (on the decoder thread) before the callback, once a code is found. */
    public FrameDecoder(DecodeCallback callback, Runnable onDecoded) {
        this.callback = callback;
        this.onDecoded = onDecoded;
        // TRY_HARDER makes zxing spend more time on each frame, for a better chance of finding a
        // code.
        reader.setHints(Collections.singletonMap(DecodeHintType.TRY_HARDER, Boolean.TRUE));
    }

    public synchronized void decode(byte[] frame, int width, int height) {
        // Frames that arrive during a decode are dropped, not queued. For example, if a decode
        // lasts as long as three frames, the two that come in meanwhile are skipped.
        if (busy || decoded) return;
        busy = true;
        executor.execute(() -> {
            Result result = null;
            try {
                result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(
                        new PlanarYUVLuminanceSource(frame, width, height, 0, 0, width, height, false))));
            } catch (ReaderException noCode) {
                // no code in this frame
            } finally {
                // Clears the reader after every attempt, hit or miss, so the next frame starts
                // from a fresh state.
                reader.reset();
            }
            // Inside the lambda, this still refers to the FrameDecoder, so the flags change under
            // the same lock that decode reads them with.
            synchronized (this) {
                busy = false;
                decoded = result != null;
            }
            // onDecoded and the callback run outside the lock, so they can call reset or decode
            // without waiting on it.
            if (result != null) {
                onDecoded.run();
                // The volatile callback is read once, so a concurrent change cannot make it null
                // between the check and the call.
                DecodeCallback target = callback;
                if (target != null) target.onDecoded(result);
            }
        });
    }

    public synchronized void reset() {
        decoded = false;
    }

    public void shutdown() {
        executor.shutdownNow();
    }
}
