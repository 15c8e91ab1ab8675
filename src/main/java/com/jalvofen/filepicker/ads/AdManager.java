/*
 * Reads the ads settings from JSON files in the app's external JsonFlie folder and decides each ad
 * call from them. settings() reads them lazily and each instance keeps its own copy, while the
 * interstitial and its call counter are static and shared by every AdManager. init starts the ads
 * SDK and preloads an interstitial; showInterstitial uses it up, and each close or failure starts
 * the next load. Native ads go through NativeAdLoader, and the promo lists feed getAppList.
 */
package com.jalvofen.filepicker.ads;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.gson.Gson;
import com.jalvofen.filepicker.utils.Constant;

import app.ads.model.AppItem;
import app.ads.model.AppsListItem;
import app.ads.model.ResponseAds;
import app.ads.model.ResponseAppList;
import dialog.AdClosePrompt;
import nativeads.NativeAdLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows the ads of a screen as the ads settings (AdsData.json, its first AppItem) decide: nothing
 * unless ad_status is "1"; an interstitial on every ad_count-th call, on back presses only when
 * appopen_back is "1"; the exit screen when promo_status is "1". Every CloseListener is called
 * once the ad is closed or could not be shown, so every flow goes on.
 */
public class AdManager {

    // Calls of showInterstitial that count, across all screens
    private static int interstitialCalls = 0;
    private static InterstitialAd interstitialAd;

    private final Activity activity;
    private final File jsonDirectory;
    private AppItem settings;

    public AdManager(Activity activity) {
        this.activity = activity;
        // The folder that the settings and promo lists are read from.
        jsonDirectory = new File(activity.getExternalFilesDir(null) + File.separator + "JsonFlie");
    }

    // Reads the settings until they have been downloaded, then keeps them
    private AppItem settings() {
        if (settings == null) {
            ResponseAds responseAds = readJson("AdsData.json", ResponseAds.class);
            // Only the first app entry counts. A missing file or an empty or null list leaves
            // settings null, so the next call reads the file again.
            settings = responseAds != null && responseAds.getApps() != null && !responseAds.getApps().isEmpty()
                    ? responseAds.getApps().get(0) : null;
        }
        return settings;
    }

    private <T> T readJson(String name, Class<T> type) {
        File file = new File(jsonDirectory, name);
        // A missing file gives null rather than an exception.
        return file.exists() ? new Gson().fromJson(Constant.loadJsonFromFile(file), type) : null;
    }

    private boolean adsEnabled() {
        // settings() fills the field, so the direct read that follows sees the same value.
        return settings() != null && "1".equals(settings.getAdStatus());
    }

    private int adCount() {
        try {
            // Example: "3" gives 3, "0" or "-2" give 1, and null or "abc" throw and give 1, so the
            // callers' modulo never divides by zero. Callers check adsEnabled first, so settings
            // is set here.
            return Math.max(1, Integer.parseInt(settings.getAdCount().trim()));
        } catch (RuntimeException e) {
            return 1;
        }
    }

    public void init() {
        if (adsEnabled()) {
            MobileAds.initialize(activity);
            loadAds();
        }
    }

    // Loads the interstitial that the next showInterstitial may show
    public void loadAds() {
        // The ad is static, so one loaded interstitial serves every screen until it is shown.
        if (!adsEnabled() || interstitialAd != null)
            return;
        InterstitialAd.load(activity, settings.getAdmob1Inter(), new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                interstitialAd = ad;
            }
        });
    }

    public void showBanner(final ViewGroup container) {
        if (!adsEnabled() || container == null)
            return;
        AdView adView = new AdView(activity);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(settings.getAdmob1Banner());
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                // A failed banner hides its container, so no empty space is left.
                container.setVisibility(View.GONE);
            }
        });
        container.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }

    // True when the next showInterstitial would show no ad
    public boolean shouldSkipInterstitial() {
        // Uses showInterstitial's counter without advancing it. With ad_count 3 and two counted
        // calls, (2 + 1) % 3 is 0, so it returns false. It checks neither whether an ad is loaded
        // nor whether the call is a back press.
        return !adsEnabled() || (interstitialCalls + 1) % adCount() != 0;
    }

    public void showInterstitial(boolean isBack, final AdClosePrompt.CloseListener listener) {
        // Calls refused here do not advance the counter.
        if (!adsEnabled() || (isBack && !"1".equals(settings.getAppopenBack()))) {
            listener.OnClose(false);
            return;
        }
        interstitialCalls++;
        // With ad_count 3, calls 1 and 2 only close. Call 3 shows an ad if one is loaded;
        // otherwise it closes, and the next chance is call 6.
        if (interstitialCalls % adCount() != 0 || interstitialAd == null) {
            listener.OnClose(false);
            loadAds();
            return;
        }
        InterstitialAd ad = interstitialAd;
        // The field is cleared before showing, so no other call can show this ad and loadAds in
        // the callbacks can load the next one.
        interstitialAd = null;
        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                listener.OnClose(true);
                loadAds();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError error) {
                listener.OnClose(false);
                loadAds();
            }
        });
        ad.show(activity);
    }

    public void loadNativeAd(NativeAdLoader.AdLoadListener listener) {
        // With ads off, the listener gets onAdFailed at once, so a screen waiting on it still goes
        // on.
        if (adsEnabled())
            new NativeAdLoader(activity, settings.getAdmob1Native1()).load(listener);
        else
            listener.onAdFailed();
    }

    // Loads a native ad and shows its headline in the container; the container hides when none comes
    public void loadNativeAd(final ViewGroup container) {
        loadNativeAd(new NativeAdLoader.AdLoadListener() {
            @Override
            public void onAdFailed() {
                container.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded(NativeAd nativeAd) {
                // Only the headline is shown, as a plain TextView that replaces anything already
                // in the container.
                TextView headline = new TextView(activity);
                headline.setText(nativeAd.getHeadline());
                container.removeAllViews();
                container.addView(headline);
                container.setVisibility(View.VISIBLE);
            }
        });
    }

    public void showNativeAd(ViewGroup container) {
        loadNativeAd(container);
    }

    public boolean isExitScreenEnabled() {
        return settings() != null && "1".equals(settings.getPromoStatus());
    }

    // The two promo lists mixed together; empty without settings
    public List<AppsListItem> getAppList() {
        if (settings() == null)
            return new ArrayList<>();
        // Both lists are read again on each call and set on the settings before they are shuffled
        // together; a missing file gives an empty list.
        settings.setPrimaryApps(appsOf("PromoApps1.json"));
        settings.setSecondaryApps(appsOf("PromoApps2.json"));
        return settings.getShuffledApps();
    }

    private List<AppsListItem> appsOf(String name) {
        ResponseAppList appList = readJson(name, ResponseAppList.class);
        return appList != null && appList.getApps() != null ? appList.getApps() : new ArrayList<AppsListItem>();
    }
}
