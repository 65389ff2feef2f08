/*
 * Mutable record for one ad request: a fixed id and slot code, a name-to-value map, and three
 * separate outcome fields (status, open result, clicked) that callers set as the ad moves along.
 */
package com.norneVio;

import java.util.HashMap;

/**
 * 游戏的一次广告请求：id、广告位 code、命名参数，以及其状态和打开结果
 */
public class ADParam {
	public static final int STATUS_NONE = 0;
	public static final int STATUS_LOAD_SUCCESS = 1;
	public static final int STATUS_LOAD_FAIL = 2;
	public static final int STATUS_OPENED = 3;
	public static final int STATUS_CLOSED = 4;

	public static final int OPEN_NONE = 0;
	public static final int OPEN_SUCCESS = 1;
	public static final int OPEN_FAIL = 2;

	private final int id;
	private final String code;
	private final HashMap<String, String> values = new HashMap<>();
	/**
	 * Each status setter overwrites this with no check on the previous value, so any order of
	 * transitions is accepted.
	 */
	private int status = STATUS_NONE;
	private int openResult = OPEN_NONE;
	/**
	 * Only ever set to true; nothing here resets it.
	 */
	private boolean clicked;

	public ADParam(int id, String code) {
		this.id = id;
		this.code = code;
	}

	public int getId() {
		return id;
	}

	public String getCode() {
		return code;
	}

	/**
	 * Returns this for chaining; a repeated name replaces the earlier value.
	 */
	public ADParam setValue(String name, String value) {
		values.put(name, value);
		return this;
	}

	public String getValue(String name) {
		// An absent name gives an empty string instead of null.
		String value = values.get(name);
		return value == null ? "" : value;
	}

	public void setStatusLoadSuccess() {
		status = STATUS_LOAD_SUCCESS;
	}

	public void setStatusLoadFail() {
		status = STATUS_LOAD_FAIL;
	}

	public void setStatusOpened() {
		status = STATUS_OPENED;
	}

	public void setStatusClosed() {
		status = STATUS_CLOSED;
	}

	public int getStatus() {
		return status;
	}

	public void openSuccess() {
		openResult = OPEN_SUCCESS;
	}

	public void openFail() {
		openResult = OPEN_FAIL;
	}

	public int getOpenResult() {
		return openResult;
	}

	public void onClicked() {
		clicked = true;
	}

	public boolean isClicked() {
		return clicked;
	}
}
