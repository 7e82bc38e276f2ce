/*
 * Loads and saves one named cloud snapshot of game progress, and opens a saved-games screen.
 * loadGame and saveGame each open the snapshot asynchronously and pass the open result to
 * resolveSnapshot. On a conflict, resolveSnapshot merges the two copies through the game's
 * saved-game processor, sends the merge back through the client, and resolves the new result
 * again, up to a retry limit. On load, the resolved snapshot's bytes are restored into the game.
 * On save, they are overwritten with the SaveBlob and committed with its description and playtime.
 * Most failures along the way are only logged.
 */
package com.bravilor.puzzlekingdom.android;

import android.content.Intent;

import com.google.android.gms.games.k;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotContents;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.b;
import com.google.firebase.crashlytics.g_2;

import f.a.a.b.e.f_2;
import f.a.a.b.e.i;
import f.a.a.b.e.j;

import app.main.GameState;
import app.progress.SaveBlob;

import kotlin.jvm.internal.Intrinsics;

public final class SavedGamesManager {

    private final AndroidLauncher launcher;
    /**
     * Every load and save uses this one fixed name, so both paths share a single cloud slot.
     */
    private final String snapshotName;

    public SavedGamesManager(AndroidLauncher androidLauncher) {
        Intrinsics.checkNotNullParameter(androidLauncher, "launcher");
        launcher = androidLauncher;

        snapshotName = "snapshotTemp";
    }

    /**
     * Failure listener for the open task in loadGame. It only logs, so the current game progress
     * is left untouched.
     */
    private static final void logOpenError(final Exception e) {
        Intrinsics.checkNotNullParameter(e, "e");

        // log$default leaves the flag argument to the logger's default value
        GameState.log$default(GameState.INSTANCE, "SavedGames", Intrinsics.stringPlus("Error while opening Snapshot.", e.getLocalizedMessage()), false, 4, null);
    }

    /**
     * Success listener for the load open. Resolution starts at retry count 0, and a returned task
     * restores its snapshot. A null task ends the load with only log output.
     */
    private static final void handleOpenResult(SavedGamesManager savedGamesManager, k.a<Snapshot> result) {
        Intrinsics.checkNotNullParameter(savedGamesManager, "this$0");

        GameState.INSTANCE.log("SavedGames", "Loading. Process snapshot open result", true);

        // Catches only exceptions thrown while resolveSnapshot runs synchronously. Failures inside
        // the returned task never reach this block.
        try {
            Intrinsics.checkNotNullExpressionValue(result, "snapshotDataOrConflict");

            i<Snapshot> snapshotTask = savedGamesManager.resolveSnapshot(result, 0);

            if (snapshotTask != null) {
                snapshotTask.f((f_2<Snapshot>) snapshot -> applySnapshot(savedGamesManager, snapshot));
            }
        } catch (Exception exception) {
            GameState.INSTANCE.log("SavedGames", Intrinsics.stringPlus("Loading. Processing snapshot failed ", exception.getLocalizedMessage()), true);
        }
    }

    private static final void applySnapshot(SavedGamesManager savedGamesManager, Snapshot snapshot) {
        Intrinsics.checkNotNullParameter(savedGamesManager, "this$0");

        byte[] data = snapshot.u0().E();
        Intrinsics.checkNotNullExpressionValue(data, "snapshot.snapshotContents.readFully()");

        // Requires the launcher's main game to exist when the snapshot arrives, since getMainGame
        // is used without a check.
        savedGamesManager.launcher.getMainGame().getSavedGameProcessor().restore(data);
    }

    /**
     * Returns a task for a usable snapshot, or null when the conflict has no server snapshot or
     * the merge step throws. retryCount records the nesting depth that retryConflictResolution
     * checks.
     */
    private final i<Snapshot> resolveSnapshot(k.a<Snapshot> snapshotDataOrConflict, int retryCount) {
        i result;

        // The non-conflict branch builds a task from the open result, so both branches return the
        // same task type.
        if (!snapshotDataOrConflict.c()) {
            GameState.INSTANCE.log("SavedGames", Intrinsics.stringPlus("Process snapshot - NO CONFLICT ", Integer.valueOf(retryCount)), true);

            j resultSource = new j<Snapshot>();
            resultSource.c(snapshotDataOrConflict.b());
            result = resultSource.a();
        } else {
            k.b conflict = snapshotDataOrConflict.a();
            Snapshot serverSnapshot = conflict == null ? null : conflict.d();

            if (conflict == null || serverSnapshot == null) {
                result = null;
            } else {
                Snapshot conflictSnapshot = conflict.b();
                Intrinsics.checkNotNullExpressionValue(conflictSnapshot, "conflict.conflictingSnapshot");

                try {
                    GameState.log$default(GameState.INSTANCE, "SavedGames", Intrinsics.stringPlus("CONFLICT ", Integer.valueOf(retryCount)), false, 4, null);

                    // The server copy's bytes go first and the conflicting copy's second. The
                    // merged SaveBlob supplies the data, description and playtime written back.
                    SaveBlob mergedData = launcher.getMainGame().getSavedGameProcessor().merge(serverSnapshot.u0().E(), conflictSnapshot.u0().E());

                    SnapshotContents contents = conflict.c();
                    Intrinsics.checkNotNullExpressionValue(contents, "conflict.resolutionSnapshotContents");
                    // Merged bytes go into the conflict's resolution contents, not into either
                    // snapshot, and those contents are passed to the resolve call below.
                    contents.P(mergedData.getData());

                    b.a builder = new b.a();
                    builder.b(mergedData.getDescription());
                    builder.c(mergedData.getPlaytime());

                    b changeMetadata = builder.a();
                    Intrinsics.checkNotNullExpressionValue(changeMetadata, "Builder().setDescription\u2026e.playTimeMillis).build()");

                    g_2.a().c(Intrinsics.stringPlus("Handling conflict ", conflict.a()));

                    // The resolved result may itself be a conflict, so it is resolved again
                    result = com.google.android.gms.games.i.d(launcher)
                            .c(conflict.a(), serverSnapshot.M().w0(), changeMetadata, contents)
                            .j(task -> retryConflictResolution(retryCount, this, task));
                } catch (Exception exception) {
                    GameState.log$default(GameState.INSTANCE, "SavedGames", Intrinsics.stringPlus("Exception while solving conflict: ", exception.getLocalizedMessage()), false, 4, null);
                    GameState.log$default(GameState.INSTANCE, "SavedGames", "Process snapshot open returning null", false, 4, null);

                    result = null;
                }
            }
        }
        return result;
    }

    /**
     * Continuation of each resolve call. With retryCount 0, nested resolutions run at counts 1 to
     * 10. If the result at count 10 is still a conflict, the continuation throws here and the
     * chain ends without a snapshot.
     */
    private static final i retryConflictResolution(final int retryCount, final SavedGamesManager savedGamesManager, i task) throws Exception {
        Intrinsics.checkNotNullParameter(savedGamesManager, "this$0");
        Intrinsics.checkNotNullParameter(task, "task");

        if (retryCount >= 10) {
            throw new Exception("Could not resolve snapshot conflicts");
        }

        GameState.log$default(GameState.INSTANCE, "SavedGames", Intrinsics.stringPlus("Conflict fix retry nr ", Integer.valueOf(retryCount)), false, 4, null);

        Object taskResult = task.m();
        Intrinsics.checkNotNullExpressionValue(taskResult, "task.result");

        // The completed value is cast to the open-result type and resolved again one level deeper.
        // For example, a second conflict right after the first merge is handled at count 1.
        return savedGamesManager.resolveSnapshot((k.a) taskResult, retryCount + 1);
    }

    private static final void logSaveOpenError(final Exception e) {
        GameState.log$default(GameState.INSTANCE, "SavedGames", Intrinsics.stringPlus("Error while opening Snapshot.", e), false, 4, null);
    }

    /**
     * Same resolution as the load path, but the resolved snapshot is then overwritten with
     * saveGame. After a conflict, the merged bytes are therefore replaced by saveGame's data
     * before committing.
     */
    private static final void handleSaveOpenResult(SavedGamesManager savedGamesManager, SaveBlob saveGame, k.a snapshotDataOrConflict) {
        Intrinsics.checkNotNullParameter(savedGamesManager, "this$0");
        Intrinsics.checkNotNullParameter(saveGame, "$saveGame");

        GameState.INSTANCE.log("SavedGames", "Saving. Process snapshot open result", true);

        try {
            Intrinsics.checkNotNullExpressionValue(snapshotDataOrConflict, "snapshotDataOrConflict");
            i snapshotTask = savedGamesManager.resolveSnapshot(snapshotDataOrConflict, 0);

            if (snapshotTask != null) {
                snapshotTask.f((f_2<Snapshot>) snapshot -> commitSave(savedGamesManager, saveGame, snapshot));
            }
        } catch (Exception exception) {
            GameState.INSTANCE.log("SavedGames", Intrinsics.stringPlus("Process snapshot open result failed ", exception.getLocalizedMessage()), true);
        }
    }

    private static final void commitSave(SavedGamesManager savedGamesManager, SaveBlob saveGame, Snapshot it) {
        Intrinsics.checkNotNullParameter(savedGamesManager, "this$0");
        Intrinsics.checkNotNullParameter(saveGame, "$saveGame");

        // The success listener only logs the committed metadata. Nothing else waits on the commit.
        savedGamesManager.writeSnapshot(it, saveGame).f(metadata -> logCommitted(metadata));
    }

    private static final void logCommitted(SnapshotMetadata metadata) {
        GameState.INSTANCE.log("SavedGames", Intrinsics.stringPlus("Save snapshot write commited and closed ", metadata.w0()), true);
    }

    private static final void launchIntent(SavedGamesManager savedGamesManager, Intent intent) {
        Intrinsics.checkNotNullParameter(savedGamesManager, "this$0");

        // The launcher receives the screen's result in its activity-result callback under request
        // code 9009.
        savedGamesManager.launcher.startActivityForResult(intent, 9009);
    }

    /**
     * Replaces the snapshot's contents with the blob's bytes and builds the change metadata from
     * the same blob's description and playtime. It returns the commit task for the caller to
     * observe.
     */
    private final i<SnapshotMetadata> writeSnapshot(Snapshot snapshot, SaveBlob saveBlob) {
        Intrinsics.checkNotNull(snapshot);
        GameState.INSTANCE.log("SavedGames", Intrinsics.stringPlus("Writing snapshot ", snapshot.M().getDescription()), true);

        byte[] data = saveBlob.getData();
        snapshot.u0().P(data);

        b.a builder = new b.a();
        builder.b(saveBlob.getDescription());
        builder.c(saveBlob.getPlaytime());

        b changeMetadata = builder.a();
        Intrinsics.checkNotNullExpressionValue(changeMetadata, "Builder().setDescription\u2026e.playTimeMillis).build()");

        i commitTask = com.google.android.gms.games.i.d(launcher).a(snapshot, changeMetadata);

        Intrinsics.checkNotNullExpressionValue(commitTask, "getSnapshotsClient(launc\u2026snapshot, metadataChange)");
        return commitTask;
    }

    public final void loadGame() {
        k snapshotsClient = com.google.android.gms.games.i.d(launcher);
        Intrinsics.checkNotNullExpressionValue(snapshotsClient, "getSnapshotsClient(launcher)");

        final i open = snapshotsClient.e(snapshotName, true, -1);
        // Both listeners sit on one open task. Only the success path goes on to resolve and
        // restore.
        open.d(exception -> logOpenError(exception));
        open.f((f_2<k.a>) result -> handleOpenResult(this, result));
    }

    public final void saveGame(final SaveBlob saveGame) {
        Intrinsics.checkNotNullParameter(saveGame, "saveGame");

        i open = com.google.android.gms.games.i.d(launcher).d(snapshotName, true);

        open.d(e -> logSaveOpenError(e));

        open.f((f_2<k.a>) snapshotDataOrConflict -> SavedGamesManager.handleSaveOpenResult(this, saveGame, snapshotDataOrConflict));
    }

    public final void showSavedGamesUi() {
        com.google.android.gms.games.i.d(launcher)
                .b("See My Saves", false, true, 1)
                .f(intent -> launchIntent(this, intent));
    }
}
