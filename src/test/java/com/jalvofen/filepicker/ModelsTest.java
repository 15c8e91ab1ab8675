/*
 * Checks the Gson models in three ways. It verifies that JSON keys map onto the ad settings, app
 * list and music responses. It checks how getShuffledApps merges primary and secondary apps. It
 * also checks how a music item's share link becomes a direct download link.
 */
package com.jalvofen.filepicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;

import app.ads.model.AppItem;
import app.ads.model.AppsListItem;
import app.ads.model.ResponseAds;
import app.ads.model.ResponseAppList;
import music.model.ResponseMusic;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

public class ModelsTest {

    private final Gson gson = new Gson();

    @Test
    public void responsesParseTheirJsonKeys() {
        AppItem settings = gson.fromJson("{\"app\":[{\"ad_status\":\"1\",\"ad_count\":\"3\",\"app_status\":true,\"app_version\":12}]}",
                ResponseAds.class).getApps().get(0);
        assertEquals("1", settings.getAdStatus());
        assertEquals("3", settings.getAdCount());
        assertTrue(settings.getAppStatus());
        assertEquals(12, settings.getAppVersion());
        AppsListItem app = gson.fromJson("{\"app\":[{\"id\":5,\"app_packagename\":\"a.b\"}]}", ResponseAppList.class).getApps().get(0);
        assertEquals(5, app.getItemId());
        assertEquals("a.b", app.getPackageName());
        // Of the two keys, CatNAME feeds getCatName while the lowercase catname is not used, so
        // the key match is case-sensitive.
        assertEquals("Piano", gson.fromJson("{\"app\":[{\"CatNAME\":\"Piano\",\"catname\":\"x\"}]}", ResponseMusic.class).getApps().get(0).getCatName());
        // A missing app array leaves the list null rather than empty.
        assertNull(gson.fromJson("{}", ResponseMusic.class).getApps());
    }

    @Test
    public void shuffledAppsKeepPrimaryInstancesAndCopySecondaryOnes() {
        AppsListItem first = gson.fromJson("{\"id\":1,\"app_name\":\"One\"}", AppsListItem.class);
        AppsListItem second = gson.fromJson("{\"id\":2,\"app_name\":\"Two\"}", AppsListItem.class);
        AppsListItem third = gson.fromJson("{\"id\":3,\"app_name\":\"Three\",\"app_packagename\":\"p\",\"app_icon\":\"i\","
                + "\"app_banner\":\"b\",\"app_description\":\"d\",\"app_rating\":5}", AppsListItem.class);
        AppItem item = new AppItem();
        item.setPrimaryApps(Arrays.asList(first, second));
        item.setSecondaryApps(Arrays.asList(third));

        // Primary apps come back as the same instances, and the secondary app comes back as a new
        // object with an equal toString. The result therefore holds three items but not the
        // original third.
        List<AppsListItem> apps = item.getShuffledApps();

        assertEquals(3, apps.size());
        assertTrue(apps.contains(first));
        assertTrue(apps.contains(second));
        assertFalse(apps.contains(third));
        // The copy is found by id, since contains uses equality and the assertion above shows the
        // copy is not equal to third.
        AppsListItem copy = apps.stream().filter(a -> a.getItemId() == 3).findFirst().get();
        assertNotSame(third, copy);
        assertEquals(third.toString(), copy.toString());
        assertSame(first, apps.stream().filter(a -> a.getItemId() == 1).findFirst().get());
    }

    @Test
    public void musicUrlTurnsAShareLinkIntoADownloadLink() {
        // The id between /file/d/ and /view becomes the id parameter of host/uc?export=download,
        // with the rest of the share path dropped.
        music.model.AppItem track = gson.fromJson("{\"MusicURL\":\"http://host/file/d/ABC/view?usp=sharing\"}", music.model.AppItem.class);
        assertEquals("http://host/uc?export=download&id=ABC", track.getMusicUrl());
        // A second call returns the same link, so reading the URL twice does not convert it again.
        assertEquals("http://host/uc?export=download&id=ABC", track.getMusicUrl());
    }
}
