package com.zalronex.tools.util;

import java.util.HashMap;

/**
 * Product details and owned purchases by sku, as one inventory query found them.
 */
public class Inventory
{
	HashMap<String, SkuDetails> mDetails = new HashMap<String, SkuDetails>();
	HashMap<String, Purchase> mPurchases = new HashMap<String, Purchase>();

	public boolean hasDetails(String sku)
	{
		return mDetails.containsKey(sku);
	}

	public SkuDetails getSkuDetails(String sku)
	{
		return mDetails.get(sku);
	}

	public Purchase getPurchase(String sku)
	{
		return mPurchases.get(sku);
	}
}
