/*
 * Opens the detail screen for article addresses of each kind and checks the HTML it hands to its
 * WebView. Each test opens a screen with an address and a type, waits for the next built page, and
 * checks what the matching cleanup kept or dropped. Other tests check a wifi-only network, a page
 * whose type does not match, a failed fetch, and the light_mode pref that picks the light or dark
 * error page.
 */
package mileno.spoilers.TheBoldandtheBeautiful;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Extends WithSites for openDetail, nextPage and the served pages each test reads.
 */
@RunWith(RobolectricTestRunner.class)
public class DetailActivityTest extends WithSites {
    /**
     * Base address that the recap, news and comings-and-goings article paths below are appended
     * to.
     */
    static final String SHEKNOWS = "https://soaps.sheknows.com/the-bold-and-the-beautiful/";
    /**
     * Opens the detail screen and returns the first page it builds; "null" stands for the page
     * seen before, as none has been read yet.
     */
    static String article(String url, String type) throws InterruptedException {
        return nextPage(shadowOf(openDetail(url, type).webView), "null");
    }

    @Test
    public void recapKeepsTheArticleParagraphsOnly() throws Exception {
        DetailActivity activity = openDetail(SHEKNOWS + "recaps/bb-recap-monday-december-14/", "RECAPS");
        String html = nextPage(shadowOf(activity.webView), "null");

        // The title joins the type's label with the show's short name.
        assertEquals("Recaps - B&B", activity.getTitle().toString());
        assertTrue(html.contains("<h2 class=\"post__title\">B&amp;B Recap: Steffy Finally Decides</h2>"));
        assertTrue(html.contains("By Jane Writer"));
        assertTrue(html.contains("<p>Steffy tells Finn what she has decided about the offer.</p>"));
        assertTrue(html.contains("<p>Ridge and Brooke look at old photos &amp; remember.</p>"));
        // a paragraph led by em stays unless it is a "More:" teaser; other paragraphs with markup go
        assertTrue(html.contains("<em>Catch up on last week's episodes first.</em>"));
        // A "More:" teaser paragraph is dropped even though it starts with em.
        assertFalse(html.contains("More: Our best holiday recaps"));
        // A paragraph holding other markup, here a sponsored link, is removed.
        assertFalse(html.contains("Sponsored link"));
        // other blocks stay, embedded frames fit the column
        assertTrue(html.contains("<h2>Meanwhile at the Forrester mansion</h2>"));
        // Embedded frames get width 100% so they fit the column.
        assertTrue(html.contains("<iframe src=\"https://www.youtube.com/embed/sample\" width=\"100%\" height=\"315\">"));
    }

    @Test
    public void newsShowsTheArticle() throws Exception {
        String html = article(SHEKNOWS + "news/bb-star-returns-for-holidays/", "NEWS");

        assertTrue(html.contains("<h2 class=\"post__title\">B&amp;B Star Returns for the Holidays</h2>"));
        assertTrue(html.contains("By John Editor"));
        assertTrue(html.contains("<p>The episodes air the week of December 21.</p>"));
        assertFalse(html.contains("More: Everything we know"));
    }

    @Test
    public void articleShowsOnAWifiOnlyDevice() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Wifi reports connected, which must be enough for the article to load.
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // no mobile data hardware: there is no mobile network info at all
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);

        // The article must still load when the mobile network info is null, as set above.
        assertTrue(article(SHEKNOWS + "news/bb-star-returns-for-holidays/", "NEWS").contains("<p>The episodes air the week of December 21.</p>"));
    }

    @Test
    public void dailySpoilerKeepsParagraphsAndSubheadings() throws Exception {
        String html = article(SPOILER_DAY, "SPOILERSDAY");

        assertTrue(html.contains("<h2 class=\"post__title\">B&amp;B Spoilers Monday: Steffy Makes a Choice</h2>"));
        // On a daily spoiler the author and date share one time element.
        assertTrue(html.contains("<time>Sam Spoiler – December 14, 2026</time>"));
        assertTrue(html.contains("<p>Steffy makes a choice that surprises everyone at Forrester Creations.</p>"));
        assertTrue(html.contains("<h3>Liam's next move</h3>"));
        // Links in the text keep their words but get the theme's class and colour.
        assertTrue(html.contains("<a class=\".noclass\" style=\"color:#000;\">answers</a>"));
        assertFalse(html.contains("Advertisement"));
        // Images in the daily spoiler are dropped.
        assertFalse(html.contains("liam.jpg"));
    }

    @Test
    public void comingsAndGoingsShowsEachCard() throws Exception {
        String html = article(SHEKNOWS + "comings-and-goings/bb-casting-news-december/", "COMINGSANDGO");

        assertTrue(html.contains("<img src=\"https://soaps.sheknows.com/wp-content/uploads/2026/12/thomas.jpg\""));
        assertTrue(html.contains("<img src=\"https://soaps.sheknows.com/wp-content/uploads/2026/12/zende.jpg\""));
        assertTrue(html.contains("<time>December 13, 2026</time>"));
        assertTrue(html.contains("Returning: Thomas Forrester"));
        assertTrue(html.contains("His last episode airs before the new year."));
    }

    @Test
    public void pagesWithoutTheirPartsAndFailedFetchesShowTheErrorPage() throws Exception {
        // a page of another kind, and one that is not there
        assertEquals("file:///android_asset/error.html", article(SHEKNOWS + "news/bb-star-returns-for-holidays/", "SPOILERSDAY"));
        // A fetch that fails shows the same light error page as a page missing its parts.
        assertEquals("file:///android_asset/error.html", article(SHEKNOWS + "recaps/no-such-recap/", "RECAPS"));

        // Dark mode set before opening picks the dark error page; an address that cannot be
        // fetched gives the error page.
        new Utilities(Robolectric.buildActivity(Activity.class).get()).setBooleanPref("light_mode", false);
        assertEquals("file:///android_asset/error_dark.html", article("no url", "COMINGSANDGO"));
    }
}
