/*
 * Keeps one string setting, the input type, in a private SharedPreferences file; getInstance
 * lazily creates a shared instance, saveType commits it under the key held in videoType, and
 * getType returns "common" until one is saved.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public class SettingsStore {

	private SharedPreferences prefs;
	private SharedPreferences.Editor editor;
	String defaultType = "common";
	private String prefsName = "InputLibrarySettings";

	private static SettingsStore instance;

	public static SettingsStore getInstance(Context context) {
		if (instance == null) {
			instance = new SettingsStore(context);
		}
		return instance;
	}

	public SettingsStore(Context context) {
		prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		editor = prefs.edit();
	}

	String videoType = "video";
	String singleType = "single";

	public void saveType(String type) {
		editor.putString(videoType, type).commit();
	}

	public String getType() {
		String type = prefs.getString(videoType, "common");
		return type;
	}
}
