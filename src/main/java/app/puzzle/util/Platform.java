package app.puzzle.util;

public enum Platform {
    DESKTOP,
    ANDROID,
    IOS;

    public final boolean isDesktop() {
        return this == DESKTOP;
    }

    public final boolean isIos() {
        return this == IOS;
    }

    /**
     * True for both DESKTOP and ANDROID.
     */
    public final boolean isNotIos() {
        return this != IOS;
    }
}
