/*
 * Has one method, which delivers each zxing Result that is found to the listener.
 */
package scanner;

import com.google.zxing.Result;

/**
 * Receives a code decoded from a preview frame; called on the decoder's thread.
 */
public interface DecodeCallback {
    void onDecoded(Result result);
}
