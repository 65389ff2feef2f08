// Stand-in for the Facebook SDK (served only with dependencies that are not): a login starts the sign-in
// Activity for result; an OK result carries the token in its extras ("access_token", "user_id", "expires_at",
// "declined_permissions", and "name" for the profile). The token is granted the permissions asked for, less
// the declined ones; its application id is the manifest's com.facebook.sdk.ApplicationId, and it is made current.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.Profile;
import com.facebook.internal.CallbackManagerImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

public class LoginManager {
    public static final int REQUEST_CODE = 199001;
    public static final String LOGIN_ACTION = "com.facebook.LOGIN";
    private static final LoginManager instance = new LoginManager();

    private Activity activity;
    private ArrayList<String> permissions = new ArrayList<>();

    public static LoginManager getInstance() {
        return instance;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        logIn(activity, permissions);
    }

    /**
     * Here this does the same as the read-permission login, with no check on the permissions,
     * while the SDK refuses a read permission passed for publish authorization.
     */
    public void logInWithPublishPermissions(Activity activity, Collection<String> permissions) {
        logIn(activity, permissions);
    }

    private void logIn(Activity activity, Collection<String> permissions) {
        this.activity = activity;
        this.permissions = new ArrayList<>(permissions);
        // Unlike the SDK's own sign-in screen, this starts whatever Activity answers LOGIN_ACTION,
        // which must send back the extras listed above.
        activity.startActivityForResult(new Intent(LOGIN_ACTION)
                .putStringArrayListExtra("permissions", this.permissions), REQUEST_CODE);
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        ((CallbackManagerImpl) callbackManager).registerCallback(REQUEST_CODE, new CallbackManagerImpl.Callback() {
            @Override
            public boolean onActivityResult(int resultCode, Intent data) {
                if (CallbackManagerImpl.isSuccess(resultCode, data, callback)) {
                    String userId = data.getStringExtra("user_id");
                    ArrayList<String> declined = data.getStringArrayListExtra("declined_permissions");
                    ArrayList<String> granted = new ArrayList<>(permissions);
                    if (declined != null) {
                        granted.removeAll(declined);
                    }
                    AccessToken token = new AccessToken(data.getStringExtra("access_token"), getApplicationId(), userId,
                            granted,
                            new Date(data.getLongExtra("expires_at", Long.MAX_VALUE)));
                    AccessToken.setCurrentAccessToken(token);
                    String name = data.getStringExtra("name");
                    if (name != null) {
                        Profile.setCurrentProfile(new Profile(userId, name));
                    }
                    callback.onSuccess(new LoginResult(token));
                }
                return true;
            }
        });
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
        Profile.setCurrentProfile(null);
    }

    private String getApplicationId() {
        try {
            return activity.getPackageManager().getApplicationInfo(activity.getPackageName(),
                    PackageManager.GET_META_DATA).metaData.getString("com.facebook.sdk.ApplicationId");
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
