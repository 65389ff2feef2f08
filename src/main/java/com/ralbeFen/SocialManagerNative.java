/*
 * Static store of the latest friend and invite-friend name maps, keyed by platform id, filled by
 * the two finish methods and read back by the getters.
 */
package com.ralbeFen;

import java.util.HashMap;

/**
 * The game's side of the social results: keeps the latest friend maps per platform.
 */
public class SocialManagerNative
{
	private static final HashMap<Integer, HashMap<String, String>> friendInfos = new HashMap<Integer, HashMap<String, String>>();

	private static final HashMap<Integer, HashMap<String, String>> inviteFriendInfos = new HashMap<Integer, HashMap<String, String>>();

	public static void nativeOnUpdateFriendInfoFinish(int platformId, HashMap<String, String> nameMap)
	{
		// Replaces any earlier map for this platform; the map is kept as given, not copied.
		friendInfos.put(platformId, nameMap);
	}

	public static void nativeOnUpdateInviteFriendInfoFinish(int platformId, HashMap<String, String> nameMap)
	{
		inviteFriendInfos.put(platformId, nameMap);
	}

	public static HashMap<String, String> getFriendInfo(int platformId)
	{
		// Gives null for a platform never reported.
		return friendInfos.get(platformId);
	}

	public static HashMap<String, String> getInviteFriendInfo(int platformId)
	{
		return inviteFriendInfos.get(platformId);
	}
}
