/*
 * Top-level wrapper that Gson fills from a JSON object whose app array holds AppItem entries;
 * getApps returns null when that key is absent.
 */
package app.ads.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResponseAds {
    @SerializedName("app")
    private List<AppItem> apps;

    public List<AppItem> getApps() {
        return apps;
    }

    @Override
    public String toString() {
        return "ResponseADs{" +
                "app = '" + apps + '\'' +
                "}";
    }
}
