// Desktop stand-in for the platform's action resolver (ScreenHost): the version string, sign-in,
// the store and rating pages and friend invites. No store or sign-in service is contacted; each
// request is only logged and listed.
package app.desktop;

import com.badlogic.gdx.Gdx;

import app.callback.ScreenHost;
import app.main.GameState;

import java.util.ArrayList;
import java.util.List;

public final class DesktopActionResolver implements ScreenHost {

    /** The game version recorded as first and last played version. */
    public static final String VERSION = "1.0";

    /** The requests made, in order. */
    public final List<String> requests = new ArrayList<>();

    @Override
    public void signIn(boolean interactive) {
        // Signing in is granted at once by the game-services stand-in.
        request("sign in");
        GameState.INSTANCE.getGameServicesProvider().setSignedIn(true);
    }

    @Override
    public void openAppStore() {
        request("open the store page");
    }

    @Override
    public void openRatePage() {
        request("open the rating page");
    }

    @Override
    public void sendInvite() {
        request("send an invite");
    }

    private void request(String request) {
        requests.add(request);
        Gdx.app.log("ActionResolver", request);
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
