/*
 * Describes one app entry of an app list, with fields filled by Gson from the snake_case keys in
 * each @SerializedName. Unlike AppItem it has setters, which AppItem.getShuffledApps uses to copy
 * secondary entries into new instances. Any field added here must also be copied there, or those
 * copies will lack it.
 */
package app.ads.model;

import com.google.gson.annotations.SerializedName;

public class AppsListItem {

    @SerializedName("app_packagename")
    private String packageName;

    @SerializedName("app_name")
    private String appName;

    @SerializedName("app_icon")
    private String appIcon;

    /**
     * The rating is held as a whole number; a response without app_rating leaves 0.
     */
    @SerializedName("app_rating")
    private int appRating;

    @SerializedName("app_banner")
    private String appBanner;

    /**
     * Read as an int, so a missing id also shows up as 0 and cannot be told apart from a real id
     * of 0.
     */
    @SerializedName("id")
    private int itemId;

    @SerializedName("app_description")
    private String appDescription;

    public String getAppBanner() {
        return appBanner;
    }

    public void setAppRating(int appRating) {
        this.appRating = appRating;
    }

    public void setAppBanner(String appBanner) {
        this.appBanner = appBanner;
    }

    public String getAppDescription() {
        return appDescription;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public void setAppDescription(String appDescription) {
        this.appDescription = appDescription;
    }

    public String getAppIcon() {
        return appIcon;
    }

    public void setAppIcon(String appIcon) {
        this.appIcon = appIcon;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public int getAppRating() {
        return appRating;
    }

    public int getItemId() {
        return itemId;
    }

    /**
     * Uses the JSON key names as labels, in the same style as AppItem.toString.
     */
    @Override
    public String toString() {
        return "AppsListItem{" +
                "app_packagename = '" + packageName + '\'' +
                ",app_name = '" + appName + '\'' +
                ",app_icon = '" + appIcon + '\'' +
                ",app_rating = '" + appRating + '\'' +
                ",app_banner = '" + appBanner + '\'' +
                ",id = '" + itemId + '\'' +
                ",app_description = '" + appDescription + '\'' +
                "}";
    }
}
