/*
 * Pairs a Context with a file name. Both fields are final, so a store always points at the same
 * file; the constructor checks neither value.
 */
package configcache;

import android.content.Context;

/** The app-private file a config snapshot is kept in; its monitor guards reads and writes. */
public final class ConfigFileStore {

    public final Context context;

    public final String fileName;

    public ConfigFileStore(Context context, String fileName) {
        this.context = context;
        this.fileName = fileName;
    }
}
