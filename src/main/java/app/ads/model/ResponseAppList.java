/*
 * Wraps a JSON object whose app array is parsed into AppsListItem entries; getApps yields null
 * when the response has no app key.
 */
package app.ads.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResponseAppList {
    @SerializedName("app")
    private List<AppsListItem> apps;

    public List<AppsListItem> getApps() {
        return apps;
    }

    @Override
    public String toString() {
        return "ResponseAppList{" +
                "app = '" + apps + '\'' +
                "}";
    }
}
