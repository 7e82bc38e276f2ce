package app.ads;

import app.progress.SaveBlob;

public class AdController
{
    /**
     * Starts false until setEnabled is called.
     */
    private boolean enabled;

    public final boolean isEnabled()
    {
        return enabled;
    }

    public final void setEnabled(boolean enabled)
    {
        this.enabled = enabled;
    }

    public void request(SaveBlob saveBlob)
    {
        throw null;
    }

    public void reset()
    {
        throw null;
    }

    public void logEvent(long elapsedTimeMs, String action)
    {
        throw null;
    }

    public void logMessage(String message)
    {
        throw null;
    }

    public void start()
    {
        throw null;
    }

    public void stop()
    {
        throw null;
    }

    public void release()
    {
        throw null;
    }
}
