// Desktop stand-in for rewarded video ads (AdLoader): an ad is loaded at once, and showing a
// loaded ad grants its reward at once on the next frame; with no ad loaded nothing is shown. As
// on the phone, the game is paused while the ad covers it and resumed after. No banner strip is
// reserved.
package app.desktop;

import com.badlogic.gdx.Gdx;

import app.ads.AdLoader;

public final class DesktopRewardedAds extends AdLoader {

    public DesktopRewardedAds() {
        load();
    }

    @Override
    public void load() {
        onLoadFinished(true);
    }

    @Override
    public void onLoadFinished(boolean noError) {
        setState(noError ? AdState.LOADED : AdState.FAILED_TO_LOAD);
    }

    @Override
    public void requestAd() {
        if (getState() != AdState.LOADED) {
            return;
        }
        // The ad is used up; clearResponseHandler grants the reward and loads the next one.
        setState(AdState.NOT_LOADED);
        Gdx.app.postRunnable(() -> {
            Gdx.app.getApplicationListener().pause();
            clearResponseHandler();
            Gdx.app.getApplicationListener().resume();
        });
    }
}
