/*
 * Declares the calls a statistics agent must answer: SDK start, Activity lifecycle and focus
 * forwarding, user identity, and tracking of payments, coin and item flows, levels and custom
 * events. MainActivity keeps its concrete agents in one array and loops over it for each callback,
 * so every agent sees the same sequence of lifecycle calls.
 */
package com.melleTo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;

import javax.microedition.khronos.opengles.GL10;

/**
 * 统计代理基类
 */
public abstract class BaseTJAgent {

    /**
     * Called once per agent from MainActivity.onCreate, directly before onActivityCreate for that
     * same agent.
     */
    public abstract boolean initSdk(Activity activity);

    public abstract void onStart();

    public abstract void onActivityCreate(Activity activity);

    public abstract void onActivityResume(Activity activity);

    public abstract void onActivityPause(Activity activity);

    public abstract void onActivityDestroy(Activity activity);

    /**
     * Receives every result the Activity gets, after super.onActivityResult, with no filtering by
     * request code, so an agent also sees results meant for other agents.
     */
    public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    public abstract void onSurfaceCreated(GL10 gl);

    /**
     * Gets the window focus flag passed on from MainActivity.onWindowFocusChanged.
     */
    public abstract void onFocusChanged(boolean has);

    public abstract void setUserId(String userId);

    public abstract void setUserInfo(String userId, String userName);

    public abstract void trackPayCoin(double money, double coin, int payType);

    public abstract void trackPayProps(double money, String item, int number, double price, int payType);

    public abstract void trackBuy(String item, int number, double price);

    public abstract void trackUse(String item, int number, double price);

    public abstract void trackBonusCoin(double coin, int trigger);

    public abstract void trackBonusProps(String item, int number, double price, int trigger);

    public abstract void trackLevelStart(String level);

    public abstract void trackLevelSuccess(String level, String score);

    public abstract void trackLevelFail(String level, String score);

    public abstract void trackPlayerLevel(int level);

    public abstract void trackEvent(Context context, String eventId);

    public abstract void trackEventWithLabel(Context context, String eventId, String label);

    public abstract void trackEventWithParams(Context context, String eventId, HashMap<String, String> params);

    public abstract void trackEventWithDuration(Context context, String eventId, HashMap<String, String> params,
            int duration);
}
