/*
 * Checks the Utilities rules that decide ads: the popup waits until the stored lastclickad time
 * has come, and ads need both a network connection and no Pro version. Pro is switched through
 * setProVersion, and each test resets the static IS_PRO afterwards.
 */
package mileno.spoilers.TheBoldandtheBeautiful;

import android.app.Activity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UtilitiesTest {
    /**
     * Each test gets a new instance, but prefs and IS_PRO are shared state, so the After method
     * resets Pro.
     */
    private final Utilities utilities = new Utilities(Robolectric.buildActivity(Activity.class).get());

    @After
    public void notPro() {
        AppsConfig.IS_PRO = false;
    }

    @Test
    public void popupWaitsUntilTheStoredTimeHasCome() {
        assertTrue(utilities.isShowPopup());
        // A time 1000 ms ahead blocks the popup until it has passed.
        utilities.setisShowAd(System.currentTimeMillis() + 1000);
        assertFalse(utilities.isShowPopup());
        // A stored time equal to now already allows the popup.
        utilities.setisShowAd(System.currentTimeMillis());
        assertTrue(utilities.isShowPopup());
    }

    @Test
    public void adsNeedANetworkAndNoPro() {
        assertTrue(utilities.isShowAd());
        assertFalse(utilities.isProVersion());

        utilities.setProVersion(true);
        assertTrue(utilities.isProVersion());
        // Pro turns off both the banner and the popup.
        assertFalse(utilities.isShowAd());
        assertFalse(utilities.isShowPopup());

        utilities.setProVersion(false);
        WithSites.goOffline();
        // Offline with Pro off, neither ad shows.
        assertFalse(utilities.isShowAd());
        assertFalse(utilities.isShowPopup());
    }
}
