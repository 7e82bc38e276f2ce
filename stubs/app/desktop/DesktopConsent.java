// Desktop stand-in for the ads consent service (AdPlacement): no consent form exists on desktop,
// so the start-up check and the "manage consent" request are only logged and counted.
package app.desktop;

import com.badlogic.gdx.Gdx;

import app.ads.AdPlacement;

public final class DesktopConsent extends AdPlacement {

    /** How often the consent form was asked for. */
    public int formRequests;

    @Override
    public void show() {
        Gdx.app.log("Consent", "consent check at start");
    }

    @Override
    public void showConsentForm() {
        formRequests++;
        Gdx.app.log("Consent", "consent form asked for");
    }
}
