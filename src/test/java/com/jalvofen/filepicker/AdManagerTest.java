/*
 * Robolectric tests of AdManager. They write AdsData.json into the activity's JsonFlie folder,
 * where SaveUtils.downloadJson stores it, then build an AdManager and check its decisions. They
 * expect that no interstitial is shown without a settings file or with ads off. They also expect
 * that ad_count spaces the interstitials, that a back press counts only when appopen_back is "1",
 * and that promo_status decides the exit screen. Banner and native containers must be hidden when
 * no ad fills them.
 */
package com.jalvofen.filepicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import com.jalvofen.filepicker.ads.AdManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private int closed;

    private void write(String name, String json) throws IOException {
        File directory = new File(activity.getExternalFilesDir(null), "JsonFlie");
        directory.mkdirs();
        Files.write(new File(directory, name).toPath(), json.getBytes());
    }

    private AdManager withSettings(String settings) throws IOException {
        // Settings go into the first element of the app array, for example
        // {"app":[{"ad_status":"1","ad_count":"2"}]}; the file is rewritten before each new
        // AdManager is built.
        write("AdsData.json", "{\"app\":[{" + settings + "}]}");
        return new AdManager(activity);
    }

    private void show(AdManager adManager, boolean isBack) {
        int before = closed;
        // The assertion below needs the close listener to run once, before showInterstitial
        // returns, so that a waiting flow goes on even when no ad is shown.
        adManager.showInterstitial(isBack, isClose -> closed++);
        assertEquals("the close listener is called once", before + 1, closed);
    }

    @Test
    public void withoutSettingsNoAdNoExitScreenAndAnEmptyAppList() {
        AdManager adManager = new AdManager(activity);
        adManager.init();
        assertTrue(adManager.shouldSkipInterstitial());
        show(adManager, false);
        assertFalse(adManager.isExitScreenEnabled());
        assertTrue(adManager.getAppList().isEmpty());
    }

    @Test
    public void adsOffSkipsEveryInterstitialButKeepsTheExitScreen() throws IOException {
        AdManager adManager = withSettings("\"ad_status\":\"0\",\"ad_count\":\"1\",\"promo_status\":\"1\"");
        assertTrue(adManager.shouldSkipInterstitial());
        show(adManager, false);
        assertTrue(adManager.shouldSkipInterstitial());
        assertTrue(adManager.isExitScreenEnabled());
        assertFalse(withSettings("\"promo_status\":\"0\"").isExitScreenEnabled());
    }

    @Test
    public void theCountPicksEveryNthCallAndBackCountsOnlyWhenAllowed() throws IOException {
        AdManager adManager = withSettings("\"ad_status\":\"1\",\"ad_count\":\"2\",\"appopen_back\":\"0\"");
        adManager.init();
        // The test does not assume which phase the count starts in; with ad_count "2" it only
        // checks that each counted call flips the skip decision.
        boolean skip = adManager.shouldSkipInterstitial();
        show(adManager, false);
        assertEquals(!skip, adManager.shouldSkipInterstitial());
        show(adManager, true);
        // With appopen_back "0", a back press leaves the decision where the previous call put it.
        assertEquals("a back press does not count", !skip, adManager.shouldSkipInterstitial());
        show(adManager, false);
        assertEquals(skip, adManager.shouldSkipInterstitial());

        // With a fresh manager and appopen_back "1", a back press flips the decision like any
        // other call.
        adManager = withSettings("\"ad_status\":\"1\",\"ad_count\":\"2\",\"appopen_back\":\"1\"");
        show(adManager, true);
        assertEquals(!skip, adManager.shouldSkipInterstitial());
    }

    @Test
    public void bannerAndNativeAdsHideTheirContainersWhenNoneFills() throws IOException {
        AdManager adManager = withSettings("\"ad_status\":\"1\",\"ad_count\":\"1\"");
        RelativeLayout banner = new RelativeLayout(activity);
        RelativeLayout nativeContainer = new RelativeLayout(activity);
        adManager.showBanner(banner);
        adManager.showNativeAd(nativeContainer);
        // The test expects both containers to be GONE once their ads fail to fill.
        assertEquals(View.GONE, banner.getVisibility());
        assertEquals(View.GONE, nativeContainer.getVisibility());
    }
}
