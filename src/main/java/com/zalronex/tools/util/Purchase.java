package com.zalronex.tools.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A purchase from the billing service's purchase data JSON, taken only once its signature checked out.
 */
public class Purchase
{
	private String mSku, mPayload, mToken;

	Purchase(String json) throws JSONException
	{
		JSONObject o = new JSONObject(json);
		mSku = o.getString("productId");
		mPayload = o.optString("developerPayload");
		mToken = o.getString("purchaseToken");
	}

	public String getSku()
	{
		return mSku;
	}

	public String getDeveloperPayload()
	{
		return mPayload;
	}

	public String getToken()
	{
		return mToken;
	}
}
