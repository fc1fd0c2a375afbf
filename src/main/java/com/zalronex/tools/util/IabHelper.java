/*
 * Binds to the Play Store billing service, then offers inventory queries, a single purchase flow
 * and consumption against it. startSetup must run first, because every other call uses mService,
 * which only onServiceConnected assigns. A purchase takes two steps. launchPurchaseFlow stores the
 * listener and request code. handleActivityResult, fed from the activity's onActivityResult,
 * matches those values, verifies the returned data and reports once. Every outcome passes through
 * result(), which also logs it when debug logging is on.
 */
package com.zalronex.tools.util;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Base64;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.List;

/**
 * Client of Google Play's in-app billing service (API 3, "inapp" items). Inventory queries and
 * consumption call the service on a background thread; their listeners run on the main thread.
 * Purchase data is accepted only with a valid signature for the public key given.
 */
public class IabHelper
{
	private Context mContext;
	/**
	 * Base64 text of the X.509-encoded RSA public key that verified uses.
	 */
	private String mKey;
	private boolean mDebug;
	private IInAppBillingService mService;
	/**
	 * Handler on the main looper; it brings background results back to the main thread.
	 */
	private Handler mMain = new Handler(Looper.getMainLooper());
	/**
	 * mRequestCode and mPurchaseListener are set together by launchPurchaseFlow and cleared once
	 * its result is handled. A non-null listener means a purchase is in progress.
	 */
	private int mRequestCode;
	private OnIabPurchaseFinishedListener mPurchaseListener;

	public IabHelper(Context ctx, String base64PublicKey)
	{
		mContext = ctx;
		mKey = base64PublicKey;
	}

	public void enableDebugLogging(boolean enable)
	{
		mDebug = enable;
	}

	/**
	 * Wraps a code and a message into an IabResult, logging the result first when debug logging is
	 * on.
	 */
	private IabResult result(int response, String message)
	{
		IabResult r = new IabResult(response, message);
		if (mDebug)
			Log.d("IabHelper", r.toString());
		return r;
	}

	public void startSetup(final OnIabSetupFinishedListener listener)
	{
		// setPackage restricts the bind to the Play Store app's service; bindService does not
		// accept implicit service intents on newer Android versions.
		Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
		ServiceConnection conn = new ServiceConnection()
		{
			@Override
			public void onServiceConnected(ComponentName name, IBinder binder)
			{
				mService = IInAppBillingService.Stub.asInterface(binder);
				// r starts at 3, the same code used below when binding fails, so a null service
				// reports failure.
				int r = 3;
				try
				{
					// Robolectric connects a null binder when no service was registered for the intent.
					if (mService != null)
						r = mService.isBillingSupported(3, mContext.getPackageName(), "inapp");
				}
				catch (Exception e)
				{
					// Any exception from the support check becomes -1, the helper's own error
					// code.
					r = -1;
				}
				// Only 0 counts as success. The listener runs each time onServiceConnected does.
				listener.onIabSetupFinished(result(r, r == 0 ? "Setup successful." : "In-app billing unavailable."));
			}

			@Override
			public void onServiceDisconnected(ComponentName name)
			{
				// After a disconnect, later calls find mService null and fail through their catch
				// blocks with -1.
				mService = null;
			}
		};
		// bindService returns false when no service matches. In that case setup fails at once with
		// code 3, and onServiceConnected never runs.
		if (!mContext.bindService(intent, conn, Context.BIND_AUTO_CREATE))
			listener.onIabSetupFinished(result(3, "Billing service unavailable on device."));
	}

	public void queryInventoryAsync(final boolean querySkuDetails, List<String> skus, final QueryInventoryFinishedListener listener)
	{
		// The sku list is copied into a Bundle on the caller's thread before the worker starts. A
		// null skus list throws here, not on the worker.
		final Bundle query = new Bundle();
		query.putStringArrayList("ITEM_ID_LIST", new ArrayList<String>(skus));
		// The service calls are blocking binder calls, so they run on a new thread; the listener
		// is then posted to the main thread.
		new Thread(() -> {
			Inventory inv = new Inventory();
			IabResult res;
			try
			{
				String pkg = mContext.getPackageName();
				// The null continuation token reads owned items from the start, and no further
				// page is requested.
				Bundle b = mService.getPurchases(3, pkg, "inapp", null);
				int r = b.getInt("RESPONSE_CODE");
				if (r == 0)
				{
					ArrayList<String> data = b.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
					ArrayList<String> sigs = b.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
					// Owned items whose signature fails the check are left out.
					for (int i = 0; i < data.size(); i++)
						if (verified(data.get(i), sigs.get(i)))
						{
							Purchase p = new Purchase(data.get(i));
							// Purchases are keyed by sku, so a later entry for the same sku
							// replaces an earlier one.
							inv.mPurchases.put(p.getSku(), p);
						}
					// Details are fetched only after the owned items succeeded. Their response
					// code replaces r, so a details failure reports the query as failed while the
					// purchases already collected are kept.
					if (querySkuDetails)
					{
						b = mService.getSkuDetails(3, pkg, "inapp", query);
						r = b.getInt("RESPONSE_CODE");
						if (r == 0)
							for (String json : b.getStringArrayList("DETAILS_LIST"))
							{
								SkuDetails d = new SkuDetails(json);
								inv.mDetails.put(d.mSku, d);
							}
					}
				}
				// Example: purchases returning 0 and details returning 5 gives "Error refreshing
				// inventory." with response 5.
				res = result(r, r == 0 ? "Inventory refreshed." : "Error refreshing inventory.");
			}
			catch (Exception e)
			{
				res = result(-1, "Error refreshing inventory: " + e);
			}
			// The lambda needs an effectively final copy of res. inv is delivered even on failure,
			// possibly partly filled.
			final IabResult fres = res;
			mMain.post(() -> listener.onQueryInventoryFinished(fres, inv));
		}).start();
	}

	public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener)
	{
		// Delegates to the five-argument overload with an empty developer payload.
		launchPurchaseFlow(act, sku, requestCode, listener, "");
	}

	public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener, String payload)
	{
		// Only one purchase can be pending. A second purchase fails immediately with -1 and a null
		// purchase, and the first one is left untouched.
		if (mPurchaseListener != null)
		{
			listener.onIabPurchaseFinished(result(-1, "Another purchase is in progress."), null);
			return;
		}
		try
		{
			Bundle b = mService.getBuyIntent(3, mContext.getPackageName(), sku, "inapp", payload);
			int r = b.getInt("RESPONSE_CODE");
			if (r != 0)
			{
				listener.onIabPurchaseFinished(result(r, "Unable to buy " + sku + "."), null);
				return;
			}
			PendingIntent pi = b.getParcelable("BUY_INTENT");
			// The request code and listener are stored before the intent starts, so that
			// handleActivityResult can match the reply. If starting fails, the catch block clears
			// the listener again.
			mRequestCode = requestCode;
			mPurchaseListener = listener;
			// The purchase screen's result comes back through the activity's onActivityResult
			// under requestCode.
			act.startIntentSenderForResult(pi.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
		}
		catch (Exception e)
		{
			mPurchaseListener = null;
			listener.onIabPurchaseFinished(result(-1, "Unable to start purchase: " + e), null);
		}
	}

	public boolean handleActivityResult(int requestCode, int resultCode, Intent data)
	{
		OnIabPurchaseFinishedListener listener = mPurchaseListener;
		// With no pending purchase, or with a different request code, the method returns false so
		// the caller can route the result elsewhere.
		if (listener == null || requestCode != mRequestCode)
			return false;
		// The listener is cleared before any parsing. A failure below therefore still frees the
		// helper for the next purchase, and the listener is called exactly once.
		mPurchaseListener = null;
		IabResult res;
		Purchase p = null;
		try
		{
			int r;
			// A cancelled activity and response code 1 both count as a user cancellation. The code
			// is read only when the activity was not cancelled, and a missing extra counts as 0. A
			// null data intent throws and ends in the catch block below with -1.
			if (resultCode == Activity.RESULT_CANCELED || (r = data.getIntExtra("RESPONSE_CODE", 0)) == 1)
				res = result(1, "Purchase canceled by the user.");
			else if (r != 0)
				res = result(r, "Purchase failed.");
			else
			{
				String json = data.getStringExtra("INAPP_PURCHASE_DATA");
				// The signature is checked over the exact JSON string received, before that string
				// is parsed.
				if (verified(json, data.getStringExtra("INAPP_DATA_SIGNATURE")))
				{
					p = new Purchase(json);
					res = result(0, "Purchase successful.");
				}
				else
					res = result(-1, "Purchase signature verification failed.");
			}
		}
		catch (Exception e)
		{
			// This catch covers null data, JSON that lacks a required field, and a key or
			// signature that cannot be decoded.
			res = result(-1, "Bad purchase data or public key: " + e);
		}
		listener.onIabPurchaseFinished(res, p);
		return true;
	}

	public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener)
	{
		new Thread(() -> {
			IabResult res;
			try
			{
				// The purchase is consumed by its token, and the service's result code is reported
				// as it is.
				int r = mService.consumePurchase(3, mContext.getPackageName(), purchase.getToken());
				res = result(r, r == 0 ? "Consumed " + purchase.getSku() + "." : "Error consuming " + purchase.getSku() + ".");
			}
			catch (Exception e)
			{
				res = result(-1, "Error consuming " + purchase.getSku() + ": " + e);
			}
			final IabResult fres = res;
			// The listener receives the same purchase object back along with the result.
			mMain.post(() -> listener.onConsumeFinished(purchase, fres));
		}).start();
	}

	/**
	 * Decodes mKey into an X.509 RSA public key and checks a SHA1withRSA signature over the UTF-8
	 * bytes of json. It returns false for a well-formed but wrong signature. It throws for a null
	 * json or signature, or for input that cannot be decoded.
	 */
	private boolean verified(String json, String signature) throws Exception
	{
		Signature s = Signature.getInstance("SHA1withRSA");
		s.initVerify(KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(mKey, Base64.DEFAULT))));
		s.update(json.getBytes("UTF-8"));
		return s.verify(Base64.decode(signature, Base64.DEFAULT));
	}

	public interface OnIabSetupFinishedListener
	{
		public void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener
	{
		public void onQueryInventoryFinished(IabResult result, Inventory inv);
	}

	public interface OnIabPurchaseFinishedListener
	{
		public void onIabPurchaseFinished(IabResult result, Purchase info);
	}

	public interface OnConsumeFinishedListener
	{
		public void onConsumeFinished(Purchase purchase, IabResult result);
	}
}
