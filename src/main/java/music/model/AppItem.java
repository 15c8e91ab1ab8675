/*
 * Models one music entry that Gson fills from JSON, with each field mapped by its annotation's
 * key. The getters return fields unchanged, except getMusicUrl, which rewrites and saves the link
 * on every call.
 */
package music.model;

import com.google.gson.annotations.SerializedName;

public class AppItem {

	@SerializedName("MusicName")
	private String musicName;
	
	@SerializedName("BrandName")
	private String brandName;
	
	@SerializedName("CatID")
	private int catId;
	
	@SerializedName("MusicURL")
	private String musicUrl;
	
	@SerializedName("CatNAME")
	private String catName;
	
	@SerializedName("BrandStatus")
	private String brandStatus;

	public String getBrandStatus() {
		return brandStatus;
	}

	public String getCatName() {
		return catName;
	}

	public String getMusicName() {
		return musicName;
	}
	
	// Turns a shared file link into a direct download link and stores the result
	public String getMusicUrl() {
		// The rewrite can run more than once: after the first call, neither pattern is left, so
		// the link stays the same. For example, ".../file/d/X/view?usp=sharing" becomes
		// ".../uc?export=download&id=X". A null musicUrl throws NullPointerException.
		musicUrl = musicUrl.replace("file/d/", "uc?export=download&id=");
		musicUrl = musicUrl.replace("/view?usp=sharing", "");
		return musicUrl;
	}

	@Override
	public String toString() {
		return "AppItem{" + 
			"musicName = '" + musicName + '\'' + 
			",brandName = '" + brandName + '\'' + 
			",catID = '" + catId + '\'' + 
			",musicURL = '" + musicUrl + '\'' + 
			",catNAME = '" + catName + '\'' + 
			"}";
	}
}
