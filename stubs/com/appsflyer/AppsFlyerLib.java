// Stand-in for the AppsFlyer SDK (not served here): each tracked event is written to the log under the
// tag "AppsFlyer", its name with its values, so a run can read what was sent.
package com.appsflyer;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.Log;

import java.util.Map;

public class AppsFlyerLib {
    private static final String TAG = "AppsFlyer";
    private static final AppsFlyerLib instance = new AppsFlyerLib();
    private String devKey;
    private boolean collectIMEI = true;
    private boolean collectAndroidID = true;

    public static AppsFlyerLib getInstance() {
        return instance;
    }

    public void setCollectIMEI(boolean collect) {
        collectIMEI = collect;
    }

    public void setCollectAndroidID(boolean collect) {
        collectAndroidID = collect;
    }

    public AppsFlyerLib init(String key, AppsFlyerConversionListener listener, Context context) {
        devKey = key;
        Log.i(TAG, "init devKey=" + key + " collectIMEI=" + collectIMEI + " collectAndroidID=" + collectAndroidID);
        return this;
    }

    public void startTracking(Application application) {
        Log.i(TAG, "startTracking devKey=" + devKey);
    }

    public void sendDeepLinkData(Activity activity) {
        Log.i(TAG, "deepLink " + activity.getIntent().getData());
    }

    public void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
        Log.i(TAG, "trackEvent " + eventName + " " + eventValues);
    }
}
