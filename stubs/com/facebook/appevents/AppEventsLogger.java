// Stand-in for the Facebook SDK's app events (the SDK is served only with dependencies that are not): each
// logged event is written to the log under the tag "AppEventsLogger", its name with its values.
package com.facebook.appevents;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.math.BigDecimal;
import java.util.Currency;

public class AppEventsLogger {
    private static final String TAG = "AppEventsLogger";
    private static String userId;
    private final String applicationId;

    private AppEventsLogger(String applicationId) {
        this.applicationId = applicationId;
    }

    public static void activateApp(Application application, String applicationId) {
        Log.i(TAG, "activateApp " + applicationId);
    }

    public static AppEventsLogger newLogger(Context context, String applicationId) {
        return new AppEventsLogger(applicationId);
    }

    public static void setUserID(String id) {
        userId = id;
        Log.i(TAG, "setUserID " + id);
    }

    public void logEvent(String eventName) {
        logEvent(eventName, null);
    }

    /**
     * Only logged here; the Facebook SDK sends events to its servers.
     */
    public void logEvent(String eventName, Bundle parameters) {
        Log.i(TAG, "logEvent " + eventName + " " + parameters + " app=" + applicationId + " user=" + userId);
    }

    public void logPurchase(BigDecimal purchaseAmount, Currency currency) {
        Log.i(TAG, "logPurchase " + purchaseAmount + " " + currency.getCurrencyCode() + " app=" + applicationId + " user=" + userId);
    }
}
