/*
 * Connects the ad manager's banner, interstitial and rewarded-video requests to Google Mobile Ads.
 * Banners go into one bottom-anchored container. openBanner builds a fresh ad view each time and
 * schedules a 30-second refresh with the last param. closeBanner cancels that refresh and blocks
 * late loads. Interstitials are created per ADParam id at load and taken out of the map at open.
 * Rewarded video shares one SDK instance, guarded by canLoadVideo while playing, with
 * videoComplete deciding success at close. Each outcome sets the ADParam status and reports to
 * ADManager.onADTJ.
 */
package com.norneVio.ADAgents;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.norneVio.ADManager;
import com.norneVio.ADParam;
import com.norneVio.ADSourceParam;
import com.norneVio.BaseADAgent;

import java.util.HashMap;

/**
 * google广告代理
 */
public class GoogleAgent extends BaseADAgent {
	public final static String AGENTNAME = "Admob";
	private static final String TAG = "GoogleAgent";

	private FrameLayout mBannerAdContainer = null;
	private ADParam openInterstitialParam; // 插屏广告参数封装
	/**
	 * A second load for the same id replaces the earlier ad. openIntersitial removes the entry
	 * whether or not it can show it.
	 */
	private HashMap<Integer, PublisherInterstitialAd> plaqueMap = new HashMap<>(); // 插屏广告按广告id保存在hashmap，防止重复覆盖
	private PublisherInterstitialAd mPublisherInterstitialAd; // 插屏广告类
	/**
	 * Built with no Looper argument, so it posts to the looper of the thread that constructs the
	 * agent.
	 */
	private Handler bannerRefleshHandler = new Handler();
	/**
	 * openBanner posts this again on every run, so an open banner reloads every 30 seconds until
	 * closeBanner removes the callback.
	 */
	private Runnable bannerRefleshRunnable = new Runnable() {
		@Override
		public void run() {
			if (reOpenBannerParam != null) {
				openBanner(reOpenBannerParam);
			}
		}
	};
	private ADParam reOpenBannerParam;
	/**
	 * closeBanner clears this so a banner whose load finishes after closing is not attached;
	 * openBanner sets it again.
	 */
	private boolean canAddBanner = true;

	@Override
	public boolean init(Activity activity) {
		super.init(activity);
		// Finish is reported at once; the SDK itself is initialised later in loadAdSource.
		onInitFinish();
		return true;
	}

	@Override
	public void loadAdSource(ADSourceParam adSourceParam) {// 加载广告组件配置
		MobileAds.initialize(mActivity);
	}

	@Override
	public void loadBanner(final ADParam adParam) {
		// The container is created only once and reused by every banner. It spans the full width,
		// wraps its height and sits at the bottom centre.
		if (mBannerAdContainer == null) {
			mBannerAdContainer = new FrameLayout(mActivity);
			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER;
			mActivity.addContentView(mBannerAdContainer, layoutParams);
		}
		// Marked as loaded right away, because the real network request happens in openBanner.
		adParam.setStatusLoadSuccess();
	}

	@Override
	public void openBanner(final ADParam adParam) {
		canAddBanner = true;
		reOpenBannerParam = adParam;
		// Removing before posting keeps at most one pending refresh, even when openBanner is
		// called repeatedly.
		bannerRefleshHandler.removeCallbacks(bannerRefleshRunnable);
		bannerRefleshHandler.postDelayed(bannerRefleshRunnable, 30000);

		final String codeId = adParam.getCode();
		// A new view is built for each open. The previous banner stays visible until this one
		// loads and replaces it.
		final PublisherAdView mBannerAdview = new PublisherAdView(mActivity);
		mBannerAdview.setAdUnitId(codeId);
		mBannerAdview.setAdSizes(AdSize.BANNER);
		mBannerAdview.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		mBannerAdview.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				ADManager.getInstance().onADTJ(adParam, 0, 1);
				Log.i(TAG, "BannerAd load success");
				// The load is reported before this check. If closeBanner ran in between,
				// canAddBanner is false and the loaded view is simply discarded.
				if (mBannerAdContainer != null && canAddBanner) {
					if (mBannerAdview.getParent() != null) {
						ViewGroup parent = (ViewGroup) mBannerAdview.getParent();
						parent.removeView(mBannerAdview);
					}
					// Clearing first keeps exactly one banner view in the container.
					mBannerAdContainer.removeAllViews();
					mBannerAdContainer.addView(mBannerAdview);
					adParam.openSuccess();
					ADManager.getInstance().onADTJ(adParam, 1, 1);
				}
			}

			@Override
			public void onAdOpened() {
			}

			@Override
			public void onAdClosed() {
			}

			@Override
			public void onAdLeftApplication() {
			}

			@Override
			public void onAdFailedToLoad(int i) {
				Log.i(TAG, "BannerAd fail,code=" + i);
				// The refresh posted in openBanner is still pending, so another attempt follows
				// after 30 seconds.
				adParam.setStatusLoadFail();
				ADManager.getInstance().onADTJ(adParam, 0, 0);
			}

		});

		mBannerAdview.loadAd(new PublisherAdRequest.Builder().build());

	}
	@Override
	public void closeBanner(ADParam adParam) {
		// Does nothing if loadBanner never created the container.
		if (mBannerAdContainer != null) {
			bannerRefleshHandler.removeCallbacks(bannerRefleshRunnable);
			mBannerAdContainer.removeAllViews();
			canAddBanner = false;
		}
	}

	@Override
	public void loadIntersitial(final ADParam adParam) {
		try {
			String codeId = adParam.getCode();
			final PublisherInterstitialAd interstitial = new PublisherInterstitialAd(mActivity);
			interstitial.setAdUnitId(codeId);
			// Stored before loading finishes, so openIntersitial can find it by id and use
			// isLoaded to decide whether to show.
			plaqueMap.put(adParam.getId(), interstitial);
			interstitial.loadAd(new PublisherAdRequest.Builder().build());

			interstitial.setAdListener(new AdListener() {
				@Override
				public void onAdLoaded() {
					Log.i(TAG, "InterstitialAd load successful,paramId=" + adParam.getId());
					adParam.setStatusLoadSuccess();
					ADManager.getInstance().onADTJ(adParam, 0, 1);
				}

				@Override
				public void onAdFailedToLoad(int errorCode) {
					Log.i(TAG, "InterstitialAd fail,code=" + errorCode);
					adParam.setStatusLoadFail();
					ADManager.getInstance().onADTJ(adParam, 0, 0);
				}

				@Override
				public void onAdOpened() {
					// openInterstitialParam is whichever param openIntersitial last received. The
					// statistic below uses the adParam captured at load time instead.
					if (openInterstitialParam != null) {
						Log.i(TAG, "InterstitialAd open,paramId=" + openInterstitialParam.getId());
						openInterstitialParam.openSuccess();
						openInterstitialParam.setStatusOpened();
					}
					ADManager.getInstance().onADTJ(adParam, 1, 1);
				}

				@Override
				public void onAdClosed() {
					if (openInterstitialParam != null) {
						openInterstitialParam.setStatusClosed();
						// Uses the id of the opened param, not the one captured for this load.
						plaqueMap.remove(openInterstitialParam.getId());
					}

				}

				@Override
				public void onAdLeftApplication() {
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void openIntersitial(ADParam adParam) {
		Log.i(TAG, "InterstitialAd open");
		openInterstitialParam = adParam;
		mPublisherInterstitialAd = plaqueMap.get(openInterstitialParam.getId());
		// The entry is removed before the load state is checked. An ad that is still loading is
		// dropped, and a new loadIntersitial is needed.
		plaqueMap.remove(openInterstitialParam.getId());
		if (mPublisherInterstitialAd != null && mPublisherInterstitialAd.isLoaded()) {
			mPublisherInterstitialAd.show();
		} else {
			openInterstitialParam.openFail();
			Log.i("TAG", "The interstitial wasn't loaded yet.");

		}

	}

	@Override
	public void closeIntersitial(ADParam adParam) {

	}

	@Override
	public void loadVideo(final ADParam adParam) {
		Log.i(TAG, "codeId=" + adParam.getCode());
		// Each call overwrites this field. The listener reads the field rather than the captured
		// adParam, so callbacks always report against the latest load request.
		videoLoadParam = adParam;
		if (mRewardedVideoAd == null)
			mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(mActivity);

		// The shared SDK instance gets a new listener on every call, replacing the previous one.
		mRewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
			@Override
			public void onRewarded(RewardItem rewardItem) {
				videoComplete = true;
			}

			@Override
			public void onRewardedVideoAdLeftApplication() {
				canLoadVideo = true;
			}

			@Override
			public void onRewardedVideoAdFailedToLoad(int errorCode) {
				canLoadVideo = true;
				Log.i(TAG, "Video load fail,code=" + errorCode + ",paramId=" + videoLoadParam.getId());
				videoLoadParam.setStatusLoadFail();
				ADManager.getInstance().onADTJ(videoLoadParam, 0, 0);
			}

			@Override
			public void onRewardedVideoAdLoaded() {
				Log.i(TAG, "video load success,paramId=" + videoLoadParam.getId());
				videoLoadParam.setStatusLoadSuccess();
				ADManager.getInstance().onADTJ(videoLoadParam, 0,1 );
			}

			@Override
			public void onRewardedVideoAdOpened() {
				Log.i(TAG, "video open");
			}

			@Override
			public void onRewardedVideoStarted() {
				Log.i(TAG, "video play start");
			}

			@Override
			public void onRewardedVideoAdClosed() {
				canLoadVideo = true;
				if (openVideoadParam != null) {
					// videoComplete is set by onRewarded or onRewardedVideoCompleted. It is reset
					// only on this success path.
					if (videoComplete) {
						// 播放完成回调
						openVideoadParam.openSuccess();
						ADManager.getInstance().onADTJ(openVideoadParam, 1, 1);
						videoComplete = false;
						Log.i(TAG, "video close and complete,paramId=" + openVideoadParam.getId());
                    } else {
						openVideoadParam.openFail();
					}
					openVideoadParam.setStatusClosed();

					// Reloads with the last load param so that another video is ready for the next
					// openVideo.
					loadVideo(videoLoadParam);
				}
			}

			@Override
			public void onRewardedVideoCompleted() {
				videoComplete = true;
				Log.i(TAG, "Video complete.");
			}
		});
		// openVideo clears canLoadVideo while a video plays, so a load requested mid-playback only
		// swaps the listener and the param. Close, load failure and leaving the app set it back to
		// true.
		if (canLoadVideo) {
			mRewardedVideoAd.loadAd(adParam.getCode(), new PublisherAdRequest.Builder().build());
		}
	}

	/**
	 * Records whether the user earned the reward. onRewardedVideoAdClosed reads it to choose
	 * between openSuccess and openFail.
	 */
	private boolean videoComplete;
	/**
	 * The param of the video currently being shown, set in openVideo and used at close.
	 */
	ADParam openVideoadParam;
	private RewardedVideoAd mRewardedVideoAd;
	private ADParam videoLoadParam;
	private boolean canLoadVideo = true;

	@Override
	public void openVideo(ADParam adParam) {
		openVideoadParam = adParam;
		// If nothing is loaded, the open fails at once and is reported with (1, 0).
		if (mRewardedVideoAd != null && mRewardedVideoAd.isLoaded()) {
			canLoadVideo = false;
			mRewardedVideoAd.show();
		} else {
			adParam.openFail();
			ADManager.getInstance().onADTJ(adParam, 1,0);
		}
	}

	@Override
	public void closeVideo(ADParam adParam) {
	}

	@Override
	public void loadOfferWall(ADParam adParam) {
	}

	@Override
	public void openOfferWall(ADParam adParam) {
	}

	@Override
	public void loadSplash(ADParam adParam) {
	}

	@Override
	public void openSplash(ADParam adParam) {
	}

	@Override
	public String getAgentName() {
		return AGENTNAME;
	}
}
