/*
 * Abstract base that each ad agent extends. init keeps the Activity in mActivity for subclasses
 * and always reports true. Each subclass must supply load, open and close for banner, interstitial
 * and video, load and open for offer wall and splash, and getAgentName, whose value heads the
 * onInitFinish log line. Message ads and the resume, pause and destroy hooks do nothing unless a
 * subclass overrides them.
 */
package com.norneVio;

import android.app.Activity;
import android.util.Log;

/**
 * 广告代理基类
 */
public abstract class BaseADAgent {
	protected Activity mActivity;

	public boolean init(Activity activity) {
		mActivity = activity;
		return true;
	}

	public void onInitFinish() {
		// MainActivityTest looks for "<name> init finish" pieces such as "Admob init finish", so
		// changing getAgentName changes what that test must find.
		Log.i("BaseADAgent", getAgentName() + " init finish");
	}

	public abstract void loadAdSource(ADSourceParam adSourceParam);

	public abstract void loadBanner(ADParam adParam);

	public abstract void openBanner(ADParam adParam);

	public abstract void closeBanner(ADParam adParam);

	public abstract void loadIntersitial(ADParam adParam);

	public abstract void openIntersitial(ADParam adParam);

	public abstract void closeIntersitial(ADParam adParam);

	public abstract void loadVideo(ADParam adParam);

	public abstract void openVideo(ADParam adParam);

	public abstract void closeVideo(ADParam adParam);

	public abstract void loadOfferWall(ADParam adParam);

	public abstract void openOfferWall(ADParam adParam);

	public abstract void loadSplash(ADParam adParam);

	public abstract void openSplash(ADParam adParam);

	public abstract String getAgentName();

	public void loadMsg(ADParam adParam) {
	}

	public void openMsg(ADParam adParam) {
	}

	public void closeMsg(ADParam adParam) {
	}

	public void onResume(Activity activity) {
	}

	public void onPause(Activity activity) {
	}

	public void onDestroy(Activity activity) {
	}
}
