// Stand-in for the IronSource SDK (no build with these names is published; the names are the ones the
// project calls). Initialised with a non-empty app key, interstitials load and rewarded videos are available;
// a banner loads for a non-empty placement. Each callback comes later on the main looper.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.ac;
import com.ironsource.mediationsdk.sdk.o;

public class IronSource {
    private static final String TAG = "IronSource";
    private static final int ERROR_NOT_INITIALISED = 508;
    private static final int ERROR_NO_PLACEMENT = 509;
    private static final int ERROR_NOT_READY = 520;

    public enum AD_UNIT { OFFERWALL, INTERSTITIAL, REWARDED_VIDEO, BANNER }

    private static String appKey;
    private static String userId;
    private static o interstitialListener;
    private static ac rewardedVideoListener;
    private static boolean interstitialReady;

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    private static boolean isInitialised() {
        return appKey != null && !appKey.isEmpty();
    }

    /** The advertising id; there is no advertising-id service here. */
    public static String a(Context context) {
        return "";
    }

    /** Sets the user id. */
    public static void a(String id) {
        userId = id;
    }

    /** Initialises the SDK for the given ad units. */
    public static void a(Activity activity, String key, AD_UNIT... adUnits) {
        appKey = key;
        interstitialReady = false;
        Log.i(TAG, "init appKey=" + key + ",userId=" + userId);
    }

    /** Creates a banner layout. */
    public static IronSourceBannerLayout a(Activity activity, ISBannerSize size) {
        return new IronSourceBannerLayout(activity, size);
    }

    /** Loads a banner into its layout. */
    public static void a(final IronSourceBannerLayout banner, final String placementName) {
        post(new Runnable() {
            @Override
            public void run() {
                if (banner.destroyed) {
                    return;
                }
                if (!isInitialised()) {
                    banner.listener.onBannerAdLoadFailed(new IronSourceError(ERROR_NOT_INITIALISED, "not initialised"));
                } else if (placementName == null || placementName.isEmpty()) {
                    banner.listener.onBannerAdLoadFailed(new IronSourceError(ERROR_NO_PLACEMENT, "empty placement"));
                } else {
                    banner.listener.onBannerAdLoaded();
                }
            }
        });
    }

    /** Destroys a banner. */
    public static void b(IronSourceBannerLayout banner) {
        banner.destroyed = true;
    }

    /** Sets the interstitial listener. */
    public static void a(o listener) {
        interstitialListener = listener;
    }

    /** Loads an interstitial. */
    public static void g() {
        post(new Runnable() {
            @Override
            public void run() {
                if (isInitialised()) {
                    interstitialReady = true;
                    interstitialListener.onInterstitialAdReady();
                } else {
                    interstitialListener.onInterstitialAdLoadFailed(new IronSourceError(ERROR_NOT_INITIALISED, "not initialised"));
                }
            }
        });
    }

    /** Shows the loaded interstitial. */
    public static void h() {
        final boolean ready = interstitialReady;
        interstitialReady = false;
        post(new Runnable() {
            @Override
            public void run() {
                if (ready) {
                    interstitialListener.onInterstitialAdOpened();
                    interstitialListener.onInterstitialAdShowSucceeded();
                    interstitialListener.onInterstitialAdClosed();
                } else {
                    interstitialListener.onInterstitialAdShowFailed(new IronSourceError(ERROR_NOT_READY, "no interstitial ready"));
                }
            }
        });
    }

    /** Whether an interstitial is ready. */
    public static boolean i() {
        return interstitialReady;
    }

    /** Whether a rewarded video is available. */
    public static boolean e() {
        return isInitialised();
    }

    /** Sets the rewarded video listener. */
    public static void a(ac listener) {
        rewardedVideoListener = listener;
    }

    /** Shows a rewarded video, played to its end. */
    public static void d() {
        post(new Runnable() {
            @Override
            public void run() {
                if (!isInitialised()) {
                    rewardedVideoListener.onRewardedVideoAdShowFailed(new IronSourceError(ERROR_NOT_READY, "no video available"));
                    return;
                }
                rewardedVideoListener.onRewardedVideoAdOpened();
                rewardedVideoListener.onRewardedVideoAdStarted();
                rewardedVideoListener.onRewardedVideoAdEnded();
                rewardedVideoListener.onRewardedVideoAdRewarded(new Placement());
                rewardedVideoListener.onRewardedVideoAdClosed();
            }
        });
    }

    /** The Activity resumed. */
    public static void a(Activity activity) {
        Log.i(TAG, "onResume " + activity.getLocalClassName());
    }

    /** The Activity paused. */
    public static void b(Activity activity) {
        Log.i(TAG, "onPause " + activity.getLocalClassName());
    }
}
