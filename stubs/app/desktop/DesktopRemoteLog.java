// Desktop stand-in for the remote log (AdCallback; a crash reporter's log on the phone): the
// reported lines go to the application log.
package app.desktop;

import com.badlogic.gdx.Gdx;

import app.ads.AdCallback;

public final class DesktopRemoteLog extends AdCallback {

    @Override
    public void onAdFailed(String reason) {
        Gdx.app.log("RemoteLog", reason);
    }
}
