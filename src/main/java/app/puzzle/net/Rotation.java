/*
 * Four tile orientations, each with an index 0 to 3 that NetPuzzle's isConnected uses to shift
 * into the open-side flags, and an angle in degrees equal to the index times 90.
 */
package app.puzzle.net;

public enum Rotation {
    UP(0, 0.0F),
    LEFT(1, 90.0F),
    DOWN(2, 180.0F),
    RIGHT(3, 270.0F);

    public static final RotationCompanion Companion = new RotationCompanion(null);
    private final float angle;
    private final int index;

    private Rotation(int index, float angle) {
        this.index = index;
        this.angle = angle;
    }

    public final float getAngle() {
        return this.angle;
    }

    public final int getIndex() {
        return this.index;
    }


    public static final class RotationCompanion {
        private RotationCompanion() {
        }

        public RotationCompanion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }

        // Unknown indexes fall back to UP
        public final Rotation fromIndex(int index) {
            // UP has index 0 and is reached only through the fallback; fromIndex(7) and
            // fromIndex(-1) also give UP.
            return index == Rotation.LEFT.getIndex() ? Rotation.LEFT : (index == Rotation.DOWN.getIndex() ? Rotation.DOWN : (index == Rotation.RIGHT.getIndex() ? Rotation.RIGHT : Rotation.UP));
        }
    }

}
