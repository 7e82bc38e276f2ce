package app.callback;

/**
 * Callbacks for a screen: pause state, showing, hiding, resetting and title.
 */
public interface ScreenHost {
    void setPaused(final boolean paused);

    void show();

    void hide();

    void reset();

    String getTitle();
}
