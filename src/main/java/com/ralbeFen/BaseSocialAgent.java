/*
 * Base for social platform agents: init stores the Activity, and every other operation, from login
 * and user info to game requests, sharing and invites, is left to subclasses, which hand outcomes
 * back through SocialCallback and SocialResult.
 */
package com.ralbeFen;

import android.app.Activity;
import android.content.Intent;

import java.util.HashMap;

public abstract class BaseSocialAgent
{
	/**
	 * Null until init runs.
	 */
	protected Activity activity;

	/**
	 * The base version does not run callback; a subclass overriding init needs super.init for
	 * activity to be set.
	 */
	public void init(Activity activity, Runnable callback)
	{
		this.activity = activity;
	}

	public abstract int getPlatformId();

	public abstract HashMap<String, String> getPayParams();

	public abstract String getAppId();

	public abstract boolean isLoggedIn();

	public abstract void login(SocialCallback callback);

	public abstract void logout();

	public abstract SocialResult getUserInfo();

	public abstract void fetchUserInfo(SocialCallback callback);

	public abstract void requestUserProfile(SocialCallback callback, int type);

	public abstract void sendGameRequest(int type, String[] toUser, String message, String data, SocialCallback callback);

	public abstract SocialResult getLoginResult();

	public abstract void share(HashMap<String, String> params, SocialCallback callback);

	public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

	public abstract boolean isDebugMode();

	public abstract boolean isAvailable();

	public abstract Boolean isAppInviteAvailable();

	public abstract void appInvite(HashMap<String, String> params, SocialCallback callback);
}
