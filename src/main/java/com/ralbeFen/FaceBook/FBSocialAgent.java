/*
 * Connects the shared social layer to the Facebook SDK: login, profile and friend fetches through
 * Graph requests, link or photo sharing, app invites and game requests. init must run first. It
 * creates the callback managers and dialogs, and it registers listeners that write a result code
 * into a per-feature SocialResult. Each listener then delivers that result to the pending
 * SocialCallback, which share, appInvite and sendGameRequest store before showing their dialog,
 * and clears it after one delivery. Activity results reach every listener, including the login
 * one, only through onActivityResult. Login state is always read from the SDK's current access
 * token, and profile and friend data land in the shared userInfo field or go to native code via
 * SocialManagerNative.
 */
package com.ralbeFen.FaceBook;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.Profile;
import com.facebook.internal.ImageRequest;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.AppInviteContent;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.AppInviteDialog;
import com.facebook.share.widget.GameRequestDialog;
import com.facebook.share.widget.ShareDialog;
import com.ralbeFen.BaseSocialAgent;
import com.ralbeFen.SocialManagerNative;
import com.ralbeFen.SocialResult;
import com.ralbeFen.SocialCallback;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FBSocialAgent extends BaseSocialAgent
{
	private final String	logTag = "FBSocialAgent";
		
	/**
	 * Created in init. login also registers its callback on this manager, so login depends on init
	 * having run.
	 */
	CallbackManager appInviteCallbackManager = null;
	
	CallbackManager shareCallbackManager = null;
	
	CallbackManager gameRequestCallbackManager = null;

	/**
	 * One object is reused across calls: each outcome overwrites its code, and the same instance
	 * goes to every callback.
	 */
	SocialResult loginResult = new SocialResult();
	
	SocialResult shareResult = new SocialResult();
	
	SocialResult appInviteResult = new SocialResult();
	
	SocialResult gameRequestResult = new SocialResult();
	
	/**
	 * Built in init against the activity passed there, so share, appInvite and sendGameRequest
	 * need init first.
	 */
	ShareDialog shareDialog = null;
	
	AppInviteDialog appInviteDialog = null;
	
	/**
	 * Pending share callback; like appInviteCallback and gameRequestCallback it is set by the
	 * request method and cleared by the listener, so each result is delivered at most once.
	 */
	SocialCallback shareCallback;
	
	SocialCallback loginCallback;
	
	SocialCallback appInviteCallback;
	
	SocialCallback gameRequestCallback;
	
	/**
	 * Replaced with a fresh failed object on every failure path of the Graph fetches, so a
	 * reference taken earlier from getUserInfo keeps the old object.
	 */
	FBUserInfo userInfo = new FBUserInfo();
	
	GameRequestDialog gameRequestDialog = null;
	
	public FBSocialAgent()
	{
		super();
	}
	
	
	@Override
	public void init(Activity activity, Runnable callback)
	{
		super.init(activity, callback);
		
		Log.i(logTag, "FBSocialAgent init");
		
		// Each feature has its own manager; onActivityResult hands every result to all of them.
		appInviteCallbackManager = CallbackManager.Factory.create();
        shareCallbackManager = CallbackManager.Factory.create();
        
        shareDialog = new ShareDialog(activity);
        
        // result codes: 1 = success, 2 = cancel, 0 = fail
        shareDialog.registerCallback( shareCallbackManager,new FacebookCallback<Sharer.Result>(){
        	@Override
            public void onSuccess(Sharer.Result result)
        	{
                handleSuccess(result);
            }
        	
        	// Only the code is recorded; the Sharer.Result content is not read.
        	public void handleSuccess(Sharer.Result result) 
        	{
            	shareResult.setResultCode(1);
        		if( shareCallback != null )
        		{
        			shareCallback.onResult(shareResult);
        			// Clearing the callback turns a later SDK event into a no-op rather than a
        			// second delivery to the same caller.
        			shareCallback = null;
        		}
            }
        	
            @Override
            public void onCancel()
            {
            	shareResult.setResultCode(2);
        		if( shareCallback != null )
        		{
        			shareCallback.onResult(shareResult);
        			shareCallback = null;
        		}
            }

            @Override
            public void onError(FacebookException error)
            {
            	shareResult.setResultCode(0);
        		if( shareCallback != null )
        		{
        			shareCallback.onResult(shareResult);
        			shareCallback = null;
        		}
            }
          }, 199007);
        
        // Registered without an explicit request code, so the dialog keeps its default one.
        appInviteDialog = new AppInviteDialog(activity);
        appInviteDialog.registerCallback( appInviteCallbackManager, new FacebookCallback<AppInviteDialog.Result>(){
        	@Override
            public void onSuccess(AppInviteDialog.Result result)
        	{
                handleSuccess(result);
            }
        	
        	public void handleSuccess(AppInviteDialog.Result result) 
        	{
        		// Same pattern as the share listener: set code 1, deliver once, then clear.
        		appInviteResult.setResultCode(1);   
        		if( appInviteCallback != null )
        		{
        			appInviteCallback.onResult(appInviteResult);
        			appInviteCallback = null;
        		}
            }
        	
            @Override
            public void onCancel()
            {
            	appInviteResult.setResultCode(2);
        		if( appInviteCallback != null )
        		{
        			appInviteCallback.onResult(appInviteResult);
        			appInviteCallback = null;
        		}
            }

            @Override
            public void onError(FacebookException error)
            {
            	appInviteResult.setResultCode(0);
        		if( appInviteCallback != null )
        		{
        			appInviteCallback.onResult(appInviteResult);
        			appInviteCallback = null;
        		}
            }
          });
        
        gameRequestDialog = new GameRequestDialog(activity);
        // The manager has to exist before registerCallback below, which binds the listener to it.
        gameRequestCallbackManager = CallbackManager.Factory.create();
        gameRequestDialog.registerCallback( gameRequestCallbackManager, new FacebookCallback<GameRequestDialog.Result>() {
        	@Override
            public void onSuccess(GameRequestDialog.Result result)
        	{
                handleSuccess(result);
            }
        	
        	public void handleSuccess(GameRequestDialog.Result result) 
        	{
        		gameRequestResult.setResultCode(1);   
        		if( gameRequestCallback != null )
        		{
        			gameRequestCallback.onResult(gameRequestResult);
        			gameRequestCallback = null;
        		}
            }
        	
            @Override
            public void onCancel()
            {
            	gameRequestResult.setResultCode(2);
        		if( gameRequestCallback != null )
        		{
        			gameRequestCallback.onResult(gameRequestResult);
        			gameRequestCallback = null;
        		}
            }

            @Override
            public void onError(FacebookException error)
            {
            	gameRequestResult.setResultCode(0);
        		if( gameRequestCallback != null )
        		{
        			gameRequestCallback.onResult(gameRequestResult);
        			gameRequestCallback = null;
        		}
            }
          });
        
        // callback must be non-null, since it is run unconditionally. It runs only after all three
        // dialogs are registered, so the caller may use sharing, invites and game requests right
        // away.
        callback.run();	
	}
	
	@Override
	public int getPlatformId()
	{
		// Fixed id for this agent; it is also passed to SocialManagerNative with the friend maps.
		return 3;
	}
	
	@Override
	public HashMap<String, String> getPayParams() 
	{
		HashMap<String, String> payParams = new HashMap<String, String>();		
		// Comes from getAppId, so it is an empty string while no valid token exists.
		payParams.put("APP_ID", getAppId());
		payParams.put("APP_SECRET", "");
		payParams.put("MCH_ID", "");
		payParams.put("API_KEY", "");
		payParams.put("NOTIFYURL", "");
		return payParams;
	}
	
	@Override
	public String getAppId() 
	{		
		// The app id is read from the current access token, so it is only known while a
		// non-expired token exists.
		if( isLoggedIn())
		{
			return AccessToken.getCurrentAccessToken().getApplicationId();
		}
		else {
			return "";
		}		
	}	
	
	@Override
	public boolean isLoggedIn()
	{
		AccessToken accessToken = AccessToken.getCurrentAccessToken();
		// A token that exists but has expired counts as logged out.
		if (accessToken != null ) {
			return !accessToken.isExpired();
		}
		return false;
	}

	public boolean hasPublishPermission() 
	{
		// The short-circuit keeps getPermissions from being called when there is no valid token.
		return isLoggedIn()
				&& AccessToken.getCurrentAccessToken().getPermissions()
				      .contains("publish_actions");
	}
	
	@Override
	public void login(SocialCallback callback )
	{		
		// The login is started before its listener is registered. That listener sits on
		// appInviteCallbackManager, so the outcome reaches it only through onActivityResult.
		// Unlike the dialog callbacks, the login callback is not cleared after use.
		LoginManager.getInstance().logInWithReadPermissions(activity,Arrays.asList("public_profile"));
		LoginManager.getInstance().registerCallback(appInviteCallbackManager,
	            new FacebookCallback<LoginResult>() 
		    	{
	                @Override
	                public void onSuccess(LoginResult loginResult) 
	                {
	                    handleSuccess(loginResult);
	                }

	                public void handleSuccess(LoginResult result) 
	                {
	                	Log.i(logTag, "login success" );
	                	
	                	// Setting the token here lets isLoggedIn and getAppId see the new login at
	                	// once.
	                	AccessToken.setCurrentAccessToken(result.getAccessToken());
	                	
						Profile profile = Profile.getCurrentProfile();
						// With no current Profile, userInfo keeps its earlier values and only the
						// result code is reported.
						if( profile != null )
						{
							userInfo.setNickname(profile.getName());
							userInfo.setOpenId(profile.getId());			
							// Asks for a 500x500 picture, the same size requestUserProfile later
							// uses.
							userInfo.setHeadImgUrl(profile.getProfilePictureUri(500, 500).toString());		
						}
	                	
	                	
	                	// The callback receives loginResult, not userInfo; profile fields are read
	                	// through getUserInfo.
	                	loginResult.setResultCode(1);
	                	
	                	if( callback != null )
	                	{
	                		callback.onResult(loginResult);
	                	}
	                }

	                @Override
	                public void onCancel() {
	                	
	                	Log.w(logTag, "login cancel" );
	                	loginResult.setResultCode(2);
	                	
	                	if( callback != null )
	                	{
	                		callback.onResult(loginResult);
	                	}
	                }

	                @Override
	                public void onError(FacebookException exception) 
	                {
	                	Log.e(logTag, "login error:" + exception.getMessage() );
	                	loginResult.setResultCode(0);
	                	if( callback != null )
	                	{
	                		callback.onResult(loginResult);
	                	}
	                }
	    	});
	}
	
	public void requestPublishPermissions()
	{
		// No listener is registered here; hasPublishPermission shows afterwards whether the
		// permission was granted.
		LoginManager.getInstance().logInWithPublishPermissions(activity, Arrays.asList("publish_actions"));
	}
	
	@Override
	public void logout()
	{
		// Only the SDK session is cleared; userInfo and loginResult keep their values.
		LoginManager.getInstance().logOut(); //退出Facebook  
	}
	
	@Override
	public SocialResult getUserInfo()
	{
		// Returns the live shared object, which the fetch methods fill in or replace.
		return userInfo;
	}
	
	public void fetchFriends( final SocialCallback callback )
	{
		// Needs a current token: getUserId is read from it with no null check, so call this only
		// while logged in, as requestUserProfile does.
		System.out.println( "/" +
    			AccessToken.getCurrentAccessToken().getUserId() +
    			"/friends" );
		
	  // GET on the user's friends edge. Only the data array of this one response is read.
	  GraphRequest request = new GraphRequest(
    			AccessToken.getCurrentAccessToken(),
    			"/" +
    			AccessToken.getCurrentAccessToken().getUserId() +
    			"/friends",
    			null,
    			HttpMethod.GET,
    			new GraphRequest.Callback() 
                {
                    public void onCompleted(GraphResponse response) 
                    {
                    	// With no response or body, a new failed userInfo replaces the shared one,
                    	// and the callback is called directly rather than via runOnUiThread.
                    	if( response == null || response.getJSONObject() == null ) 
                    	{                    		
		                    userInfo = new FBUserInfo();
		                    userInfo.setResultCode(0);
		                    userInfo.setMessage("更新用户信息错误");
		                    callback.onResult(userInfo);                    	
                    	}
                    	else
                    	{
                    		try
                    		{
                                JSONArray friendInfos = response.getJSONObject().getJSONArray("data");
                                HashMap<String, String> nameMap = new HashMap<String, String>();    
                                // The map is keyed by friend id, so duplicate ids keep the last
                                // name: entries (7, "A") then (7, "B") leave {7: "B"}.
                                for( int i = 0; i < friendInfos.length(); i++ )
                                {
								    String friendName = friendInfos.getJSONObject(i).getString("name");
								    String friendID = friendInfos.getJSONObject(i).getString("id");
								    nameMap.put( friendID, friendName );
                                }
                                // Native code gets the whole map before the Java callback runs.
                                // The code is set on the existing userInfo, so profile fields
                                // already parsed are kept.
                                SocialManagerNative.nativeOnUpdateFriendInfoFinish(getPlatformId(), nameMap);
                                userInfo.setResultCode(1);
                        	    // On success the callback is posted to the UI thread.
                        	    activity.runOnUiThread( new Runnable() {
                            	    @Override
									public void run() 
                                    {
                            	    	if( callback != null )
                    	            	{
                    	            		callback.onResult(userInfo);
                    	            	}        	 
               	                   }
               	               });
                            }
                            catch( JSONException e)
                            {
                            	// Any entry missing name or id fails the whole parse: friends
                            	// already read are dropped and native code is not notified.
                            	e.printStackTrace();		

            		            userInfo = new FBUserInfo();
            		            userInfo.setResultCode(0);
            		            userInfo.setMessage("更新用户信息错误");
            		            callback.onResult(userInfo);
                            }}}});
	 
	  request.executeAsync();
	}
	
	public void fetchInvitableFriends( final SocialCallback callback )
	{
		// Same flow as fetchFriends, on the invitable_friends edge and with its own native
		// callback.
		System.out.println( "/" +
    			AccessToken.getCurrentAccessToken().getUserId() +
    			"/invitable_friends" );
		
	  GraphRequest request = new GraphRequest(
    			AccessToken.getCurrentAccessToken(),
    			"/" +
    			AccessToken.getCurrentAccessToken().getUserId() +
    			"/invitable_friends",
    			null,
    			HttpMethod.GET,
    			new GraphRequest.Callback() 
                {
                    public void onCompleted(GraphResponse response) 
                    {
                    	if( response == null || response.getJSONObject() == null ) 
                    	{                    		
		                    userInfo = new FBUserInfo();
		                    userInfo.setResultCode(0);
		                    userInfo.setMessage("更新用户信息错误");
		                    callback.onResult(userInfo);                    	
                    	}
                    	else
                    	{
                    		try
                    		{
                                JSONArray friendInfos = response.getJSONObject().getJSONArray("data");
                                HashMap<String, String> nameMap = new HashMap<String, String>();    
                                for( int i = 0; i < friendInfos.length(); i++ )
                                {
								    String friendName = friendInfos.getJSONObject(i).getString("name");
								    String friendID = friendInfos.getJSONObject(i).getString("id");
								    // Every entry must carry picture.data.url; if any level is
								    // missing, a JSONException fails the whole fetch.
								    String pictureUrl = friendInfos.getJSONObject(i).getJSONObject("picture").getJSONObject("data").getString("url"); 
								    // value is the friend's name directly followed by the picture url
								    nameMap.put( friendID, friendName + pictureUrl );
                                }
                                SocialManagerNative.nativeOnUpdateInviteFriendInfoFinish(getPlatformId(), nameMap);
                                userInfo.setResultCode(1);
                        	    activity.runOnUiThread( new Runnable()
                        	    {
                            	    @Override
									public void run()
									{
                            	    	if( callback != null )
                    	            	{
                    	            		callback.onResult(userInfo);
                    	            	}        	 
               	                   }
               	               });
                            }
                            catch( JSONException e)
                            {
                            	e.printStackTrace();		

            		            userInfo = new FBUserInfo();
            		            userInfo.setResultCode(0);
            		            userInfo.setMessage("更新用户信息错误");
            		            callback.onResult(userInfo);
                            }}}});
	 
	  request.executeAsync();
	}
	
	@Override
	public void fetchUserInfo( final SocialCallback callback )
	{
		// Type 0 fetches the profile and the friend list.
		requestUserProfile( callback, 0);
	}

	@Override
	public void requestUserProfile(final SocialCallback callback, int type)
	{
	    // When not logged in, it fails at once with a new failed userInfo and starts no request.
	    if( isLoggedIn() )
	    {			
	       // The me request and the friend request started after it run independently and either
	       // may finish first. For types 0 and 1 a successful profile does not call the callback;
	       // the friend fetch does.
	       GraphRequest request = GraphRequest.newMeRequest(
	                    AccessToken.getCurrentAccessToken(),     
			  new GraphRequest.GraphJSONObjectCallback() 
	          {
	    	     @Override
	    	     public void onCompleted( JSONObject object, GraphResponse response )
	    	     {
	    	    	 if( object == null ) 
	    	    	 {                    		
	    		           userInfo = new FBUserInfo();
	    		           userInfo.setResultCode(0);
	    		           userInfo.setMessage("更新用户信息错误");
	    		           callback.onResult(userInfo);                     	
	    	    	 }
	    	    	 else
	    	    	 {
	    	    		 if( userInfo != null )
	    	    		 {
    		                 // parseUserInfo sets code 1 only when the JSON has an id. The head
    		                 // image URL is then rebuilt from openId at 500x500, replacing any URL
    		                 // set during login.
    		                 userInfo.parseUserInfo(object.toString());    	
    		                 userInfo.setHeadImgUrl(ImageRequest.getProfilePictureUri(userInfo.getOpenId(), 500, 500).toString());
	    	    		 }
	    	    		 // types other than 0 and 1 fetch no friends: the profile is the result
	    	    		 if( type != 0 && type != 1 )
	    	    		 {
	    	    			 callback.onResult(userInfo);
	    	    		 }
	    	    	 }
	    	     }
	    	  });
	    
	    request.executeAsync();		    
	    
	    // type 0: friends, type 1: invitable friends
	    if( type == 0)
	    {
	    	fetchFriends(callback);
	    }
	    else if( type == 1 )
	    {
	    	fetchInvitableFriends(callback);
	    }
	  }
	  else
	  {
	      // Not-logged-in path: the callback runs synchronously on the calling thread.
	      userInfo = new FBUserInfo();
	      userInfo.setResultCode(0);
	      userInfo.setMessage("更新用户信息错误");
	      callback.onResult(userInfo);
	  }
	}
	
	@Override
	public void sendGameRequest(int type, String[] toUser, String message, String data,	SocialCallback callback) 
	{
		// A second call before the first dialog finishes replaces this, and the earlier caller is
		// never called back.
		gameRequestCallback = callback;
        // toUser must be non-null; Arrays.asList wraps the array rather than copying it.
        List<String> aidList = Arrays.asList( toUser );
        GameRequestContent content;
        // data must be non-null; an empty string means no object id is attached.
        if( data.length() > 0 )
        {
	        content = new GameRequestContent.Builder()
	      		                .setMessage(message)
	      		                .setRecipients(aidList)
	      		                .setObjectId(data)
	      		                .build();
        }
        else
        {
	        content = new GameRequestContent.Builder()
              		.setMessage(message)
              		.setRecipients(aidList)
              		.build();
        }
		
	    gameRequestDialog.show(content);
	}
	
	@Override	
	public SocialResult getLoginResult() 
	{
		// The shared object holds only the most recent login outcome.
		return loginResult;
	}
	
	private boolean isFacebookAppInstalled()
	{
	    PackageManager packageManager = activity.getPackageManager();
	    // A launch intent exists only when the named package is installed and launchable; share
	    // uses this to decide whether to try a photo share.
	    Intent intent = packageManager.getLaunchIntentForPackage("com.facebook.katana");
	    return intent != null;
	}
	
	@Override	
	public void share( HashMap<String, String> params, SocialCallback callback )
	{
		shareCallback = callback;
		String url = params.get("url");
		String imageUrl = params.get("imageUrl");
		String imagePath = params.get("imagePath");
		ShareContent content = null;
		// A photo share needs a non-empty imageUrl and imagePath and the installed app; otherwise
		// it falls back to a link share of url.
		if( imageUrl != null && imageUrl.length() > 0 &&
			imagePath != null && imagePath.length() > 0 &&
			isFacebookAppInstalled() )
		{
			// decodeFile returns null for a missing or unreadable file, and that also leads to the
			// link share.
			Bitmap image = BitmapFactory.decodeFile(imagePath);		
			if( image != null )
			{
				SharePhoto photo = new SharePhoto.Builder()
					.setImageUrl(Uri.parse(imageUrl))
					.setBitmap(image)
					.setUserGenerated(false) // Optional
					.build();

				content = new SharePhotoContent
		                .Builder()
		                .addPhoto(photo)
		                .build();
			}
		}
		if( content == null )
		{
			content = new ShareLinkContent.Builder()
	          .setContentUrl(Uri.parse( url ))
	          .build();
		}
		// When the dialog cannot show this content, failure is reported at once and the callback
		// cleared, just as the listener would do.
		if( shareDialog.canShow(content))
		{
	        shareDialog.show(content);
		}
		else if( shareCallback != null )
		{
			shareResult.setResultCode(0);
			shareCallback.onResult(shareResult);
			shareCallback = null;
		}
	}
	
	@Override
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data)
	{
		Log.i(logTag, "onActivityResult,resultCode=" + requestCode );
		// Every result goes to all three managers. Login results are included because login
		// registers on appInviteCallbackManager. The null checks cover results that arrive before
		// init.
		if( appInviteCallbackManager != null )
		{
			appInviteCallbackManager.onActivityResult(requestCode, resultCode, data);
		}
		if( shareCallbackManager != null )
		{
			shareCallbackManager.onActivityResult(requestCode, resultCode, data);
		}
		if( gameRequestCallbackManager != null )
		{
			gameRequestCallbackManager.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	@Override
    public boolean isDebugMode()
    {
        // Fixed value; this agent never reports debug mode.
        return false;
    }

	@Override
	public boolean isAvailable()
	{
		return true;	
	}

	@Override
	public Boolean isAppInviteAvailable() 
	{
		// An SDK capability check; it does not depend on login state.
		return AppInviteDialog.canShow();
	}

	@Override
	public void appInvite(HashMap<String, String> params, SocialCallback callback)
	{
		// For null or fewer than two entries, it returns without storing or calling the callback.
		if( params == null || params.size() < 2 )
		{
			return;
		}
		
		appInviteCallback = callback;
		String appLinkURL = params.get("url");
		String previewImageUrl = params.get("imageUrl");
		
		// If invites cannot show, or url or imageUrl is missing, nothing is shown. The stored
		// callback is not called and stays until the next appInvite replaces it.
		if( isAppInviteAvailable() )
		{
			if( appLinkURL != null &&
				previewImageUrl != null )
			{
				AppInviteContent content = new AppInviteContent.Builder()
						                          .setApplinkUrl(appLinkURL)
						                          .setPreviewImageUrl(previewImageUrl)
						                          .build();
				// The result comes back through onActivityResult to appInviteCallbackManager,
				// where init registered the invite listener.
				appInviteDialog.show(activity, content);
			}
		}
	}
}
