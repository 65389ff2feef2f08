/*
 * Adapts native ads from the com.facebook.ads SDK to the BaseADAgent contract in three formats: an
 * interstitial in a centered dialog, a banner that reloads every 30 seconds, and a message ad
 * placed at configured coordinates. Each format requests a NativeAd with the ADParam's code. Its
 * listener updates the param's status and reports events through ADManager.onADTJ. The inflated
 * layout is then attached to a FrameLayout overlay on the activity. Loaded interstitials and
 * prepared message views wait in maps keyed by ADParam id until opened. Video, splash and
 * offer-wall calls do nothing.
 */
package com.norneVio.ADAgents;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.norneVio.ADManager;
import com.norneVio.ADParam;
import com.norneVio.ADSourceParam;
import com.norneVio.BaseADAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FBADNativeAgent extends BaseADAgent {
    /**
     * Returned by getAgentName to identify this agent.
     */
    private final String agentName = "facebooknative";
    private final String TAG = "FBADNativeAgent";
    /**
     * Interstitial NativeAds that finished loading, keyed by ADParam id. They are filled in
     * onAdLoaded and removed by openIntersitial, so each loaded ad can be opened once, and a
     * second load for the same id replaces the first.
     */
    private HashMap<Integer, NativeAd> plaqueMap = new HashMap<>();
    /**
     * Recreated on every openIntersitial by getPlaqueDialog; closeIntersitial and the close button
     * act on whichever dialog and container were created last.
     */
    private Dialog plaqueDialog;
    private FrameLayout plaqueContainer;
    /**
     * Full-screen overlay added to the activity once, by loadBanner; openBanner only shows an ad
     * when it exists.
     */
    private FrameLayout mBannerContainer;

    /**
     * banner 展示定时刷新
     */
    private Handler bannerRefleshHandler = new Handler();
    /**
     * Re-runs openBanner with the last opened param. Because openBanner posts this runnable again,
     * the banner reloads every 30 seconds until closeBanner removes the callback.
     */
    private Runnable bannerRefleshRunnable = new Runnable() {
        @Override
        public void run() {
            if (null != reOpenBannerParam) {
                openBanner(reOpenBannerParam);
            }

        }
    };

    // 是否允许添加banner
    private boolean canAddBanner = true;
    /**
     * The banner listener callbacks read this field, not the captured adParam. An ad that finishes
     * loading after a newer openBanner call therefore reports against the newer param.
     */
    private ADParam bannerParam;
    private ADParam reOpenBannerParam;

    /**
     * Overlay for message ads, added to the activity content on the first loadMsg.
     */
    private FrameLayout mMsgContainer;
    // ADParam id 和其消息广告 view 的映射
    private HashMap<Integer, View> msgMap = new HashMap<>();

    /**
     * Signals init finished right away and returns true; the SDK itself is initialized later, in
     * loadAdSource.
     */
    @Override
    public boolean init(Activity activity) {
        super.init(activity);
        // 检查是否运行在广告进程中
        AudienceNetworkAds.isInAdsProcess(mActivity);

        onInitFinish();
        return true;
    }

    @Override
    public String getAgentName() {
        return agentName;
    }

    /**
     * Initializes the SDK with the activity; the source parameter is not read.
     */
    @Override
    public void loadAdSource(ADSourceParam sourceParam) {
        AudienceNetworkAds.initialize(mActivity);

    }


    /**
     * 插屏广告，加载成功后在屏幕中央的弹窗中展示
     */
    @Override
    public void loadIntersitial(ADParam adParam) {

        // A fresh NativeAd for each load, with the param's code used as the placement id.
        final NativeAd plaqueNativeAd = new NativeAd(mActivity, adParam.getCode());


        NativeAdListener listener = new NativeAdListener() {
            @Override
            public void onError(Ad ad, AdError error) {
                Log.e(TAG, "Native plaque Ad error,errorCode=" + error);
                adParam.setStatusLoadFail();
                // Load failure reports (0,0); elsewhere load success reports (0,1), a shown ad
                // (1,1) and a click (2,1).
                ADManager.getInstance().onADTJ(adParam, 0, 0);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.i(TAG, "Native plaque load success");
                // Cached only on success, so openIntersitial finds nothing for a param whose load
                // failed.
                plaqueMap.put(adParam.getId(), plaqueNativeAd);

                adParam.setStatusLoadSuccess();
                ADManager.getInstance().onADTJ(adParam, 0, 1);

            }

            @Override
            public void onAdClicked(Ad ad) {
                Log.i(TAG, "Native plaque clicked");
                adParam.onClicked();
                ADManager.getInstance().onADTJ(adParam, 2, 1);

            }

            @Override
            public void onLoggingImpression(Ad ad) {
                Log.i(TAG, "Native plaque impression");

            }

            @Override
            public void onMediaDownloaded(Ad ad) {

            }
        };
        plaqueNativeAd.setAdListener(listener);
        plaqueNativeAd.loadAd();
    }

    /**
     * Builds a new non-cancelable dialog that is content-sized and centered, with an empty
     * FrameLayout as its content. If the window is null, plaqueContainer keeps its previous value
     * (or null), and openIntersitial checks it before showing.
     */
    private void getPlaqueDialog() {
        plaqueDialog = new Dialog(mActivity, R.style.FBNativeDialog);
        plaqueDialog.setCancelable(false);

        Window window = plaqueDialog.getWindow();
        if (null != window) {
            // A null background leaves only the ad layout visible inside the dialog.
            window.setBackgroundDrawable(null);

            WindowManager.LayoutParams layoutParams = window.getAttributes();
            if (null != layoutParams) {
                layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
                layoutParams.gravity = Gravity.CENTER;

            }
            window.setAttributes(layoutParams);

            plaqueContainer = new FrameLayout(mActivity);

            window.setContentView(plaqueContainer);
        }

    }

    /**
     * The cache entry is removed before the null check, so a cached ad is used up even if opening
     * later fails. A missing ad returns without touching the param's status.
     */
    @Override
    public void openIntersitial(final ADParam adParam) {
        getPlaqueDialog();
        NativeAd plaqueNativeAd = plaqueMap.get(adParam.getId());
        plaqueMap.remove(adParam.getId());
        if (null == plaqueNativeAd) {
            return;
        }

        NativeAdLayout plaqueAdView = (NativeAdLayout) mActivity.getLayoutInflater().inflate(R.layout.fb_native_plaque, null);

        TextView tittle = plaqueAdView.findViewById(R.id.tv_tittle);
        if (null != plaqueNativeAd.getAdvertiserName()) {
            tittle.setText(plaqueNativeAd.getAdvertiserName());
        }

        TextView desc = plaqueAdView.findViewById(R.id.tv_desc);
        if (null != plaqueNativeAd.getAdBodyText()) {
            desc.setText(plaqueNativeAd.getAdBodyText());
        }

        ImageView icon = plaqueAdView.findViewById(R.id.resource_icon);
        MediaView mediaView = plaqueAdView.findViewById(R.id.native_ad_media);

        // Every visible element, including the root layout, is registered as clickable, so a tap
        // anywhere on the ad counts as a click.
        List<View> clickViews = new ArrayList<>();
        clickViews.add(icon);
        clickViews.add(tittle);
        clickViews.add(desc);
        clickViews.add(mediaView);
        clickViews.add(plaqueAdView);

        ImageView close = plaqueAdView.findViewById(R.id.close);
        // Hides, empties and cancels the dialog in the same order as closeIntersitial, then marks
        // the param closed.
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                plaqueDialog.hide();
                plaqueContainer.removeAllViews();
                plaqueDialog.cancel();
                adParam.setStatusClosed();

            }
        });


        // Binds the SDK to the layout, media view and icon so it can track impressions and clicks
        // on the listed views.
        plaqueNativeAd.registerViewForInteraction(plaqueAdView, mediaView, icon, clickViews);

        // The dialog is shown before the ad view is added; openFail is reported only when no
        // container was built.
        if (plaqueContainer != null) {
            plaqueDialog.show();
            plaqueContainer.addView(plaqueAdView);

            adParam.openSuccess();
            ADManager.getInstance().onADTJ(adParam, 1, 1);
        } else {
            adParam.openFail();
        }

    }

    @Override
    public void closeIntersitial(ADParam adParam) {
        // Does nothing when no dialog has been built yet.
        if (plaqueContainer != null) {
            plaqueDialog.hide();
            plaqueContainer.removeAllViews();
            plaqueDialog.cancel();

            adParam.setStatusClosed();
        }
    }

    @Override
    public void loadVideo(ADParam adParam) {

    }

    @Override
    public void openVideo(ADParam adParam) {

    }

    @Override
    public void closeVideo(ADParam adParam) {

    }

    /**
     * Only ensures the overlay exists and marks the param loaded; the actual ad request happens in
     * openBanner each time it runs.
     */
    @Override
    public void loadBanner(final ADParam adParam) {
        if (mBannerContainer == null) {
            mBannerContainer = new FrameLayout(mActivity);

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
            mActivity.addContentView(mBannerContainer, params);
        }

        adParam.setStatusLoadSuccess();
    }

    @Override
    public void openBanner(final ADParam adParam) {
        // Re-enables adding views after a closeBanner. Removing pending callbacks before posting
        // keeps a single refresh scheduled.
        canAddBanner = true;
        bannerParam = adParam;

        // 保存参数，用于定时刷新
        reOpenBannerParam = bannerParam;
        // 30秒重新展现一次banner
        bannerRefleshHandler.removeCallbacks(bannerRefleshRunnable);
        bannerRefleshHandler.postDelayed(bannerRefleshRunnable, 30 * 1000);

        final NativeAd nativeBannerAd = new NativeAd(mActivity, adParam.getCode());

        NativeAdListener listener = new NativeAdListener() {

            @Override
            public void onError(Ad ad, AdError error) {
                // Native ad failed to load
                Log.e(TAG, "Native banner failed to load: " + error.getErrorMessage());
                bannerParam.openFail();
                ADManager.getInstance().onADTJ(bannerParam, 0, 0);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Banner is ready to show
                ADManager.getInstance().onADTJ(bannerParam, 0, 1);
                Log.d(TAG, "Native banner load success!");

                // Set the Text fields
                nativeBannerAd.unregisterView();
                NativeAdLayout nativeAdLayout = (NativeAdLayout) mActivity.getLayoutInflater().inflate(R.layout.fb_native_banner, null);

                TextView nativeAdTitle = nativeAdLayout.findViewById(R.id.tv_tittle);
                if (null != nativeBannerAd.getAdvertiserName()) {
                    nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
                }
                TextView nativeAdSocialContext = nativeAdLayout.findViewById(R.id.tv_desc);
                if (null != nativeBannerAd.getAdSocialContext()) {
                    nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
                }

                AdIconView nativeAdIconView = nativeAdLayout.findViewById(R.id.resource_icon);
                MediaView nativeAdMedia = nativeAdLayout.findViewById(R.id.native_ad_media);

                Button nativeAdCallToAction = nativeAdLayout.findViewById(R.id.native_banner_call_to_action);
                if (null != nativeBannerAd.getAdCallToAction()) {
                    nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
                }
                List<View> clickViews = new ArrayList<>();
                // Only the call-to-action button is registered for clicks in the banner.
                clickViews.add(nativeAdCallToAction);

                ImageView close = nativeAdLayout.findViewById(R.id.close);
                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        closeBanner(adParam);
                    }
                });
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);

                // An empty value keeps the default -1; a non-numeric value makes Integer.parseInt
                // throw NumberFormatException.
                String x_value = bannerParam.getValue("x");
                String y_value = bannerParam.getValue("y");
                int x = -1;
                if (x_value.length() > 0) {
                    x = Integer.parseInt(x_value);
                }
                int y = -1;
                if (y_value.length() > 0) {
                    y = Integer.parseInt(y_value);
                }
                Log.d(TAG, "fb native banner,x=" + x + " y=" + y);
                // -1 marks an unset margin; for example x "20" with no y gives margins left 20,
                // top -1, right -1, bottom -1.
                params.setMargins(x, y, -1, -1);

                int width = -1;
                int height = -1;
                String width_value = bannerParam.getValue("width");
                if (width_value.length() > 0) {
                    width = Integer.parseInt(width_value);
                }

                String height_value = bannerParam.getValue("height");
                if (height_value.length() > 0) {
                    height = Integer.parseInt(height_value);
                }
                params.width = width;
                params.height = height;
                Log.d(TAG, "with=" + width + " height=" + height);

                // Bottom-center gravity applies only when none of the four values was given; with
                // any value set, no gravity is assigned.
                if (width == -1 && height == -1 && x == -1 && y == -1) {
                    params.gravity = Gravity.CENTER | Gravity.BOTTOM;
                }

                WindowManager wmManager = mActivity.getWindowManager();
                // An unset width becomes the full display width in pixels.
                if (params.width == -1) {
                    params.width = wmManager.getDefaultDisplay().getWidth();
                }
                // An unset height becomes 45dp in landscape and 50dp in portrait via dip2px. In
                // any other orientation it stays -1, which equals MATCH_PARENT.
                if (params.height == -1) {
                    if (mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        params.height = dip2px(45);
                    } else if (mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                        params.height = params.width / 7;
                        params.height = dip2px(50);
                    }
                }

                nativeBannerAd.registerViewForInteraction(nativeAdLayout, nativeAdMedia, nativeAdIconView, clickViews);


                // canAddBanner is false after closeBanner, so an ad that loads after the banner
                // was closed is registered but not shown. Otherwise it replaces the previous
                // banner view.
                if (mBannerContainer != null && canAddBanner) {
                    mBannerContainer.removeAllViews();
                    mBannerContainer.addView(nativeAdLayout, params);
                    bannerParam.openSuccess();
                    ADManager.getInstance().onADTJ(bannerParam, 1, 1);
                }

            }

            @Override
            public void onAdClicked(Ad ad) {
                // Native ad clicked

                Log.d(TAG, "Native banner clicked!");
                bannerParam.onClicked();
                ADManager.getInstance().onADTJ(bannerParam, 2, 1);
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Native ad impression
                Log.d(TAG, "Native banner show!");
            }

            @Override
            public void onMediaDownloaded(Ad ad) {
            }
        };
        nativeBannerAd.setAdListener(listener);


        // Request an ad
        nativeBannerAd.loadAd();
    }

    /**
     * Stops the refresh, removes the current banner and blocks late loads from being added; the
     * param's status is left unchanged.
     */
    @Override
    public void closeBanner(ADParam adParam) {
        if (mBannerContainer != null)
        {
            bannerRefleshHandler.removeCallbacks(bannerRefleshRunnable);
            mBannerContainer.removeAllViews();
            canAddBanner = false;
        }



    }

    @Override
    public void loadSplash(ADParam adParam) {
    }

    @Override
    public void openSplash(ADParam adParam) {

    }

    @Override
    public void loadOfferWall(ADParam adParam) {

    }

    @Override
    public void openOfferWall(ADParam adParam) {

    }

    /**
     * Unlike the banner, the message ad is requested here. Its view is built on load but only
     * shown by openMsg.
     */
    @Override
    public void loadMsg(final ADParam adParam) {
        if (null == mMsgContainer) {
            mMsgContainer = new FrameLayout(mActivity);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
            mActivity.addContentView(mMsgContainer, params);
        }

        final NativeAd nativeMsgAd = new NativeAd(mActivity, adParam.getCode());

        NativeAdListener listener = new NativeAdListener() {

            @Override
            public void onError(Ad ad, AdError error) {
                // Native ad failed to load
                Log.e(TAG, "Msg failed to load: " + error.getErrorMessage());
                adParam.setStatusLoadFail();
                ADManager.getInstance().onADTJ(adParam, 0, 0);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Msg ad is ready to show
                Log.i(TAG, "Msg load success");
                adParam.setStatusLoadSuccess();
                ADManager.getInstance().onADTJ(adParam, 0, 1);

                // Set the Text fields
                nativeMsgAd.unregisterView();
                NativeAdLayout nativeAdLayout = (NativeAdLayout) mActivity.getLayoutInflater().inflate(R.layout.fb_native_banner, null);
                TextView nativeAdTitle = nativeAdLayout.findViewById(R.id.tv_tittle);
                if (null != nativeMsgAd.getAdvertiserName()) {
                    nativeAdTitle.setText(nativeMsgAd.getAdvertiserName());
                }
                TextView nativeAdSocialContext = nativeAdLayout.findViewById(R.id.tv_desc);
                if (null != nativeMsgAd.getAdSocialContext()) {

                    nativeAdSocialContext.setText(nativeMsgAd.getAdSocialContext());
                }

                AdIconView nativeAdIconView = nativeAdLayout.findViewById(R.id.resource_icon);
                MediaView nativeAdMedia = nativeAdLayout.findViewById(R.id.native_ad_media);

                Button nativeAdCallToAction = nativeAdLayout.findViewById(R.id.native_banner_call_to_action);
                if (null != nativeMsgAd.getAdCallToAction()) {
                    nativeAdCallToAction.setText(nativeMsgAd.getAdCallToAction());
                }

                List<View> clickViews = new ArrayList<>();
                clickViews.add(nativeAdCallToAction);

                ImageView close = nativeAdLayout.findViewById(R.id.close);
                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clears every view in the message overlay, not only this ad's.
                        adParam.setStatusClosed();
                        if (null != mMsgContainer) {
                            mMsgContainer.removeAllViews();
                        }

                        Log.i(TAG, "Msg close");
                    }
                });

                nativeMsgAd.registerViewForInteraction(nativeAdLayout, nativeAdMedia, nativeAdIconView, clickViews);


                // Keyed by ADParam id; a later load with the same id replaces the stored view.
                msgMap.put(adParam.getId(), nativeAdLayout);
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Native ad clicked

                Log.i(TAG, "Msg clicked");
                adParam.onClicked();
                ADManager.getInstance().onADTJ(adParam, 2, 1);
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Native ad impression
                Log.i(TAG, "Msg show");
                // openSuccess is also called by openMsg; only this callback reports the open to
                // ADManager.
                adParam.openSuccess();
                ADManager.getInstance().onADTJ(adParam, 1, 1);
            }

            @Override
            public void onMediaDownloaded(Ad ad) {

                Log.i(TAG, "Msg media download success");
            }
        };
        nativeMsgAd.setAdListener(listener);


        // Request an ad
        nativeMsgAd.loadAd();
    }

    /**
     * Takes the prepared view out of msgMap, so each loaded message can be opened once; with no
     * view for the id it does nothing. Position and size are parsed as in the banner, but an unset
     * width or height stays -1, i.e. MATCH_PARENT, and no gravity is set.
     */
    @Override
    public void openMsg(ADParam adParam) {
        View msgBanner = msgMap.get(adParam.getId());
        msgMap.remove(adParam.getId());
        if (null != msgBanner) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);

            String x_value = adParam.getValue("x");
            String y_value = adParam.getValue("y");
            int x = -1;
            if (x_value.length() > 0) {
                x = Integer.parseInt(x_value);
            }
            int y = -1;
            if (y_value.length() > 0) {
                y = Integer.parseInt(y_value);
            }
            Log.d(TAG, "fb native banner,x=" + x + " y=" + y);
            params.setMargins(x, y, -1, -1);

            int width = -1;
            int height = -1;
            String width_value = adParam.getValue("width");
            if (width_value.length() > 0) {
                width = Integer.parseInt(width_value);
            }

            String height_value = adParam.getValue("height");
            if (height_value.length() > 0) {
                height = Integer.parseInt(height_value);
            }
            params.width = width;
            params.height = height;
            Log.d(TAG, "with=" + width + " height=" + height);

            if (null != mMsgContainer) {
                // Views are added without clearing the container, so several opened messages can
                // stack.
                mMsgContainer.addView(msgBanner, params);
                adParam.openSuccess();
            }
        }
    }

    @Override
    public void closeMsg(ADParam adParam) {
        if (null != mMsgContainer) {
            mMsgContainer.removeAllViews();
        }
    }

    /**
     * Reads an application meta-data entry from the manifest as a string. Any exception, including
     * absent meta-data, yields an empty string. A missing key yields the text "null", because
     * string concatenation turns a null object into "null".
     */
    public static String getMetaData(Context context, String key) {
        String metaData = "";
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Object obj = applicationInfo.metaData.get(key);
            metaData += obj;
        } catch (Exception e) {
        }
        return metaData;
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    private int dip2px(float dpValue) {
        // Adding 0.5 before truncating rounds to the nearest pixel. For example, 45dp at density
        // 1.5 gives 67.5 + 0.5 = 68, and 50dp at density 2.0 gives 100.5, truncated to 100.
        final float scale = mActivity.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }


}
