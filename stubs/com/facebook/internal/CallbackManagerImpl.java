// Stand-in for the Facebook SDK (served only with dependencies that are not): routes Activity results by
// request code. A result with an "error" extra is an error, RESULT_OK a success, anything else a cancel.
package com.facebook.internal;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.util.HashMap;
import java.util.Map;

public final class CallbackManagerImpl implements CallbackManager {
    public static final String ERROR_EXTRA = "error";

    private final Map<Integer, Callback> callbacks = new HashMap<>();

    public void registerCallback(int requestCode, Callback callback) {
        callbacks.put(requestCode, callback);
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        Callback callback = callbacks.get(requestCode);
        return callback != null && callback.onActivityResult(resultCode, data);
    }

    /** Reports an error or a cancel to the callback; answers true for a success, which the caller reports. */
    public static boolean isSuccess(int resultCode, Intent data, FacebookCallback<?> callback) {
        String error = data == null ? null : data.getStringExtra(ERROR_EXTRA);
        if (error != null) {
            callback.onError(new FacebookException(error));
            return false;
        }
        if (resultCode != Activity.RESULT_OK) {
            callback.onCancel();
            return false;
        }
        return true;
    }

    public interface Callback {
        boolean onActivityResult(int resultCode, Intent data);
    }
}
