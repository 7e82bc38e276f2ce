/*
 * Keeps a debug-UI switch that persists under a preferences key, plus a scene2d Table for debug
 * widgets. All state is static, so it is shared by every reference. load reads the flag and save
 * writes and flushes it. Verbose logging and frame statistics always report false.
 */
package app.progress;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public final class DebugSettings {

    public static final DebugSettings INSTANCE;

    public final boolean isVerboseLogging() {
        return false;
    }

    public final boolean isFrameStats() {
        return false;
    }

    public final Table getUiTable() {
        return uiTable;
    }

    public final boolean isEnabled() {
        return enabled;
    }

    public final void load() {
        enabled = Gdx.app.getPreferences(prefsName).getBoolean(uiKey, false);
    }

    public final void save() {
        Preferences prefs = Gdx.app.getPreferences(prefsName);
        prefs.putBoolean(uiKey, enabled);
        prefs.flush();
    }

    public final void setUiTable(Table table) {
        uiTable = table;
    }

    public final void setEnabled(boolean enabled) {
        // Writes the static field, so the change is seen through INSTANCE and is lost unless save
        // is called.
        DebugSettings.enabled = enabled;
    }

    private DebugSettings() {
    }

    private static final String prefsName = "LPK_debugging";
    private static final String uiKey = "debug_ui";
    private static boolean enabled;
    private static Table uiTable;

    static {
        DebugSettings instance = new DebugSettings();
        INSTANCE = instance;
    }
}
