/*
 * Gathers helpers the activities share: network checks, pro and ad gating, typed access to one
 * SharedPreferences file, Google Mobile Ads banner and interstitial loading, and share, rate and
 * toast actions. Each preference method opens the file named after the package in private mode and
 * writes with commit, so a change is saved once the call returns. The interstitial flow links
 * three methods: loadInterstitialAd caches an ad, showInterstitialAd shows it only while
 * isShowPopup allows, and a dismissal stores the next allowed time under "lastclickad" and
 * preloads another ad. Each instance is bound to the Activity passed to the constructor, which
 * supplies context, views and preferences.
 */
package mileno.spoilers.TheBoldandtheBeautiful;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.facebook.ads.Ad;
import com.facebook.ads.AdListener;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.Arrays;
import java.util.List;

/**
 * Implements the Facebook ads listener with empty callbacks, so those events have no effect here.
 */
public class Utilities implements AdListener {

    /**
     * Activity that supplies the context, layout views and preferences, and starts every intent.
     */
    public Activity tsActivity;
    /**
     * Static, so all instances share these two fields; each preference method reassigns them
     * before use.
     */
    private static SharedPreferences pref;
    private static SharedPreferences.Editor editor;

    //GoogleAds
    private InterstitialAd mInterstitialAd;

    public Utilities(Activity ac) {
        tsActivity = ac;
    }


    /**
     * Returns true only when an active network exists and reports itself connected; any exception
     * is logged and gives false.
     */
    public boolean isInternetConnected() {
        boolean isConnect = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) tsActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
            return activeNetInfo != null && activeNetInfo.isConnected();
        } catch (Exception e) {
            Log.v("error", e.toString());
        }
        return isConnect;
    }

    /**
     * Same check as the instance method but for any Context, so it can be called without a
     * Utilities object.
     */
    public static boolean isInternetConnected(Context ac) {
        boolean isConnect = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) ac.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
            return activeNetInfo != null && activeNetInfo.isConnected();
        } catch (Exception e) {
            Log.v("error", e.toString());
        }
        return isConnect;
    }

    /**
     * The static AppsConfig.IS_PRO flag wins; otherwise the stored "IS_PREMIUM" value must be
     * exactly 1.
     */
    public boolean isProVersion() {
        if (AppsConfig.IS_PRO) return true;
        int is_premium = getIntPref("IS_PREMIUM", 0);
        return is_premium == 1;
    }

    /**
     * Sets the in-memory flag and stores 1 or 0 under "IS_PREMIUM", so isProVersion can still
     * answer from the stored value when the flag is false.
     */
    public void setProVersion(boolean pro) {
        AppsConfig.IS_PRO = pro;
        setIntPref("IS_PREMIUM", pro ? 1 : 0);
    }

    /**
     * Reads only the static IS_PRO flag, not the stored premium value.
     */
    public boolean isShowAd() {
        return isInternetConnected() && !AppsConfig.IS_PRO;
    }
    /**
     * Adds a time gate: the current time must have reached the "lastclickad" timestamp. An unset
     * key reads as 0, so the first popup is allowed.
     */
    public boolean isShowPopup() {
        return isInternetConnected() && !AppsConfig.IS_PRO
                && System.currentTimeMillis() >= getLongPref("lastclickad");
    }
    /**
     * Stores the earliest time, in milliseconds since the epoch, at which isShowPopup may return
     * true again.
     */
    public void setisShowAd(Long timeLong) {
        setLongPref("lastclickad", timeLong);
    }
    public void setLongPref(final String constant, Long timeLong) {
        pref = tsActivity.getSharedPreferences(tsActivity.getPackageName(), Context.MODE_PRIVATE);
        editor = pref.edit();
        editor.putLong(constant, timeLong);
        editor.commit();
    }
    public Long getLongPref(final String constant) {
        pref = tsActivity.getSharedPreferences(tsActivity.getPackageName(), Context.MODE_PRIVATE);
        return pref.getLong(constant, 0L);
    }

    public void setIntPref(final String constant, final int theme) {
        pref = tsActivity.getSharedPreferences(tsActivity.getPackageName(), Context.MODE_PRIVATE);
        editor = pref.edit();
        editor.putInt(constant, theme);
        editor.commit();
    }

    /**
     * Returns 0 when the key is missing; initView treats 0 as meaning no zoom has been saved yet.
     */
    public int getIntPref(final String constant, final int defaultValue) {
        pref = tsActivity.getSharedPreferences(tsActivity.getPackageName(), Context.MODE_PRIVATE);
        return pref.getInt(constant, 0);
    }

    public void setBooleanPref(final String constant, final Boolean theme) {
        pref = tsActivity.getSharedPreferences(tsActivity.getPackageName(), Context.MODE_PRIVATE);
        editor = pref.edit();
        editor.putBoolean(constant, theme);
        editor.commit();
    }

    /**
     * Returns defaultValue when the key is missing, so "light_mode" reads true on first launch.
     */
    public boolean getBooleanPref(final String constant, final Boolean defaultValue) {
        pref = tsActivity.getSharedPreferences(tsActivity.getPackageName(), Context.MODE_PRIVATE);
        return pref.getBoolean(constant, defaultValue);
    }

    public String getStringPref(final String constant, final String defaultValue) {
        pref = tsActivity.getSharedPreferences(tsActivity.getPackageName(), Context.MODE_PRIVATE);
        return pref.getString(constant, defaultValue);
    }

    public void setPrefString(final String constant, final String value) {
        pref = tsActivity.getSharedPreferences(tsActivity.getPackageName(), Context.MODE_PRIVATE);
        editor = pref.edit();
        editor.putString(constant, value);
        editor.commit();
    }

    /**
     * Looks up R.id.adView in tsActivity, so the calling layout must contain that container. When
     * ads are off, the container is hidden and nothing loads.
     */
    public void loadBannerAdmod() {
        LinearLayout adContainer = tsActivity.findViewById(R.id.adView);
        if (!isShowAd()) {
            adContainer.setVisibility(View.GONE);
            return;
        }
        adContainer.setVisibility(View.VISIBLE);

        // Initialize the Mobile Ads SDK.
        MobileAds.initialize(tsActivity, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        AdView adView = new AdView(tsActivity);
        AdRequest adRequest = new AdRequest.Builder().build();
        try {
            adView.setAdSize(AdSize.BANNER);
        } catch (Exception e) {
            adView.setAdSize(AdSize.BANNER);
        }

        List<String> testDeviceIds = Arrays.asList("2C41A6994EEEC3FF8DBCCFE91E04E880");
        RequestConfiguration configuration =
                new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
        // The test-device configuration is set before this banner's request is sent.
        MobileAds.setRequestConfiguration(configuration);

        // The ad unit id comes from R.string.admod_banner. The view is added to the container
        // before loading, so the banner appears there once it arrives.
        adView.setAdUnitId(tsActivity.getString(R.string.admod_banner));
        adContainer.addView(adView);
        adView.loadAd(adRequest);
    }

    /**
     * Loads one interstitial asynchronously; a caller that checks mInterstitialAd right after this
     * call still sees the old value.
     */
    public void loadInterstitialAd() {
        List<String> testDeviceIds = Arrays.asList("2C41A6994EEEC3FF8DBCCFE91E04E880");
        RequestConfiguration configuration =
                new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
        MobileAds.setRequestConfiguration(configuration);
        AdRequest adRequest = new AdRequest.Builder().build();

        InterstitialAd.load(tsActivity, tsActivity.getString(R.string.admod_interstitial), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        // The mInterstitialAd reference will be null until
                        // an ad is loaded.
                        mInterstitialAd = interstitialAd;
                        Log.i("ContentValues", "onAdLoaded");
                        // Dismissal clears the cached ad, starts loading the next one, and moves
                        // "lastclickad" to now plus AppsConfig.TIME_SHOW_ADS. isShowPopup then
                        // blocks popups until that moment even if a new ad is ready.
                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Called when fullscreen content is dismissed.
                                // Make sure to set your reference to null so you don't
                                // show it a second time.
                                mInterstitialAd = null;
                                loadInterstitialAd();
                                setLongPref("lastclickad", System.currentTimeMillis() + AppsConfig.TIME_SHOW_ADS);
                                Log.d("TAG", "The ad was dismissed.");
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                                // Called when fullscreen content failed to show.
                                // Make sure to set your reference to null so you don't
                                // show it a second time.
                                mInterstitialAd = null;
                                Log.d("TAG", "The ad failed to show.");
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Called when fullscreen content is shown.
                                Log.d("TAG", "The ad was shown.");
                            }
                        });
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        // Handle the error
                        Log.i("ContentValues", loadAdError.getMessage());
                        // A failed load leaves no cached ad, so the next showInterstitialAd call
                        // starts another load.
                        mInterstitialAd = null;
                    }
                });
    }
    /**
     * Three cases. If an ad is cached and the time gate is open, it is shown. If no ad is cached,
     * a load starts and nothing shows this time. If an ad is cached but the gate is closed, it is
     * kept for a later call.
     */
    public void showInterstitialAd() {
        if (mInterstitialAd != null && isShowPopup()) {
            mInterstitialAd.show(tsActivity);
        } else if(mInterstitialAd == null) {
            Log.d("TAG", "The interstitial ad wasn't ready yet.");
            loadInterstitialAd();
        }else {Log.d("TAG", "just showed ads!.");}
    }


    @Override
    public void onAdLoaded(Ad ad) {

    }

    @Override
    public void onError(Ad ad, com.facebook.ads.AdError adError) {

    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }

    /**
     * Sends a plain-text share through a chooser whose body is noidung, a space, then the app's
     * Play Store link. share("", "") from the privacy page therefore sends an empty subject and a
     * body of a space followed by the link.
     */
    public void share(String title, String noidung) {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        String link = "https://play.google.com/store/apps/details?id=" + tsActivity.getPackageName();
        String shareBody = noidung + " " + link;
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, title);
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        tsActivity.startActivity(Intent.createChooser(sharingIntent, "Share this app"));
    }

    /**
     * Opens the store app through the market scheme; if no activity handles it, it falls back to
     * the store web page over http.
     */
    public void rate() {
        try {
            tsActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + tsActivity.getPackageName())));
        } catch (ActivityNotFoundException anfe) {
            tsActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + tsActivity.getPackageName())));
        }
    }

    /**
     * Inflates the custom R.layout.toast into a long toast centred horizontally, with the message
     * placed in its R.id.text view.
     */
    public void toast(String message) {
        LayoutInflater inflater = tsActivity.getLayoutInflater();
        View layout = inflater.inflate(R.layout.toast,
                tsActivity.findViewById(R.id.toast_layout_root));

        TextView text = layout.findViewById(R.id.text);
        text.setText(message);
        Toast toast = new Toast(tsActivity.getApplicationContext());
        toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
        toast.show();
    }
}
