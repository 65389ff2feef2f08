/*
 * Sends the game's lifecycle and analytics calls to Facebook App Events through BaseTJAgent's
 * hooks. initSdk reads the Facebook application id from manifest meta-data, activates app-event
 * logging for the Application and creates the logger. Every event method and the resume, pause and
 * destroy hooks then use that logger, so initSdk must run before any of them. Payments are logged
 * twice: once as a standard purchase in CNY and once as a custom WB_ event with a Bundle of
 * uppercase keys. Pay types are turned into channel numbers by toPayChannel.
 */
package com.melleTo.Agents;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.facebook.appevents.AppEventsLogger;
import com.melleTo.BaseTJAgent;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.HashMap;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

public class FacebookAgent extends BaseTJAgent {

    /**
     * Filled from manifest meta-data in initSdk and then used both for activation and for creating
     * the logger.
     */
    private String appId;
    /**
     * Assigned only in initSdk; every tracking method dereferences it, and so do onActivityResume,
     * onActivityPause and onActivityDestroy.
     */
    private AppEventsLogger logger;

    public FacebookAgent() {
        super();
        appId = "";
    }

    /**
     * SDK lifecycle
     */
    @Override
    public boolean initSdk(Activity activity) {
        try {
            ApplicationInfo appinfo = activity.getPackageManager().getApplicationInfo(activity.getPackageName(),
                    PackageManager.GET_META_DATA);
            // A null ApplicationInfo ends initSdk with false before activation, so no logger is
            // created.
            if (appinfo == null) {
                Log.d("facebook", " app info==null");
                return false;
            }
            Bundle metaData = appinfo.metaData;
            appId = metaData.getString("com.facebook.sdk.ApplicationId");
            Log.d("facebook", "FacebookAppId=" + appId);
        } catch (PackageManager.NameNotFoundException e) {
            // On NameNotFoundException the stack trace is printed and initialisation continues
            // with appId's earlier value. Activation and logger creation still run, and initSdk
            // returns true.
            e.printStackTrace();
        }

        AppEventsLogger.activateApp(activity.getApplication(), appId);

        // The logger is bound to the given activity and to appId as it stands after the lookup.
        logger = AppEventsLogger.newLogger(activity, appId);

        return true;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onActivityCreate(Activity activity) {
    }


    @Override
    public void onActivityResume(Activity activity) {
        logger.logEvent("onResume");
    }

    @Override
    public void onActivityPause(Activity activity) {
        logger.logEvent("onPause");
    }

    @Override
    public void onActivityDestroy(Activity activity) {
        logger.logEvent("onDestroy");
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onSurfaceCreated(GL10 gl) {
    }

    @Override
    public void onFocusChanged(boolean has) {
    }

    @Override
    public void setUserId(String userId) {
        // The id is set through the static AppEventsLogger method, not through the logger field.
        AppEventsLogger.setUserID(userId);
    }

    @Override
    public void setUserInfo(String userId, String userName) {
        // userName is dropped; only the id is forwarded.
        setUserId(userId);
    }

    /**
     * Event Tracker
     */
    @Override
    public void trackPayCoin(double money, double coin, int payType) {
        // BigDecimal.valueOf converts through the double's string form, so 6.0 becomes 6.0 rather
        // than a long binary expansion. The currency is the ISO code CNY.
        logger.logPurchase(BigDecimal.valueOf(money), Currency.getInstance("CNY"));
        Bundle bundle = new Bundle();
        bundle.putDouble("PAY_MONEY", money);
        bundle.putDouble("PAY_COIN", coin);
        // payType is translated before it is stored, for example 5 is sent as 25.
        bundle.putInt("PAY_CHANNEL", toPayChannel(payType));
        logger.logEvent("WB_PAY", bundle);
    }

    @Override
    public void trackPayProps(double money, String item, int number, double price, int payType) {
        logger.logPurchase(BigDecimal.valueOf(money), Currency.getInstance("CNY"));
        Bundle bundle = new Bundle();
        bundle.putDouble("PAY_MONEY", money);
        bundle.putString("PAY_ITEM", item);
        bundle.putInt("PAY_NUM", number);
        bundle.putDouble("PAY_PRICE", price);
        bundle.putInt("PAY_CHANNEL", toPayChannel(payType));
        // Item purchases use the event name WB_PAY2, which keeps them apart from the coin
        // purchases logged as WB_PAY.
        logger.logEvent("WB_PAY2", bundle);
    }

    @Override
    public void trackBuy(String item, int number, double price) {
        Bundle bundle = new Bundle();
        bundle.putString("BUY_ITEM", item);
        bundle.putInt("BUY_NUM", number);
        bundle.putDouble("BUY_PRICE", price);
        logger.logEvent("WB_BUY", bundle);
    }

    @Override
    public void trackUse(String item, int number, double price) {
        Bundle bundle = new Bundle();
        bundle.putString("USE_ITEM", item);
        bundle.putInt("USE_NUM", number);
        bundle.putDouble("USE_PRICE", price);
        logger.logEvent("WB_USE", bundle);
    }

    @Override
    public void trackBonusCoin(double coin, int trigger) {
        Bundle bundle = new Bundle();
        bundle.putDouble("BONUS_COIN", coin);
        bundle.putInt("BONUS_TRIGGER", trigger);
        logger.logEvent("WB_BONUS", bundle);
    }

    @Override
    public void trackBonusProps(String item, int number, double price, int trigger) {
        Bundle bundle = new Bundle();
        bundle.putString("BONUS_ITEM", item);
        bundle.putInt("BONUS_NUM", number);
        bundle.putDouble("BONUS_PRICE", price);
        bundle.putInt("BONUS_TRIGGER", trigger);
        logger.logEvent("WB_BONUS2", bundle);
    }

    @Override
    public void trackLevelStart(String level) {
        Bundle bundle = new Bundle();
        bundle.putString("LEVEL", level);
        logger.logEvent("START_LEVEL", bundle);
    }

    @Override
    public void trackLevelSuccess(String level, String score) {
        Bundle bundle = new Bundle();
        bundle.putString("LEVEL", level);
        // The score is passed on as the raw string, with no numeric parsing.
        bundle.putString("SCORE", score);
        logger.logEvent("FINISH_LEVEL", bundle);
        // The same bundle is logged under the custom FINISH_LEVEL name and again under the
        // standard fb_mobile_level_achieved name.
        logger.logEvent("fb_mobile_level_achieved", bundle);
    }

    @Override
    public void trackLevelFail(String level, String score) {
        Bundle bundle = new Bundle();
        bundle.putString("LEVEL", level);
        bundle.putString("SCORE", score);
        logger.logEvent("FAIL_LEVEL", bundle);
    }

    @Override
    public void trackPlayerLevel(int level) {
        Bundle bundle = new Bundle();
        bundle.putInt("PLAYER_LEVEL", level);
        logger.logEvent("PLAYER_LEVEL", bundle);
    }

    @Override
    public void trackEvent(Context context, String eventId) {
        logger.logEvent(eventId);
    }

    @Override
    public void trackEventWithLabel(Context context, String eventId, String label) {
        Bundle bundle = new Bundle();
        // The label is stored under the fixed key "VALUE".
        bundle.putString("VALUE", label);
        logger.logEvent(eventId, bundle);
    }

    @Override
    public void trackEventWithParams(Context context, String eventId, HashMap<String, String> params) {
        Bundle bundle = new Bundle();
        // Each entry becomes a string extra, so an empty map logs the event with an empty bundle.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            bundle.putString(entry.getKey(), entry.getValue());
        }

        logger.logEvent(eventId, bundle);
    }

    @Override
    public void trackEventWithDuration(Context context, String eventId, HashMap<String, String> params, int duration) {
        Bundle bundle = new Bundle();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            bundle.putString(entry.getKey(), entry.getValue());
        }
        // This is put after the params are copied, so a params entry named "duration" is replaced
        // by this int.
        bundle.putInt("duration", duration);
        logger.logEvent(eventId, bundle);
    }

    // Maps a pay type to a channel id in 1..99; unknown types map to 1.
    private static int toPayChannel(int channelId) {
        // Pay types outside both ranges keep this default, for example 0 or 150 gives 1.
        int fbChannelId = 1;
        if (channelId >= 1 && channelId <= 29) {
            // Types 1..29 map to 21..49, for example 5 gives 25.
            fbChannelId = 20 + channelId;
        } else if (channelId >= 100 && channelId < 150) {
            // Types 100..149 map to 50..99, for example 120 gives 70.
            fbChannelId = 50 + channelId - 100;
        }
        if (fbChannelId <= 0 || fbChannelId >= 100) {
            fbChannelId = 1;
        }
        return fbChannelId;
    }
}
