package com.zalronex.tools.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A product as the billing service describes it in JSON.
 */
public class SkuDetails
{
	String mSku;
	private String mPrice;

	SkuDetails(String json) throws JSONException
	{
		JSONObject o = new JSONObject(json);
		mSku = o.getString("productId");
		mPrice = o.getString("price");
	}

	public String getPrice()
	{
		return mPrice;
	}
}
