/*
 * Describes one pack of puzzles of a single type: its display name, its legacy name, how many
 * puzzles it holds, and an optional in-app product id whose absence makes the pack free. The
 * visibility check reads shared preferences, and the next-unsolved lookup reads star counts. The
 * companion's markVisible writes the same flag that isVisible reads.
 */
package app.puzzle;

import app.main.GameState;
import app.puzzle.util.StarManager;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class PuzzlePack {
    public static final PuzzlePackCompanion companion = new PuzzlePackCompanion(null);

    private final String iapId;
    private final PuzzleType type;
    private final boolean free;
    private final String packName; // display name
    private final int size;
    private final String legacyName;

    public PuzzlePack(final PuzzleType type, final String packName, final String legacyName, final int size, final String iapId) {
        this.type = type;
        this.packName = packName;
        this.legacyName = legacyName;
        this.size = size;
        this.iapId = iapId;
        // The pack is free exactly when it has no product id.
        this.free = this.iapId == null;
    }

    public final PuzzleType getType() {
        return this.type;
    }

    public final boolean isFree() {
        return this.free;
    }

    public final String getName() {
        return this.packName;
    }

    public final int getSize() {
        return this.size;
    }

    public final String getIapId() {
        return this.iapId;
    }

    public final String getLegacyName() {
        return this.legacyName;
    }

    public final boolean isVisible() {
        // Only a pack named Secret can be hidden. Its flag key is the display name, a dot, the
        // pack name and .visible, such as Allazo.Secret.visible, and it defaults to hidden.
        if ("Secret".equals(packName)) {
            return GameState.INSTANCE.getPrefs().getBoolean(type.getDisplayName() + "." + packName + ".visible", false);
        }
        return true;
    }

    public final Integer findNextUnsolved(final int index) {
        final int size = this.size;
        // Indices run from 1 to size. For size 25 and index 24 only puzzle 25 is checked, and
        // index 25 returns null at once.
        if (index >= size) {
            return null;
        }
        for (int i = index + 1; i < size + 1; ++i) {
            // Any count other than three stars marks a puzzle as unsolved.
            if (StarManager.instance.getStars(this, i) != 3) {
                return i;
            }
        }
        return null;
    }

    public PuzzlePack(PuzzleType type, String packName, String legacyName, int size, String iapId, int mask, DefaultConstructorMarker marker) {
        // Bit 0x10 of the mask forces a null product id, which makes the pack free.
        this(type, packName, legacyName, size, (mask & 0x10) != 0x0 ? null : iapId);
    }

    public static final class PuzzlePackCompanion {
        public final void markVisible(final PuzzleType puzzleType, final String packName) {
            // Flushes at once so the unlock survives a restart.
            GameState.INSTANCE.getPrefs().putBoolean(puzzleType.getDisplayName() + "." + packName + ".visible", true);
            GameState.INSTANCE.getPrefs().flush();
        }

        private PuzzlePackCompanion() {
        }

        public PuzzlePackCompanion(final DefaultConstructorMarker marker) {
            this();
        }
    }
}
