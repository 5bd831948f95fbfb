/*
 * Shows a bundled privacy-policy HTML page in a WebView, with a light/dark theme toggle, a
 * text-zoom bar that persists and a banner ad. onCreate binds the views through initView, then
 * reads the "light_mode" preference to pick the button icons, the banner background and which
 * asset page to load. The options menu later flips that same preference and repeats the same
 * styling. Preferences kept through Utilities ("light_mode", "layout_zoom", "zoom") carry the
 * theme, the zoom-bar visibility and the text zoom across launches. The banner is created in
 * loadBannerFace and released in onDestroy.
 */
package mileno.spoilers.TheBoldandtheBeautiful;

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

import java.util.Arrays;
import java.util.List;

import mileno.spoilers.TheBoldandtheBeautiful.databinding.ActivityPrivacyPolicyBinding;

public class PrivacyPolicyActivity extends AppCompatActivity {


    private AdView adView;
    /**
     * Mirrors the "light_mode" preference, which reads true when unset; it decides which icons and
     * which asset page are applied.
     */
    boolean light_mode;
    /**
     * Bound to the same R.id.adView container that loadBannerFace fills, so its background colour
     * sits behind the banner.
     */
    LinearLayout adViewBg;
    Utilities utilities = new Utilities(this);
    public FrameLayout flLoading;
    public WebView webView;

    /**
     * Bar holding the zoom buttons; its visibility is persisted under "layout_zoom".
     */
    LinearLayout layoutSeting;
    ImageButton zoomIn;
    ImageButton zoomOut;
    ImageButton zoomExit;
    ImageButton backHome;
    /**
     * Kept from onCreateOptionsMenu so the theme toggle can swap the icon of item 0 later; it
     * stays null until the menu has been created.
     */
    private Menu menu;

    private ActivityPrivacyPolicyBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityPrivacyPolicyBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        setSupportActionBar(binding.toolbar);

        // initView must run first, because the theme branch below and the zoom-bar check use the
        // views it looks up.
        initView();
        light_mode = utilities.getBooleanPref("light_mode", true);

        if (light_mode) {
            zoomIn.setBackgroundResource(R.drawable.ic_zoom_in_light);
            zoomOut.setBackgroundResource(R.drawable.ic_zoom_out_light);
            zoomExit.setBackgroundResource(R.drawable.ic_zoom_exit_light);
            adViewBg.setBackgroundColor(getResources().getColor(R.color.purple_500_night));
            webView.loadUrl("file:///android_asset/priva.html");
        } else {
            zoomIn.setBackgroundResource(R.drawable.ic_zoom_in_dark);
            zoomOut.setBackgroundResource(R.drawable.ic_zoom_out_dark);
            zoomExit.setBackgroundResource(R.drawable.ic_zoom_exit_dark);
            adViewBg.setBackgroundColor(getResources().getColor(R.color.white));
            webView.loadUrl("file:///android_asset/priva_dark.html");
        }

        // The bar is shown unless the exit button stored false; on a fresh install the key is
        // missing, so it reads true and the bar shows.
        if (utilities.getBooleanPref("layout_zoom", true)) {
            layoutSeting.setVisibility(View.VISIBLE);

        } else {
            layoutSeting.setVisibility(View.GONE);
        }

        loadBannerFace();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.menu = menu;
        getMenuInflater().inflate(R.menu.menu_privacy_policy, menu);
        // Item 0 of the inflated menu is the theme toggle, and its icon follows the current mode.
        if (light_mode == true) {

            menu.getItem(0).setIcon(getResources().getDrawable(R.drawable.ic_on));
        } else {
            menu.getItem(0).setIcon(getResources().getDrawable(R.drawable.ic_off));
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // After finish() this branch does not return, so it still reaches the super call at the
        // end.
        if (id == android.R.id.home) {
            finish();
        } else if (id == R.id.action_settings) {
            layoutSeting.setVisibility(View.VISIBLE);
            utilities.setBooleanPref("layout_zoom", true);
            return true;
        } else if (id == R.id.action_rate) {
            utilities.rate();
            return true;
        } else if (id == R.id.action_share) {
            utilities.share("", "");
            return true;
        } else if (id == R.id.action_exit) {
            finish();
            return true;
        } else {
            // Any item not matched above is treated as the theme toggle. It re-reads the stored
            // mode, writes the opposite, and restyles the icons, menu item 0, the banner
            // background and the page to match. For example, a stored true becomes false, with the
            // dark icons and priva_dark.html, before the super call runs.
            light_mode = utilities.getBooleanPref("light_mode", true);
            if (light_mode == true) {
                utilities.setBooleanPref("light_mode", false);
                light_mode = false;
                zoomIn.setBackgroundResource(R.drawable.ic_zoom_in_dark);
                zoomOut.setBackgroundResource(R.drawable.ic_zoom_out_dark);
                zoomExit.setBackgroundResource(R.drawable.ic_zoom_exit_dark);
                menu.getItem(0).setIcon(getResources().getDrawable(R.drawable.ic_off));
                adViewBg.setBackgroundColor(getResources().getColor(R.color.white));
                webView.loadUrl("file:///android_asset/priva_dark.html");

            } else {
                utilities.setBooleanPref("light_mode", true);
                light_mode = true;
                zoomIn.setBackgroundResource(R.drawable.ic_zoom_in_light);
                zoomOut.setBackgroundResource(R.drawable.ic_zoom_out_light);
                zoomExit.setBackgroundResource(R.drawable.ic_zoom_exit_light);
                menu.getItem(0).setIcon(getResources().getDrawable(R.drawable.ic_on));
                adViewBg.setBackgroundColor(getResources().getColor(R.color.purple_500_night));
                webView.loadUrl("file:///android_asset/priva.html");
            }
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the field from preferences so the next menu creation or toggle starts from the
        // stored mode.
        light_mode = utilities.getBooleanPref("light_mode", true);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // adView is only created when loadBannerFace chose to show ads, so it can be null here.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    private void initView() {
        flLoading = findViewById(R.id.flLoading);
        layoutSeting = findViewById(R.id.setting_zoom);
        zoomIn = findViewById(R.id.zoom_in);
        zoomOut = findViewById(R.id.zoom_out);
        zoomExit = findViewById(R.id.zoom_exit);
        backHome = findViewById(R.id.backButton);
        adViewBg = findViewById(R.id.adView);
        webView = findViewById(R.id.webView);
        // No saved zoom yet: store the WebView's current text zoom
        int zoom = utilities.getIntPref("zoom", 0);
        if(zoom == 0){
            utilities.setIntPref("zoom", webView.getSettings().getTextZoom());
            zoom = webView.getSettings().getTextZoom();
        }
        // JavaScript and zoom settings are applied here, before onCreate loads any page.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);
        // Text zoom is a percentage; a stored 110, for example, renders text at 110 %.
        webView.getSettings().setTextZoom(zoom);
        webView.getSettings().setDisplayZoomControls(true);
        // The loading overlay is hidden once a page finishes loading.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                flLoading.setVisibility(View.GONE);
            }
        });

        zoomIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap raises the text zoom by one percent and saves it, so 100 becomes 101;
                // initView restores the last saved value on the next launch.
                int simpleZoom = webView.getSettings().getTextZoom();
                simpleZoom++;
                webView.getSettings().setTextZoom(simpleZoom);
                utilities.setIntPref("zoom", simpleZoom);
            }
        });
        zoomOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Mirror of zoom-in: 100 becomes 99, and the new value is saved the same way.
                int simpleZoom = webView.getSettings().getTextZoom();
                simpleZoom--;
                webView.getSettings().setTextZoom(simpleZoom);
                utilities.setIntPref("zoom", simpleZoom);
            }
        });
        zoomExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hiding the bar also stores false under "layout_zoom" so onCreate keeps it
                // hidden; the settings menu item turns it back on.
                layoutSeting.setVisibility(View.GONE);
                utilities.toast("You just exit setting Font size\nYou can open in menu Setting");
                utilities.setBooleanPref("layout_zoom", false);
            }
        });
        backHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }


    public void loadBannerFace() {
        // Registers a test device with the Facebook ads library before any banner request.
        AdSettings.addTestDevice("cb432fb5-9cd1-4a3c-a605-c3466ea91f9b");
        LinearLayout adContainer = findViewById(R.id.adView);
        // isShowAd needs a connected network and a non-pro flag. Without them the container is
        // hidden and no ad view is made, which leaves adView null.
        if(!utilities.isShowAd()){
            adContainer.setVisibility(View.GONE);
            return;
        }
        adContainer.setVisibility(View.VISIBLE);
        // The Facebook banner is 50 dp tall and uses the placement id from R.string.face_banner.
        adView = new AdView(this, getString(R.string.face_banner), AdSize.BANNER_HEIGHT_50);
        AdRequest adRequest = new AdRequest.Builder().build();
        List<String> testDeviceIds = Arrays.asList("2C41A6994EEEC3FF8DBCCFE91E04E880");
        // Also applies test-device configuration to the Google Mobile Ads library, though the
        // banner itself is loaded through the Facebook AdView.
        RequestConfiguration configuration =
                new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
        MobileAds.setRequestConfiguration(configuration);
        adContainer.addView(adView);
        adView.loadAd();
    }
}
