// Stand-in for the Facebook SDK (served only with dependencies that are not): a dialog shown by starting an
// Activity for result with the dialog's request code; the result reaches the callback registered for it.
package com.facebook.internal;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

public abstract class FacebookDialogBase<CONTENT, RESULT> {
    public static final String CONTENT_EXTRA = "content";

    private final Activity activity;
    private final String action;
    private int requestCode;

    protected FacebookDialogBase(Activity activity, String action, int requestCode) {
        this.activity = activity;
        this.action = action;
        this.requestCode = requestCode;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<RESULT> callback) {
        registerCallback(callbackManager, callback, requestCode);
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<RESULT> callback,
            int requestCode) {
        this.requestCode = requestCode;
        ((CallbackManagerImpl) callbackManager).registerCallback(requestCode, new CallbackManagerImpl.Callback() {
            @Override
            public boolean onActivityResult(int resultCode, Intent data) {
                if (CallbackManagerImpl.isSuccess(resultCode, data, callback)) {
                    callback.onSuccess(createResult(data));
                }
                return true;
            }
        });
    }

    /**
     * Only a null check here; the real SDK also checks whether an installed Facebook app or a web
     * fallback can show the content.
     */
    public boolean canShow(CONTENT content) {
        return content != null;
    }

    public void show(CONTENT content) {
        activity.startActivityForResult(new Intent(action).putExtra(CONTENT_EXTRA, content.toString()), requestCode);
    }

    protected abstract RESULT createResult(Intent data);
}
