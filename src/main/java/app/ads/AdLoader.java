/*
 * Tracks the load state of an ad and decides when to start a load. loadIfIdle starts a load only
 * when nothing is loading or loaded. clearResponseHandler cancels the current handler and then
 * calls loadIfIdle, so dropping a handler can start a fresh load. setResponseHandler stores the
 * handler before it requests an ad.
 */
package app.ads;

import app.main.GameState;
import app.progress.DebugSettings;

import kotlin.jvm.internal.Intrinsics;

public class AdLoader
{
    private AdResponseHandler responseHandler;
    private AdState state = AdState.NOT_LOADED;

    public final AdState getState()
    {
        return state;
    }

    public final boolean canShowAds()
    {
        // The frame-stats debug switch forces ads on and overrides the stored opt-out.
        if(DebugSettings.INSTANCE.isFrameStats())
            return true;

        // A missing preference counts as false, so ads show unless they were explicitly disabled.
        return !GameState.INSTANCE.getPrefs().getBoolean("ads_disabled", false);
    }

    public final void loadIfIdle()
    {
        AdState localState;

        localState = this.state;

        // NOT_LOADED and FAILED_TO_LOAD both lead to a new load, while a load in progress or a
        // ready ad is left alone.
        if(localState != AdState.LOADING && localState != AdState.LOADED)
            load();
    }

    public final void clearResponseHandler()
    {
        AdResponseHandler localHandler;

        localHandler = this.responseHandler;

        if(localHandler != null)
            localHandler.cancel();

        this.responseHandler = null;
        loadIfIdle();
    }

    public void load()
    {
        throw null;
    }

    public void onLoadFinished(boolean noError)
    {
        throw null;
    }

    public final void setState(AdState adState)
    {
        Intrinsics.checkNotNullParameter(adState, "<set-?>");
        this.state = adState;
    }

    public final void setResponseHandler(AdResponseHandler videoAdResponseHandler)
    {
        Intrinsics.checkNotNullParameter(videoAdResponseHandler, "videoAdResponseHandler");
        this.responseHandler = videoAdResponseHandler;
        requestAd();
    }

    public void requestAd()
    {
        throw null;
    }

    /** Whether a banner strip is reserved (AdPurchaseManager.getAdHeight); none by default. */
    public boolean isAvailable()
    {
        return false;
    }

    public enum AdState
    {
        LOADED, NOT_LOADED, LOADING, FAILED_TO_LOAD
    }
}
