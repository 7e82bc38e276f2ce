/*
 * Entry points for showing an ad placement and the ad consent form.
 */
package app.ads;

public class AdPlacement
{
    public void show()
    {
        throw null;
    }

    public void showConsentForm()
    {
        throw null;
    }
}
