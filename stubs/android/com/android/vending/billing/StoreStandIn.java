// Stand-in for the Google Play Store's billing service, in memory: the products and prices a run or
// test gives it, the items owned (none at first), and the one purchase flow pending.
package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;

import org.json.JSONObject;

import java.security.PrivateKey;
import java.security.Signature;
import java.util.ArrayList;
import java.util.HashMap;

public class StoreStandIn extends IInAppBillingService.Stub
{
	/** Product id to price, as the store lists them. */
	public final HashMap<String, String> prices = new HashMap<String, String>();
	/** Owned product id to {purchase data JSON, signature, purchase token}. */
	private HashMap<String, String[]> mOwned = new HashMap<String, String[]>();
	private Context mContext;
	private PrivateKey mPaidKey;
	private String mPkg, mSku, mPayload;
	private int mOrders;

	public StoreStandIn(Context ctx)
	{
		mContext = ctx;
	}

	/** With a key, purchases are paid and their data signed with it (SHA1withRSA); null: unpaid. */
	public void setPaid(PrivateKey key)
	{
		mPaidKey = key;
	}

	/**
	 * The activity result data of the pending purchase: response 1 (cancelled by the user) when
	 * unpaid; else response 0 with the signed purchase data, and the item is owned from then on.
	 */
	public Intent purchaseResult() throws Exception
	{
		Intent data = new Intent();
		if (mPaidKey == null)
			return data.putExtra("RESPONSE_CODE", 1);
		String token = "token-" + ++mOrders;
		String json = new JSONObject().put("orderId", "order-" + mOrders).put("packageName", mPkg)
			.put("productId", mSku).put("purchaseTime", System.currentTimeMillis()).put("purchaseState", 0)
			.put("developerPayload", mPayload).put("purchaseToken", token).toString();
		Signature s = Signature.getInstance("SHA1withRSA");
		s.initSign(mPaidKey);
		s.update(json.getBytes("UTF-8"));
		String sig = Base64.encodeToString(s.sign(), Base64.NO_WRAP);
		mOwned.put(mSku, new String[] { json, sig, token });
		return data.putExtra("RESPONSE_CODE", 0).putExtra("INAPP_PURCHASE_DATA", json).putExtra("INAPP_DATA_SIGNATURE", sig);
	}

	@Override
	public int isBillingSupported(int apiVersion, String packageName, String type)
	{
		return "inapp".equals(type) ? 0 : 3;
	}

	@Override
	public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle)
	{
		ArrayList<String> list = new ArrayList<String>();
		try
		{
			for (String sku : skusBundle.getStringArrayList("ITEM_ID_LIST"))
				if (prices.containsKey(sku))
					list.add(new JSONObject().put("productId", sku).put("price", prices.get(sku)).toString());
		}
		catch (Exception e)
		{
			throw new RuntimeException(e);
		}
		Bundle b = new Bundle();
		b.putInt("RESPONSE_CODE", 0);
		b.putStringArrayList("DETAILS_LIST", list);
		return b;
	}

	@Override
	public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload)
	{
		Bundle b = new Bundle();
		// 4: item unavailable, 7: item already owned
		int r = !prices.containsKey(sku) ? 4 : mOwned.containsKey(sku) ? 7 : 0;
		b.putInt("RESPONSE_CODE", r);
		if (r == 0)
		{
			mPkg = packageName;
			mSku = sku;
			mPayload = developerPayload;
			Intent buy = new Intent("com.android.vending.billing.PURCHASE").putExtra("sku", sku);
			b.putParcelable("BUY_INTENT", PendingIntent.getActivity(mContext, 0, buy, PendingIntent.FLAG_IMMUTABLE));
		}
		return b;
	}

	@Override
	public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken)
	{
		ArrayList<String> data = new ArrayList<String>(), sigs = new ArrayList<String>();
		for (String[] p : mOwned.values())
		{
			data.add(p[0]);
			sigs.add(p[1]);
		}
		Bundle b = new Bundle();
		b.putInt("RESPONSE_CODE", 0);
		b.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
		b.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", sigs);
		return b;
	}

	@Override
	public int consumePurchase(int apiVersion, String packageName, String purchaseToken)
	{
		// 8: item not owned
		return mOwned.values().removeIf(p -> p[2].equals(purchaseToken)) ? 0 : 8;
	}
}
