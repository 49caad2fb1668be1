/*
 * Turns session data into JSON text and writes it as UTF-8 to root/sessionId/name, creating the
 * folder first. Each write replaces the file's previous contents.
 */
package app.tasks2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Session metadata store: writes a session's lists and key/value maps as JSON files in the
 * session's folder under root.
 */
public final class SessionMetadataStore {

    public final File root;

    public SessionMetadataStore(File root) {
        this.root = root;
    }

    private File sessionFile(String sessionId, String name) {
        File dir = new File(root, sessionId);
        // mkdirs creates root too when needed and does nothing harmful when the folder already
        // exists. A folder that cannot be made surfaces as an IOException when the file is opened.
        dir.mkdirs();
        return new File(dir, name);
    }

    /** Writes the list, one string per item, as the session's "rollouts" file. */
    public final void writeList(String sessionId, List list) throws IOException {
        JSONArray array = new JSONArray();
        for (Object item : list) {
            // String.valueOf turns a null item into "null" and any other item into its toString
            // text.
            array.put(String.valueOf(item));
        }
        write(sessionFile(sessionId, "rollouts"), array.toString());
    }

    /** Writes the map as the session's "keys" file, or "internal-keys" for internal keys. */
    public final void writeMap(String sessionId, Map map, boolean internal) throws IOException {
        write(sessionFile(sessionId, internal ? "internal-keys" : "keys"), new JSONObject(map).toString());
    }

    private static void write(File file, String text) throws IOException {
        // Try-with-resources closes the stream even when the write fails.
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes("UTF-8"));
        }
    }
}
