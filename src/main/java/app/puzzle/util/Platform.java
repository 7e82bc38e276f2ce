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

    /** Debug keys and rethrown migration faults: the desktop build is the development build. */
    public final boolean isDebug() {
        return this == DESKTOP;
    }

    public final boolean isMobile() {
        return this != DESKTOP;
    }

    /** Cloud save goes through the game services, which iOS lacks. */
    public final boolean isCloudSaveDisabled() {
        return this == IOS;
    }

    public final boolean hintsAvailable() {
        return true;
    }
}
