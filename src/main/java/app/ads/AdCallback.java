/*
 * Callback for ad availability changes and ad failures; state changes default to doing nothing.
 */
package app.ads;

public class AdCallback
{
    public void onAdStateChanged(boolean hasAds)
    {
    }

    public void onAdFailed(String reason)
    {
        throw null;
    }
}
