/*
 * One-method callback through which social requests return their SocialResult.
 */
package com.ralbeFen;

public interface SocialCallback
{
	void onResult(SocialResult result);
}
