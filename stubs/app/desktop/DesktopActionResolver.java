// Desktop stand-in for the platform's action resolver (ScreenHost): the version string, sign-in,
// the store and rating pages and friend invites. No store or sign-in service is contacted; each
// request is only logged.
package app.desktop;

import com.badlogic.gdx.Gdx;

import app.callback.ScreenHost;
import app.main.GameState;

public final class DesktopActionResolver implements ScreenHost {

    /** The game version recorded as first and last played version. */
    public static final String VERSION = "1.0";

    @Override
    public void signIn(boolean interactive) {
        // Signing in is granted at once by the game-services stand-in.
        Gdx.app.log("ActionResolver", "sign in");
        GameState.INSTANCE.getGameServicesProvider().setSignedIn(true);
    }

    @Override
    public void openAppStore() {
        Gdx.app.log("ActionResolver", "open the store page (not on desktop)");
    }

    @Override
    public void openRatePage() {
        Gdx.app.log("ActionResolver", "open the rating page (not on desktop)");
    }

    @Override
    public void sendInvite() {
        Gdx.app.log("ActionResolver", "send an invite (not on desktop)");
    }

    @Override
    public String getTitle() {
        return VERSION;
    }

    @Override
    public String getBannerText() {
        return "v" + VERSION;
    }
}
