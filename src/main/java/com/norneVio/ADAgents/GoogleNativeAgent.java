/*
 * Wraps AdMob unified native ads so they can be shown in three forms: an interstitial, a banner
 * and a message ad. The interstitial is loaded ahead of time and kept in plaqueMap under the param
 * id. openIntersitial takes it out of the map, binds it to an inflated layout and shows it in a
 * lazily built dialog. A banner is fetched only inside openBanner, placed in a full-screen overlay
 * container and fetched again every 30 seconds until closeBanner stops it. A message ad is loaded,
 * bound to its view at once and kept in msgMap until openMsg places it. Results are reported
 * through ADManager.onADTJ with 0 for loads, 1 for opens and 2 for clicks, and a last argument of
 * 1 for success or 0 for failure.
 */
package com.norneVio.ADAgents;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.norneVio.ADManager;
import com.norneVio.ADParam;
import com.norneVio.ADSourceParam;
import com.norneVio.BaseADAgent;

import java.util.HashMap;

/**
 * @Title: GoogleNativeAgent
 * @Description: Admob原生广告代理，适用于插屏，Banner,消息
 */

public class GoogleNativeAgent extends BaseADAgent {

    /**
     * Name that getAgentName hands back, so the ad manager can identify this agent.
     */
    public static final String AGENTNAME = "AdmobNative";
    private static final String TAG = "GoogleNativeAgent";

    /**
     * Created on the first loadIntersitial call and reused after that; hide() is used to close it,
     * so the same window serves every interstitial.
     */
    private Dialog plaqueDialog;
    private FrameLayout dialogFrameLayout;//插屏
    private FrameLayout bannerContainer;//Banner

    /**
     * The param of the interstitial that was opened last. It is shared by the close button and by
     * every interstitial loader's click callback, so clicks are always credited to this param and
     * not to the param that started the load.
     */
    private ADParam plaqueParam;
    /**
     * Last param passed to openBanner; the refresh runnable uses it to fetch the same banner
     * again.
     */
    private ADParam reOpenBannerParam;

    /**
     * Holds at most one loaded ad per param id: a second load for the same id replaces the first.
     * openIntersitial removes the entry, so each loaded ad can be shown only once.
     */
    private HashMap<Integer, UnifiedNativeAd> plaqueMap = new HashMap<>();//插屏容器

    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that creates
     * this agent. That thread must have a looper.
     */
    private Handler bannerRefleshHandler = new Handler();
    /**
     * Calls openBanner again, and openBanner posts this runnable once more. The result is a
     * 30-second refresh cycle that goes on until closeBanner removes the callback.
     */
    private Runnable bannerRefleshRunnable = new Runnable() {
        @Override
        public void run() {
            // After the first openBanner this is never null, because nothing here clears it.
            if (reOpenBannerParam != null) {
                openBanner(reOpenBannerParam);
            }
        }
    };

    /**
     * Gate for late banner loads: openBanner sets it to true and closeBanner sets it to false. An
     * ad that finishes loading after closeBanner is then not added to the container.
     */
    private boolean canAddBanner = true;

    /**
     * Message views that are fully bound and waiting for openMsg, keyed by param id; openMsg
     * removes the entry it uses.
     */
    private HashMap<Integer, FrameLayout> msgMap = new HashMap<>(); //消息容器
    /**
     * Full-screen overlay created by the first loadMsg call. openMsg, closeMsg and the close
     * button all clear it, so it holds at most one message at a time.
     */
    private FrameLayout mMsgContainer;//消息容器


    @Override
    public boolean init(Activity a) {
        // No SDK work happens here; initialization is reported finished at once, and the AdMob SDK
        // is started later in loadAdSource.
        super.init(a);
        onInitFinish();
        return true;
    }

    @Override
    public void loadAdSource(ADSourceParam adSourceParam) {
        // Starts the Mobile Ads SDK for the activity. No ad source settings from the param are
        // used.
        MobileAds.initialize(mActivity);
    }

    /**
     * This agent does not serve splash, video or offer wall ads, so those overrides are left
     * empty.
     */
    @Override
    public void loadSplash(ADParam adParam) {

    }

    @Override
    public void openSplash(ADParam adParam) {

    }

    @Override
    public void loadVideo(ADParam adParam) {

    }

    @Override
    public void openVideo(ADParam adParam) {

    }

    @Override
    public void closeVideo(final ADParam adParam) {

    }

    @Override
    public void loadIntersitial(final ADParam adParam) {

        // The dialog is built only once. Its window has no background, wraps its content and is
        // centred, so only the ad layout added later is visible.
        if (plaqueDialog == null) {
            plaqueDialog = new Dialog(mActivity, R.style.GoogleNativeDialog);
            plaqueDialog.setCancelable(false); //是否取消,默认取消
            Window dialogWindow = plaqueDialog.getWindow();
            // Clearing the window background leaves the ad layout as the only drawn content, with
            // no dialog frame around it.
            dialogWindow.setBackgroundDrawable(null);

            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            if (lp != null) {
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                lp.gravity = Gravity.CENTER;
            }
            dialogWindow.setAttributes(lp);

            // Every interstitial view is added to this frame, which openIntersitial empties before
            // each add.
            dialogFrameLayout = new FrameLayout(mActivity);
            dialogWindow.setContentView(dialogFrameLayout);
        }


        // Video creatives start muted. The same options are built again for banners and message
        // ads.
        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(true)
                .build();

        // The ad unit id comes from the param's code. Each call builds a new loader, so several
        // loads can be in flight at once.
        AdLoader.Builder builder = new AdLoader.Builder(mActivity, adParam.getCode());
        AdLoader adLoader = builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {

                Log.i(TAG, "Plaque load success");

                // A null ad is counted as a failed load, just like an SDK error reported to
                // onAdFailedToLoad.
                if (null != unifiedNativeAd) {
                    Log.d(TAG, "Advertiser=" + unifiedNativeAd.getAdvertiser());
                    Log.d(TAG, "Body=" + unifiedNativeAd.getBody());
                    Log.d(TAG, "Headline=" + unifiedNativeAd.getHeadline());
                    // Only the ad is stored here. The views are inflated and bound later, at open
                    // time.
                    plaqueMap.put(adParam.getId(), unifiedNativeAd);
                    adParam.setStatusLoadSuccess();
                    ADManager.getInstance().onADTJ(adParam, 0, 1);
                } else {
                    Log.e(TAG, "unifiedNativeAd is null");
                    adParam.setStatusLoadFail();
                    ADManager.getInstance().onADTJ(adParam, 0, 0);
                }

            }
        }).withAdListener(new AdListener() {
            // Marks the param as failed and reports a load failure; nothing is added to plaqueMap.
            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.e(TAG, "Plaque load fail,errorCode=" + errorCode);
                adParam.setStatusLoadFail();
                ADManager.getInstance().onADTJ(adParam, 0, 0);
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                Log.i(TAG, "Plaque opened.");
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
                Log.i(TAG, "Plaque click.");
                // Uses plaqueParam, not the adParam of this load, and does nothing if no
                // interstitial has been opened yet.
                if (plaqueParam != null) {
                    plaqueParam.onClicked();
                    ADManager.getInstance().onADTJ(plaqueParam, 2, 1);
                }
            }
        })
                .withNativeAdOptions(new NativeAdOptions.Builder()
                        // Methods in the NativeAdOptions.Builder class can be
                        // used here to specify individual options settings.
                        .setImageOrientation(NativeAdOptions.ORIENTATION_LANDSCAPE)
                        .setRequestMultipleImages(false)
                        .setAdChoicesPlacement(NativeAdOptions.ADCHOICES_TOP_RIGHT)
                        .setVideoOptions(videoOptions)
                        .build()).build();

        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        // The request is asynchronous. The result arrives in the listeners above, not as a return
        // value of this method.
        adLoader.loadAd(adRequestBuilder.build());

    }

    @Override
    public void openIntersitial(ADParam adParam) {

        // Recorded before the lookup, so plaqueParam changes even when no ad is ready and openFail
        // is reported.
        plaqueParam = adParam;
        UnifiedNativeAd unifiedNativeAd = plaqueMap.get(adParam.getId());
        // Removing the entry right after reading it means a second open for the same id fails,
        // until the ad is loaded again.
        plaqueMap.remove(adParam.getId());

        // Building the view can go ahead only if loadIntersitial has finished for this id;
        // otherwise the else branch reports openFail.
        if (null != unifiedNativeAd) {
            UnifiedNativeAdView adView =
                    (UnifiedNativeAdView) mActivity.getLayoutInflater().inflate(R.layout.google_native_plaque, null);

            TextView headlineTv = adView.findViewById(R.id.tv_tittle);
            if (unifiedNativeAd.getHeadline() != null) {
                headlineTv.setText(unifiedNativeAd.getHeadline());
                // Each asset view is registered with the ad view only when the asset exists, so
                // missing assets are never bound.
                adView.setHeadlineView(headlineTv);
            }

            TextView bodyTv = adView.findViewById(R.id.tv_desc);

            if (unifiedNativeAd.getBody() != null) {
                bodyTv.setText(unifiedNativeAd.getBody());
                adView.setBodyView(bodyTv);
            }

            ImageView iconImg = adView.findViewById(R.id.resource_icon);
            if (unifiedNativeAd.getIcon() == null) {
                iconImg.setVisibility(View.GONE);
            } else {
                iconImg.setImageDrawable(unifiedNativeAd.getIcon().getDrawable());
                adView.setIconView(iconImg);
            }

            ImageView mainImg = adView.findViewById(R.id.img_big);
            // Only the first image is used. The request asks for a single image anyway, because
            // setRequestMultipleImages is false.
            if (null != unifiedNativeAd.getImages() && unifiedNativeAd.getImages().size() > 0 && null != unifiedNativeAd.getImages().get(0)) { //getImages 可以存放多个图片
                mainImg.setImageDrawable(unifiedNativeAd.getImages().get(0).getDrawable());
                adView.setImageView(mainImg);
            }

            MediaView mediaView = adView.findViewById(R.id.ad_media);
            // The media view is always registered, and it is hidden below when the ad has no
            // video.
            adView.setMediaView(mediaView);
            //VideoController 有获取视频广告相关的方法
            VideoController mVideoController = unifiedNativeAd.getVideoController();
            mVideoController.mute(true);
            mVideoController.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                @Override
                public void onVideoEnd() {
                    super.onVideoEnd();
                }
            });
            if (!mVideoController.hasVideoContent()) {//不是视频的广告使用图片的视图，隐藏视频视图
                mediaView.setVisibility(View.GONE);
            }

            ImageView mClose = adView.findViewById(R.id.close);
            // The close button empties the frame, marks plaqueParam closed and hides the dialog.
            // The dialog is kept for the next interstitial.
            mClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialogFrameLayout.removeAllViews();//关闭插屏广告时直接移除view
                    plaqueParam.setStatusClosed();
                    plaqueDialog.hide();
                }
            });

            // The whole ad view is registered as the call-to-action, so a tap anywhere on it
            // counts as a click.
            adView.setCallToActionView(adView);


            // Binding the ad comes after every asset view is registered, so the SDK can track all
            // of them.
            adView.setNativeAd(unifiedNativeAd);

            // Removes the previous interstitial's view, so the dialog never holds more than one
            // ad.
            dialogFrameLayout.removeAllViews();

            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            //自适应处理
            layoutParams.width = dip2px(300);
            // The size is fixed in dp and turned into pixels. At a density of 2.75, 300 dp gives
            // 825 px and 280 dp gives 770 px.
            layoutParams.height = dip2px(280);
            dialogFrameLayout.addView(adView, layoutParams);
            plaqueDialog.show();
            // Open success and the open report (1, 1) are sent only after the dialog is shown.
            plaqueParam.openSuccess();
            ADManager.getInstance().onADTJ(plaqueParam, 1, 1);
        } else {
            // No report is sent to ADManager when nothing is ready to show; only openFail is
            // called.
            plaqueParam.openFail();
        }
    }

    @Override
    public void closeIntersitial(ADParam adParam) {
        // Hides the dialog but leaves its views in place, unlike the close button, which also
        // empties the frame.
        plaqueDialog.hide();
        adParam.setStatusClosed();
    }

    @Override
    public void loadBanner(ADParam adParam) {

        // The container fills the activity content and is created only once; banners are later
        // placed inside it using margins and gravity.
        if (bannerContainer == null) {
            bannerContainer = new FrameLayout(mActivity);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
            mActivity.addContentView(bannerContainer, lp);
        }

        // Load success is reported right away, because the actual banner request happens in
        // openBanner.
        adParam.setStatusLoadSuccess();
    }

    @Override
    public void openBanner(final ADParam adParam) {

        Log.d(TAG, "Open native banner,paramId=" + adParam.getId());

        // Opens the gate again after a closeBanner, so the ad requested below can be shown.
        canAddBanner = true;

        reOpenBannerParam = adParam;
        // Removing the pending callback before posting keeps exactly one refresh queued, even if
        // openBanner is called many times.
        bannerRefleshHandler.removeCallbacks(bannerRefleshRunnable);
        bannerRefleshHandler.postDelayed(bannerRefleshRunnable, 30000);
        //配置广告请求视频相关设置
        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(true)//设置视频广告一开始是否静音
                .build();

        AdLoader.Builder builder = new AdLoader.Builder(mActivity, adParam.getCode());

        AdLoader adLoader = builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                Log.i(TAG, "banner load success,paramId=" + adParam.getId());

                // The try only catches a number in x, y, width or height that cannot be parsed. In
                // that case the ad is bound but not added, and openSuccess is not called.
                try {
                    if (unifiedNativeAd != null) {
                        Log.d(TAG, "Advertiser=" + unifiedNativeAd.getAdvertiser());
                        Log.d(TAG, "Body=" + unifiedNativeAd.getBody());
                        Log.d(TAG, "Headline=" + unifiedNativeAd.getHeadline());
                        // Load success is reported before placement, so it is counted even when
                        // the gate below stops the banner from being added.
                        adParam.setStatusLoadSuccess();
                        ADManager.getInstance().onADTJ(adParam, 0, 1);
                        // Every load inflates a new layout, so each refresh replaces the banner
                        // view and does not reuse the old one.
                        FrameLayout frameLayout =
                                (FrameLayout) mActivity.getLayoutInflater().inflate(R.layout.google_native_banner, null);

                        UnifiedNativeAdView adView = frameLayout.findViewById(R.id.native_ad_view);

                        TextView headlineTv = adView.findViewById(R.id.tv_tittle);
                        if (unifiedNativeAd.getHeadline() != null) {
                            headlineTv.setText(unifiedNativeAd.getHeadline());
                            adView.setHeadlineView(headlineTv);
                        }

                        TextView bodyTv = adView.findViewById(R.id.tv_desc);

                        if (unifiedNativeAd.getBody() != null) {
                            bodyTv.setText(unifiedNativeAd.getBody());
                            adView.setBodyView(bodyTv);
                        }

                        ImageView iconImg = adView.findViewById(R.id.resource_icon);
                        if (unifiedNativeAd.getIcon() == null) {
                            iconImg.setVisibility(View.GONE);
                        } else {
                            iconImg.setImageDrawable(unifiedNativeAd.getIcon().getDrawable());
                            adView.setIconView(iconImg);
                            iconImg.setVisibility(View.VISIBLE);
                        }

                        ImageView mainImg = adView.findViewById(R.id.img_big);
                        if (null != unifiedNativeAd.getImages() && unifiedNativeAd.getImages().size() > 0 && null != unifiedNativeAd.getImages().get(0)) { //getImages 可以存放多个图片
                            mainImg.setImageDrawable(unifiedNativeAd.getImages().get(0).getDrawable());
                            adView.setImageView(mainImg);
                        }
                        MediaView mediaView = adView.findViewById(R.id.ad_media);
                        adView.setMediaView(mediaView);
                        //VideoController 有获取视频广告相关的方法
                        VideoController mVideoController = unifiedNativeAd.getVideoController();
                        mVideoController.mute(true);
                        mVideoController.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                            @Override
                            public void onVideoEnd() {
                                super.onVideoEnd();
                            }
                        });
                        if (!mVideoController.hasVideoContent()) {//不是视频的广告使用图片的视图，隐藏视频视图
                            mediaView.setVisibility(View.GONE);
                        }

                        ImageView mClose = adView.findViewById(R.id.close);

                        // The close button goes through closeBanner, which also stops the
                        // 30-second refresh.
                        mClose.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                closeBanner(adParam);
                            }
                        });

                        Button mBtn = adView.findViewById(R.id.btn_click);
                        mBtn.setText(unifiedNativeAd.getCallToAction());
                        adView.setCallToActionView(mBtn);
                        adView.setNativeAd(unifiedNativeAd);


                        // If closeBanner ran while this request was in flight, canAddBanner is
                        // false and the banner is dropped.
                        if (bannerContainer != null && canAddBanner) {

                            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                                    FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);

                            String xstr = adParam.getValue("x");
                            int x = -1;
                            // A missing value is an empty string and stays -1. For example, x="20"
                            // gives a 20 px left margin.
                            if (xstr.length() > 0)
                                x = Integer.parseInt(xstr);

                            String ystr = adParam.getValue("y");
                            int y = -1;
                            if (ystr.length() > 0)
                                y = Integer.parseInt(ystr);
                            Log.d(TAG, "x=" + x + " y=" + y);

                            // x and y become the left and top margins; the right and bottom
                            // margins are -1.
                            lp.setMargins(x, y, -1, -1);

                            String widthstr = adParam.getValue("width");
                            int width = -1;
                            if (widthstr.length() > 0)
                                width = Integer.parseInt(widthstr);

                            // -1 here equals the value of MATCH_PARENT, but a width of -1 is
                            // replaced below by the screen width.
                            lp.width = width;

                            String heightstr = adParam.getValue("height");
                            int height = -1;
                            if (heightstr.length() > 0)
                                height = Integer.parseInt(heightstr);

                            lp.height = height;


                            // Bottom-centre gravity applies only when none of the four values is
                            // given. Any value given places the banner by margins from the
                            // top-left corner.
                            if (x == -1 && y == -1 && width == -1 && height == -1) {
                                lp.gravity = Gravity.BOTTOM | Gravity.CENTER;
                            }

                            Log.d(TAG, "width=" + width + " height=" + height);

                            //获取屏幕的宽
                            WindowManager manager = mActivity.getWindowManager();

                            // With no width given, the banner takes the full display width in
                            // pixels, for example 1080 px on a 1080-wide screen.
                            if (lp.width == -1) {
                                lp.width = manager.getDefaultDisplay().getWidth();
                            }

                            Log.d(TAG, "width=" + px2dip(lp.width));

                            // With no height given, it is set from the orientation. In landscape,
                            // 45 dp at a density of 3.0 gives 135 px; in portrait the height ends
                            // as 50 dp, which is 150 px at a density of 3.0.
                            if (lp.height == -1) {
                                if (mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                                    lp.height = dip2px(45);
                                } else if (mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                                    lp.height = (lp.width / 7);
                                    lp.height = dip2px(50);
                                }
                            }

                            // Clearing the container first means only the newest banner is visible
                            // after each refresh.
                            bannerContainer.removeAllViews();//先移除所有的广告 view 再添加到容器中
                            bannerContainer.addView(frameLayout, lp);
                            adParam.openSuccess();
                            // The open report is sent on every successful placement, so each
                            // 30-second refresh counts as another open.
                            ADManager.getInstance().onADTJ(adParam, 1, 1);
                        }
                    } else {
                        Log.e(TAG, "unifiedNativeAd is null");
                        ADManager.getInstance().onADTJ(adParam, 0, 0);
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

            }
        }).withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.e(TAG, "banner load fail,errorCode=" + errorCode);
                adParam.setStatusLoadFail();
                ADManager.getInstance().onADTJ(adParam, 0, 0);
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                Log.i(TAG, "Banner opened.");
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
                Log.i(TAG, "Banner click.paramId=" + adParam.getId());
                // Each banner loader holds its own adParam, so a click is credited to the param
                // that opened that banner.
                adParam.onClicked();
                ADManager.getInstance().onADTJ(adParam, 2, 1);
            }
        })
                .withNativeAdOptions(new NativeAdOptions.Builder()
                        // Methods in the NativeAdOptions.Builder class can be
                        // used here to specify individual options settings.
                        .setImageOrientation(NativeAdOptions.ORIENTATION_LANDSCAPE)
                        .setRequestMultipleImages(false)
                        .setAdChoicesPlacement(NativeAdOptions.ADCHOICES_TOP_RIGHT)
                        .setVideoOptions(videoOptions)
                        .build()).build();

        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        adLoader.loadAd(adRequestBuilder.build());

    }

    @Override
    public void closeBanner(ADParam adParam) {
        // Closing only has an effect after loadBanner has created the container. Otherwise the
        // refresh is not cancelled and the gate is not closed.
        if (bannerContainer != null) {
            bannerRefleshHandler.removeCallbacks(bannerRefleshRunnable);
            bannerContainer.removeAllViews();
            // Turning the gate off stops a banner request that is still in flight from appearing
            // after the close.
            canAddBanner = false;
        }
    }

    @Override
    public void loadOfferWall(ADParam adParam) {

    }

    @Override
    public void openOfferWall(ADParam adParam) {

    }

    @Override
    public void loadMsg(final ADParam adParam) {

        // The message overlay is created once and fills the activity content. It is separate from
        // the banner container, so the two ad types do not clear each other.
        if (null == mMsgContainer) {
            mMsgContainer = new FrameLayout(mActivity);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
            mActivity.addContentView(mMsgContainer, lp);
        }

        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(true)
                .build();

        AdLoader.Builder builder = new AdLoader.Builder(mActivity, adParam.getCode());
        AdLoader adLoader = builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {


                Log.i(TAG, "Msg load success");

                if (null != unifiedNativeAd) {
                    // It uses the same layout as the banner. The view is fully bound at load time,
                    // so openMsg only has to position it.
                    FrameLayout frameLayout = (FrameLayout) mActivity.getLayoutInflater().inflate(R.layout.google_native_banner, null);

                    UnifiedNativeAdView adView = frameLayout.findViewById(R.id.native_ad_view);

                    TextView headlineTv = adView.findViewById(R.id.tv_tittle);
                    if (unifiedNativeAd.getHeadline() != null) {
                        headlineTv.setText(unifiedNativeAd.getHeadline());
                        adView.setHeadlineView(headlineTv);
                    }

                    TextView bodyTv = adView.findViewById(R.id.tv_desc);

                    if (unifiedNativeAd.getBody() != null) {
                        bodyTv.setText(unifiedNativeAd.getBody());
                        adView.setBodyView(bodyTv);
                    }

                    ImageView iconImg = adView.findViewById(R.id.resource_icon);
                    if (unifiedNativeAd.getIcon() == null) {
                        iconImg.setVisibility(View.GONE);
                    } else {
                        iconImg.setImageDrawable(unifiedNativeAd.getIcon().getDrawable());
                        adView.setIconView(iconImg);
                        iconImg.setVisibility(View.VISIBLE);
                    }

                    ImageView mainImg = adView.findViewById(R.id.img_big);
                    if (null != unifiedNativeAd.getImages() && unifiedNativeAd.getImages().size() > 0 && null != unifiedNativeAd.getImages().get(0)) { //getImages 可以存放多个图片
                        mainImg.setImageDrawable(unifiedNativeAd.getImages().get(0).getDrawable());
                        adView.setImageView(mainImg);
                    }
                    MediaView mediaView = adView.findViewById(R.id.ad_media);
                    adView.setMediaView(mediaView);
                    //VideoController 有获取视频广告相关的方法
                    VideoController mVideoController = unifiedNativeAd.getVideoController();
                    mVideoController.mute(true);
                    mVideoController.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                        @Override
                        public void onVideoEnd() {
                            super.onVideoEnd();
                        }
                    });
                    if (!mVideoController.hasVideoContent()) {//不是视频的广告使用图片的视图，隐藏视频视图
                        mediaView.setVisibility(View.GONE);
                    }

                    ImageView mClose = adView.findViewById(R.id.close);

                    // Closing empties the whole message container and marks the param closed.
                    mClose.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Log.i(TAG, "Msg close");
                            mMsgContainer.removeAllViews();
                            adParam.setStatusClosed();
                        }
                    });

                    Button mBtn = adView.findViewById(R.id.btn_click);
                    mBtn.setText(unifiedNativeAd.getCallToAction());
                    adView.setCallToActionView(mBtn);
                    adView.setNativeAd(unifiedNativeAd);

                    // A later load for the same id replaces the stored view before it has been
                    // shown.
                    msgMap.put(adParam.getId(), frameLayout);
                    adParam.setStatusLoadSuccess();
                    ADManager.getInstance().onADTJ(adParam, 0, 1);

                } else {
                    // Unlike the banner path, a null message ad also marks the param as failed.
                    adParam.setStatusLoadFail();
                    ADManager.getInstance().onADTJ(adParam, 0, 0);
                }

            }
        }).withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.e(TAG, "Msg load fail,errorCode=" + errorCode);
                adParam.setStatusLoadFail();
                ADManager.getInstance().onADTJ(adParam, 0, 0);
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                Log.i(TAG, "Msg opened.");
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                Log.i(TAG, "Msg onAdLoaded.");
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
                Log.i(TAG, "Msg clicked.paramId=" + adParam.getId());
                adParam.onClicked();
                ADManager.getInstance().onADTJ(adParam, 2, 1);
            }
        })
                .withNativeAdOptions(new NativeAdOptions.Builder()
                        // Methods in the NativeAdOptions.Builder class can be
                        // used here to specify individual options settings.
                        .setImageOrientation(NativeAdOptions.ORIENTATION_LANDSCAPE)
                        .setRequestMultipleImages(false)
                        .setAdChoicesPlacement(NativeAdOptions.ADCHOICES_TOP_RIGHT)
                        .setVideoOptions(videoOptions)
                        .build()).build();

        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        adLoader.loadAd(adRequestBuilder.build());


    }

    @Override
    public void openMsg(ADParam adParam) {

        FrameLayout frameLayout = msgMap.get(adParam.getId());

        // The entry is removed even when the container is missing, so a failed open still uses up
        // the loaded view.
        msgMap.remove(adParam.getId());

        // Nothing is reported when either the container or the view is missing; the method simply
        // returns.
        if (mMsgContainer != null && frameLayout != null) {

            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);

            String xstr = adParam.getValue("x");
            int x = -1;
            if (xstr.length() > 0)
                x = Integer.parseInt(xstr);

            String ystr = adParam.getValue("y");
            int y = -1;
            if (ystr.length() > 0)
                y = Integer.parseInt(ystr);
            Log.i(TAG, "x=" + x + " y=" + y);

            lp.setMargins(x, y, -1, -1);

            String widthstr = adParam.getValue("width");
            int width = -1;
            if (widthstr.length() > 0)
                width = Integer.parseInt(widthstr);

            // A missing width or height stays -1, which is the value of MATCH_PARENT. So by
            // default the message fills its container in that direction.
            lp.width = width;

            String heightstr = adParam.getValue("height");
            int height = -1;
            if (heightstr.length() > 0)
                height = Integer.parseInt(heightstr);

            lp.height = height;

            // Only one message is shown at a time; the new view replaces whatever was there.
            mMsgContainer.removeAllViews();//先移除所有的广告 view 再添加到容器中
            mMsgContainer.addView(frameLayout, lp);
            adParam.openSuccess();
            ADManager.getInstance().onADTJ(adParam, 1, 1);
        }

    }

    @Override
    public void closeMsg(ADParam adParam) {
        // Removes the message view but does not change the param's status, unlike the close
        // button.
        mMsgContainer.removeAllViews();
    }


    /**
     * Turns pixels into dp, rounding to the nearest whole number. At a density of 3.0, 1080 px
     * gives (int)(360 + 0.5) = 360.
     */
    public int px2dip(float pxValue) {
        final float scale = mActivity.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * Turns dp into pixels, rounding to the nearest whole number. At a density of 3.0, 45 dp gives
     * (int)(135 + 0.5) = 135.
     */
    private int dip2px(float dipValue) {
        final float scale = mActivity.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }


    /**
     * Draws the drawable to a bitmap at its own size, then scales that bitmap with a matrix to the
     * requested size.
     */
    private Drawable creatNewDrawable(Drawable drawable, int newWidth, int newHeight) {
        // 获得Drawable的宽高
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();

        // 把Drawable转换成Bitmap
        Bitmap oldbmp = drawableToBitmap(drawable);

        // 创建操作图片用的Matirx对象
        Matrix matrix = new Matrix();
        // 计算缩放比例
        float sx = ((float) newWidth / width);
        // The scale factor for each axis is the target size divided by the original. For example,
        // 200x100 scaled to 400x50 gives sx = 2 and sy = 0.5.
        float sy = ((float) newHeight / height);
        // 设置缩放比例
        matrix.postScale(sx, sy);

        // 建立新的bitmap,其内容是对原bitmap的缩放后的图
        Bitmap newbmp = Bitmap.createBitmap(oldbmp, 0, 0, width, height, matrix, true);
        // 把Bitmap转换成Drawable并返回
        return new BitmapDrawable(null, newbmp);
    }

    /**
     * Draws the drawable onto a new bitmap of its own size. Drawables that report themselves
     * opaque use RGB_565; all others use ARGB_8888 to keep transparency.
     */
    private Bitmap drawableToBitmap(Drawable drawable) {
        // 取drawable的长宽
        int w = drawable.getIntrinsicWidth();
        int h = drawable.getIntrinsicHeight();
        // 取drawable的颜色格式
        Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;
        // 建立对应bitmap
        Bitmap bitmap = Bitmap.createBitmap(w, h, config);
        // 建立对应bitmap的画布
        Canvas canvas = new Canvas(bitmap);
        // Setting the bounds to the bitmap's size makes the drawable fill the whole canvas when it
        // is drawn.
        drawable.setBounds(0, 0, w, h);
        // 把drawable内容画到画布中
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Returns the fixed agent name, the same for every instance.
     */
    @Override
    public String getAgentName() {
        return AGENTNAME;
    }
}
