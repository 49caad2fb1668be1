/*
 * Runs one of three loading or flushing jobs chosen by an integer kind. Kind 0 writes the cached
 * entries to the session store, but only when the snapshot is marked as changed. Kind 1 returns a
 * named component from a ConfigComponent. Every other kind reads the config file back into a
 * ConfigSnapshot. It holds the same lock on the file store that BackgroundTask's writer holds.
 */
package app.tasks2;

import store.StoreRequest;

import configcache.ConfigFileStore;
import configcache.ConfigSnapshot;

import configs.ConfigComponent;

import metadata.SyncState;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicMarkableReference;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONException;
import org.json.JSONObject;

public final class CacheLoadTask implements Callable {

    public final int type;

    public final Object target;

    public CacheLoadTask(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final Object call() throws IOException {
        switch (this.type) {
            case 0:
                SyncState syncState = (SyncState) this.target;
                ((AtomicReference) syncState.pendingWrite).set(null);
                Map unmodifiableMap;
                synchronized (syncState) {
                    // The mark works as a changed flag. The entries are copied under the
                    // snapshot's own lock and the mark is then cleared, keeping the same
                    // reference, so a second run with no new changes writes nothing.
                    if (((AtomicMarkableReference) syncState.snapshot).isMarked()) {
                        CacheSnapshot cacheSnapshot = (CacheSnapshot) ((AtomicMarkableReference) syncState.snapshot).getReference();
                        synchronized (cacheSnapshot) {
                            unmodifiableMap = Collections.unmodifiableMap(new HashMap<>(cacheSnapshot.entries));
                        }
                        AtomicMarkableReference atomicMarkableReference = (AtomicMarkableReference) syncState.snapshot;
                        atomicMarkableReference.set((CacheSnapshot) atomicMarkableReference.getReference(), false);
                    } else {
                        unmodifiableMap = null;
                    }
                }
                // The store write runs outside the sync-state lock, using the copy made above.
                if (unmodifiableMap != null) {
                    StoreRequest storeRequest = (StoreRequest) syncState.request;
                    storeRequest.store.writeMap(storeRequest.sessionId, unmodifiableMap, syncState.internal);
                }
                return null;
            case 1:
                return ((ConfigComponent) this.target).get("firebase");
            default:
                ConfigFileStore fileStore = (ConfigFileStore) this.target;
                synchronized (fileStore) {
                    FileInputStream fileInputStream = null;
                    try {
                        fileInputStream = fileStore.context.openFileInput(fileStore.fileName);
                        // The buffer is sized from available() and filled with a single read call
                        // before the UTF-8 text is parsed as JSON.
                        int available = fileInputStream.available();
                        byte[] bytes = new byte[available];
                        fileInputStream.read(bytes, 0, available);
                        return ConfigSnapshot.fromJson(new JSONObject(new String(bytes, "UTF-8")));
                    } catch (JSONException | FileNotFoundException e) {
                        return null;
                    } finally {
                        if (fileInputStream != null) {
                            fileInputStream.close();
                        }
                    }
                }
        }
    }
}
