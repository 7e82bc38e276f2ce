// Desktop stand-in for rewarded video ads (AdLoader): an ad is always loaded, and showing one
// grants its reward at once on the next frame. No banner strip is reserved.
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
        // The ad is used up; clearResponseHandler grants the reward and loads the next one.
        setState(AdState.NOT_LOADED);
        Gdx.app.postRunnable(this::clearResponseHandler);
    }
}
