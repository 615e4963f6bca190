package com.applovin.mediation.nativeAds;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;

/**
 * Stand-in for AppLovin MAX (ad service, not available here). There is no ad server, so a load
 * fails unless a test has called serveBlankAdForTest. The answer comes on the main thread a
 * second after the request, the time a load takes.
 */
public class MaxNativeAdLoader {
    private static boolean serveBlankAd;
    private final String adUnitId;
    private final Context context;
    private MaxNativeAdListener listener;

    public MaxNativeAdLoader(String adUnitId, Context context) {
        this.adUnitId = adUnitId;
        this.context = context;
    }

    /** For tests only: whether later loads serve a blank placeholder ad. */
    public static void serveBlankAdForTest(boolean serve) {
        serveBlankAd = serve;
    }

    public void setNativeAdListener(MaxNativeAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (serveBlankAd) {
                listener.onNativeAdLoaded(new MaxNativeAdView(context), new MaxAd() { });
            } else {
                listener.onNativeAdLoadFailed(adUnitId, new MaxError() { });
            }
        }, 1000);
    }

    public void destroy(MaxAd ad) {
    }

    public void destroy() {
    }
}
