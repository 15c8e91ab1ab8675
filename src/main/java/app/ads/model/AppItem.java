/*
 * Holds one entry of an ads configuration response as Gson deserializes it. It carries ad unit
 * strings grouped under numbered admob prefixes, status flags, promo fields and a version number,
 * each read from the snake_case JSON key in its @SerializedName. Two app lists are not read
 * through those keys. They must be supplied with setPrimaryApps and setSecondaryApps before
 * getShuffledApps merges them into one randomly ordered list. The remaining getters only return
 * parsed values, and toString renders them for logging.
 */
package app.ads.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AppItem {

    @SerializedName("app_link")
    private String appLink;

    @SerializedName("admob1_native2")
    private String admob1Native2;

    @SerializedName("admob1_inter")
    private String admob1Inter;

    @SerializedName("admob1_native3")
    private String admob1Native3;

    /**
     * Primitive int, so a response without app_version leaves this at 0 rather than null.
     */
    @SerializedName("app_version")
    private int appVersion;

    @SerializedName("ad_type")
    private String adType;

    @SerializedName("admob2_native3")
    private String admob2Native3;

    @SerializedName("admob2_native2")
    private String admob2Native2;

    @SerializedName("admob2_native1")
    private String admob2Native1;

    @SerializedName("admob3_native3")
    private String admob3Native3;

    @SerializedName("admob3_native2")
    private String admob3Native2;

    @SerializedName("other_url")
    private String otherUrl;

    @SerializedName("promo_status")
    private String promoStatus;

    @SerializedName("admob3_native1")
    private String admob3Native1;

    @SerializedName("admob3_inter")
    private String admob3Inter;

    /**
     * Primitive boolean: if app_status is missing the value stays false, so getAppStatus cannot
     * tell a missing flag from an explicit false.
     */
    @SerializedName("app_status")
    private boolean appStatus;

    @SerializedName("appopen_inter")
    private String appopenInter;

    @SerializedName("appopen_back")
    private String appopenBack;

    /**
     * Kept as a String under the JSON key id, unlike AppsListItem, where the same key is read as
     * an int.
     */
    @SerializedName("id")
    private String itemId;

    @SerializedName("admob1_native1")
    private String admob1Native1;

    @SerializedName("native_banner")
    private String nativeBanner;

    @SerializedName("admob_app_id")
    private String admobAppId;

    @SerializedName("admob2_inter")
    private String admob2Inter;

    @SerializedName("ad_status")
    private String adStatus;

    @SerializedName("admob2_banner")
    private String admob2Banner;

    @SerializedName("admob3_openad")
    private String admob3OpenAd;

    @SerializedName("admob3_banner")
    private String admob3Banner;

    @SerializedName("admob1_banner")
    private String admob1Banner;

    @SerializedName("admob2_openad")
    private String admob2OpenAd;

    @SerializedName("promo_app2")
    private String promoApp2;

    @SerializedName("admob2_reward")
    private String admob2Reward;

    @SerializedName("admob3_reward")
    private String admob3Reward;

    @SerializedName("promo_app1")
    private String promoApp1;

    /**
     * The count arrives as text; callers that need a number must parse it and handle null or
     * non-numeric values themselves.
     */
    @SerializedName("ad_count")
    private String adCount;

    @SerializedName("admob_reward")
    private String admobReward;

    @SerializedName("admob1_openad")
    private String admob1OpenAd;

    private List<AppsListItem> primaryApps;

    /**
     * Filled through setSecondaryApps; getShuffledApps reads each entry only to copy its fields
     * into fresh objects.
     */
    private List<AppsListItem> secondaryApps;

    public String getAppopenInter() {
        return appopenInter;
    }

    /**
     * Builds a new list on every call, so callers may reorder or trim it without touching the
     * stored lists. Both lists must be set first: a null primaryApps makes addAll throw
     * NullPointerException, and a null secondaryApps fails when the loop iterates it. Example: 2
     * primary and 3 secondary items give a 5-element list in random order, where the 2 primary
     * entries are the stored objects and the 3 secondary ones are copies.
     */
    public List<AppsListItem> getShuffledApps() {
        List<AppsListItem> shuffledApps = new ArrayList<>();
        // Primary entries are added as-is, so changes made to them through the returned list also
        // show up in primaryApps.
        shuffledApps.addAll(primaryApps);

        for (AppsListItem app : secondaryApps) {
            // Each secondary entry is rebuilt field by field through the setters; all seven
            // serialized fields of AppsListItem are copied, so the copy prints the same toString
            // as its source.
            AppsListItem newApp = new AppsListItem();
            newApp.setItemId(app.getItemId());
            newApp.setAppName(app.getAppName());
            newApp.setPackageName(app.getPackageName());
            newApp.setAppIcon(app.getAppIcon());
            newApp.setAppBanner(app.getAppBanner());
            newApp.setAppDescription(app.getAppDescription());
            newApp.setAppRating(app.getAppRating());
            shuffledApps.add(newApp);
        }

        // Shuffles the merged list in place with the default random source, so primary and
        // secondary entries end up interleaved and the order changes from call to call; an empty
        // merged list comes back empty.
        Collections.shuffle(shuffledApps);
        return shuffledApps;
    }

    public String getOtherUrl() {
        return otherUrl;
    }

    public String getPromoApp1() {
        return promoApp1;
    }

    public String getPromoApp2() {
        return promoApp2;
    }

    public String getPromoStatus() {
        return promoStatus;
    }

    public boolean getAppStatus() {
        return appStatus;
    }

    public String getAdCount() {
        return adCount;
    }

    /**
     * Stores the caller's list reference without copying, so later changes the caller makes to
     * that list are seen by getShuffledApps.
     */
    public void setPrimaryApps(List<AppsListItem> primaryApps) {
        this.primaryApps = primaryApps;
    }

    public String getAdStatus() {
        return adStatus;
    }

    /**
     * Also stored by reference; only its elements' values matter later, because getShuffledApps
     * copies them.
     */
    public void setSecondaryApps(List<AppsListItem> secondaryApps) {
        this.secondaryApps = secondaryApps;
    }

    public String getAdType() {
        return adType;
    }

    public String getAdmob1Banner() {
        return admob1Banner;
    }

    public String getAdmob1Inter() {
        return admob1Inter;
    }

    public String getAdmob1Native1() {
        return admob1Native1;
    }

    public String getAdmob1Native2() {
        return admob1Native2;
    }

    public String getAdmob1Native3() {
        return admob1Native3;
    }

    public String getAdmob1OpenAd() {
        return admob1OpenAd;
    }

    public String getAdmob2Banner() {
        return admob2Banner;
    }

    public String getAdmob2Inter() {
        return admob2Inter;
    }

    public String getAdmob2Native1() {
        return admob2Native1;
    }

    public String getAdmob2Native2() {
        return admob2Native2;
    }

    public String getAdmob2Native3() {
        return admob2Native3;
    }

    public String getAdmob2OpenAd() {
        return admob2OpenAd;
    }

    public String getAdmob2Reward() {
        return admob2Reward;
    }

    public String getAdmob3Inter() {
        return admob3Inter;
    }

    public String getAdmob3Native1() {
        return admob3Native1;
    }

    public String getAdmob3Native2() {
        return admob3Native2;
    }

    public String getAdmob3Native3() {
        return admob3Native3;
    }

    public String getAdmob3OpenAd() {
        return admob3OpenAd;
    }

    public String getAdmob3Reward() {
        return admob3Reward;
    }

    public String getAdmobAppId() {
        return admobAppId;
    }

    public String getAdmobReward() {
        return admobReward;
    }

    public int getAppVersion() {
        return appVersion;
    }

    public String getAppopenBack() {
        return appopenBack;
    }

    @Override
    public String toString() {
        // Labels each value with its JSON key rather than the Java field name and includes fields
        // that have no getter, but leaves out primaryApps and secondaryApps; numbers and booleans
        // are quoted like strings, for example app_version = '0'.
        return "AppItem{" +
                "app_link = '" + appLink + '\'' +
                ",admob1_native2 = '" + admob1Native2 + '\'' +
                ",admob1_inter = '" + admob1Inter + '\'' +
                ",admob1_native3 = '" + admob1Native3 + '\'' +
                ",app_version = '" + appVersion + '\'' +
                ",ad_type = '" + adType + '\'' +
                ",admob2_native3 = '" + admob2Native3 + '\'' +
                ",admob2_native2 = '" + admob2Native2 + '\'' +
                ",admob2_native1 = '" + admob2Native1 + '\'' +
                ",admob3_native3 = '" + admob3Native3 + '\'' +
                ",admob3_native2 = '" + admob3Native2 + '\'' +
                ",other_url = '" + otherUrl + '\'' +
                ",promo_status = '" + promoStatus + '\'' +
                ",admob3_native1 = '" + admob3Native1 + '\'' +
                ",admob3_inter = '" + admob3Inter + '\'' +
                ",app_status = '" + appStatus + '\'' +
                ",appopen_inter = '" + appopenInter + '\'' +
                ",appopen_back = '" + appopenBack + '\'' +
                ",id = '" + itemId + '\'' +
                ",admob1_native1 = '" + admob1Native1 + '\'' +
                ",native_banner = '" + nativeBanner + '\'' +
                ",admob_app_id = '" + admobAppId + '\'' +
                ",admob2_inter = '" + admob2Inter + '\'' +
                ",ad_status = '" + adStatus + '\'' +
                ",admob2_banner = '" + admob2Banner + '\'' +
                ",admob3_openad = '" + admob3OpenAd + '\'' +
                ",admob3_banner = '" + admob3Banner + '\'' +
                ",admob1_banner = '" + admob1Banner + '\'' +
                ",admob2_openad = '" + admob2OpenAd + '\'' +
                ",promo_app2 = '" + promoApp2 + '\'' +
                ",admob2_reward = '" + admob2Reward + '\'' +
                ",admob3_reward = '" + admob3Reward + '\'' +
                ",promo_app1 = '" + promoApp1 + '\'' +
                ",ad_count = '" + adCount + '\'' +
                ",admob_reward = '" + admobReward + '\'' +
                ",admob1_openad = '" + admob1OpenAd + '\'' +
                "}";
    }
}
