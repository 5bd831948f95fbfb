/*
 * Starts the main screen and checks the lists it builds, the routing of tapped links and the
 * offline page. Each list comes from a menu button: the click fetches a source page, turns it into
 * HTML and loads that into the WebView, and nextPage waits for that page. Card links carry a
 * bracketed type marker at their end; the WebView client strips it and opens the detail screen, or
 * a browser for POLICY. Offline, screens load a local wifi page picked by light_mode and fetch
 * nothing.
 */
package mileno.spoilers.TheBoldandtheBeautiful;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends WithSites {
    @Test
    public void launchShowsTheDailySpoilersList() throws Exception {
        // setup runs create, start and resume, so the first list is already being built.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        String html = nextPage(shadowOf(activity.webView), "null");

        assertEquals("Spoilers Days - B&B", activity.getTitle().toString());
        // With no stored light_mode the light stylesheet is used.
        assertTrue(html.contains("style-soccer-light.css"));
        assertTrue(html.contains(">B&amp;B Spoilers Monday: Steffy Makes a Choice</a>"));
        assertTrue(html.contains(">B&amp;B Spoilers Tuesday: Ridge Gets a &quot;Visitor&quot;</a>"));
        // Each card link ends in its type marker, which the tap handler reads to pick the detail
        // screen's type.
        assertTrue(html.contains("href=\"https://www.soapoperaspy.com/bb/bb-spoilers-monday-steffy-makes-a-choice/[SPOILERSDAY]\""));
        // the thumbnail suffix is cut and .jpg added, whatever the source's own extension
        assertTrue(html.contains("src=\"https://www.soapoperaspy.com/wp-content/uploads/2026/12/ridge-visitor.jpg\""));
    }

    @Test
    public void eachMenuButtonShowsItsList() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowWebView webView = shadowOf(activity.webView);
        // The page from each step is passed to the next nextPage call, so every click's check
        // reads the page built after it.
        String html = nextPage(webView, "null");

        activity.findViewById(R.id.menu_spoiler).performClick();
        html = nextPage(webView, html);
        // Each list changes the title to its label plus the show's short name.
        assertEquals("Spoilers for the Week - B&B", activity.getTitle().toString());
        assertTrue(html.contains("<h2 class=\"post__title\">Week of December 14</h2>"));
        assertTrue(html.contains("<time>Updated December 20, 2026</time>"));
        assertTrue(html.contains("Liam and Hope plan a quiet holiday &amp; meet a surprise guest."));
        // links in the text go nowhere and take the theme's colour; scripts are cleaned away
        assertTrue(html.contains("<a href=\"#\" class=\".noclass\" style=\"color:#000;\">Forrester Creations</a>"));
        assertFalse(html.contains("<script>"));

        activity.findViewById(R.id.menu_recaps).performClick();
        html = nextPage(webView, html);
        assertEquals("Recaps - B&B", activity.getTitle().toString());
        // List titles keep inline markup such as em.
        assertTrue(html.contains(">B&amp;B Recap: Steffy <em>finally</em> decides</a>"));
        // The newest recap shows a relative age in place of a date.
        assertTrue(html.contains("<time class=\"posts__date\">Some minutes ago</time>"));
        assertTrue(html.contains("href=\"https://soaps.sheknows.com/the-bold-and-the-beautiful/recaps/bb-recap-friday-december-11/[RECAPS]\">B&amp;B Recap: Ridge &amp; Brooke Talk</a>"));
        assertTrue(html.contains("<time class=\"posts__date\">December 10, 2026</time>"));

        activity.findViewById(R.id.menu_news).performClick();
        html = nextPage(webView, html);
        assertEquals("News - B&B", activity.getTitle().toString());
        assertTrue(html.contains("bb-star-returns-for-holidays/[NEWS]\">B&amp;B Star Returns for the Holidays</a>"));
        assertTrue(html.contains("bb-anniversary-episode/[NEWS]\">Anniversary Episode &lt;Preview&gt;</a>"));

        activity.findViewById(R.id.cast).performClick();
        html = nextPage(webView, html);
        assertEquals("Cast - B&B", activity.getTitle().toString());
        // On the cast list the link points at the actor's photo and holds the actor's name.
        assertTrue(html.contains("<a href=\"https://www.cbs.com/assets/cast/ridge.jpg\">Daniel Reyes</a>"));
        // The time slot holds the character's name.
        assertTrue(html.contains("<time class=\"posts__date\">Brooke Logan</time>"));
        // Counts cards: two matches split the HTML into three pieces, and 3 minus 1 gives 2.
        assertEquals(2, html.split("class=\"post-list__item\"").length - 1);

        activity.findViewById(R.id.menu_comings).performClick();
        html = nextPage(webView, html);
        assertEquals("Comings & Goings - B&B", activity.getTitle().toString());
        // A comings-and-goings card wraps its image in the marked article link.
        assertTrue(html.contains("<a href=\"https://soaps.sheknows.com/the-bold-and-the-beautiful/comings-and-goings/bb-casting-news-december/[COMINGSANDGO]\">      <img src=\"https://soaps.sheknows.com/wp-content/uploads/2026/12/coming-1.jpg\""));
        assertTrue(html.contains("Leaving: Zende Forrester"));
        assertTrue(html.contains("A last episode airs before the new year."));

        activity.findViewById(R.id.menu_spoiler_day).performClick();
        html = nextPage(webView, html);
        // The first list can be built again after the others.
        assertEquals("Spoilers Days - B&B", activity.getTitle().toString());
        assertTrue(html.contains("B&amp;B Spoilers Monday: Steffy Makes a Choice"));
    }

    @Test
    public void tappedCardLinksOpenTheirDetailScreen() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        String[] types = {"RECAPS", "NEWS", "SPOILERSDAY", "COMINGSANDGO"};
        for (String type : types) {
            String url = "https://soaps.sheknows.com/the-bold-and-the-beautiful/" + type.toLowerCase() + "/a/";
            // Returning true means the WebView loads nothing itself; the tap opens a screen
            // instead.
            assertTrue(shadowOf(activity.webView).getWebViewClient().shouldOverrideUrlLoading(activity.webView, url + "[" + type + "]"));
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(DetailActivity.class.getName(), intent.getComponent().getClassName());
            // The marker is cut off, so the extra holds the bare address.
            assertEquals(url, intent.getStringExtra(MainActivity.EXTRA_MESSAGE_LINK));
            assertEquals(type, intent.getStringExtra(MainActivity.EXTRA_MESSAGE_TYPE));
        }

        // POLICY opens a browser view with the marker removed.
        shadowOf(activity.webView).getWebViewClient().shouldOverrideUrlLoading(activity.webView, "https://example.org/policy[POLICY]");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse("https://example.org/policy"), intent.getData());
        // a link without a marker opens nothing
        shadowOf(activity.webView).getWebViewClient().shouldOverrideUrlLoading(activity.webView, "#");
        // Returns null because no intent was started.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void offlineScreensShowTheWifiPageAndFetchNothing() throws Exception {
        // goOffline makes the network checks report no connection before the screen starts.
        goOffline();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.menu_news).performClick();
        // Waits for background work to post its result, then runs the main looper so the load is
        // applied.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("file:///android_asset/wifi.html", shadowOf(activity.webView).getLastLoadedUrl());
        // Nothing built from HTML was loaded, so no page was fetched.
        assertEquals(null, shadowOf(activity.webView).getLastLoadDataWithBaseURL());
        // Offline, the title falls back to the app name and the banner is hidden.
        assertEquals(activity.getString(R.string.app_name), activity.getTitle().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.adView).getVisibility());

        // Dark mode chosen now applies to the detail screen opened after it.
        new Utilities(activity).setBooleanPref("light_mode", false);
        DetailActivity detail = openDetail(SPOILER_DAY, "SPOILERSDAY");
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("file:///android_asset/wifi_dark.html", shadowOf(detail.webView).getLastLoadedUrl());
    }
}
