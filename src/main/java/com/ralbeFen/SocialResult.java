/*
 * Result code and message of a social request, defaulting to 0 and an empty string; toMap writes
 * both as strings under the keys resultCode and message.
 */
package com.ralbeFen;

import java.util.HashMap;

/**
 * result codes: 1 = success, 2 = cancel, 0 = fail
 */
public class SocialResult
{
	private int resultCode = 0;
	private String message = "";

	public void setResultCode( int resultCode )
	{
		this.resultCode = resultCode;
	}

	public void setMessage( String message )
	{
		this.message = message;
	}

	public void toMap(HashMap<String, String> o)
	{
		o.put("resultCode", String.valueOf(resultCode));
		o.put("message", message);
	}
}
