/*
 * Holds no members; its private constructor stops any instance from being created.
 */
package com.lanreLio.util;

public final class PayUtil 
{
	private PayUtil()
	{
		
	}
}
