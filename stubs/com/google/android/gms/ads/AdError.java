// Stand-in for the ad network SDK (no network behind it): every load fails as a no-fill and its listener is told.
package com.google.android.gms.ads;

public class AdError {
    public AdError(int code, String message) {
    }
}
