/*
 * Reports ad events only as a log line under the tag ADManager, built from the ad's id and code
 * plus the type and result numbers; nothing is kept.
 */
package com.norneVio;

import android.util.Log;

/**
 * 广告统计：type 0 加载, 1 打开, 2 点击; result 1 成功, 0 失败
 */
public class ADManager {
	private static final String TAG = "ADManager";
	private static final ADManager instance = new ADManager();

	public static ADManager getInstance() {
		return instance;
	}

	public void onADTJ(ADParam adParam, int type, int result) {
		Log.i(TAG, "ADTJ id=" + adParam.getId() + ",code=" + adParam.getCode() + ",type=" + type + ",result=" + result);
	}
}
