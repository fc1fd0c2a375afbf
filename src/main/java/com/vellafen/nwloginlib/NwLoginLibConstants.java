/*
 * Lists the login service types; GetValue returns each type's declaration index, and COUNT comes
 * last.
 */
package com.vellafen.nwloginlib;

public class NwLoginLibConstants
{
	public enum NwLoginServiceManager_Type
	{
		NW_LOGIN_SERVICE_TYPE_GOOGLE,
		NW_LOGIN_SERVICE_TYPE_FACEBOOK,
		NW_LOGIN_SERVICE_TYPE_COUNT;

		public int GetValue()
		{
			return ordinal();
		}
	}
}
