/*
 * Wraps Google Mobile Ads' AdLoader for one ad unit id. load builds a loader that passes a loaded
 * native ad to the listener's onAdLoaded and a load error to onAdFailed, then sends a plain
 * AdRequest. Each call to load builds a new loader and a new request.
 */
package nativeads;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;

// Loads one native ad of the given unit and tells the listener how it went
public class NativeAdLoader {

    private final Context context;
    private final String adUnitId;

    public NativeAdLoader(Context context, String adUnitId) {
        this.context = context;
        this.adUnitId = adUnitId;
    }

    public void load(final AdLoadListener listener) {
        AdLoader adLoader = new AdLoader.Builder(context, adUnitId)
                .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd nativeAd) {
                        listener.onAdLoaded(nativeAd);
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError error) {
                        listener.onAdFailed();
                    }
                })
                .build();
        // loadAd returns at once; the result arrives later through one of the two callbacks above.
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    public interface AdLoadListener {
        void onAdFailed();

        void onAdLoaded(NativeAd nativeAd);
    }
}
