package com.vellafen.nwloginlib;

/**
 * Receives the outcome of a login for a service type.
 */
public interface NwLoginLibDelegate
{
	void nwLogInFinishedCallback(NwLoginLibConstants.NwLoginServiceManager_Type type, boolean success);
}
