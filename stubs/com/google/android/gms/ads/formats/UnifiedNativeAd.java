// Stand-in for Google Mobile Ads (not served here): a loaded native ad; it carries no text or images.
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.VideoController;

import java.util.List;

public class UnifiedNativeAd {
    private final AdListener adListener;
    private final VideoController videoController = new VideoController();

    public UnifiedNativeAd(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Always null in this stub, unlike the Google Mobile Ads SDK, where a loaded native ad returns
     * its headline text.
     */
    public String getHeadline() {
        return null;
    }

    public String getBody() {
        return null;
    }

    public String getAdvertiser() {
        return null;
    }

    public String getCallToAction() {
        return null;
    }

    public NativeAd.Image getIcon() {
        return null;
    }

    public List<NativeAd.Image> getImages() {
        return null;
    }

    public VideoController getVideoController() {
        return videoController;
    }

    void onClicked() {
        adListener.onAdClicked();
    }

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd);
    }
}
