package mileno.spoilers.TheBoldandtheBeautiful;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import sites.SiteServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private SiteServer sites;

    @Before
    public void startSites() throws Exception {
        sites = SiteServer.start(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopSites() {
        sites.close();
    }

    /** Runs the main looper until the WebView got a page other than before, and returns it. */
    static String nextPage(MainActivity activity, String before) throws InterruptedException {
        ShadowWebView webView = shadowOf(activity.webView);
        SiteServer.idleUntil(() -> !String.valueOf(page(webView)).equals(before));
        return page(webView);
    }

    static String page(ShadowWebView webView) {
        return webView.getLastLoadDataWithBaseURL() != null ? webView.getLastLoadDataWithBaseURL().data : webView.getLastLoadedUrl();
    }

    @Test
    public void launchShowsTheDailySpoilersList() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        String html = nextPage(activity, "null");

        assertEquals("Spoilers Days - B&B", activity.getTitle().toString());
        assertTrue(html.contains("style-soccer-light.css"));
        assertTrue(html.contains(">B&amp;B Spoilers Monday: Steffy Makes a Choice</a>"));
        assertTrue(html.contains(">B&amp;B Spoilers Tuesday: Ridge Gets a &quot;Visitor&quot;</a>"));
        assertTrue(html.contains("href=\"https://www.soapoperaspy.com/bb/bb-spoilers-monday-steffy-makes-a-choice/[SPOILERSDAY]\""));
        assertTrue(html.contains("src=\"https://www.soapoperaspy.com/wp-content/uploads/2026/12/ridge-visitor.jpg\""));
    }
}
