/*
 * Captures the Map<String, String> type for Gson, which erasure would otherwise hide.
 */
package app.forms;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

public final class StringMapTypeToken
    extends TypeToken<Map<String, String>> {
}
