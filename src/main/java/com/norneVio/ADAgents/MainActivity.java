/*
 * Start-up Activity that creates every statistics, ad and social agent as fields, starts them in
 * onCreate, and fans each Activity callback out to them. Statistics agents and ad agents sit in
 * two arrays that drive the loops; the social agent is in neither, so it gets only init and
 * Activity results.
 */
package com.norneVio.ADAgents;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.melleTo.Agents.AppsFlyerAgent;
import com.melleTo.Agents.FacebookAgent;
import com.melleTo.BaseTJAgent;
import com.melleTo.DataTJManager;
import com.norneVio.ADSourceParam;
import com.norneVio.BaseADAgent;
import com.ralbeFen.FaceBook.FBSocialAgent;

/**
 * 启动入口：创建各代理并启动，把 Activity 的生命周期交给它们
 */
public class MainActivity extends Activity {
	private static final String TAG = "MainActivity";

	final AppsFlyerAgent appsFlyerAgent = new AppsFlyerAgent();
	final FacebookAgent facebookAgent = new FacebookAgent();
	final GoogleAgent googleAgent = new GoogleAgent();
	final GoogleNativeAgent googleNativeAgent = new GoogleNativeAgent();
	final FBADNativeAgent fbADNativeAgent = new FBADNativeAgent();
	final IronSourceAgent ironSourceAgent = new IronSourceAgent();
	final VungleAgent vungleAgent = new VungleAgent();
	final FBSocialAgent fbSocialAgent = new FBSocialAgent();

	private final BaseTJAgent[] tjAgents = {appsFlyerAgent, facebookAgent};
	private final BaseADAgent[] adAgents = {googleAgent, googleNativeAgent, fbADNativeAgent, ironSourceAgent, vungleAgent};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Stored before any agent is started, so the shared context is already this Activity while
		// the agents initialize.
		DataTJManager.getInstance().setContext(this);
		for (BaseTJAgent agent : tjAgents) {
			agent.initSdk(this);
			agent.onActivityCreate(this);
		}
		// Every ad agent is initialized before any ad source is loaded below.
		for (BaseADAgent agent : adAgents) {
			agent.init(this);
		}
		// The first three sources get an empty id, while IronSource and Vungle get the value
		// FBADNativeAgent.getMetaData returns for their key.
		googleAgent.loadAdSource(new ADSourceParam(""));
		googleNativeAgent.loadAdSource(new ADSourceParam(""));
		fbADNativeAgent.loadAdSource(new ADSourceParam(""));
		ironSourceAgent.loadAdSource(new ADSourceParam(FBADNativeAgent.getMetaData(this, "IronSource_AppKey")));
		vungleAgent.loadAdSource(new ADSourceParam(FBADNativeAgent.getMetaData(this, "Vungle_AppId")));
		// The ready callback only writes a log line.
		fbSocialAgent.init(this, new Runnable() {
			@Override
			public void run() {
				Log.i(TAG, "social agent ready");
			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();
		for (BaseTJAgent agent : tjAgents) {
			agent.onStart();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Statistics agents run before ad agents here; pause and destroy keep the same order.
		for (BaseTJAgent agent : tjAgents) {
			agent.onActivityResume(this);
		}
		for (BaseADAgent agent : adAgents) {
			agent.onResume(this);
		}
	}

	@Override
	protected void onPause() {
		// Pause and destroy notify the agents before calling super, while create, start and resume
		// call super first.
		for (BaseTJAgent agent : tjAgents) {
			agent.onActivityPause(this);
		}
		for (BaseADAgent agent : adAgents) {
			agent.onPause(this);
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		for (BaseTJAgent agent : tjAgents) {
			agent.onActivityDestroy(this);
		}
		for (BaseADAgent agent : adAgents) {
			agent.onDestroy(this);
		}
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Statistics agents see every result before the social agent does.
		for (BaseTJAgent agent : tjAgents) {
			agent.onActivityResult(this, requestCode, resultCode, data);
		}
		fbSocialAgent.onActivityResult(this, requestCode, resultCode, data);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		for (BaseTJAgent agent : tjAgents) {
			agent.onFocusChanged(hasFocus);
		}
	}
}
