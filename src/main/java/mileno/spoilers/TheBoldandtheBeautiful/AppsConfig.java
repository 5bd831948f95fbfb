package mileno.spoilers.TheBoldandtheBeautiful;

/**
 * App-wide ad settings read by the screens and Utilities.
 */
public class AppsConfig {
    /**
     * Pro hides every ad. Only Utilities.setProVersion assigns it.
     */
    public static boolean IS_PRO = false;
    /**
     * Interstitial cooldown after a dismissal, in ms.
     */
    public static final long TIME_SHOW_ADS = 60000;
    /**
     * Percent of ad rolls that go to the Audience Network interstitial.
     */
    public static final int ADJUST_ADS = 30;
}
