// Stand-in for the Facebook SDK (served only with dependencies that are not): the app invite dialog.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.internal.FacebookDialogBase;
import com.facebook.share.model.AppInviteContent;

public class AppInviteDialog extends FacebookDialogBase<AppInviteContent, AppInviteDialog.Result> {
    public static final String ACTION = "com.facebook.APP_INVITE";
    public static final int REQUEST_CODE = 199002;

    public AppInviteDialog(Activity activity) {
        super(activity, ACTION, REQUEST_CODE);
    }

    /**
     * Always true here; in the real SDK the answer depends on the device and on SDK support for
     * app invites.
     */
    public static boolean canShow() {
        return true;
    }

    public static void show(Activity activity, AppInviteContent content) {
        new AppInviteDialog(activity).show(content);
    }

    @Override
    protected Result createResult(Intent data) {
        return new Result();
    }

    public static final class Result {
    }
}
