/*
 * Shows one article from a remote page inside a WebView, restyled to match the app's light or dark
 * mode. onCreate reads the mode and the link and type extras from the Intent, then calls one of
 * four fetchers. Each fetcher checks connectivity, downloads the page as a string with Ion, and
 * passes it to a matching builder. The builder uses Jsoup to pull out the title, meta line and
 * body, filters and sanitizes them, and wraps them between initHTML and finishHTML. The fields
 * light_mode, light_mode_color and page are shared, so toggling the mode from the menu can rebuild
 * the current page with the new colors.
 */
package mileno.spoilers.TheBoldandtheBeautiful;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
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
import org.jsoup.nodes.Entities;
import org.jsoup.safety.Safelist;
import org.jsoup.select.Elements;

import mileno.spoilers.TheBoldandtheBeautiful.databinding.ActivityDetailBinding;

public class DetailActivity extends AppCompatActivity {
    public WebView webView;
    public FrameLayout flLoading;
    private ActivityDetailBinding binding;
    /**
     * Built at field initialisation with this activity as its context; it wraps the preferences,
     * toast, rate and share calls used throughout.
     */
    Utilities utilities = new Utilities(this);
    LinearLayout layoutSeting, adViewBackground;
    ImageButton zoomIn, zoomOut, zoomExit, backHome;
    /**
     * link_detail keeps the Intent's URL so refreshPage can fetch the same page again after a mode
     * toggle.
     */
    String type, link_detail = "";
    boolean light_mode;
    /**
     * A three-digit hex color without the leading '#': "000" in light mode and "FFF" in dark mode.
     * initHTML and every anchor rewrite append it after '#', for example "#000".
     */
    String light_mode_color;
    /**
     * Set in onCreateOptionsMenu; the mode toggle in onOptionsItemSelected changes item 0's icon
     * through this field.
     */
    private Menu menu;
    /**
     * Set by a fetcher only after the connectivity check passes, so it stays null if the first
     * load found no network, and refreshPage then does nothing.
     */
    public ActivePage page;
    /**
     * Created only when ads are enabled, so it can be null in onDestroy.
     */
    private AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityDetailBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setSupportActionBar(binding.toolbar);
        // initView must run before the mode block below, which sets backgrounds on the zoom
        // buttons and ad container that initView looks up.
        initView();
        // Light mode is the default when the preference was never written. The mode and color must
        // be set before any fetch starts, because the HTML builders read them when they run.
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

        // Controls whether the font-size bar is shown; it defaults to visible and is hidden for
        // good once the user taps the exit button.
        boolean b_layout_zoom = utilities.getBooleanPref("layout_zoom", true);
        if (b_layout_zoom) {
            layoutSeting.setVisibility(View.VISIBLE);
        } else {
            layoutSeting.setVisibility(View.GONE);
        }
        Intent i = this.getIntent();
        link_detail = i.getStringExtra(MainActivity.EXTRA_MESSAGE_LINK);
        type = i.getStringExtra(MainActivity.EXTRA_MESSAGE_TYPE);
        // "RECAPS", "SPOILERSDAY" and "COMINGSANDGO" choose their own title and fetcher. Any other
        // type value falls through to the news fetcher.
        if (type.equals("RECAPS")) {
            this.setTitle("Recaps - B&B");
            getRecaps(link_detail);
        } else if (type.equals("SPOILERSDAY")) {
            this.setTitle("SPOILERS DAY - B&B");
            getSpoilersDay(link_detail);
        } else if (type.equals("COMINGSANDGO")) {
            this.setTitle("COMINGS & GOINGS - B&B");
            getComingAndGoing(link_detail);
        } else {
            this.setTitle("News - B&B");
            getNews(link_detail);
        }
        //load quảng cáo
        loadBannerFace();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu is stored so the mode toggle in onOptionsItemSelected can change the first
        // item's icon later.
        this.menu = menu;
        getMenuInflater().inflate(R.menu.menu_scrolling, menu);
        // Item 0 is the mode toggle. Its icon is ic_on in light mode and ic_off in dark mode.
        if (light_mode) {
            menu.getItem(0).setIcon(getResources().getDrawable(R.drawable.ic_on));
        } else {
            menu.getItem(0).setIcon(getResources().getDrawable(R.drawable.ic_off));
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            // The Up button closes the activity and then also falls through to the super call at
            // the end.
            finish();
        } else if (id == R.id.action_settings) {
            // Shows the font-size bar again and clears the hidden flag that the zoom exit button
            // stored.
            layoutSeting.setVisibility(View.VISIBLE);
            utilities.setBooleanPref("layout_zoom", true);
            return true;
        } else if (id == R.id.action_rate) {
            utilities.rate();
            return true;
        } else if (id == R.id.action_share) {
            utilities.share("", "");
            return true;
        } else if (id == R.id.action_policy) {
            Intent i = new Intent(this, PrivacyPolicyActivity.class);
            startActivity(i);
            return true;
        } else if (id == R.id.action_exit) {
            finish();
            return true;
        } else {
            // Any item not matched above is treated as the light/dark toggle. The stored
            // preference is read again and flipped, and the buttons, icon and ad background switch
            // to the other set.
            light_mode = utilities.getBooleanPref("light_mode", true);
            if (light_mode) {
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
            // The stylesheet and link colors are baked into the generated HTML, so the page has to
            // be fetched and rebuilt for the new mode to show.
            refreshPage(link_detail);
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    public void onBackPressed() {
        // Back closes the activity directly instead of going back through WebView history.
        finish();
    }

    //Sự kiện khởi tạo View
    private void initView() {
        flLoading = findViewById(R.id.flLoading);
        layoutSeting = findViewById(R.id.setting_zoom);

        zoomIn = findViewById(R.id.zoom_in);
        zoomOut = findViewById(R.id.zoom_out);
        zoomExit = findViewById(R.id.zoom_exit);
        backHome = findViewById(R.id.backButton);
        adViewBackground = findViewById(R.id.adView);

        webView = findViewById(R.id.webView);
        // A stored zoom of 0 means no value has been saved yet. In that case the WebView's current
        // default text zoom is saved and used, so later runs start from the value last chosen with
        // the buttons.
        int zoom = utilities.getIntPref("zoom", 0);
        if (zoom == 0) {
            utilities.setIntPref("zoom", webView.getSettings().getTextZoom());
            zoom = webView.getSettings().getTextZoom();
        }
        // JavaScript stays enabled, and the text zoom percentage set here is what the plus and
        // minus buttons change.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setTextZoom(zoom);
        webView.getSettings().setDisplayZoomControls(true);
        // The loading overlay is hidden once a page, including an error or offline page, finishes
        // loading.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String url) {
                flLoading.setVisibility(View.GONE);
            }
        });

        // Each tap moves the text zoom up by one percent and saves it. For example, 100 becomes
        // 101, and the next launch starts at 101.
        zoomIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int zoomSize = webView.getSettings().getTextZoom();
                zoomSize += 1;
                webView.getSettings().setTextZoom(zoomSize);
                utilities.setIntPref("zoom", zoomSize);
            }
        });
        zoomOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap lowers the text zoom by one percent and saves it, the mirror of
                // zoom-in.
                int zoomSize = webView.getSettings().getTextZoom();
                zoomSize -= 1;
                webView.getSettings().setTextZoom(zoomSize);
                utilities.setIntPref("zoom", zoomSize);
            }
        });
        // Hides the bar and stores the hidden flag so onCreate keeps it hidden until the Settings
        // menu item shows it again.
        zoomExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layoutSeting.setVisibility(View.GONE);
                utilities.toast("You just exit setting Font size" + "\n" + "You can open in menu Setting");
                utilities.setBooleanPref("layout_zoom", false);
            }
        });
        backHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The scroll listener needs API 23 or higher. It also clears the overlay as soon as the
        // user scrolls, even before onPageFinished fires.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            webView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    if (flLoading.getVisibility() == View.VISIBLE) {
                        flLoading.setVisibility(View.GONE);
                    }
                }
            });
        }


    }

    //HTML template
    private String initHTML() {
        // The number from the seeded generator only fills the html element's id attribute.
        Random rand = new Random(0);
        int i = rand.nextInt();
        // The two branches differ only in the stylesheet file, light or dark. The relative
        // stylesheet paths resolve against the android_asset base URL passed to
        // loadDataWithBaseURL.
        if (light_mode) {
            // Opens four nested divs (wrapper, content, container, row) that finishHTML closes.
            // The inline style colors links with light_mode_color and hides embedded
            // instagram-media blockquotes.
            return "<!DOCTYPE html>\n" +
                    "<html id='" + i + "'>\n" +
                    "<head>" +
                    "   <link href=\"https://fonts.googleapis.com/css?family=Montserrat:400,700%7CSource+Sans+Pro:400,700\" rel=\"stylesheet\">" +
                    "   <link href=\"bootstrap.css\" rel=\"stylesheet\">" +
                    "   <link href=\"style-soccer-light.css\" rel=\"stylesheet\">" +
                    "   <style>a {color:#" + light_mode_color + ";text-decoration:none;} blockquote.instagram-media{display: none}</style>" +
                    "</head>" +
                    "<body class=\"template-soccer\" style=\"display: block;\">" +
                    "   <div class=\"site-wrapper clearfix\">" +
                    "       <div class=\"site-overlay\"></div>" +
                    "       <div class=\"site-content\">" +
                    "           <div class=\"container\">" +
                    "               <div class=\"row\">";
        }
        return "<!DOCTYPE html>\n" +
                "<html id='" + i + "'>\n" +
                "<head>" +
                "   <link href=\"https://fonts.googleapis.com/css?family=Montserrat:400,700%7CSource+Sans+Pro:400,700\" rel=\"stylesheet\">" +
                "   <link href=\"bootstrap.css\" rel=\"stylesheet\">" +
                "   <link href=\"style-soccer-dark.css\" rel=\"stylesheet\">" +
                "   <style>a {color:#" + light_mode_color + ";text-decoration:none;} blockquote.instagram-media{display: none}</style>" +
                "</head>" +
                "<body class=\"template-soccer\" style=\"display: block;\">" +
                "   <div class=\"site-wrapper clearfix\">" +
                "       <div class=\"site-overlay\"></div>" +
                "       <div class=\"site-content\">" +
                "           <div class=\"container\">" +
                "               <div class=\"row\">";
    }

    //Lọc nội dung HTML lấy từ trang nguồn
    private String sanitize(String html) {
        // Starts from Jsoup's relaxed safelist and adds iframe, figure, figcaption and time.
        // iframe src may only use http or https. Every tag keeps its class and style attributes,
        // so the rewritten anchor colors survive cleaning.
        Safelist safelist = Safelist.relaxed()
                .addTags("iframe", "figure", "figcaption", "time")
                .addAttributes("iframe", "src", "width", "height", "frameborder", "allowfullscreen")
                .addProtocols("iframe", "src", "http", "https")
                .addAttributes(":all", "class", "style");
        // Jsoup.clean returns only the cleaned body fragment, so each call can be appended to the
        // page being built.
        return Jsoup.clean(html, safelist);
    }

    //HTML footer
    private String finishHTML() {
        // Closes the row, container, content and wrapper divs opened by initHTML and adds a
        // spacer, so the two must be used as a pair.
        return "                </div>" +
                "               <div class=\"spacer\"></div>" +
                "           </div>" +
                "       </div>" +
                "   </div>" +
                "</body>" +
                "</html>";
    }

    //Lấy nội dung Recaps,News
    private void getRecapsHTML(String source) {
        // Any selector that matches nothing gives null, and the next call on it throws. The catch
        // then shows the error page for the current mode.
        try {
            String html = "";
            String code = initHTML();
            Document doc = Jsoup.parse(source);
            // Title, author line and body are all looked up inside this main post container.
            Element content = doc.selectFirst("div.site-main.large-8.small-12.columns.main-post");
            // The title is entity-escaped as plain text. The author details block is sanitized and
            // placed inside the meta time element.
            html += code + "<div class=\"content col-md-8\">" +
                    "   <article class=\"card card--lg post post--single\">" +
                    "       <div class=\"card__content\">" +
                    "           <header class=\"post__header\">" +
                    "<h2 class=\"post__title\">" + Entities.escape(content.selectFirst("h1.main-post__title").text()) + "</h2>" +
                    "               <ul class=\"post__meta meta\">" +
                    "                   <li class=\"meta__item meta__item--date\">" +
                    "                       <time>" + sanitize(String.valueOf(content.selectFirst("div.columns.align-self-middle.post-author__details"))) + "</time>" +
                    "                   </li>" +
                    "               </ul>" +
                    "           </header>" +
                    "           <div class=\"post__content\">";

            // Every link in the body is defused: href becomes "#" so a tap stays on the page, and
            // an inline color matching the mode is added.
            Element a = content.selectFirst("div.main-post__wrapper");
            for (Element e : a.getElementsByTag("a")) {
                e.attr("href", "#");
                e.attr("class", ".noclass");
                e.attr("style", "color:#" + light_mode_color + ";");
            }
            // Every direct child of the body wrapper is kept unless it is a paragraph that the
            // rule below rejects.
            for (Element x : a.children()) {
                boolean can = true;
                // A paragraph with no child elements is kept. One whose first child element is em
                // is kept only if its text lacks "More:". Any other paragraph with child elements
                // is dropped. For example, <p><em>More: next week</em></p> is dropped, and
                // <p><strong>Hi</strong></p> is dropped too.
                if (x.tagName().equals("p")) {
                    if (x.children().size() == 0) {
                        can = true;
                    } else {
                        can = false;
                    }
                    if (!can) {
                        if (x.children().first().tagName().equals("em")) {
                            can = !x.text().contains("More:");
                        }
                    }
                }
                if (can) {
                    // Embedded iframes are stretched to the container's full width before
                    // sanitizing.
                    for (Element iframe : x.getElementsByTag("iframe")) {
                        iframe.attr("width", "100%");
                    }
                    html += sanitize(x.outerHtml());
                }
            }
            html += "               </div>" +
                    "           </div>" +
                    "   </article>" +
                    "</div>";
            // The android_asset base URL lets the relative stylesheets in the template load from
            // the app's assets.
            webView.loadDataWithBaseURL("file:///android_asset/", html + finishHTML(), "text/html", "UTF-8", null);
        } catch (Exception e) {
            // The error page comes in light and dark versions, chosen by the current mode; every
            // fetcher and builder repeats this choice.
            if (light_mode)
                webView.loadUrl("file:///android_asset/" + "error.html");
            else
                webView.loadUrl("file:///android_asset/" + "error_dark.html");
        }
    }

    //Lấy nguồn page của Recaps
    private void getRecaps(String url) {
        try {
            // When offline, isConected has already loaded the offline page, so nothing is fetched
            // and the overlay is not shown.
            if (isConected()) {
                // Recording the page type lets refreshPage run the same fetcher after a mode
                // toggle.
                page = ActivePage.RECAPS;
                flLoading.setVisibility(View.VISIBLE);
                // Ion downloads the URL as a string off the main thread and calls onCompleted with
                // either an exception or the page source.
                Ion.with(getApplicationContext())
                        .load(url)
                        .asString()
                        .setCallback(new FutureCallback<String>() {
                            @Override
                            public void onCompleted(Exception e, String result) {
                                // Only a null exception means the source is usable; any failure
                                // shows the error page instead.
                                if (e == null) {
                                    getRecapsHTML(result);
                                } else {
                                    if (light_mode)
                                        webView.loadUrl("file:///android_asset/" + "error.html");
                                    else
                                        webView.loadUrl("file:///android_asset/" + "error_dark.html");
                                }
                            }
                        });
            }
        } catch (Exception e) {
            if (light_mode)
                webView.loadUrl("file:///android_asset/" + "error.html");
            else
                webView.loadUrl("file:///android_asset/" + "error_dark.html");
        }
    }

    //Lấy nội dung News
    private void getNewsHTML(String source) {
        // Uses the same selectors, link rewriting and paragraph filter as getRecapsHTML, so both
        // kinds of page need the same source layout.
        try {
            String html = "";
            String code = initHTML();
            Document doc = Jsoup.parse(source);
            // A missing container, title or body wrapper throws inside the try and ends in the
            // error page.
            Element content = doc.selectFirst("div.site-main.large-8.small-12.columns.main-post");
            html += code + "<div class=\"content col-md-8\">" +
                    "   <article class=\"card card--lg post post--single\">" +
                    "       <div class=\"card__content\">" +
                    "           <header class=\"post__header\">" +
                    "<h2 class=\"post__title\">" + Entities.escape(content.selectFirst("h1.main-post__title").text()) + "</h2>" +
                    "               <ul class=\"post__meta meta\">" +
                    "                   <li class=\"meta__item meta__item--date\">" +
                    "                       <time>" + sanitize(String.valueOf(content.selectFirst("div.columns.align-self-middle.post-author__details"))) + "</time>" +
                    "                   </li>" +
                    "               </ul>" +
                    "           </header>" +
                    "           <div class=\"post__content\">";

            Element a = content.selectFirst("div.main-post__wrapper");
            for (Element e : a.getElementsByTag("a")) {
                e.attr("href", "#");
                e.attr("class", ".noclass");
                e.attr("style", "color:#" + light_mode_color + ";");
            }
            // Non-paragraph children are kept. Paragraphs follow the same em and "More:" rule as
            // in getRecapsHTML.
            for (Element x : a.children()) {
                boolean can = true;
                if (x.tagName().equals("p")) {
                    if (x.children().size() == 0) {
                        can = true;
                    } else {
                        can = false;
                    }
                    if (!can) {
                        if (x.children().first().tagName().equals("em")) {
                            can = !x.text().contains("More:");
                        }
                    }
                }
                if (can) {
                    for (Element iframe : x.getElementsByTag("iframe")) {
                        iframe.attr("width", "100%");
                    }
                    html += sanitize(x.outerHtml());
                }
            }
            html += "               </div>" +
                    "           </div>" +
                    "   </article>" +
                    "</div>";
            webView.loadDataWithBaseURL("file:///android_asset/", html + finishHTML(), "text/html", "UTF-8", null);
        } catch (Exception e) {
            if (light_mode)
                webView.loadUrl("file:///android_asset/" + "error.html");
            else
                webView.loadUrl("file:///android_asset/" + "error_dark.html");
        }
    }

    //Lấy nguồn page News
    private void getNews(String url) {
        try {
            // The page type is stored only once the connection check passes, and the overlay stays
            // up until the page finishes or the user scrolls.
            if (isConected()) {
                page = ActivePage.NEWS;
                flLoading.setVisibility(View.VISIBLE);
                Ion.with(getApplicationContext())
                        .load(url)
                        .asString()
                        .setCallback(new FutureCallback<String>() {
                            @Override
                            public void onCompleted(Exception e, String result) {
                                if (e == null) {
                                    getNewsHTML(result);
                                } else {
                                    if (light_mode)
                                        webView.loadUrl("file:///android_asset/" + "error.html");
                                    else
                                        webView.loadUrl("file:///android_asset/" + "error_dark.html");
                                }
                            }
                        });
            }
        } catch (Exception e) {
            if (light_mode)
                webView.loadUrl("file:///android_asset/" + "error.html");
            else
                webView.loadUrl("file:///android_asset/" + "error_dark.html");
        }
    }

    //Lấy nội dung Spoilers Day
    private void getSpoilersDayHTML(String source) {
        try {
            String html = "";
            String code = initHTML();
            Document doc = Jsoup.parse(source);
            // This layout has its own selectors: title, publish time and author name each come
            // from separate elements inside this container.
            Element content = doc.selectFirst("div.single-container");
            Element title = content.selectFirst("h1.single-post-title");
            Element date = content.selectFirst("time.post-published.updated");
            Element author = content.selectFirst("span.post-author-name");

            // The title, author and date are all escaped as plain text and joined with a dash in
            // the meta line.
            html += code + "<div class=\"content col-md-8\">" +
                    "   <article class=\"card card--lg post post--single\">" +
                    "       <div class=\"card__content\">" +
                    "           <header class=\"post__header\">" +
                    "<h2 class=\"post__title\">" + Entities.escape(title.text()) + "</h2>" +
                    "               <ul class=\"post__meta meta\">" +
                    "                   <li class=\"meta__item meta__item--date\">" +
                    "                       <time>" + Entities.escape(author.text()) + " – " + Entities.escape(date.text()) + "</time>" +
                    "                   </li>" +
                    "               </ul>" +
                    "           </header>" +
                    "           <div class=\"post__content\">";

            // Links inside the entry body are defused and recolored the same way as in the other
            // builders.
            Element a = content.selectFirst("div.entry-content.clearfix.single-post-content");
            for (Element e : a.getElementsByTag("a")) {
                e.attr("href", "#");
                e.attr("class", ".noclass");
                e.attr("style", "color:#" + light_mode_color + ";");
            }
            // Only paragraph and h3 children are kept. Images, lists, divs and any other top-level
            // elements are skipped.
            for (Element x : a.children()) {
                if (x.tagName().equals("p")) {
                    html += sanitize(x.outerHtml());
                } else {
                    if (x.tagName().equals("h3")) {
                        html += sanitize(x.outerHtml());
                    }
                }
            }
            html += "    </div>" +
                    "           </div>" +
                    "   </article>" +
                    "</div>";
            webView.loadDataWithBaseURL("file:///android_asset/", html + finishHTML(), "text/html", "UTF-8", null);
        } catch (Exception e) {
            if (light_mode)
                webView.loadUrl("file:///android_asset/" + "error.html");
            else
                webView.loadUrl("file:///android_asset/" + "error_dark.html");
        }

    }

    //Lấy nguồn page Spoiler Day
    private void getSpoilersDay(String url) {
        try {
            if (isConected()) {
                // The stored type is SPOILSDAY, which refreshPage maps back to this fetcher.
                page = ActivePage.SPOILSDAY;
                flLoading.setVisibility(View.VISIBLE);
                Ion.with(getApplicationContext())
                        .load(url)
                        .asString()
                        .setCallback(new FutureCallback<String>() {
                            @Override
                            public void onCompleted(Exception e, String result) {
                                if (e == null) {
                                    getSpoilersDayHTML(result);
                                } else {
                                    if (light_mode)
                                        webView.loadUrl("file:///android_asset/" + "error.html");
                                    else
                                        webView.loadUrl("file:///android_asset/" + "error_dark.html");
                                }
                            }
                        });

            }
        } catch (Exception e) {
            if (light_mode)
                webView.loadUrl("file:///android_asset/" + "error.html");
            else
                webView.loadUrl("file:///android_asset/" + "error_dark.html");
        }
    }

    //Lấy nội dung Coming and Going
    private void getComingAndGoingHTML(String source) {
        try {
            // Unlike the other builders, this one emits one card per matching entry instead of a
            // single article.
            String html = initHTML();
            Document doc = Jsoup.parse(source);
            Element content = doc.selectFirst("div#main");
            // Each matching card is one entry, and an empty result produces a page with no cards.
            Elements elements = content.select("div.row.c-card.c-card--coming");
            for (Element element : elements) {
                // Each card needs an image, an abbr date, a detail block and at least one text
                // block. If any is missing, null access throws and the whole page becomes the
                // error page.
                Element img = element.getElementsByTag("img").first();
                Element date = element.getElementsByTag("abbr").first();
                Element detail = element.select("div.c-card--coming__text-detail").first();
                for (Element e : element.getElementsByTag("a")) {
                    e.attr("href", "#");
                    e.attr("class", ".noclass");
                    e.attr("style", "color:#" + light_mode_color + ";");
                }
                // When a card holds several text blocks, only the last one is used.
                Element text = element.select("div.c-card--coming__text").last();
                // The whole card is sanitized at once. The image URL is cut before "?resize", so
                // "img.jpg?resize=300,200" becomes "img.jpg".
                html += sanitize("<div class=\"content col-md-8\">" +
                        "   <article class=\"card card--lg post post--single\">" +
                        "       <figure class=\"post__thumbnail\">" +
                        "    <img src=\"" + img.attr("src").split("\\?resize")[0] + "\" alt=\"\">" +
                        "   </figure>" +
                        "       <div class=\"card__content\">" +
                        "           <header class=\"post__header\">" +
                        "     <ul class=\"post__meta meta\">" +
                        "                   <li class=\"meta__item meta__item--date\">" +
                        "                       <time>" + date.text() + "</time>" +
                        "                   </li>" +
                        "               </ul>" +
                        "           </header>" +
                        "           <div class=\"post__content\">" +
                        " <h6 class=\"posts__title\">" + detail.outerHtml() + " </h6>" + text.outerHtml() + " " +
                        "</div>" +
                        "           </div>" +
                        "   </article>" +
                        "</div>");
            }
            html += "    </div>" +
                    "           </div>" +
                    "   </article>" +
                    "</div>";
            // Base URL and footer handling match the other builders.
            webView.loadDataWithBaseURL("file:///android_asset/", html + finishHTML(), "text/html", "UTF-8", null);
        } catch (Exception e) {
            if (light_mode)
                webView.loadUrl("file:///android_asset/" + "error.html");
            else
                webView.loadUrl("file:///android_asset/" + "error_dark.html");
        }
    }

    //Lấy nguồn page Coming and Going
    private void getComingAndGoing(String url) {
        try {
            if (isConected()) {
                // The stored type COMINGANDGOING lets refreshPage rerun this fetcher.
                page = ActivePage.COMINGANDGOING;
                flLoading.setVisibility(View.VISIBLE);
                Ion.with(getApplicationContext())
                        .load(url)
                        .asString()
                        .setCallback(new FutureCallback<String>() {
                            @Override
                            public void onCompleted(Exception e, String result) {
                                if (e == null) {
                                    getComingAndGoingHTML(result);
                                } else {
                                    if (light_mode)
                                        webView.loadUrl("file:///android_asset/" + "error.html");
                                    else
                                        webView.loadUrl("file:///android_asset/" + "error_dark.html");
                                }
                            }
                        });
            }
        } catch (Exception e) {
            if (light_mode)
                webView.loadUrl("file:///android_asset/" + "error.html");
            else
                webView.loadUrl("file:///android_asset/" + "error_dark.html");
        }
    }

    //Kiểm tra kết nối
    private boolean isConected() {
        // If the system service is unavailable, check stays false and the offline page is shown.
        ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean check = false;
        if (connMgr != null) {
            connMgr.getActiveNetworkInfo();
            // Wi-Fi and mobile data are tested separately, and either one being connected makes
            // check true.
            NetworkInfo wifiInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            check = wifiInfo != null && wifiInfo.isConnected();
            NetworkInfo dataInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (dataInfo != null && dataInfo.isConnected()) {
                check = true;
            }
        }
        // Show the offline page when neither Wi-Fi nor mobile data is connected
        if (!check) {
            // The offline page is shown in the mode's color set before false is returned, so
            // callers only need to skip their fetch.
            if (light_mode)
                webView.loadUrl("file:///android_asset/" + "wifi.html");
            else
                webView.loadUrl("file:///android_asset/" + "wifi_dark.html");
        }
        return check;
    }

    //refresh page khi thay đổi nền
    private void refreshPage(String url) {
        // Reruns the fetcher recorded in page with the same URL. When page is still null nothing
        // happens, so a page that failed the first connection check is not retried by a mode
        // toggle.
        if (page == ActivePage.RECAPS) {
            getRecaps(url);
        } else if (page == ActivePage.NEWS) {
            getNews(url);
        } else if (page == ActivePage.SPOILSDAY) {
            getSpoilersDay(url);
        } else if (page == ActivePage.COMINGANDGOING) {
            getComingAndGoing(url);
        }
    }

    //Lớp kiểm tra page đang mở
    public enum ActivePage {
        /**
         * One constant per fetcher. Each fetcher stores its own constant in page so refreshPage
         * can pick it again.
         */
        RECAPS,
        NEWS,
        SPOILSDAY,
        COMINGANDGOING
    }


    @Override
    protected void onDestroy() {
        // adView is null when ads were disabled, so it is only destroyed when loadBannerFace
        // created it.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    public void loadBannerFace() {
        // Registers a test device with the Facebook Audience Network SDK so requests from it are
        // served as test ads.
        AdSettings.addTestDevice("cb432fb5-9cd1-4a3c-a605-c3466ea91f9b");
        LinearLayout adContainer = findViewById(R.id.adView);
        // When ads are disabled the container is hidden and no ad view is created, which leaves
        // adView null.
        if (utilities.isShowAd()) {
            adContainer.setVisibility(View.VISIBLE);
        } else {
            adContainer.setVisibility(View.GONE);
            return;
        }

        // A Facebook banner with a 50dp height, using the placement id from string resources.
        adView = new AdView(this, getString(R.string.face_banner), AdSize.BANNER_HEIGHT_50);
        AdRequest adRequest = new AdRequest.Builder()
                .build();

        // Sets test device ids for the Google Mobile Ads SDK through a global request
        // configuration.
        List<String> testDeviceIds = Arrays.asList("2C41A6994EEEC3FF8DBCCFE91E04E880");
        RequestConfiguration configuration =
                new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
        MobileAds.setRequestConfiguration(configuration);
        // The banner is added to the container before loadAd is called, so the container holds the
        // ad view while it loads.
        adContainer.addView(adView);
        adView.loadAd();
    }


}
