package com.zalronex.tools.util;

/**
 * Outcome of an IabHelper step: the billing response code (0 is success; the helper's own errors are
 * negative) and a message.
 */
public class IabResult
{
	private int mResponse;
	private String mMessage;

	public IabResult(int response, String message)
	{
		mResponse = response;
		mMessage = message;
	}

	public boolean isSuccess()
	{
		return mResponse == 0;
	}

	public boolean isFailure()
	{
		return mResponse != 0;
	}

	public String getMessage()
	{
		return mMessage;
	}

	@Override
	public String toString()
	{
		return mMessage + " (response " + mResponse + ")";
	}
}
