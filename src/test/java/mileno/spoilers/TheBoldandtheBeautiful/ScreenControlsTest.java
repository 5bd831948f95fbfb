/*
 * Checks the menu, zoom bar, back buttons and ads shared by the main, detail and privacy screens,
 * each built in Robolectric. The theme toggle flips the stored light_mode pref, rebuilds the page
 * and swaps icons and colours; other screens read that pref when they start or resume. Zoom size,
 * zoom bar visibility, Pro and the interstitial cooldown are kept in prefs too, so one screen's
 * change shows on the next screen opened. The interstitial test depends on random rolls and bounds
 * its loops so a run cannot hang.
 */
package mileno.spoilers.TheBoldandtheBeautiful;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.Menu;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The menu, zoom bar, back and ad controls of the three screens.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreenControlsTest extends WithSites {
    /**
     * IS_PRO is static, so a test that turns Pro on would otherwise leave ads hidden for the tests
     * after it.
     */
    @After
    public void notPro() {
        AppsConfig.IS_PRO = false;
    }

    /** The toolbar's menu, once the action bar has filled it. */
    static Menu menu(Activity activity) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
    }

    /**
     * Registers an app that resolves the intent; with activity checks on, starting an intent
     * nothing resolves would fail.
     */
    static void addActivityFor(Intent intent, String name) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = name;
        info.activityInfo.name = name + ".Main";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(intent, info);
    }

    /**
     * The drawable resource the view's background was made from, used to tell light and dark icons
     * apart.
     */
    static int resId(View view) {
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    static PrivacyPolicyActivity openPrivacy() {
        return Robolectric.buildActivity(PrivacyPolicyActivity.class).setup().get();
    }

    @Test
    public void mainMenuOpensThePrivacyPolicy() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // clickMenuItem returns true only when the screen handled the item.
        assertTrue(shadowOf(main).clickMenuItem(R.id.action_policy));
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(PrivacyPolicyActivity.class.getName(), intent.getComponent().getClassName());

        PrivacyPolicyActivity privacy = Robolectric.buildActivity(PrivacyPolicyActivity.class, intent).setup().get();
        // The light policy page is loaded when no dark mode is stored.
        assertEquals("file:///android_asset/priva.html", shadowOf(privacy.webView).getLastLoadedUrl());
    }

    @Test
    public void mainThemeToggleRebuildsThePageAndResumeFollowsOtherScreens() throws Exception {
        // The controller is kept so the screen can be paused and resumed later.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        ShadowWebView webView = shadowOf(activity.webView);
        String html = nextPage(webView, "null");

        Menu menu = menu(activity);
        // ic_on on the first item marks light mode.
        assertEquals(R.drawable.ic_on, shadowOf(menu.getItem(0).getIcon()).getCreatedFromResId());
        activity.onOptionsItemSelected(menu.getItem(0));
        html = nextPage(webView, html);
        assertFalse(new Utilities(activity).getBooleanPref("light_mode", true));
        // The dark stylesheet and white link colour show the page was rebuilt, not just restyled.
        assertTrue(html.contains("style-soccer-dark.css") && html.contains("a {color:#FFF;"));
        assertTrue(html.contains("Steffy Makes a Choice"));
        assertEquals(R.drawable.ic_zoom_in_dark, resId(activity.zoomIn));
        assertEquals(R.drawable.ic_zoom_out_dark, resId(activity.zoomOut));
        assertEquals(R.drawable.ic_zoom_exit_dark, resId(activity.zoomExit));
        assertEquals(R.drawable.ic_off, shadowOf(menu.getItem(0).getIcon()).getCreatedFromResId());
        // 0xFFFFFFFF is opaque white, the banner backing in dark mode.
        assertEquals(0xFFFFFFFF, ((ColorDrawable) activity.adViewBackground.getBackground()).getColor());

        // light again, chosen on another screen
        controller.pause();
        // The pref changes while the screen is paused, as if set on another screen.
        new Utilities(activity).setBooleanPref("light_mode", true);
        // Resume rereads light_mode and rebuilds the page, zoom icons, menu icon and banner
        // colour.
        controller.resume();
        html = nextPage(webView, html);
        assertTrue(html.contains("style-soccer-light.css") && html.contains("a {color:#000;"));
        assertEquals(R.drawable.ic_zoom_in_light, resId(activity.zoomIn));
        assertEquals(R.drawable.ic_on, shadowOf(menu.getItem(0).getIcon()).getCreatedFromResId());
        // Light mode backs the banner with purple_500_night.
        assertEquals(activity.getColor(R.color.purple_500_night), ((ColorDrawable) activity.adViewBackground.getBackground()).getColor());
    }

    @Test
    public void detailThemeToggleRebuildsTheArticle() throws Exception {
        DetailActivity activity = openDetail(SPOILER_DAY, "SPOILERSDAY");
        ShadowWebView webView = shadowOf(activity.webView);
        String html = nextPage(webView, "null");

        Menu menu = menu(activity);
        activity.onOptionsItemSelected(menu.getItem(0));
        html = nextPage(webView, html);
        assertFalse(new Utilities(activity).getBooleanPref("light_mode", true));
        // Link colour in the article follows the theme too.
        assertTrue(html.contains("style-soccer-dark.css") && html.contains("style=\"color:#FFF;\">answers</a>"));
        assertEquals(R.drawable.ic_zoom_exit_dark, resId(activity.zoomExit));
        assertEquals(R.drawable.ic_off, shadowOf(menu.getItem(0).getIcon()).getCreatedFromResId());

        activity.onOptionsItemSelected(menu.getItem(0));
        html = nextPage(webView, html);
        // A second toggle brings back the light page.
        assertTrue(html.contains("style-soccer-light.css") && html.contains("style=\"color:#000;\">answers</a>"));
    }

    @Test
    public void privacyThemeToggleLoadsTheOtherPolicyPage() {
        PrivacyPolicyActivity activity = openPrivacy();
        Menu menu = menu(activity);
        activity.onOptionsItemSelected(menu.getItem(0));

        // The privacy screen loads a separate dark page rather than rebuilding HTML.
        assertEquals("file:///android_asset/priva_dark.html", shadowOf(activity.webView).getLastLoadedUrl());
        assertEquals(R.drawable.ic_zoom_in_dark, resId(activity.zoomIn));
        assertEquals(R.drawable.ic_off, shadowOf(menu.getItem(0).getIcon()).getCreatedFromResId());
        assertEquals(0xFFFFFFFF, ((ColorDrawable) activity.adViewBg.getBackground()).getColor());
        // A new privacy screen reads the stored dark mode at start.
        assertEquals("file:///android_asset/priva_dark.html", shadowOf(openPrivacy().webView).getLastLoadedUrl());

        activity.onOptionsItemSelected(menu.getItem(0));
        assertEquals("file:///android_asset/priva.html", shadowOf(activity.webView).getLastLoadedUrl());
        assertEquals(R.drawable.ic_on, shadowOf(menu.getItem(0).getIcon()).getCreatedFromResId());
    }

    @Test
    public void zoomBarChangesAndKeepsTheTextSizeOnEveryScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // the first launch keeps the WebView's own size
        assertEquals(100, new Utilities(main).getIntPref("zoom", 0));
        main.zoomIn.performClick();
        main.zoomIn.performClick();
        assertEquals(102, main.webView.getSettings().getTextZoom());

        DetailActivity detail = openDetail(SPOILER_DAY, "SPOILERSDAY");
        // A new screen applies the stored size: 102, then 101 after one press out.
        assertEquals(102, detail.webView.getSettings().getTextZoom());
        detail.zoomOut.performClick();
        assertEquals(101, detail.webView.getSettings().getTextZoom());

        PrivacyPolicyActivity privacy = openPrivacy();
        assertEquals(101, privacy.webView.getSettings().getTextZoom());
        privacy.zoomIn.performClick();
        privacy.zoomOut.performClick();
        privacy.zoomOut.performClick();
        // 101 plus one, minus two, stores 100.
        assertEquals(100, new Utilities(privacy).getIntPref("zoom", 0));

        privacy.zoomExit.performClick();
        // Exit hides the bar and tells how to get it back; the hidden state is stored.
        assertEquals(View.GONE, privacy.layoutSeting.getVisibility());
        assertTrue(ShadowToast.showedCustomToast("You just exit setting Font size\nYou can open in menu Setting", R.id.text));
        DetailActivity hidden = openDetail(SPOILER_DAY, "SPOILERSDAY");
        // Opened after the exit, the detail screen starts with the bar hidden.
        assertEquals(View.GONE, hidden.layoutSeting.getVisibility());
        assertTrue(shadowOf(hidden).clickMenuItem(R.id.action_settings));
        assertEquals(View.VISIBLE, hidden.layoutSeting.getVisibility());
        // The settings item shows the bar again and stores that, so a new main screen shows it.
        assertEquals(View.VISIBLE, Robolectric.buildActivity(MainActivity.class).setup().get().layoutSeting.getVisibility());
    }

    @Test
    public void rateShareExitAndBackButtons() {
        // While on, only intents registered through addActivityFor can be started.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        String store = "play.google.com/store/apps/details?id=mileno.spoilers.TheBoldandtheBeautiful";

        // no store app: the web page
        addActivityFor(new Intent(Intent.ACTION_VIEW, Uri.parse("http://" + store)), "browser");
        // With no app for the market scheme, rating falls back to the web address.
        assertTrue(shadowOf(main).clickMenuItem(R.id.action_rate));
        assertEquals(Uri.parse("http://" + store), shadowOf(main).getNextStartedActivity().getData());
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=mileno.spoilers.TheBoldandtheBeautiful"));
        // Once the market scheme resolves, rating uses it in place of the web page.
        addActivityFor(market, "store");
        assertTrue(shadowOf(main).clickMenuItem(R.id.action_rate));
        assertEquals(market.getData(), shadowOf(main).getNextStartedActivity().getData());

        // Turned off so the chooser can start without a registered handler.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        assertTrue(shadowOf(main).clickMenuItem(R.id.action_share));
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text ends with the store's https address.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(" https://" + store));

        assertTrue(shadowOf(main).clickMenuItem(R.id.action_exit));
        // Exit finishes the main screen at once.
        assertTrue(main.isFinishing());
        DetailActivity detail = openDetail(SPOILER_DAY, "SPOILERSDAY");
        detail.backHome.performClick();
        assertTrue(detail.isFinishing());
        PrivacyPolicyActivity privacy = openPrivacy();
        privacy.backHome.performClick();
        assertTrue(privacy.isFinishing());
        for (Activity activity : new Activity[]{openDetail(SPOILER_DAY, "SPOILERSDAY"), openPrivacy()}) {
            // On the other two screens a single back press finishes them.
            activity.onBackPressed();
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void mainBackPressExitsOnlyWhenPressedTwiceWithinTwoSeconds() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The first press only shows the toast.
        main.onBackPressed();
        assertTrue(ShadowToast.showedCustomToast("Please click BACK again to exit", R.id.text));
        assertFalse(main.isFinishing());

        // 2001 ms passes the two-second window, so the next press counts as a first press again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2001));
        ShadowToast.reset();
        main.onBackPressed();
        assertTrue(ShadowToast.showedCustomToast("Please click BACK again to exit", R.id.text));
        assertFalse(main.isFinishing());

        // 1500 ms stays inside the window, so this press finishes the screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void bannerShowsOnlineAndHidesForPro() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Online and not Pro, the banner shows with one ad view in it.
        assertEquals(View.VISIBLE, main.adViewBackground.getVisibility());
        assertEquals(1, main.adViewBackground.getChildCount());
        shadowOf(Looper.getMainLooper()).idle();
        // The banner is 50 dp tall: at density 1.0 that is 50 px, at 2.0 it is 100 px.
        assertEquals(Math.round(50 * main.getResources().getDisplayMetrics().density), main.adViewBackground.getHeight());
        // The menu above the banner still gets a height.
        assertTrue(main.findViewById(R.id.fab_menu).getHeight() > 0);

        // setProVersion(true) sets IS_PRO, so each screen opened after hides its banner.
        new Utilities(main).setProVersion(true);
        for (Activity activity : new Activity[]{Robolectric.buildActivity(MainActivity.class).setup().get(),
                openDetail(SPOILER_DAY, "SPOILERSDAY"), openPrivacy()}) {
            assertEquals(View.GONE, activity.findViewById(R.id.adView).getVisibility());
        }
    }

    /** Builds the other of two lists, and with it rolls for an interstitial: 70 in 100 show one. */
    static String rebuild(MainActivity main, String html) throws InterruptedException {
        // Switching between news and recaps makes every click build a page unlike the last, so
        // nextPage finds it.
        main.findViewById(main.page == MainActivity.ActivePage.NEWSLIST ? R.id.menu_recaps : R.id.menu_news).performClick();
        return nextPage(shadowOf(main.webView), html);
    }

    @Test
    public void aShownInterstitialHoldsTheNextOneForTheCooldown() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Utilities utilities = new Utilities(main);
        String html = nextPage(shadowOf(main.webView), "null");
        // lastclickad stays 0 until an interstitial shows; 40 pages bound the loop if the rolls
        // never hit.
        for (int i = 0; utilities.getLongPref("lastclickad") == 0; i++) {
            assertTrue("no interstitial in 40 pages", i < 40);
            html = rebuild(main, html);
        }
        long until = utilities.getLongPref("lastclickad");
        // The stored value is a time ahead: show time plus TIME_SHOW_ADS, 60000 ms, with up to a
        // second spent before this check.
        assertTrue(until > System.currentTimeMillis() + AppsConfig.TIME_SHOW_ADS - 1000);
        assertTrue(until <= System.currentTimeMillis() + AppsConfig.TIME_SHOW_ADS);

        for (int i = 0; i < 20; i++) {
            html = rebuild(main, html);
        }
        // Twenty more rolls during the cooldown leave the stored time unchanged, so no
        // interstitial was shown.
        assertEquals(until, (long) utilities.getLongPref("lastclickad"));

        // once its time has come, the rolls show again
        utilities.setisShowAd(System.currentTimeMillis());
        long passed = utilities.getLongPref("lastclickad");
        for (int i = 0; utilities.getLongPref("lastclickad") == passed; i++) {
            assertTrue("no interstitial in 40 pages after the cooldown", i < 40);
            html = rebuild(main, html);
        }
    }
}
