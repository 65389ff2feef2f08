/*
 * Forwards the game's lifecycle callbacks and analytics calls to the AppsFlyer SDK by overriding
 * BaseTJAgent's hooks. initSdk reads the dev key from the app's manifest meta-data, then
 * configures and starts the AppsFlyerLib singleton. Most tracking methods afterwards build a map
 * of af_-prefixed attributes and pass it to that same singleton's trackEvent. The create, resume,
 * pause and destroy hooks each report one "activity" event named after the stage, while onStart,
 * focus, surface, result and user-id hooks do nothing. Methods that have no Context parameter take
 * one from DataTJManager's singleton.
 */
package com.melleTo.Agents;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.melleTo.BaseTJAgent;
import com.melleTo.DataTJManager;

import java.util.HashMap;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

public class AppsFlyerAgent extends BaseTJAgent {

    public AppsFlyerAgent() {
        super();

    }

    /**
     * SDK lifecycle
     */

    @Override public boolean initSdk(Activity activity) {
        try {
            // Meta-data is looked up by the app's own package name. NameNotFoundException is the
            // only exception caught here, and it makes initSdk return false before the SDK is
            // initialised.
            Bundle metaData = activity.getPackageManager()
                    .getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // The value under "AppsFlyer_DevKey" in the manifest's application meta-data is passed
            // to init unchanged.
            String devKey = metaData.getString("AppsFlyer_DevKey");
            // IMEI and Android ID collection are both switched off before init and startTracking,
            // so the settings are already applied when tracking begins.
            AppsFlyerLib.getInstance().setCollectIMEI(false);
            AppsFlyerLib.getInstance().setCollectAndroidID(false);
            // All four conversion-listener callbacks are empty, so install-conversion and app-open
            // attribution results arrive but are discarded.
            AppsFlyerLib.getInstance().init(devKey, new AppsFlyerConversionListener() {
                @Override
                public void onInstallConversionDataLoaded(Map<String, String> conversionData) {
                }

                @Override
                public void onInstallConversionFailure(String errorMessage) {
                }

                @Override
                public void onAppOpenAttribution(Map<String, String> conversionData) {
                }

                @Override
                public void onAttributionFailure(String errorMessage) {
                }
            }, activity);
            // Tracking starts only after init has received the dev key, and it is given the
            // Application rather than the Activity.
            AppsFlyerLib.getInstance().startTracking(activity.getApplication());
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return true;
    }

    @Override public void onStart() {

    }

    @Override public void onActivityCreate(Activity activity) {
        // Deep-link data from the creating activity is sent before the create event is tracked.
        AppsFlyerLib.getInstance().sendDeepLinkData(activity);
        Map<String, Object> conversionData = new HashMap<>();
        // Each lifecycle hook sends the event name "activity" with a single key naming the stage
        // and the value 1, for example {onCreate=1}. The resume, pause and destroy hooks below
        // follow the same shape.
        conversionData.put("onCreate", 1);
        AppsFlyerLib.getInstance().trackEvent(activity, "activity", conversionData);
    }

    @Override public void onActivityResume(Activity activity) {
        Map<String, Object> conversionData = new HashMap<>();
        conversionData.put("onResume", 1);
        AppsFlyerLib.getInstance().trackEvent(activity, "activity", conversionData);
    }

    @Override public void onActivityPause(Activity activity) {
        Map<String, Object> conversionData = new HashMap<>();
        conversionData.put("onPause", 1);
        AppsFlyerLib.getInstance().trackEvent(activity, "activity", conversionData);
    }

    @Override public void onActivityDestroy(Activity activity) {
        Map<String, Object> conversionData = new HashMap<>();
        conversionData.put("onDestroy", 1);
        AppsFlyerLib.getInstance().trackEvent(activity, "activity", conversionData);
    }

    @Override public void onActivityResult(Activity activity, int requestCode, int resultCode,
            Intent data) {

    }

    @Override public void onSurfaceCreated(GL10 gl) {

    }

    @Override public void onFocusChanged(boolean has) {

    }

    @Override
    public void setUserId(String userId) {

    }

    @Override
    public void setUserInfo(String userId, String userName) {
    }

    /**
     * Event Tracker
     */
    @Override
    public void trackPayCoin(double money, double coin, int payType) {
        Map<String, Object> conversionData = new HashMap<>();
        // Every payment, buy, use and bonus event here tags the currency with the fixed string
        // "RMB", whereas the Facebook agent uses the ISO code "CNY".
        conversionData.put("af_currency", "RMB");
        conversionData.put("af_money", money);
        conversionData.put("af_paytype", payType);
        conversionData.put("af_coin", coin);
        // This method has no Context parameter, so the Context comes from DataTJManager's
        // singleton. The other item and level trackers below do the same.
        AppsFlyerLib.getInstance().trackEvent(DataTJManager.getInstance().getContext(), "af_pay_coin", conversionData);
    }

    @Override
    public void trackPayProps(double money, String item, int number, double price, int payType) {
        Map<String, Object> conversionData = new HashMap<>();
        conversionData.put("af_currency", "RMB");
        conversionData.put("af_money", money);
        conversionData.put("af_item", item);
        conversionData.put("af_number", number);
        conversionData.put("af_price", price);
        conversionData.put("af_paytype", payType);
        AppsFlyerLib.getInstance().trackEvent(DataTJManager.getInstance().getContext(), "af_pay_props", conversionData);

    }

    @Override
    public void trackBuy(String item, int number, double price) {
        Map<String, Object> conversionData = new HashMap<>();
        conversionData.put("af_currency", "RMB");
        conversionData.put("af_item", item);
        conversionData.put("af_number", number);
        conversionData.put("af_price", price);
        AppsFlyerLib.getInstance().trackEvent(DataTJManager.getInstance().getContext(), "af_buy", conversionData);
    }

    @Override
    public void trackUse(String item, int number, double price) {
        Map<String, Object> conversionData = new HashMap<>();
        conversionData.put("af_currency", "RMB");
        conversionData.put("af_item", item);
        conversionData.put("af_number", number);
        conversionData.put("af_price", price);
        AppsFlyerLib.getInstance().trackEvent(DataTJManager.getInstance().getContext(), "af_use", conversionData);
    }

    @Override
    public void trackBonusCoin(double coin, int trigger) {
        Map<String, Object> conversionData = new HashMap<>();
        conversionData.put("af_currency", "RMB");
        conversionData.put("af_coin", coin);
        conversionData.put("af_trigger", trigger);
        AppsFlyerLib.getInstance().trackEvent(DataTJManager.getInstance().getContext(), "af_bonus_coin", conversionData);
    }

    @Override
    public void trackBonusProps(String item, int number, double price, int trigger) {
        Map<String, Object> conversionData = new HashMap<>();
        conversionData.put("af_currency", "RMB");
        conversionData.put("af_item", item);
        conversionData.put("af_number", number);
        conversionData.put("af_price", price);
        conversionData.put("af_trigger", trigger);
        AppsFlyerLib.getInstance().trackEvent(DataTJManager.getInstance().getContext(), "af_bonus_props", conversionData);
    }

    @Override
    public void trackLevelSuccess(String level, String score) {
        Map<String, Object> conversionData = new HashMap<>();
        conversionData.put("af_level", level);
        // A null or empty score is sent as 0. Any other string goes through Integer.parseInt, so
        // "120" is sent as the integer 120.
        conversionData.put("af_score", score!= null && score.length() > 0? Integer.parseInt(score) : 0 );
        conversionData.put("af_success", true);
        // Success and failure share the event name af_level_achieved and differ only in the
        // af_success flag.
        AppsFlyerLib.getInstance().trackEvent(DataTJManager.getInstance().getContext(), "af_level_achieved", conversionData);
    }

    @Override
    public void trackLevelFail(String level, String score) {
        Map<String, Object> conversionData = new HashMap<>();
        conversionData.put("af_level", level);
        conversionData.put("af_score", score!= null && score.length() > 0? Integer.parseInt(score) : 0 );
        conversionData.put("af_success", false);
        AppsFlyerLib.getInstance().trackEvent(DataTJManager.getInstance().getContext(), "af_level_achieved", conversionData);
    }

    /**
     * Player-level and level-start calls are accepted but not reported to AppsFlyer.
     */
    @Override
    public void trackPlayerLevel(int level) {
    }

    @Override
    public void trackLevelStart(String level) {
    }

    @Override
    public void trackEvent(Context context, String eventId) {
        // The event is sent with a null values map, so it carries no attributes.
        AppsFlyerLib.getInstance().trackEvent(context, eventId, null);
    }

    @Override
    public void trackEventWithLabel(Context context, String eventId, String label) {
        Map<String, Object> conversionData = new HashMap<>();
        conversionData.put("label", label);
        AppsFlyerLib.getInstance().trackEvent(context, eventId, conversionData);
    }

    @Override
    public void trackEventWithParams(Context context, String eventId, HashMap<String, String> params) {
        // The String-to-String map is copied into a new HashMap so it fits the Map<String, Object>
        // the SDK call takes. The caller's map itself is not handed over.
        AppsFlyerLib.getInstance().trackEvent(context, eventId, new HashMap<>(params));
    }

    @Override
    public void trackEventWithDuration(Context context, String eventId, HashMap<String, String> params,
            int duration) {

        Map<String, Object> conversionData = new HashMap<String, Object>(params);
        // This key is put after the params are copied, so a caller entry already named "duration"
        // is overwritten by this int.
        conversionData.put("duration", duration);
        AppsFlyerLib.getInstance().trackEvent(context, eventId, conversionData);
    }
}
