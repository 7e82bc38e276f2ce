/*
 * Runs, in list order, the migrations not yet applied, using a preferences integer that records
 * the index of the last one run. On a fresh install the key is missing, so the default of -1 makes
 * the loop start at index 0.
 */
package app.migration;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

import app.main.GameState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import java.util.ArrayList;

public final class MigrationManager {
    private final Preferences prefs;

    private final ArrayList<Function0<Unit>> migrations = new ArrayList<>();

    public final void runMigrations() {
        final int lastIndex = this.prefs.getInteger("last_migration_index", -1);
        Gdx.app.log("MigrationManager", "Last ran migration index " + lastIndex);
        final int size = this.migrations.size();
        // In release builds a failing migration is logged and its index is still saved, so it is
        // never retried. In debug builds the exception propagates before the save, so the next run
        // retries it.
        for (int i = lastIndex + 1; i < size; ++i) {
            try {
                Gdx.app.log("MigrationManager", "Running migration " + i);
                this.migrations.get(i).invoke();
            }
            catch (Exception ex) {
                Gdx.app.log(MigrationManager.class.getSimpleName(), "Migration failed at version: " + i);
                if (GameState.INSTANCE.getPlatform().isDebug()) {
                    throw ex;
                }
            }
            this.prefs.putInteger("last_migration_index", i);
            // Flushing after each step keeps the recorded progress if a later migration crashes.
            this.prefs.flush();
        }
    }

    public MigrationManager() {
        this.prefs = GameState.INSTANCE.getPrefs();
    }
}
