/*
 * Connects the Vungle SDK to BaseADAgent for interstitial and rewarded video ads; the banner,
 * offerwall, splash, onDestroy, onResume and onPause methods are empty. Loads requested before
 * Vungle.init succeeds are kept in plaqueParam and loadVideoParam and repeated from the init
 * success callback. Interstitials use load and play callbacks bound to each call's param. Videos
 * share two callback fields that read loadVideoParam and openVideoParam when they fire, so results
 * reach whichever param was stored last. Results go to the ADParam and to ADManager.onADTJ, with 0
 * for load, 1 for show and 2 for clicks, and 1 or 0 for success or failure.
 */
package com.norneVio.ADAgents;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.norneVio.ADManager;
import com.norneVio.ADParam;
import com.norneVio.ADSourceParam;
import com.norneVio.BaseADAgent;
import com.vungle.warren.AdConfig;
import com.vungle.warren.InitCallback;
import com.vungle.warren.LoadAdCallback;
import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.Vungle;

public class VungleAgent extends BaseADAgent {

    public static final String AGENTNAME = "vungle";

    private static final String TAG = "VungleAgent";
    /**
     * Set on every loadVideo call, even before init. The shared load callback and the init success
     * callback read it.
     */
    private ADParam loadVideoParam;
    /**
     * Set at the start of openVideo. The shared play callback reports to it.
     */
    private ADParam openVideoParam;
    /**
     * Set only when loadIntersitial runs before init has finished, so the init success callback
     * can repeat that load.
     */
    private ADParam plaqueParam;

    @Override
    public boolean init(Activity activity) {
        super.init(activity);
        // Finishes at once; the SDK is started later in loadAdSource.
        onInitFinish();
        return true;
    }

    @Override
    public void loadAdSource(ADSourceParam param) {
        String appId = param.getAppId();
        // Initialization runs asynchronously with the application context. Loads queued before it
        // completes are repeated in onSuccess.
        Vungle.init(appId, mActivity.getApplicationContext(), new InitCallback() {
            @Override
            public void onSuccess() {
                Log.i(TAG, "init success");
                // Repeats loads that returned early because the SDK was not yet initialized.
                if (plaqueParam != null) {
                    loadIntersitial(plaqueParam);
                }
                if (loadVideoParam != null) {
                    loadVideo(loadVideoParam);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                // A failed init is only logged. Queued params keep waiting, and no param is told
                // of the failure.
                Log.i(TAG, "init error:" + throwable.getMessage());
            }

            @Override
            public void onAutoCacheAdAvailable(String s) {
                Log.i(TAG, "init onAutoCacheAdAvailable:" + s);
            }
        });

    }

    @Override
    public void loadBanner(ADParam param) {


    }

    @Override
    public void openBanner(ADParam param) {

    }

    @Override
    public void closeBanner(ADParam param) {

    }

    @Override
    public void loadIntersitial(final ADParam adParam) {
        // Before init, the param is queued and no load result is reported until init succeeds and
        // repeats the load.
        if (!Vungle.isInitialized()) {
            plaqueParam = adParam;
            Log.d(TAG, "Plaque is not Initialized");
            return;
        }
        // The param's code serves as the Vungle placement id, both here and in the open methods.
        String placementId = adParam.getCode();
        Log.d(TAG, "loadIntersitial" + " id=" + adParam.getId());
        Vungle.loadAd(placementId, new LoadAdCallback() {
            @Override
            public void onAdLoad(String msg) {
                adParam.setStatusLoadSuccess();
                Log.d(TAG, "load plaque success. msg=" + msg);
                ADManager.getInstance().onADTJ(adParam, 0, 1);
            }

            @Override
            public void onError(String msg, Throwable throwable) {
                adParam.setStatusLoadFail();
                Log.e(TAG, "load plaque error. msg=" + msg + "  error=" + throwable.getMessage());
                ADManager.getInstance().onADTJ(adParam, 0, 0);
            }
        });
    }

    @Override
    public void closeIntersitial(ADParam param) {

    }

    @Override
    public void openIntersitial(final ADParam adParam) {
        String placementId = adParam.getCode();
        // Plays only a placement that Vungle reports as playable; otherwise the open fails at
        // once.
        if (Vungle.canPlayAd(placementId)) {
            AdConfig config = new AdConfig();

            // Back button is not enabled immediately after the ad starts
            config.setBackButtonImmediatelyEnabled(false);

            // Ordinal of the ad for this placement
            config.setOrdinal(1);

            // Disable the SDK transition animation
            config.setTransitionAnimationEnabled(false);

            // config video ExitDialog
            Vungle.setIncentivizedFields(null, null, null, null, null);

            Vungle.playAd(placementId, config, new PlayAdCallback() {
                @Override
                public void onAdStart(String msg) {
                    Log.d(TAG, "open plaque ,play start id" + adParam.getId());
                }

                @Override
                public void onAdEnd(String msg, boolean completed, boolean clicked) {
                    // Whether or not the ad completed, the param is marked loaded, a click is
                    // reported if one happened, the open counts as a success (1,1), and the param
                    // is then closed.
                    adParam.setStatusLoadSuccess();
                    if (clicked) {
                        adParam.onClicked();
                        Log.d(TAG, "plaque is clicked");
                        ADManager.getInstance().onADTJ(adParam, 2, 1);
                    }

                    ADManager.getInstance().onADTJ(adParam, 1, 1);
                    adParam.openSuccess();
                    adParam.setStatusClosed();
                    Log.d(TAG, "plaque close");

                }

                @Override
                public void onError(String msg, Throwable throwable) {
                    // Play errors mark the open failed but are not reported to onADTJ.
                    adParam.openFail();
                    Log.e(TAG, "plaque open error,msg=" + throwable.getMessage());
                }
            });
        } else {
            Log.d(TAG, "open plaque fail");
            adParam.openFail();
        }
    }

    @Override
    public void loadOfferWall(ADParam param) {

    }

    @Override
    public void openOfferWall(ADParam param) {

    }

    @Override
    public String getAgentName() {
        return AGENTNAME;
    }

    @Override
    public void loadVideo(ADParam adParam) {
        // Stored before the init check, so the init success callback can repeat this load.
        loadVideoParam = adParam;
        if (!Vungle.isInitialized()) {
            Log.d(TAG, "Video is not Initialized");
            return;
        }
        String placementId = adParam.getCode();
        Log.d(TAG, "loadVideo" + " id=" + adParam.getId());
        // The shared callback reads loadVideoParam when it fires, so a later loadVideo call sends
        // a result still pending to the newer param.
        Vungle.loadAd(placementId, loadVideoCallback);
    }

    @Override
    public void closeVideo(ADParam param) {

    }

    @Override
    public void openVideo(final ADParam adParam) {
        String placementId = adParam.getCode();
        openVideoParam = adParam;
        Log.d(TAG, "open" + " id=" + adParam.getId());
        if (Vungle.canPlayAd(placementId)) {
            AdConfig config = new AdConfig();

            // Back button is not enabled immediately after the ad starts
            config.setBackButtonImmediatelyEnabled(false);

            // Ordinal of the ad for this placement
            config.setOrdinal(1);

            // Disable the SDK transition animation
            config.setTransitionAnimationEnabled(false);

            // config video ExitDialog
            Vungle.setIncentivizedFields("user", "Reward Video", "if you want to get the reward,please complete this video", "keepwatching", "close");

            // Sets the exit dialog texts on each video open, replacing the nulls set by an
            // interstitial open.
            Vungle.playAd(placementId, config, videoPlayCallback);
        } else {
            Log.d(TAG, "video plaque fail");
            adParam.openFail();
        }
    }

    @Override
    public void loadSplash(ADParam param) {

    }

    @Override
    public void openSplash(ADParam param) {

    }

    @Override
    public void onDestroy(Activity pActivity) {

    }

    @Override
    public void onResume(Activity activity) {
    }

    @Override
    public void onPause(Activity activity) {
    }

    ////////////////////////////////CALLBACKS/////////////////////////////////////

    LoadAdCallback loadVideoCallback = new LoadAdCallback() {
        @Override
        public void onAdLoad(String msg) {
            // Reads the field when the result arrives. If it is null, no load was recorded and the
            // result is only logged.
            if (loadVideoParam != null) {
                loadVideoParam.setStatusLoadSuccess();
                ADManager.getInstance().onADTJ(loadVideoParam, 0, 1);
                Log.d(TAG, "load video success." + "paramId=" + loadVideoParam.getId() + " msg=" + msg);
            } else {
                Log.d(TAG, "success loadVideoParam==null");
            }
        }

        @Override
        public void onError(String msg, Throwable throwable) {
            if (loadVideoParam != null) {
                loadVideoParam.setStatusLoadFail();
                ADManager.getInstance().onADTJ(loadVideoParam, 0, 0);
            } else {
                Log.d(TAG, "fail loadVideoParam==null");
            }
            Log.e(TAG, "load video error. msg=" + msg + "  error=" + throwable.getMessage());
        }
    };

    /**
     * Shared by every openVideo call. It decides the reward outcome from the completed and clicked
     * flags.
     */
    PlayAdCallback videoPlayCallback = new PlayAdCallback() {
        @Override
        public void onAdStart(String msg) {
            Log.d(TAG, "open video ,play start");
        }

        @Override
        public void onAdEnd(String msg, boolean completed, boolean clicked) {
            // The cases are: completed gives openSuccess and (1,1); clicked but not completed
            // gives openSuccess with only the click report (2,1); clicked and completed calls
            // openSuccess twice; neither gives openFail and a toast saying no reward is given.
            if (openVideoParam != null) {
                openVideoParam.setStatusLoadSuccess();
                //如果广告被点击，视为奖励成功
                if (clicked) {
                    openVideoParam.onClicked();
                    Log.d(TAG, "video is clicked");
                    openVideoParam.openSuccess();
                    ADManager.getInstance().onADTJ(openVideoParam, 2, 1);
                }
                // 广告播放完毕，视为奖励成功，否者失败.
                if (completed) {
                    openVideoParam.openSuccess();
                    Log.d(TAG, "video is completed");
                    ADManager.getInstance().onADTJ(openVideoParam, 1, 1);
                } else if (!clicked) {
                    openVideoParam.openFail();
                    Toast.makeText(mActivity, "Sorry, the video has not finished playing, so you can't get a reward.", Toast.LENGTH_SHORT).show();
                }
                openVideoParam.setStatusClosed();
                Log.d(TAG, "video close" + ",paramId=" + openVideoParam.getId());
            }
        }

        @Override
        public void onError(String msg, Throwable throwable) {
            // Play errors fail the open without an onADTJ report, and the param is not marked
            // closed.
            if (openVideoParam != null) {
                openVideoParam.openFail();
            }
            Log.e(TAG, "video open error,msg=" + throwable.getMessage());
        }
    };
}
