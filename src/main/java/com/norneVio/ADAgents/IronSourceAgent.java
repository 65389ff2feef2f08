/*
 * Connects the IronSource mediation SDK to the BaseADAgent lifecycle for banners, interstitials
 * and rewarded video; the offerwall and splash methods are empty. loadAdSource passes the app key
 * and four ad units to the SDK, then repeats any interstitial load requested before it ran. Each
 * ad type keeps separate load and open ADParam fields, and the registered listeners report through
 * those fields, so a show result goes to the param from the latest open call. Results go to the
 * ADParam and to ADManager.onADTJ: the code pairs 0 with load results, 1 with show results and 2
 * with clicks, and passes 1 or 0 for success or failure.
 */
package com.norneVio.ADAgents;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.ac;
import com.ironsource.mediationsdk.sdk.b;
import com.ironsource.mediationsdk.sdk.o;
import com.norneVio.ADManager;
import com.norneVio.ADParam;
import com.norneVio.ADSourceParam;
import com.norneVio.BaseADAgent;

public class IronSourceAgent extends BaseADAgent {

    private final String AgentName = "irons";
    private String TAG = "IronSourceAgent";
    /**
     * Checked when a banner finishes loading. openBanner sets it true and closeBanner sets it
     * false, so a banner whose load completes after closeBanner is not attached and is reported as
     * a show failure.
     */
    private boolean canAddBanner = true;
    /**
     * Guards loadVideo. It is cleared once a ready video has been reported, so later load calls
     * return early without reporting again, and it is set again when the rewarded video closes so
     * the next load runs.
     */
    private boolean canLoadVideo = true;
    /**
     * Set by the reward callback and read in the close callback, where it decides between
     * openSuccess and openFail; it is then reset to false.
     */
    private boolean videoComplete = false; // true为播放完成，false为未播放完成
    /**
     * The last param passed to loadIntersitial. loadAdSource reuses it, and so does the close
     * callback, which loads the next interstitial with it.
     */
    private ADParam loadPlaqueParam;
    /**
     * Set only by an open that passed the readiness check. Show, click and close callbacks act on
     * it and do nothing while it is null.
     */
    private ADParam plaqueOpenParam;
    /**
     * The latest load param. It is stored even when loadVideo returns early, and it is reused to
     * reload after a video closes.
     */
    private ADParam videoLoadParam;
    private ADParam videoOpenParam;
    /**
     * Built once in loadBanner and added to the activity's content. openBanner and closeBanner
     * only swap its children.
     */
    private FrameLayout bannerContainer;
    private IronSourceBannerLayout bannerView;

    @Override
    public boolean init(Activity activity) {
        super.init(activity);
        // Finishes at once without touching the SDK, which is set up later in loadAdSource.
        onInitFinish();
        return true;
    }

    @Override
    public void loadAdSource(ADSourceParam param) {
        String mAppKey = param.getAppId();
        IronSource.a(IronSource.a((Context) mActivity));
        IronSource.a(mActivity, mAppKey, IronSource.AD_UNIT.OFFERWALL,IronSource.AD_UNIT.INTERSTITIAL, IronSource.AD_UNIT.REWARDED_VIDEO,IronSource.AD_UNIT.BANNER);
        Log.i(TAG, "inited");
        // An interstitial requested before the SDK was set up is loaded now with its saved param.
        if (loadPlaqueParam != null) {
            loadIntersitial(loadPlaqueParam);
        }
    }

    @Override
    public void loadBanner(final ADParam param) {
        // The container is built only on the first call; later calls just mark the param loaded.
        if (bannerContainer == null) {
            bannerContainer = new FrameLayout(mActivity);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            // Full width with bottom gravity docks the banner strip along the bottom edge of the
            // content area.
            params.gravity = Gravity.BOTTOM | Gravity.CENTER;
            mActivity.addContentView(bannerContainer, params);
        }
        // Reports success at once. The ad request happens in openBanner, so load failures appear
        // there, in onBannerAdLoadFailed.
        param.setStatusLoadSuccess();
    }

    @Override
    public void openBanner(final ADParam param) {
        Log.i(TAG, "Open banner");
        // Allows attachment again after a closeBanner call may have blocked it.
        canAddBanner = true;

        // A new layout is obtained for a 320 by 50 ISBannerSize on every open. It replaces
        // bannerView, so closeBanner acts on the most recent one.
        bannerView = IronSource.a(mActivity,new ISBannerSize(320,50));

        bannerView.setBannerListener(new b() {
            @Override
            public void onBannerAdLoaded() {
                Log.i(TAG, "Banner load success");
                ADManager.getInstance().onADTJ(param, 0, 1);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                // Attaches only if the container exists and closeBanner has not run since this
                // open. Otherwise the loaded banner is dropped and reported as a show failure
                // (1,0).
                if (bannerContainer != null && canAddBanner) {
                    // Clearing first keeps at most one banner view in the container across
                    // repeated opens.
                    bannerContainer.removeAllViews();
                    bannerContainer.addView(bannerView, 0, params);
                    param.openSuccess();
                    ADManager.getInstance().onADTJ(param, 1, 1);
                } else {
                    Log.i(TAG, "Banner open failed");
                    ADManager.getInstance().onADTJ(param, 1, 0);
                }
            }

            @Override
            public void onBannerAdLoadFailed(IronSourceError ironSourceError) {
                Log.e(TAG, "Banner load failed,errorCode=" + ironSourceError.a() + ",Msg=" + ironSourceError.b());
                ADManager.getInstance().onADTJ(param, 0, 0);
            }

            @Override
            public void onBannerAdClicked() {
                Log.i(TAG, "Banner clicked");
                param.onClicked();
                ADManager.getInstance().onADTJ(param, 2, 1);
            }

            @Override
            public void onBannerAdScreenPresented() {
                Log.i(TAG, "Banner Presented");
            }

            // Both dismissal and leaving the app mark the banner param closed.
            @Override
            public void onBannerAdScreenDismissed() {
                param.setStatusClosed();
            }

            @Override
            public void onBannerAdLeftApplication() {
                param.setStatusClosed();
            }
        });
        IronSource.a(bannerView, param.getCode());
    }


    @Override
    public void closeBanner(ADParam param) {
        if (bannerContainer != null) {
            // Clearing the flag also stops a banner that is still loading from being attached when
            // its load callback arrives later.
            canAddBanner = false;
            Log.i(TAG, "closeBanner");
            // Does nothing before loadBanner has built the container. Otherwise it passes the most
            // recent bannerView to the SDK and empties the container.
            IronSource.b(bannerView);
            bannerContainer.removeAllViews();
        }
    }

    @Override
    public void loadIntersitial(final ADParam adParam) {
        // Saved so that loadAdSource and the close callback can repeat this load with the same
        // param.
        loadPlaqueParam = adParam;
        Log.i(TAG, "loadIntersitial");

        // A new listener is registered on every call and captures this adParam. Load callbacks
        // report on adParam, while show, click and close callbacks report on plaqueOpenParam and
        // still pass adParam to onADTJ.
        IronSource.a(new o() {
            /**
             * Invoked when the ad fails to load.
             *
             * @param ironSourceError - An object which represents the reason of load failure.
             */
            @Override
            public void onInterstitialAdLoadFailed(IronSourceError ironSourceError) {
                Log.e(TAG, "load plaque fail,error=" + ironSourceError.b());
                adParam.setStatusLoadFail();
                ADManager.getInstance().onADTJ(adParam, 0, 0);
            }

            /**
             * Invoked when the Interstitial Ad Unit has opened.
             */
            @Override
            public void onInterstitialAdOpened() {
            }

            /**
             * Invoked when the interstitial ad closed.
             */
            @Override
            public void onInterstitialAdClosed() {
                // Ignored until an open has been accepted by openIntersitial.
                if(plaqueOpenParam!=null) {
                    plaqueOpenParam.setStatusClosed();
                    Log.i(TAG, "plaque closed");
                    // Starts the next load right after a close, which registers a new listener
                    // with the saved load param.
                    loadIntersitial(loadPlaqueParam);
                }
            }

            @Override
            public void onInterstitialAdShowSucceeded() {
                if(plaqueOpenParam!=null) {
                    plaqueOpenParam.openSuccess();
                    Log.i(TAG, "plaque show success");
                    ADManager.getInstance().onADTJ(adParam, 1, 1);
                }
            }

            /**
             * Invoked when the ad failed to show.
             *
             * @param ironSourceError - An object which represents the reason of showing failure.
             */
            @Override
            public void onInterstitialAdShowFailed(IronSourceError ironSourceError) {
                if(plaqueOpenParam!=null) {
                    plaqueOpenParam.openFail();
                    Log.e(TAG, "plaque show fail,error=" + ironSourceError.b());
                    ADManager.getInstance().onADTJ(adParam, 1, 0);
                }
            }

            /**
             * Invoked when end user clicked on the interstitial ad.
             */
            @Override
            public void onInterstitialAdClicked() {
                if(plaqueOpenParam!=null) {
                    plaqueOpenParam.onClicked();
                    Log.i(TAG, "plaque clicked");
                    ADManager.getInstance().onADTJ(adParam, 2, 1);
                }
            }

            @Override
            public void onInterstitialAdReady() {
                adParam.setStatusLoadSuccess();
                Log.i(TAG, "plaque load success");
                ADManager.getInstance().onADTJ(adParam, 0, 1);
            }
        });

        IronSource.g();
    }

    @Override
    public void closeIntersitial(ADParam param) {

    }

    @Override
    public void openIntersitial(ADParam param) {
        // plaqueOpenParam is set only when this check passes. Otherwise the open fails at once and
        // no listener callback is involved.
        if (IronSource.i()) {
            plaqueOpenParam=param;
            IronSource.h();
        } else {
            param.openFail();
        }
    }

    @Override
    public void loadOfferWall(ADParam param) {

    }

    @Override
    public void openOfferWall(ADParam param) {

    }

    @Override
    public void loadVideo(ADParam param) {
        // Saved before the guard, so the close callback reloads with the newest param even when
        // this call returns early.
        videoLoadParam = param;
        Log.i(TAG, "loadVideo,id=" + param.getId());
        // After a ready video has been reported, further loads stop here until the video closes
        // and re-enables loading.
        if (!canLoadVideo) {
            return;
        }
        // Readiness is checked synchronously and reported at once. For example, a ready video
        // gives setStatusLoadSuccess and (0,1) and blocks later loads, while an unready one gives
        // (0,0) and leaves loading enabled.
        if (IronSource.e()) {
            videoLoadParam.setStatusLoadSuccess();
            ADManager.getInstance().onADTJ(videoLoadParam, 0, 1);
            Log.i(TAG, "load video success");
            canLoadVideo=false;
        } else {
            Log.e(TAG, "load video fail");
            videoLoadParam.setStatusLoadFail();
            canLoadVideo=true;
            ADManager.getInstance().onADTJ(videoLoadParam, 0, 0);
        }
        // The rewarded listener is registered only here, and a new one is added on each call that
        // passes the guard.
        IronSource.a(new ac() {
            @Override
            public void onRewardedVideoAdOpened() {

            }

            @Override
            public void onRewardedVideoAdClosed() {
                // The outcome depends on whether the reward callback fired before the close.
                // Rewarded then closed gives openSuccess and (1,1). Closed without a reward gives
                // openFail and no onADTJ report.
                if (videoOpenParam != null) {
                    if (videoComplete) {
                        videoOpenParam.openSuccess();
                        ADManager.getInstance().onADTJ(videoOpenParam, 1, 1);
                        videoComplete=false;
                    } else {
                        videoOpenParam.openFail();
                    }
                    videoOpenParam.setStatusClosed();
                }
                // Re-enables loading and at once requests the next video with the last load param.
                canLoadVideo = true;
                loadVideo(videoLoadParam);
            }

            /**
             * Invoked when the video ad starts playing.
             */
            @Override
            public void onRewardedVideoAdStarted() {
            }

            /**
             * Invoked when the video ad finishes playing.
             */
            @Override
            public void onRewardedVideoAdEnded() {
                Log.i(TAG, "onRewardedVideoAdEnded");

            }

            /**
             * Invoked when the video ad is clicked.
             *
             * @param placement - the Placement the user clicked on.
             */
            @Override
            public void onRewardedVideoAdClicked(Placement placement) {
                if (videoOpenParam != null) {
                    videoOpenParam.onClicked();
                    ADManager.getInstance().onADTJ(videoOpenParam, 2, 1);
                }
            }


            /**
             * Invoked when the video ad fails to show.
             *
             * @param ironSourceError - An object which represents the reason of showing failure.
             */
            @Override
            public void onRewardedVideoAdShowFailed(IronSourceError ironSourceError) {
                Log.e(TAG, "video open error :" + ironSourceError.b());
                if (videoOpenParam != null) {
                    videoOpenParam.openFail();
                    ADManager.getInstance().onADTJ(videoOpenParam, 1, 0);
                }
            }

            @Override
            public void onRewardedVideoAvailabilityChanged(boolean available) {
            }

            @Override
            public void onRewardedVideoAdRewarded(Placement placement) {
                // Only marks the reward. The open outcome is decided when the ad closes.
                videoComplete=true;
            }
        });
    }

    @Override
    public void closeVideo(ADParam param) {

    }

    @Override
    public void openVideo(ADParam param) {
        // Stored even when the open fails, so the listener's click, close and error callbacks
        // target this param.
        videoOpenParam = param;
        Log.i(TAG, "openVideo,id=" + videoOpenParam.getId());
        if (IronSource.e()) {
            IronSource.d();

        } else {
            videoOpenParam.openFail();
            Log.i(TAG, "Video open fail,video is not ready");
        }

    }

    @Override
    public void loadSplash(ADParam param) {

    }

    @Override
    public void openSplash(ADParam param) {

    }

    @Override
    public void onResume(Activity activity) {
        super.onResume(activity);
        // Forwards resume and pause to the SDK with the stored mActivity rather than the activity
        // passed in.
        IronSource.a(mActivity);
    }

    @Override
    public void onPause(Activity activity) {
        super.onPause(activity);
        IronSource.b(mActivity);
    }

    @Override
    public String getAgentName() {
        return AgentName;
    }
}
