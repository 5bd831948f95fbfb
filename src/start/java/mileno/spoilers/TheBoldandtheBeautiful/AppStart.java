package mileno.spoilers.TheBoldandtheBeautiful;

import android.view.View;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import sites.SiteServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: runs MainActivity in Robolectric, the host here, against the stand-in sites of
 * stubs/sites, and prints the screen's title, whether the banner container shows and the HTML
 * that its WebView got.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(AppStart.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        try (SiteServer ignored = SiteServer.start(RuntimeEnvironment.getApplication())) {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            ShadowWebView webView = shadowOf(activity.webView);
            String page = WithSites.nextPage(webView, "null");
            System.out.println("Title: " + activity.getTitle());
            System.out.println("Banner shown: " + (activity.findViewById(R.id.adView).getVisibility() == View.VISIBLE));
            System.out.println(webView.getLastLoadDataWithBaseURL() != null ? page : "Loaded: " + page);
        }
    }
}
