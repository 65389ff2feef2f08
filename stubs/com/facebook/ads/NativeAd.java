// Stand-in for Facebook Audience Network (not served here): a native ad. A load with a non-empty placement
// id succeeds, an empty one fails, each reported later on the main looper; the ad carries no text or images.
// Its registered view logs an impression when attached to a window, and its click views report clicks.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import java.util.List;

public class NativeAd implements Ad {
    private final String placementId;
    private NativeAdListener listener;
    private View adView;
    private List<View> clickViews;
    private final View.OnAttachStateChangeListener impressionListener = new View.OnAttachStateChangeListener() {
        @Override
        public void onViewAttachedToWindow(View v) {
            v.removeOnAttachStateChangeListener(this);
            listener.onLoggingImpression(NativeAd.this);
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
        }
    };

    public NativeAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Unlike the real Audience Network SDK, which fetches an ad over the network and
                // fills in its advertiser name, body and call-to-action text, this outcome rests
                // only on the placement id and the text getters below stay null.
                if (placementId == null || placementId.isEmpty()) {
                    listener.onError(NativeAd.this, new AdError(1002, "empty placement id"));
                } else {
                    listener.onAdLoaded(NativeAd.this);
                }
            }
        });
    }

    public String getAdvertiserName() {
        return null;
    }

    public String getAdBodyText() {
        return null;
    }

    public String getAdSocialContext() {
        return null;
    }

    public String getAdCallToAction() {
        return null;
    }

    public void registerViewForInteraction(View view, MediaView mediaView, ImageView iconView, List<View> clickViews) {
        register(view, clickViews);
    }

    public void registerViewForInteraction(View view, MediaView mediaView, AdIconView iconView, List<View> clickViews) {
        register(view, clickViews);
    }

    public void unregisterView() {
        if (adView != null) {
            adView.removeOnAttachStateChangeListener(impressionListener);
            for (View clickView : clickViews) {
                clickView.setOnClickListener(null);
            }
            adView = null;
        }
    }

    private void register(View view, List<View> views) {
        unregisterView();
        adView = view;
        clickViews = views;
        view.addOnAttachStateChangeListener(impressionListener);
        for (View clickView : views) {
            clickView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onAdClicked(NativeAd.this);
                }
            });
        }
    }
}
