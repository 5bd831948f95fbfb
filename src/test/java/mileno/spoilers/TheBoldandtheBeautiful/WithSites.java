/*
 * Base for Robolectric tests that run the app against the local page server. A new server is
 * started before each test and closed after it. Helpers open a detail screen with a link and a
 * type, wait for a WebView to show a new page, and make the device report no network.
 */
package mileno.spoilers.TheBoldandtheBeautiful;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWebView;

import sites.SiteServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs each test against the stand-in sites, with the helpers that open screens and read their
 * pages.
 */
public abstract class WithSites {
    /**
     * SiteServer answers this url with the page file under its host and path.
     */
    static final String SPOILER_DAY = "https://www.soapoperaspy.com/bb/bb-spoilers-monday-steffy-makes-a-choice/";
    private SiteServer sites;

    @Before
    public void startSites() throws Exception {
        // Routes Ion's default client to the page server for this test only.
        sites = SiteServer.start(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopSites() {
        // Removes the routing middleware, so a later test doesn't reach a stopped server.
        sites.close();
    }

    /** Runs the main looper until the WebView got a page other than before, and returns it. */
    static String nextPage(ShadowWebView webView, String before) throws InterruptedException {
        // String.valueOf turns a null page into "null" so the comparison doesn't throw; this fails
        // with an AssertionError after about 10 s.
        SiteServer.idleUntil(() -> !String.valueOf(page(webView)).equals(before));
        return page(webView);
    }

    static String page(ShadowWebView webView) {
        // Prefers HTML loaded with a base url over the last loaded url; returns null when neither
        // was set.
        return webView.getLastLoadDataWithBaseURL() != null ? webView.getLastLoadDataWithBaseURL().data : webView.getLastLoadedUrl();
    }

    static DetailActivity openDetail(String url, String type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class)
                .putExtra(MainActivity.EXTRA_MESSAGE_LINK, url)
                .putExtra(MainActivity.EXTRA_MESSAGE_TYPE, type);
        // setup() runs the activity's lifecycle, so it reads both extras.
        return Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
    }

    static void goOffline() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is what makes the app see no connection.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // both radios are there, and down
        for (int type : new int[]{ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE}) {
            shadowOf(connectivity).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, NetworkInfo.State.DISCONNECTED));
        }
    }
}
