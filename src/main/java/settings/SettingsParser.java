/*
 * A single-method contract; the LogHelper is passed to each parse together with the JSON.
 */
package settings;

import analytics.LogHelper;

import org.json.JSONObject;

/**
 * Turns a settings JSON object into SettingsData.
 */
public interface SettingsParser {

  SettingsData parse(LogHelper logHelper, JSONObject settingsJson);
}
