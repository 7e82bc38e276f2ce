package app.callback;

/**
 * The platform's action resolver: sign-in, store and rate pages, invites, and the version.
 */
public interface ScreenHost {
    void signIn(final boolean interactive);

    void openAppStore();

    void openRatePage();

    void sendInvite();

    String getTitle();

    /** The text shown at the bottom of the puzzle-type list. */
    String getBannerText();
}
