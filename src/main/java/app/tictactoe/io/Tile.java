/*
 * A grid cell holding a mutable Mark and a fixed locked flag, with a small integer code used for
 * storage. getCode and Factory.fromCode convert between the two forms: codes 1 to 4 round-trip
 * unchanged, and any other code builds an empty unlocked tile whose code is then 0.
 */
package app.tictactoe.io;

import app.puzzle.PuzzleCell;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class Tile extends PuzzleCell {
    /**
     * Shared instance through which fromCode is reached; it keeps no state.
     */
    public static final Factory factory = new Factory(null);
    private final boolean locked;
    private Mark type;

    public Tile(Mark type, boolean locked) {
        Intrinsics.checkNotNullParameter(type, "type");
        this.type = type;
        this.locked = locked;
    }

    /**
     * Bit 2 of mask forces locked to false; fromCode uses this form for unlocked tiles.
     */
    public Tile(Mark type, boolean locked, int mask, DefaultConstructorMarker marker) {
        this(type, (mask & 2) != 0 ? false : locked);
    }

    public final boolean isLocked() {
        return this.locked;
    }

    public final Mark getType() {
        return this.type;
    }

    /**
     * Works on locked tiles too; the puzzle's setTile is what refuses to edit them.
     */
    public final void setType(Mark type) {
        Intrinsics.checkNotNullParameter(type, "<set-?>");
        this.type = type;
    }

    // 0: empty, 1/2: cross/circle, 3/4: locked cross/circle
    public final int getCode() {
        int code;
        if (this.type.isCross()) {
            code = this.locked ? 3 : 1;
        } else if (this.type.isCircle()) {
            code = this.locked ? 4 : 2;
        } else {
            code = 0;
        }

        return code;
    }

    public static final class Factory {
        private Factory() {
        }

        /**
         * Only codes 3 and 4 produce locked tiles, so an empty tile from this factory is never
         * locked.
         */
        public final Tile fromCode(int code) {
            Tile tile;
            switch (code) {
                case 1:
                    tile = new Tile(Mark.CROSS, false, 2, null);
                    break;
                case 2:
                    tile = new Tile(Mark.CIRCLE, false, 2, null);
                    break;
                case 3:
                    tile = new Tile(Mark.CROSS, true);
                    break;
                case 4:
                    tile = new Tile(Mark.CIRCLE, true);
                    break;
                default:
                    tile = new Tile(Mark.EMPTY, false, 2, null);
            }

            return tile;
        }

        public Factory(DefaultConstructorMarker marker) {
            this();
        }
    }
}
