/*
 * Base for ad response handlers; AdLoader calls cancel when it clears its handler.
 */
package app.ads;

public abstract class AdResponseHandler
{
    public abstract void cancel();
}
