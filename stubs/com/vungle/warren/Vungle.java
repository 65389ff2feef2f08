// Stand-in for the Vungle SDK (not served here). Init with a non-empty app id succeeds; after it, a load with a
// non-empty placement id succeeds and a loaded ad plays to its end (completed, not clicked). Each callback
// comes later on the main looper.
package com.vungle.warren;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashSet;
import java.util.Set;

public class Vungle {
    private static final String TAG = "Vungle";
    private static boolean initialized;
    private static final Set<String> loadedPlacements = new HashSet<>();

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static void init(final String appId, Context context, final InitCallback callback) {
        initialized = false;
        loadedPlacements.clear();
        post(new Runnable() {
            @Override
            public void run() {
                if (appId == null || appId.isEmpty()) {
                    callback.onError(new IllegalArgumentException("empty app id"));
                } else {
                    initialized = true;
                    callback.onSuccess();
                }
            }
        });
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void loadAd(final String placementId, final LoadAdCallback callback) {
        post(new Runnable() {
            @Override
            public void run() {
                if (!initialized || placementId == null || placementId.isEmpty()) {
                    callback.onError(placementId, new IllegalStateException("cannot load placement '" + placementId + "'"));
                } else {
                    loadedPlacements.add(placementId);
                    callback.onAdLoad(placementId);
                }
            }
        });
    }

    public static boolean canPlayAd(String placementId) {
        return loadedPlacements.contains(placementId);
    }

    /**
     * In this stub only the title and body are logged and the user id and dialog texts are
     * dropped, unlike the Vungle SDK, which keeps them for rewarded ads.
     */
    public static void setIncentivizedFields(String userId, String title, String body, String keepWatching, String close) {
        Log.i(TAG, "incentivized fields: " + title + " / " + body);
    }

    /**
     * The AdConfig argument is ignored here, unlike the Vungle SDK, which applies its playback
     * settings.
     */
    public static void playAd(final String placementId, AdConfig config, final PlayAdCallback callback) {
        final boolean loaded = loadedPlacements.remove(placementId);
        post(new Runnable() {
            @Override
            public void run() {
                if (loaded) {
                    callback.onAdStart(placementId);
                    callback.onAdEnd(placementId, true, false);
                } else {
                    callback.onError(placementId, new IllegalStateException("placement '" + placementId + "' not loaded"));
                }
            }
        });
    }
}
