/*
 * Scrapes remote show pages (weekly spoilers, daily spoilers, recaps, news, comings and goings,
 * cast) and shows them in a WebView as rebuilt, themed HTML. A floating-menu tap calls a get
 * method. It checks the network, records the section in `page`, shows the loading overlay and
 * downloads the page as a string with Ion. The matching get…HTML method then parses it with Jsoup
 * and loads the result. Links in that HTML carry a bracketed type marker, which the WebViewClient
 * strips before opening DetailActivity with the plain link. The `light_mode` and
 * `light_mode_color` fields are read by every builder, and `refreshPage` reruns the current
 * section when the theme changes. Banner and interstitial ads are set up at creation, and one may
 * be shown after each render or link tap.
 */
package mileno.spoilers.TheBoldandtheBeautiful;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import java.util.Arrays;
import java.util.List;
import java.util.Random;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.safety.Safelist;
import org.jsoup.select.Elements;

import mileno.spoilers.TheBoldandtheBeautiful.databinding.ActivityMainBinding;

/**
 * Single screen of the app. All network callbacks, HTML builders and click handlers run against
 * the same fields: the WebView, the loading overlay, the theme flags and the current section.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Intent extra keys under which the stripped link and its type name ("RECAPS", "NEWS",
     * "SPOILERSDAY", "COMINGSANDGO") are handed to DetailActivity.
     */
    public static final String EXTRA_MESSAGE_LINK = "Open Link Detail";
    public static final String EXTRA_MESSAGE_TYPE = "Type Link Detail";

    private final String TAG = MainActivity.class.getSimpleName();
    private ActivityMainBinding binding;
    /**
     * Created in the field initializer with this activity, so it exists before onCreate runs;
     * every preference, toast and interstitial call goes through it.
     */
    Utilities utilities = new Utilities(this);

    public WebView webView;
    public FrameLayout flLoading;
    /**
     * Section whose fetch was last started, used by refreshPage. It is set before the download
     * finishes. It stays as it was when isConected finds no network, because the get methods
     * return before assigning it.
     */
    public ActivePage page;
    FloatingActionButton menu_recaps, menu_spoiler, menu_cast, menu_comings, menu_news, menu_spoiler_day;
    FloatingActionMenu fab_menu;
    /**
     * Set by the first back press and cleared again by a delayed task, giving a two-second window
     * for the second press.
     */
    boolean doubleBackToExitPressedOnce = false;
    /**
     * Cached copy of the stored "light_mode" preference; onResume compares the two to detect a
     * change made while this activity was in the background.
     */
    boolean light_mode;
    /**
     * Three-digit hex colour without the '#', used for link colour in the generated CSS: "000"
     * when light_mode is true and "FFF" otherwise.
     */
    String light_mode_color;
    private Menu menu;

    /**
     * Font-size bar holding the zoom buttons; its visibility is persisted in the "layout_zoom"
     * preference.
     */
    LinearLayout layoutSeting;
    ImageButton zoomIn, zoomOut, zoomExit;

    private AdView adView;
    /**
     * Replaced by a fresh instance each time an interstitial is dismissed; onDestroy releases
     * whichever instance is current.
     */
    private InterstitialAd interstitialAd;
    LinearLayout adViewBackground;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding must be inflated and set as content before initView, because initView looks
        // its views up with findViewById on this layout.
        binding = ActivityMainBinding.inflate(getLayoutInflater());
        View view = binding.getRoot();
        setContentView(view);
        AudienceNetworkAds.initialize(this);
        // Integration errors are configured to crash in debug builds, so a misconfigured ad setup
        // fails loudly during development.
        AdSettings.setIntegrationErrorMode(AdSettings.IntegrationErrorMode.INTEGRATION_ERROR_CRASH_DEBUG_MODE);
        setSupportActionBar(binding.toolbar);
        // initView must run before the theme branch below, since that branch sets backgrounds on
        // zoomIn, zoomOut, zoomExit and adViewBackground, which are assigned there.
        initView();
        // The interstitial starts loading now, so it may be ready by the time the first page is
        // rendered and the random ad roll asks for it.
        loadFacePopup();
        // Defaults to true, so a first launch with no stored preference uses the "000" link colour
        // and the light stylesheet.
        light_mode = utilities.getBooleanPref("light_mode", true);
        if (light_mode) {
            light_mode = true;
            light_mode_color = "000";
            zoomIn.setBackgroundResource(R.drawable.ic_zoom_in_light);
            zoomOut.setBackgroundResource(R.drawable.ic_zoom_out_light);
            zoomExit.setBackgroundResource(R.drawable.ic_zoom_exit_light);
            adViewBackground.setBackgroundColor(getResources().getColor(R.color.purple_500_night));
        } else {
            light_mode = false;
            light_mode_color = "FFF";
            zoomIn.setBackgroundResource(R.drawable.ic_zoom_in_dark);
            zoomOut.setBackgroundResource(R.drawable.ic_zoom_out_dark);
            zoomExit.setBackgroundResource(R.drawable.ic_zoom_exit_dark);
            adViewBackground.setBackgroundColor(getResources().getColor(R.color.white));
        }
        // Also defaults to true: the font-size bar is visible until the user closes it with
        // zoomExit.
        if (utilities.getBooleanPref("layout_zoom", true)) {
            layoutSeting.setVisibility(View.VISIBLE);
        } else {
            layoutSeting.setVisibility(View.GONE);
        }
        // Daily spoilers is the section shown at launch; if there is no network, isConected loads
        // the offline page instead and page stays null.
        getSpoilerDaysList();
        loadBannerFace();
        utilities.loadInterstitialAd();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Kept so that the theme toggle and onResume can later swap the icon of the first menu
        // item.
        this.menu = menu;
        getMenuInflater().inflate(R.menu.menu_scrolling, menu);
        if (light_mode) {
            // Item 0 is the theme toggle; its icon is chosen from the cached flag, which onCreate
            // has already set.
            menu.getItem(0).setIcon(getResources().getDrawable(R.drawable.ic_on));
        } else {
            menu.getItem(0).setIcon(getResources().getDrawable(R.drawable.ic_off));
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The home button finishes the activity and then falls through to the superclass call at
        // the end.
        if (id == android.R.id.home) {
            finish();
        } else {
            if (id == R.id.action_settings) {
                // Reopens the font-size bar and stores that choice, undoing a previous zoomExit.
                layoutSeting.setVisibility(View.VISIBLE);
                utilities.setBooleanPref("layout_zoom", true);
               return true;
            } else if (id == R.id.action_rate) {
                utilities.rate();
                return true;
            } else if (id == R.id.action_share) {
                // Called with two empty strings; what is shared is decided inside Utilities.
                utilities.share("", "");
                return true;
            } else if (id == R.id.action_policy) {
                startActivity(new Intent(MainActivity.this, PrivacyPolicyActivity.class));
                return true;
            } else if (id == R.id.action_exit) {
                finish();
                return true;
            }
            // Reached for any item id not matched above, which this code treats as the theme
            // toggle. The stored preference, not the cached field, decides the direction of the
            // flip.
            light_mode = utilities.getBooleanPref("light_mode", true);
            if (light_mode) {
                // The new mode is written to preferences before the UI changes, so onResume later
                // sees field and preference agree and does not redo the work.
                utilities.setBooleanPref("light_mode", false);
                light_mode = false;
                light_mode_color = "FFF";
                zoomIn.setBackgroundResource(R.drawable.ic_zoom_in_dark);
                zoomOut.setBackgroundResource(R.drawable.ic_zoom_out_dark);
                zoomExit.setBackgroundResource(R.drawable.ic_zoom_exit_dark);
                menu.getItem(0).setIcon(getResources().getDrawable(R.drawable.ic_off));
                adViewBackground.setBackgroundColor(getResources().getColor(R.color.white));
            } else {
                utilities.setBooleanPref("light_mode", true);
                light_mode = true;
                light_mode_color = "000";
                zoomIn.setBackgroundResource(R.drawable.ic_zoom_in_light);
                zoomOut.setBackgroundResource(R.drawable.ic_zoom_out_light);
                zoomExit.setBackgroundResource(R.drawable.ic_zoom_exit_light);
                menu.getItem(0).setIcon(getResources().getDrawable(R.drawable.ic_on));
                adViewBackground.setBackgroundColor(getResources().getColor(R.color.purple_500_night));
            }
            // Re-fetches the current section, because the colour and stylesheet are baked into the
            // HTML when it is built and the loaded page cannot change them.
            refreshPage();
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onBackPressed() {
        // Second press inside the window: the default back handling runs, which closes the
        // activity.
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
            return;
        }
        this.doubleBackToExitPressedOnce = true;
        utilities.toast("Please click BACK again to exit");
        // Posted on the main looper; after 2000 ms the flag resets, so a later single press warns
        // again instead of exiting.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                doubleBackToExitPressedOnce = false;
            }
        }, 2000);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On the first resume after onCreate the preference equals the cached flag, so nothing is
        // redone. The branch runs only when the stored value changed while this activity was not
        // in front.
        boolean light_mode_Resume = utilities.getBooleanPref("light_mode", true);
        if (light_mode != light_mode_Resume) {
            light_mode = light_mode_Resume;
            if (light_mode) {
                light_mode_color = "000";
                zoomIn.setBackgroundResource(R.drawable.ic_zoom_in_light);
                zoomOut.setBackgroundResource(R.drawable.ic_zoom_out_light);
                zoomExit.setBackgroundResource(R.drawable.ic_zoom_exit_light);
                adViewBackground.setBackgroundColor(getResources().getColor(R.color.purple_500_night));
                menu.getItem(0).setIcon(getResources().getDrawable(R.drawable.ic_on));
            } else {
                light_mode_color = "FFF";
                zoomIn.setBackgroundResource(R.drawable.ic_zoom_in_dark);
                zoomOut.setBackgroundResource(R.drawable.ic_zoom_out_dark);
                zoomExit.setBackgroundResource(R.drawable.ic_zoom_exit_dark);
                adViewBackground.setBackgroundColor(getResources().getColor(R.color.white));
                menu.getItem(0).setIcon(getResources().getDrawable(R.drawable.ic_off));
            }
            // Rebuilds the current section so its HTML uses the new colour and stylesheet.
            refreshPage();
        }
    }


    @Override
    protected void onDestroy() {
        // The banner and the interstitial are released before the superclass tears down the activity.
        if (adView != null) {
            adView.destroy();
        }
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        super.onDestroy();
    }


    /**
     * Identifies which fetch refreshPage should repeat; each get method stores its own value
     * before starting the download.
     */
    public enum ActivePage {
        SPOILERS_WEEK, SPOILERS_DAYS, RECAPSLIST, NEWSLIST, CAST, ComingAndGoings
    }

    private void initView() {
        menu_recaps = findViewById(R.id.menu_recaps);
        menu_spoiler = findViewById(R.id.menu_spoiler);
        menu_spoiler_day = findViewById(R.id.menu_spoiler_day);
        menu_comings = findViewById(R.id.menu_comings);
        menu_news = findViewById(R.id.menu_news);
        menu_cast = findViewById(R.id.cast);
        fab_menu = findViewById(R.id.fab_menu);
        // Loading overlay, shown by each get method before its download starts and hidden by
        // onPageFinished or by the first scroll event.
        flLoading = findViewById(R.id.flLoading);

        layoutSeting = findViewById(R.id.setting_zoom);
        adViewBackground = findViewById(R.id.adView);

        zoomIn = findViewById(R.id.zoom_in);
        zoomOut = findViewById(R.id.zoom_out);
        zoomExit = findViewById(R.id.zoom_exit);

        // Initializes MobileAds here, before loadBannerFace sets its request configuration later
        // in onCreate.
        MobileAds.initialize(this);

        // Each floating-menu button starts its section's fetch and then closes the menu with
        // animation.
        menu_recaps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getRecapsList();
                fab_menu.close(true);
            }
        });
        menu_spoiler.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getSpoilers();
                fab_menu.close(true);
            }
        });
        menu_spoiler_day.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getSpoilerDaysList();
                fab_menu.close(true);
            }
        });
        menu_comings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getComingAndGoings();
                fab_menu.close(true);
            }
        });
        menu_news.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getNewsList();
                fab_menu.close(true);
            }
        });
        menu_cast.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCast();
                fab_menu.close(true);
            }
        });

        zoomIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap changes the text zoom by one percent and saves it, so the size carries
                // over to the next launch. No upper or lower bound is set.
                int textzoom = webView.getSettings().getTextZoom();
                textzoom = textzoom + 1;
                webView.getSettings().setTextZoom(textzoom);
                utilities.setIntPref("zoom", textzoom);
            }
        });

        zoomOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same as zoom in, one percent lower per tap, also with no bound and also saved.
                int textzoom = webView.getSettings().getTextZoom();
                textzoom = textzoom - 1;
                webView.getSettings().setTextZoom(textzoom);
                utilities.setIntPref("zoom", textzoom);
            }
        });

        zoomExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the font-size bar and stores false under "layout_zoom", so it stays hidden
                // on later launches until the Settings menu item reopens it.
                layoutSeting.setVisibility(View.GONE);
                utilities.toast("You just exit setting Font size\nYou can open in menu Setting");
                utilities.setBooleanPref("layout_zoom", false);
            }
        });

        webView = findViewById(R.id.webView);
        // JavaScript is on for the generated pages, which load their stylesheets and fonts through
        // the asset base URL.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);

        // A stored 0 means no size has been saved yet. The WebView's own current text zoom is then
        // saved and used, so zoom taps start from it; for example, a default of 100 becomes 101
        // after one zoom-in tap.
        int textZoom = utilities.getIntPref("zoom", 0);
        if(textZoom == 0){
            utilities.setIntPref("zoom", webView.getSettings().getTextZoom());
            textZoom = webView.getSettings().getTextZoom();
        }
        webView.getSettings().setTextZoom(textZoom);
        webView.getSettings().setDisplayZoomControls(true);

        // The client intercepts every navigation. Marked links open DetailActivity, policy links
        // open an external viewer, and any other link, such as the "#" links written into the
        // pages, does nothing.
        webView.setWebViewClient(new WebViewClient() {
            // Generated links carry a type marker that selects how the link is opened
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The marker is appended to each href by the list builders. Everything from it
                // onward is cut off, so ".../some-recap[RECAPS]" opens DetailActivity with
                // ".../some-recap" and type "RECAPS".
                if (url.contains("[RECAPS]")) {
                    url = url.substring(0, url.indexOf("[RECAPS]"));
                    Intent intent = new Intent(MainActivity.this, DetailActivity.class);
                    intent.putExtra(EXTRA_MESSAGE_LINK, url);
                    intent.putExtra(EXTRA_MESSAGE_TYPE, "RECAPS");
                    startActivity(intent);
                    // nextInt(100) gives 0 to 99. Values below ADJUST_ADS try the popup
                    // interstitial, values from ADJUST_ADS to 69 ask Utilities for its
                    // interstitial, and 70 to 99 show no ad. For instance, with ADJUST_ADS at 30
                    // that is 30, 40 and 30 chances in 100; at 70 or above, the second branch can
                    // never run.
                    int rand =  new Random().nextInt(100);
                    Log.d("rand", rand+"");
                    if(rand < AppsConfig.ADJUST_ADS){
                        showFacePopup();
                    }else if((rand >= AppsConfig.ADJUST_ADS)&&(rand<70)){
                        utilities.showInterstitialAd();
                    }
                }
                // Same handling as the recaps branch, for links built by the news list and tagged
                // "NEWS".
                if (url.contains("[NEWS]")) {
                    url = url.substring(0, url.indexOf("[NEWS]"));

                    Intent intent = new Intent(MainActivity.this, DetailActivity.class);
                    intent.putExtra(EXTRA_MESSAGE_LINK, url);
                    intent.putExtra(EXTRA_MESSAGE_TYPE, "NEWS");
                    startActivity(intent);

                    int rand =  new Random().nextInt(100);
                    Log.d("rand", rand+"");
                    if(rand < AppsConfig.ADJUST_ADS){
                        showFacePopup();
                    }else if((rand >= AppsConfig.ADJUST_ADS)&&(rand<70)){
                        utilities.showInterstitialAd();
                    }
                }
                // Same handling again, for links from the daily-spoilers list tagged
                // "SPOILERSDAY".
                if (url.contains("[SPOILERSDAY]")) {
                    url = url.substring(0, url.indexOf("[SPOILERSDAY]"));
                    Intent intent = new Intent(MainActivity.this, DetailActivity.class);
                    intent.putExtra(EXTRA_MESSAGE_LINK, url);
                    intent.putExtra(EXTRA_MESSAGE_TYPE, "SPOILERSDAY");
                    startActivity(intent);

                    int rand =  new Random().nextInt(100);
                    Log.d("rand", rand+"");
                    if(rand < AppsConfig.ADJUST_ADS){
                        showFacePopup();
                    }else if((rand >= AppsConfig.ADJUST_ADS)&&(rand<70)){
                        utilities.showInterstitialAd();
                    }
                }
                // Same handling again, for links from the comings-and-goings cards tagged
                // "COMINGSANDGO".
                if (url.contains("[COMINGSANDGO]")) {
                    url = url.substring(0, url.indexOf("[COMINGSANDGO]"));
                    Intent intent = new Intent(MainActivity.this, DetailActivity.class);
                    intent.putExtra(EXTRA_MESSAGE_LINK, url);
                    intent.putExtra(EXTRA_MESSAGE_TYPE, "COMINGSANDGO");
                    startActivity(intent);

                    int rand =  new Random().nextInt(100);
                    Log.d("rand", rand+"");
                    if(rand < AppsConfig.ADJUST_ADS){
                        showFacePopup();
                    }else if((rand >= AppsConfig.ADJUST_ADS)&&(rand<70)){
                        utilities.showInterstitialAd();
                    }
                }
                // Policy links are stripped the same way but opened with ACTION_VIEW in whatever
                // app handles the URL, with no ad roll.
                if (url.contains("[POLICY]")) {
                    url = url.substring(0, url.indexOf("[POLICY]"));
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                }
                // Returning true on every path stops the WebView from ever navigating by itself;
                // only the branches above act on a click.
                return true;
            }

            public void onPageFinished(WebView view, String url) {
                // Hides the overlay once the generated HTML, an error page or the offline page has
                // finished loading.
                flLoading.setVisibility(View.GONE);
            }
        });

        // The scroll listener needs API 23; on older devices the menu does not close on scroll,
        // and only onPageFinished hides the overlay.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            webView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    // Any vertical scroll closes an open floating menu, so it does not sit over
                    // the content being read.
                    if (scrollY != oldScrollY) {
                        if (fab_menu.isOpened()) {
                            fab_menu.close(true);
                        }
                    }
                    if (flLoading.getVisibility() == View.VISIBLE) {
                        flLoading.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    /**
     * Returns the document head and the opening wrapper divs (site-wrapper, site-content,
     * container, row), which finishHTML later closes. Because Random is seeded with 0, the html id
     * is the same number on every call.
     */
    private String initHTML() {
        Random random = new Random(0);
        String startHTML;
        // The two branches differ only in the stylesheet (light or dark) and the link colour from
        // light_mode_color; relative hrefs resolve against the asset base URL given to
        // loadDataWithBaseURL.
        if (light_mode) {
            startHTML = "<!DOCTYPE html>\n" +
                    "<html id='" + random.nextInt() + "'>\n" +
                    "<head>" +
                    "   <link href=\"https://fonts.googleapis.com/css?family=Montserrat:400,700%7CSource+Sans+Pro:400,700\" rel=\"stylesheet\">" +
                    "   <link href=\"bootstrap.css\" rel=\"stylesheet\">" +
                    "   <link href=\"style-soccer-light.css\" rel=\"stylesheet\">" +
                    "   <style>a {color:#" + light_mode_color + ";text-decoration:none;} blockquote.instagram-media{display: none} </style>" +
                    "</head>" +
                    "<body class=\"template-soccer\" style=\"display: block;\">" +
                    "   <div class=\"site-wrapper clearfix\">" +
                    "       <div class=\"site-overlay\"></div>" +
                    "       <div class=\"site-content\">" +
                    "           <div class=\"container\">" +
                    "               <div class=\"row\">";
        } else {
            startHTML = "<!DOCTYPE html>\n" +
                    "<html id='" + random.nextInt() + "'>\n" +
                    "<head>   <link href=\"https://fonts.googleapis.com/css?family=Montserrat:400,700%7CSource+Sans+Pro:400,700\" rel=\"stylesheet\">   <link href=\"bootstrap.css\" rel=\"stylesheet\">   <link href=\"style-soccer-dark.css\" rel=\"stylesheet\">   <style>a {color:#" + light_mode_color + ";text-decoration:none;} blockquote.instagram-media{display: none} </style></head><body class=\"template-soccer\" style=\"display: block;\">   <div class=\"site-wrapper clearfix\">       <div class=\"site-overlay\"></div>       <div class=\"site-content\">           <div class=\"container\">               <div class=\"row\">";
        }
        return startHTML;
    }

    /**
     * Builds one article per weekly heading. Headings and items are paired by index, so the i-th
     * "h3.c-card--spoiler__week" goes with the i-th spoiler item. If there are fewer items than
     * headings, or any expected element is missing, an exception is thrown and the catch shows the
     * error page.
     */
    private void getSpoilersHTML(String content) {
        try {
            String startHTML = initHTML();
            Document document = Jsoup.parse(content);
            Element element = document.selectFirst("div.c-card.c-card--spoiler");
            // Both lists come from the first spoiler card only; weeks outside that card are not
            // shown.
            Elements titles = element.select("h3.c-card--spoiler__week");
            Elements items = element.select("div.c-card--spoiler__item");
            int i = 0;
            for (Element selectedtitle : titles) {
                String title = escapeHtml(selectedtitle.text());
                // The first h4 in the item is the update line shown in the article's time element.
                Elements update = items.get(i).getElementsByTag("h4");
                Element getupdate = update.first();
                String updateget = escapeHtml(getupdate.text());
                String img_src = escapeHtml(items.get(i).selectFirst("img.size-spoiler-single").attr("src"));
                startHTML += "<div class=\"content col-md-8\">" +
                        "   <article class=\"card card--lg post post--single\">" +
                        "       <figure class=\"post__thumbnail\">" +
                        "           <img src=\"" + img_src + "\" alt=\"\">" +
                        "       </figure>" +
                        "       <div class=\"card__content\">" +
                        "           <header class=\"post__header\"><h2 class=\"post__title\">" + title + "</h2>" +
                        "               <ul class=\"post__meta meta\">" +
                        "                   <li class=\"meta__item meta__item--date\">" +
                        "                       <time>" + updateget + "</time>" +
                        "                   </li>" +
                        "               </ul>" +
                        "           </header>" +
                        "           <div class=\"post__content\">";

                Element contentEnd = items.get(i).selectFirst("div.c-card--spoiler__text");
                // Each link in the spoiler text is pointed at "#" and coloured for the theme
                // before the HTML is copied, so a click does nothing and the colour matches the
                // mode.
                for (Element tagA : contentEnd.getElementsByTag("a")) {
                    tagA.attr("href", "#");
                    tagA.attr("class", ".noclass");
                    tagA.attr("style", "color:#" + light_mode_color + ";");
                }
                // Each child of the text block is passed through cleanHtml separately and appended
                // in order, keeping paragraphs while dropping tags and attributes outside the
                // allowed list.
                for (Element child : contentEnd.children()) {
                    startHTML += cleanHtml(child.outerHtml());
                }
                startHTML += "               </div>" +
                        "           </div>" +
                        "   </article></div>";
                i++;
            }
            String webData = (startHTML + finishHTML());
            // The asset base URL lets the relative stylesheet links in initHTML load from the
            // app's assets.
            webView.loadDataWithBaseURL("file:///android_asset/", webData, "text/html", "UTF-8", null);

            // Same ad roll as in the link handler; it runs after every successful render of this
            // section.
            int rand =  new Random().nextInt(100);
            Log.d("rand", rand+"");
            if(rand < AppsConfig.ADJUST_ADS){
                showFacePopup();
            }else if((rand >= AppsConfig.ADJUST_ADS)&&(rand<70)){
                utilities.showInterstitialAd();
            }
        } catch (Exception e) {
            if (light_mode) {
                webView.loadUrl("file:///android_asset/error.html");
            } else {
                webView.loadUrl("file:///android_asset/error_dark.html");
            }
        }
    }

    /**
     * Pattern shared by every get method: isConected first, which loads the offline page itself
     * and returns false when there is no network. Then the title and page are set, the overlay is
     * shown and an asynchronous Ion download is started, with the builder or the error page as its
     * outcome.
     */
    private void getSpoilers() {
        try {
            if (isConected()) {
                setTitle("Spoilers for the Week - B&B");
                page = ActivePage.SPOILERS_WEEK;
                flLoading.setVisibility(View.VISIBLE);
                Ion.with(getApplicationContext())
                        .load("http://soaps.sheknows.com/the-bold-and-the-beautiful/spoilers")
                        .asString()
                        .setCallback(new FutureCallback<String>() {
                            @Override
                            public void onCompleted(Exception e, String content) {
                                // A non-null exception means the download failed; the content is
                                // then not parsed and the themed error page is loaded.
                                if (e == null) {
                                    getSpoilersHTML(content);
                                } else {
                                    if (light_mode) {
                                        webView.loadUrl("file:///android_asset/error.html");
                                    } else {
                                        webView.loadUrl("file:///android_asset/error_dark.html");
                                    }
                                }
                            }
                        });
            }
        } catch (Exception e) {
            if (light_mode) {
                webView.loadUrl("file:///android_asset/error.html");
            } else {
                webView.loadUrl("file:///android_asset/error_dark.html");
            }
        }
    }

    /**
     * Builds cast entries from the grid articles, each showing an image, a name and a title line.
     * An element that is absent causes an exception that is caught below and turned into the error
     * page.
     */
    private void getCastHTML(String content){
        try {
            String startHTML = initHTML();
            startHTML += "<div class=\"content col-md-12\">" +
                    "   <div class=\"card card--has-table\">" +
                    "       <div class=\"card__content\">" +
                    "           <div class=\"table-responsive\">" +
                    "               <table class=\"table shop-table\">" +
                    "               <tbody>";
            Document document = Jsoup.parse(content);
            Element element = document.selectFirst("div.grid-view-container.grid");
            Elements posts = element.select("article.grid-view-item");
            for(Element post : posts){
                // Articles with no children are skipped, so only filled grid items become entries.
                if(post.children().size() > 0){
                    // The image URL is read from the "data-src" attribute, and the name link
                    // points at that same image URL.
                    String img_src = escapeHtml(post.getElementsByTag("img").first().attr("data-src"));
                    Element name = post.select("span.meta-gray").first();
                    Element title = post.select("div.title").first();
                    startHTML += "<div class=\"post-list__item\">" +
                            "   <div class=\"posts__item posts__item--card posts__item--category-1 card card--block\">" +
                            "       <figure class=\"posts__thumb\">" +
                            "           <a href=\"\">\n               <img src=\""+img_src+"\" alt=\"\">" +
                            "           </a>" +
                            "       </figure>" +
                            "       <div class=\"posts__inner\">" +
                            "           <div class=\"card__content\">" +
                            "               <h6 class=\"posts__title\">" +
                            "                   <a href=\""+img_src+"\">"+escapeHtml(name.text())+"</a>" +
                            "               </h6>" +
                            "               <time class=\"posts__date\">"+escapeHtml(title.text())+"</time>" +
                            "           </div>" +
                            "       </div>" +
                            "   </div>" +
                            "</div>";
                }
            }
            // Closes the tbody, table and card wrappers opened before the loop, then the common
            // wrappers from initHTML.
            String webData = (
                    startHTML +
                            "               </tbody>" +
                            "               </table>" +
                            "           </div>" +
                            "       </div>" +
                            "   </div>" +
                            "</div>"+
                            finishHTML());
            webView.loadDataWithBaseURL("file:///android_asset/", webData, "text/html", "UTF-8", null);

            int rand =  new Random().nextInt(100);
            Log.d("rand", rand+"");
            if(rand < AppsConfig.ADJUST_ADS){
                showFacePopup();
            }else if((rand >= AppsConfig.ADJUST_ADS)&&(rand<70)){
                utilities.showInterstitialAd();
            }
        } catch (Exception e) {
            if (light_mode) {
                webView.loadUrl("file:///android_asset/error.html");
            } else {
                webView.loadUrl("file:///android_asset/error_dark.html");
            }
        }
    }

    /**
     * Same fetch pattern as getSpoilers, for the cast page, recorded as CAST.
     */
    private void getCast() {
        try {
            if (isConected()) {
                setTitle("Cast - B&B");
                page = ActivePage.CAST;
                flLoading.setVisibility(View.VISIBLE);
                Ion.with(getApplicationContext())
                        .load("https://www.cbs.com/shows/the_bold_and_the_beautiful/cast/")
                        .asString()
                        .setCallback(new FutureCallback<String>() {
                            @Override
                            public void onCompleted(Exception e, String content) {
                                if (e == null) {
                                    getCastHTML(content);
                                } else {
                                    if (light_mode) {
                                        webView.loadUrl("file:///android_asset/error.html");
                                    } else {
                                        webView.loadUrl("file:///android_asset/error_dark.html");
                                    }
                                }
                            }
                        });
            }
        } catch (Exception e) {
            if (light_mode) {
                webView.loadUrl("file:///android_asset/error.html");
            } else {
                webView.loadUrl("file:///android_asset/error_dark.html");
            }
        }
    }

    /**
     * Builds a recap list: a lead card from the first link, image and heading inside
     * "#infinite-scroll", then one card per archive item inside that block. Each href gets the
     * "[RECAPS]" marker for the link handler.
     */
    private void getRecapsListHTML(String content) {
        try{
            String startHTML = initHTML();
            Document document = Jsoup.parse(content);
            Element element_head = document.selectFirst("div#infinite-scroll");
            // The lead card has no date of its own, so it shows this fixed text; archive cards
            // overwrite the variable with their own date.
            String updated = "Some minutes ago";
            Element linkHref = element_head.getElementsByTag("a").first();
            String stHref = escapeHtml(linkHref.attr("href"))+"[RECAPS]";
            String stImg = escapeHtml(element_head.getElementsByTag("img").first().attr("src"));
            // The lead heading goes through cleanHtml rather than escapeHtml, so its allowed inner
            // markup is kept instead of being shown as text.
            String stTxt = cleanHtml(element_head.selectFirst("h3.entry__heading").html());
            String webData = (
                    startHTML +
                            "<div class=\"post-list__item\">" +
                            "   <div class=\"posts__item posts__item--card posts__item--category-1 card card--block\">" +
                            "       <figure class=\"posts__thumb\">" +
                            "           <a href=\"" + stHref + "\">\n               <img src=\"" + stImg + "\" alt=\"\">" +
                            "           </a>" +
                            "       </figure>" +
                            "       <div class=\"posts__inner\">" +
                            "           <div class=\"card__content\">" +
                            "               <h6 class=\"posts__title\">" +
                            "                   <a href=\"" + stHref + "\">" + stTxt + "</a>" +
                            "               </h6>" +
                            "               <time class=\"posts__date\">" + updated + "</time>" +
                            "           </div>" +
                            "       </div>" +
                            "   </div>" +
                            "</div>");
            Elements elements_content = element_head.select("div.c-card--breaking-news__item.c-card--archive-card");
            for(Element element_content: elements_content){
                Element linkHref_content = element_content.getElementsByTag("a").first();
                stHref = escapeHtml(linkHref_content.attr("href"))+"[RECAPS]";
                stImg = escapeHtml(element_content.getElementsByTag("img").first().attr("src"));
                // The last link's text is used as the card title, and the first link's href is
                // used as the target.
                stTxt = escapeHtml(element_content.getElementsByTag("a").last().text());
                Element dateTxt = element_content.selectFirst("abbr.card-date");
                updated = escapeHtml(dateTxt.text());
                webData += ("<div class=\"post-list__item\">" +
                                    "   <div class=\"posts__item posts__item--card posts__item--category-1 card card--block\">" +
                                    "       <figure class=\"posts__thumb\">" +
                                    "           <a href=\"" + stHref + "\">\n               <img src=\"" + stImg + "\" alt=\"\">" +
                                    "           </a>" +
                                    "       </figure>" +
                                    "       <div class=\"posts__inner\">" +
                                    "           <div class=\"card__content\">" +
                                    "               <h6 class=\"posts__title\">" +
                                    "                   <a href=\"" + stHref + "\">" + stTxt + "</a>" +
                                    "               </h6>" +
                                    "               <time class=\"posts__date\">" + updated + "</time>" +
                                    "           </div>" +
                                    "       </div>" +
                                    "   </div>" +
                                    "</div>");
            }
            // The extra two closing divs are appended before finishHTML.
            webView.loadDataWithBaseURL("file:///android_asset/", (webData + "   </div></div>" + finishHTML()), "text/html", "UTF-8", null);

            int rand =  new Random().nextInt(100);
            Log.d("rand", rand+"");
            if(rand < AppsConfig.ADJUST_ADS){
                showFacePopup();
            }else if((rand >= AppsConfig.ADJUST_ADS)&&(rand<70)){
                utilities.showInterstitialAd();
            }
        } catch (Exception e) {
            if (light_mode) {
                webView.loadUrl("file:///android_asset/error.html");
            } else {
                webView.loadUrl("file:///android_asset/error_dark.html");
            }
        }
    }

    /**
     * Same fetch pattern as getSpoilers, for the recaps page, recorded as RECAPSLIST.
     */
    private void getRecapsList() {
        try {
            if (isConected()) {
                this.setTitle("Recaps - B&B");
                page = ActivePage.RECAPSLIST;
                flLoading.setVisibility(View.VISIBLE);
                Ion.with(getApplicationContext())
                        .load("http://soaps.sheknows.com/the-bold-and-the-beautiful/recaps")
                        .asString()
                        .setCallback(new FutureCallback<String>() {
                            @Override
                            public void onCompleted(Exception e, String content) {
                                if (e == null) {
                                    getRecapsListHTML(content);
                                } else {
                                    if (light_mode) {
                                        webView.loadUrl("file:///android_asset/error.html");
                                    } else {
                                        webView.loadUrl("file:///android_asset/error_dark.html");
                                    }
                                }
                            }
                        });
            }
        } catch (Exception e) {
            if (light_mode) {
                webView.loadUrl("file:///android_asset/error.html");
            } else {
                webView.loadUrl("file:///android_asset/error_dark.html");
            }
        }
    }

    /**
     * Builds the news list: a lead card from the full-width featured story, then cards from the
     * archive items in "#infinite-scroll". Each href is tagged "[NEWS]".
     */
    private void getNewsListHTML(String content) {
        try {
            String startHTML = initHTML();
            Document document = Jsoup.parse(content);
            Element element_head = document.selectFirst("article.featured-category__story.featured-category__story--primary.featured-category__story--full-width");
            String updated = "Some minutes ago";
            Element linkHref = element_head.getElementsByTag("a").first();
            String stHref = escapeHtml(linkHref.attr("href"))+"[NEWS]";
            String stImg = escapeHtml(element_head.getElementsByTag("img").first().attr("src"));
            // Unlike the recaps lead, this heading is escaped as plain text.
            String stTxt = escapeHtml(element_head.selectFirst("h3.entry__heading").text());
            String webData = (
                    startHTML +
                            "<div class=\"post-list__item\">" +
                            "   <div class=\"posts__item posts__item--card posts__item--category-1 card card--block\">" +
                            "       <figure class=\"posts__thumb\">" +
                            "           <a href=\"" + stHref + "\">\n               <img src=\"" + stImg + "\" alt=\"\">" +
                            "           </a>" +
                            "       </figure>" +
                            "       <div class=\"posts__inner\">" +
                            "           <div class=\"card__content\">" +
                            "               <h6 class=\"posts__title\">" +
                            "                   <a href=\"" + stHref + "\">" + stTxt + "</a>" +
                            "               </h6>" +
                            "               <time class=\"posts__date\">" + updated + "</time>" +
                            "           </div>" +
                            "       </div>" +
                            "   </div>" +
                            "</div>");

            Element element_content = document.selectFirst("div#infinite-scroll");
            Elements elements_article = element_content.select("div.c-card--breaking-news__item.c-card--archive-card");
            for(Element element_article: elements_article){
                // Title and href both come from the "a.featured-image" link, with the title taken
                // from its title attribute rather than its text.
                Element linkHref_Tag = element_article.selectFirst("a.featured-image");
                Element imgSrc_Tag = element_article.getElementsByTag("img").first();
                Element updated_Tag = element_article.selectFirst("abbr.card-date");
                stHref = escapeHtml(linkHref_Tag.attr("href"))+"[NEWS]";
                String title = escapeHtml(linkHref_Tag.attr("title"));
                stImg = escapeHtml(imgSrc_Tag.attr("src"));
                updated = escapeHtml(updated_Tag.text());
                webData+=((
                                "<div class=\"post-list__item\">" +
                                        "   <div class=\"posts__item posts__item--card posts__item--category-1 card card--block\">" +
                                        "       <figure class=\"posts__thumb\">" +
                                        "           <a href=\"" + stHref + "\">\n               <img src=\"" + stImg + "\" alt=\"\">" +
                                        "           </a>" +
                                        "       </figure>" +
                                        "       <div class=\"posts__inner\">" +
                                        "           <div class=\"card__content\">" +
                                        "               <h6 class=\"posts__title\">" +
                                        "                   <a href=\"" + stHref + "\">"+title+"</a>" +
                                        "               </h6>" +
                                        "               <time class=\"posts__date\">"+updated+"</time>" +
                                        "           </div>" +
                                        "       </div>" +
                                        "   </div>" +
                                        "</div>"));
            }
            webView.loadDataWithBaseURL("file:///android_asset/", (webData + "   </div></div>" + finishHTML()), "text/html", "UTF-8", null);

            int rand =  new Random().nextInt(100);
            Log.d("rand", rand+"");
            if(rand < AppsConfig.ADJUST_ADS){
                showFacePopup();
            }else if((rand >= AppsConfig.ADJUST_ADS)&&(rand<70)){
                utilities.showInterstitialAd();
            }
        } catch (Exception e) {
            if (light_mode) {
                webView.loadUrl("file:///android_asset/error.html");
            } else {
                webView.loadUrl("file:///android_asset/error_dark.html");
            }
        }
    }

    /**
     * Same fetch pattern as getSpoilers, for the news page, recorded as NEWSLIST.
     */
    private void getNewsList() {
        try {
            if (isConected()) {
                this.setTitle("News - B&B");
                page = ActivePage.NEWSLIST;
                flLoading.setVisibility(View.VISIBLE);
                Ion.with(getApplicationContext())
                        .load("http://soaps.sheknows.com/the-bold-and-the-beautiful/news")
                        .asString()
                        .setCallback(new FutureCallback<String>() {
                            @Override
                            public void onCompleted(Exception e, String content) {
                                if (e == null) {
                                    getNewsListHTML(content);
                                } else {
                                    if (light_mode) {
                                        webView.loadUrl("file:///android_asset/error.html");
                                    } else {
                                        webView.loadUrl("file:///android_asset/error_dark.html");
                                    }
                                }
                            }
                        });
            }
        } catch (Exception e) {
            if (light_mode) {
                webView.loadUrl("file:///android_asset/error.html");
            } else {
                webView.loadUrl("file:///android_asset/error_dark.html");
            }
        }
    }

    /**
     * Builds one article per comings-and-goings card, with image, date, category and facts. The
     * image and the content block both link to the card's first href tagged "[COMINGSANDGO]".
     */
    private void getComingAndGoingsHTML(String content) {
        try {
            String startHTML = initHTML();
            Document document = Jsoup.parse(content);
            Element element = document.selectFirst("div#infinite-scroll");
            Elements cards = element.select("div.row.c-card.c-card--coming");
            for (Element card : cards) {
                //      image
                Element img = card.getElementsByTag("img").first();
                String imgSrc = img.attr("src");
                // Everything from "?resize" on is dropped from the image URL, e.g.
                // "photo.jpg?resize=300,200" becomes "photo.jpg"; the regex escapes the '?'. A URL
                // without that text is kept whole.
                imgSrc = escapeHtml(imgSrc.split("\\?resize")[0]);

                //      Update
                Element date = card.getElementsByTag("abbr").first();
                String updated = escapeHtml(date.text());

                //      link
                Element linkHref_Tag = card.getElementsByTag("a").first();
                String stHref = escapeHtml(linkHref_Tag.attr("href"))+"[COMINGSANDGO]";

                //      category
                Element category = card.select("div.c-card--coming__text-detail").first();

                //      contents
                Element div_facts = card.select("div.c-card--coming__text").last();

                Log.d("stHref", stHref);
                startHTML += "<div class=\"content col-md-8\">" +
                        "   <article class=\"card card--lg post post--single\">" +
                        "       <figure class=\"post__thumbnail\">" +
                        "     <a href=\""+stHref+"\">      <img src=\"" + imgSrc + "\" alt=\"\">" +
                        "    </a>" +
                        "   </figure>" +
                        "       <div class=\"card__content\">" +
                        "           <header class=\"post__header\">" +
                        "     <ul class=\"post__meta meta\">" +
                        "                   <li class=\"meta__item meta__item--date\">" +
                        "                       <time>" + updated + "</time>" +
                        "                   </li>" +
                        "               </ul>" +
                        "           </header>" +
                        "           <div class=\"post__content\"> <a href=\""+stHref+"\"> <h6 class=\"posts__title\">" + cleanHtml(category.outerHtml()) + "</h6>" + cleanHtml(div_facts.outerHtml()) + " </a>" +
                        " " +
                        " </div>" +
                        "           </div>" +
                        "   </article>" +
                        "</div>";

                Elements tagA = card.getElementsByTag("a");
                for (Element tagAs : tagA) {
                    tagAs.attr("href", "#");
                    tagAs.attr("class", ".noclass");
                    tagAs.attr("style", "color:#" + light_mode_color + ";");
                }
            }
            String webData = (startHTML + finishHTML());
            webView.loadDataWithBaseURL("file:///android_asset/", webData, "text/html", "UTF-8", null);

            int rand =  new Random().nextInt(100);
            Log.d("rand", rand+"");
            if(rand < AppsConfig.ADJUST_ADS){
                showFacePopup();
            }else if((rand >= AppsConfig.ADJUST_ADS)&&(rand<70)){
                utilities.showInterstitialAd();
            }
        } catch (Exception e) {
            if (light_mode) {
                webView.loadUrl("file:///android_asset/error.html");
            } else {
                webView.loadUrl("file:///android_asset/error_dark.html");
            }
        }
    }

    /**
     * Same fetch pattern as getSpoilers, for the comings-and-goings page, recorded as
     * ComingAndGoings.
     */
    private void getComingAndGoings() {
        try {
            if (isConected()) {
                setTitle("Comings & Goings - B&B");
                page = ActivePage.ComingAndGoings;
                flLoading.setVisibility(View.VISIBLE);
                Ion.with(getApplicationContext())
                        .load("http://soaps.sheknows.com/the-bold-and-the-beautiful/comings-and-goings")
                        .asString()
                        .setCallback(new FutureCallback<String>() {
                            @Override
                            public void onCompleted(Exception e, String content) {
                                if (e == null) {
                                    getComingAndGoingsHTML(content);
                                } else {
                                    if (light_mode) {
                                        webView.loadUrl("file:///android_asset/error.html");
                                    } else {
                                        webView.loadUrl("file:///android_asset/error_dark.html");
                                    }
                                }
                            }
                        });
            }
        } catch (Exception e) {
            if (light_mode) {
                webView.loadUrl("file:///android_asset/error.html");
            } else {
                webView.loadUrl("file:///android_asset/error_dark.html");
            }
        }
    }

    /**
     * Builds the daily spoilers list from each article in the main content column, taking title,
     * publish time, image and link. Each href is tagged "[SPOILERSDAY]".
     */
    private void getSpoilerDaysListHTML(String content) {
        try{
            String startHTML = initHTML();
            Document document = Jsoup.parse(content);
            Element wrapText = document.selectFirst("div.col-sm-8.content-column");
            Elements wrapText_articles = wrapText.getElementsByTag("article");
            String imgSrc ="";
            String stHref="";
            String stTxt="";
            String updated="";
            // Cards are collected separately and joined with the initHTML head only at load time;
            // with no articles, the page holds just the empty wrappers.
            String webData = "";
            for(Element wrapText_article : wrapText_articles){
                Element txt_Tag = wrapText_article.selectFirst("a.post-url.post-title");
                Element updated_Tag = wrapText_article.selectFirst("time.post-published.updated");
                Element imgHref_Tag = wrapText_article.selectFirst("a.img-holder");
                imgSrc = (imgHref_Tag.attr("data-src"));
                // The image URL is cut at "-210x136" and ".jpg" is appended, e.g.
                // "pic-210x136.jpg" becomes "pic.jpg".
                imgSrc = escapeHtml(imgSrc.split("-210x136")[0]+".jpg");
                // The link target is the image holder's href rather than the title link.
                stHref = escapeHtml(imgHref_Tag.attr("href"))+"[SPOILERSDAY]";
                stTxt = escapeHtml(txt_Tag.text());
                updated = escapeHtml(updated_Tag.text());
                webData += (
                        "<div class=\"post-list__item\">" +
                                "   <div class=\"posts__item posts__item--card posts__item--category-1 card card--block\">" +
                                "       <figure class=\"posts__thumb\">" +
                                "           <a href=\""+stHref+"\">\n               <img src=\"" + imgSrc + "\" alt=\"\">" +
                                "           </a>" +
                                "       </figure>" +
                                "       <div class=\"posts__inner\">" +
                                "           <div class=\"card__content\">" +
                                "               <h6 class=\"posts__title\">" +
                                "                   <a href=\""+stHref+"\">" + stTxt + "</a>" +
                                "               </h6>" +
                                "               <time class=\"posts__date\">" + updated + "</time>" +
                                "           </div>" +
                                "       </div>" +
                                "   </div>" +
                                "</div>"
                );
            }
            webView.loadDataWithBaseURL("file:///android_asset/", (startHTML + webData + "   </div></div>" + finishHTML()), "text/html", "UTF-8", null);

            int rand =  new Random().nextInt(100);
            Log.d("rand", rand+"");
            if(rand < AppsConfig.ADJUST_ADS){
                showFacePopup();
            }else if((rand >= AppsConfig.ADJUST_ADS)&&(rand<70)){
                utilities.showInterstitialAd();
            }
        }catch (Exception e) {
            if (light_mode) {
                webView.loadUrl("file:///android_asset/error.html");
            } else {
                webView.loadUrl("file:///android_asset/error_dark.html");
            }
        }
    }

    /**
     * Same fetch pattern as getSpoilers, for the daily spoilers list, recorded as SPOILERS_DAYS;
     * onCreate calls it for the first screen.
     */
    private void getSpoilerDaysList() {
        try {
            if (isConected()) {
                setTitle("Spoilers Days - B&B");
                page = ActivePage.SPOILERS_DAYS;
                flLoading.setVisibility(View.VISIBLE);
                Ion.with(getApplicationContext())
                        .load("https://www.soapoperaspy.com/category/bb/spoilers-bb/")
                        .asString()
                        .setCallback(new FutureCallback<String>() {
                            @Override
                            public void onCompleted(Exception e, String content) {
                                if (e == null) {
                                    getSpoilerDaysListHTML(content);
                                } else {
                                    if (light_mode) {
                                        webView.loadUrl("file:///android_asset/error.html");
                                    } else {
                                        webView.loadUrl("file:///android_asset/error_dark.html");
                                    }
                                }
                            }
                        });
            }
        } catch (Exception e) {
            if (light_mode) {
                webView.loadUrl("file:///android_asset/error.html");
            } else {
                webView.loadUrl("file:///android_asset/error_dark.html");
            }
        }
    }
    /**
     * Returns true when either the Wi-Fi or the mobile network reports connected. When neither
     * does, it also loads the themed offline page, so callers only need to skip their fetch.
     */
    private boolean isConected() {
        boolean connected = false;
        ConnectivityManager connectivityManager = (ConnectivityManager)
                getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            connectivityManager.getActiveNetworkInfo();
            NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            // Wi-Fi sets the result first; a connected mobile network then forces it to true, so
            // either one is enough.
            connected = wifiInfo != null && wifiInfo.isConnected();
            if (mobileInfo != null && mobileInfo.isConnected()) {
                connected = true;
            }
        }
        if (!connected) {
            if (light_mode) {
                webView.loadUrl("file:///android_asset/wifi.html");
            } else {
                webView.loadUrl("file:///android_asset/wifi_dark.html");
            }
        }
        return connected;
    }

    /**
     * Reruns the fetch for the recorded section. Any other value, including null when no fetch has
     * started yet, loads the cast page.
     */
    private void refreshPage() {
        if (page == ActivePage.SPOILERS_WEEK) {
            getSpoilers();
        } else if (page == ActivePage.SPOILERS_DAYS) {
            getSpoilerDaysList();
        } else if (page == ActivePage.RECAPSLIST) {
            getRecapsList();
        } else if (page == ActivePage.NEWSLIST) {
            getNewsList();
        } else if (page == ActivePage.ComingAndGoings) {
            getComingAndGoings();
        } else {
            getCast();
        }
    }

    /**
     * Shows a 50-dp Audience Network banner in the adView container, or hides the container and
     * returns early when Utilities.isShowAd says no ad should be shown.
     */
    public void loadBannerFace(){
        AdSettings.addTestDevice("cb432fb5-9cd1-4a3c-a605-c3466ea91f9b");
        // Looks up the same container that onCreate colours as adViewBackground.
        LinearLayout adContainer = findViewById(R.id.adView);
        if(!utilities.isShowAd()){
            adContainer.setVisibility(View.GONE);
            return;
        }else adContainer.setVisibility(View.VISIBLE);
        adView = new AdView(this,
                getString(R.string.face_banner),
                AdSize.BANNER_HEIGHT_50);
        new AdRequest.Builder()
                .build();
        // Registers test device ids with MobileAds through a request configuration.
        List<String> testDeviceIds = Arrays.asList("2C41A6994EEEC3FF8DBCCFE91E04E880");
        RequestConfiguration configuration =
                new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
        MobileAds.setRequestConfiguration(configuration);
        // The banner is added to the container before loadAd, so it has a parent in the layout
        // when content arrives.
        adContainer.addView(adView);
        adView.loadAd();
    }

    /**
     * Creates and starts loading a new interstitial and attaches a listener. The listener calls
     * this method again on dismissal, so a fresh ad is loading after each one is shown.
     */
    private void loadFacePopup(){
        AdSettings.addTestDevice("cb432fb5-9cd1-4a3c-a605-c3466ea91f9b");
        interstitialAd = new InterstitialAd(this, getString(R.string.face_interstitial));
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial ad displayed callback
                Log.e(TAG, "Interstitial ad displayed.");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
                interstitialAd.destroy();
                loadFacePopup(); // Reload an ad after consumed an old one.
                // Stores the current time plus TIME_SHOW_ADS under "lastclickad", a point in the
                // future read back through Utilities.
                utilities.setLongPref("lastclickad", System.currentTimeMillis()+AppsConfig.TIME_SHOW_ADS);
                Log.e(TAG, "Interstitial ad dismissed.");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Load errors are only logged; showFacePopup then finds no loaded ad and shows
                // nothing.
                Log.d(TAG, "Error: " + adError.getErrorMessage()+"_"+adError.getErrorCode());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                Log.d(TAG, "Interstitial ad is loaded and ready to be displayed!");
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
                Log.d(TAG, "Interstitial ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
                Log.d(TAG, "Interstitial ad impression logged!");
            }
        };
        // load a new ad
        interstitialAd.loadAd(
                interstitialAd.buildLoadAdConfig()
                        .withAdListener(interstitialAdListener)
                        .build());
    }

    /**
     * Shows the interstitial only when one exists, has loaded, is not invalidated and
     * Utilities.isShowPopup allows it; otherwise it returns silently and the caller goes on.
     */
    private void showFacePopup(){
        if (interstitialAd == null || !interstitialAd.isAdLoaded()) {
            return ;
        }
        // Do not show an expired or invalidated ad.
        if (interstitialAd.isAdInvalidated()) {
            return ;
        }
        if(!utilities.isShowPopup()){
            return;
        }
        interstitialAd.show();
    }

    /**
     * Escapes the five HTML-special characters, '&' first so the entities added later are not
     * escaped twice. For example, Tom & "Jo" becomes Tom &amp; &quot;Jo&quot;. It is used for
     * every attribute value and text taken from the fetched page.
     */
    private static String escapeHtml(String value) {
        return value.replace("&", "&amp;")
                .replace("<", "&lt;")
                .replace(">", "&gt;")
                .replace("\"", "&quot;")
                .replace("'", "&#39;");
    }

    /**
     * Filters scraped HTML with the relaxed Jsoup safelist, plus class and style on every tag. The
     * "#" protocol on anchors lets the in-page "#" links written by the builders survive cleaning.
     */
    private static String cleanHtml(String html) {
        return Jsoup.clean(html, Safelist.relaxed()
                .addAttributes(":all", "class", "style")
                .addProtocols("a", "href", "#"));
    }

    /**
     * Closes the four divs opened by initHTML, with a spacer div placed after the row is closed,
     * then ends the body and the document.
     */
    private String finishHTML() {
        return "                </div>" +
                "               <div class=\"spacer\"></div>" +
                "           </div>" +
                "       </div>" +
                "   </div>" +
                "</body>" +
                "</html>";
    }

}
