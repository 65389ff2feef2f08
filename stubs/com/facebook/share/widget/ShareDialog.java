// Stand-in for the Facebook SDK (served only with dependencies that are not): the share dialog.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.internal.FacebookDialogBase;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;

public class ShareDialog extends FacebookDialogBase<ShareContent, Sharer.Result> {
    public static final String ACTION = "com.facebook.SHARE";
    public static final int REQUEST_CODE = 199004;

    public ShareDialog(Activity activity) {
        super(activity, ACTION, REQUEST_CODE);
    }

    @Override
    protected Sharer.Result createResult(Intent data) {
        return new Sharer.Result();
    }
}
