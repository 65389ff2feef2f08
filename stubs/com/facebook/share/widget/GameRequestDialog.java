// Stand-in for the Facebook SDK (served only with dependencies that are not): the game request dialog.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.internal.FacebookDialogBase;
import com.facebook.share.model.GameRequestContent;

public class GameRequestDialog extends FacebookDialogBase<GameRequestContent, GameRequestDialog.Result> {
    public static final String ACTION = "com.facebook.GAME_REQUEST";
    public static final int REQUEST_CODE = 199003;

    public GameRequestDialog(Activity activity) {
        super(activity, ACTION, REQUEST_CODE);
    }

    @Override
    protected Result createResult(Intent data) {
        return new Result();
    }

    public static final class Result {
    }
}
