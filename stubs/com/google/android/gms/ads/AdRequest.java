// Stand-in for the ad network SDK (no network behind it): every load fails as a no-fill and its listener is told.
package com.google.android.gms.ads;

public class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
