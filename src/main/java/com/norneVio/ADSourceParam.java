package com.norneVio;

/**
 * 广告源配置：app id 或 app key
 */
public class ADSourceParam {
	private final String appId;

	public ADSourceParam(String appId) {
		this.appId = appId;
	}

	public String getAppId() {
		return appId;
	}
}
