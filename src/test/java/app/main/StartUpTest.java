/*
 * Checks what a start records in preferences and how migrations resume. The first test seeds a
 * playtime and a first installed version, restarts, and pauses after a short wait so that the
 * elapsed time is added to the playtime. The second appends counting migrations by reflection to
 * the private list of new MigrationManager instances, runs them, and reads the stored
 * last_migration_index after each run.
 */
package app.main;

import app.GameDriver;
import app.migration.MigrationManager;
import app.puzzle.util.Platform;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

/** Playtime, versions and migrations at start. */
class StartUpTest {

    private final GameDriver game = GameDriver.get();

    @Test
    void pauseAddsPlaytimeAndTheStartRecordsTheVersions() throws Exception {
        game.resetPrefs();
        game.run(() -> {
            game.prefs().putLong("playtime", 1000);
            game.prefs().putString("firstInstalledVer", "0.9");
            game.prefs().flush();
        });
        game.restart(Platform.DESKTOP);
        // Waiting 50 ms makes the pause add at least 50 ms to the seeded 1000, hence the ≥ 1050
        // check.
        Thread.sleep(50);
        game.run(() -> GameState.INSTANCE.pauseGame());
        game.run(() -> GameState.INSTANCE.resumeGame());
        assertTrue(game.prefs().getLong("playtime") >= 1050);
        // An existing first installed version is kept, while the last played version is
        // overwritten with the current one.
        assertEquals("0.9", game.prefs().getString("firstInstalledVer"));
        assertEquals("1.0", game.prefs().getString("lastPlayedVer"));
    }

    @SuppressWarnings("unchecked")
    private static int runMigrations(List<String> ran, int count) throws Exception {
        MigrationManager manager = new MigrationManager();
        // The migrations list is private, so it is reached by reflection and filled in place.
        java.lang.reflect.Field field = MigrationManager.class.getDeclaredField("migrations");
        field.setAccessible(true);
        List<Function0<Unit>> migrations = (List<Function0<Unit>>) field.get(manager);
        for (int i = 0; i < count; i++) {
            int n = i;
            migrations.add(() -> {
                ran.add("m" + n);
                return Unit.INSTANCE;
            });
        }
        manager.runMigrations();
        // Returns -1 when no migration index has been stored.
        return GameState.INSTANCE.getPrefs().getInteger("last_migration_index", -1);
    }

    @Test
    void migrationsRunOnceFromTheLastIndex() {
        game.resetPrefs();
        List<String> ran = new ArrayList<>();
        // Two migrations run m0 and m1 and store index 1; a new manager with three runs only m2
        // and stores 2, so each runs once.
        assertEquals(1, (int) game.call(() -> runMigrations(ran, 2)));
        assertEquals(2, (int) game.call(() -> runMigrations(ran, 3)));
        assertEquals(List.of("m0", "m1", "m2"), ran);
    }
}
