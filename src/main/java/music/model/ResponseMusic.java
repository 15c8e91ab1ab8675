/*
 * Wraps the Gson-parsed JSON array under key "app" as AppItem objects; getApps returns that list,
 * null if the key is absent.
 */
package music.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResponseMusic {

	@SerializedName("app")
	private List<AppItem> apps;

	public List<AppItem> getApps() {
		return apps;
	}

	@Override
	public String toString() {
		return "ResponseMusic{" + 
			"app = '" + apps + '\'' + 
			"}";
	}
}
