/*
 * Drives in-app billing through IabHelper and reports outcomes to a listener. The constructor
 * starts setup. Once setup succeeds, any product list stored by QueryProducts is queried. Each
 * product with details has its price reported, and each owned purchase is either reported as
 * bought (non-consumable payload) or consumed. StartPurchase launches one purchase at a time, and
 * the host activity must pass its results to handleActivityResult so that the purchase callback
 * fires.
 */
package com.zalronex.tools;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.zalronex.tools.util.IabHelper;
import com.zalronex.tools.util.IabResult;
import com.zalronex.tools.util.Inventory;
import com.zalronex.tools.util.Purchase;

import java.util.ArrayList;
import java.util.Iterator;

public class GoogleBilling implements
    IabHelper.OnConsumeFinishedListener,
    IabHelper.OnIabPurchaseFinishedListener,
    IabHelper.OnIabSetupFinishedListener,
    IabHelper.QueryInventoryFinishedListener
{
    public static final String LOG_TAG = "Google Billing";
    public static final String NON_CONSUMABLE_PAYLOAD = "NON_CONSUMABLE";

    private Activity               mActivity;
    private OnBillingFinishedListener mOnBillingFinishedListener;
    private IabHelper              mHelper;
    
    /**
     * Set only by a successful setup callback; until then, purchases are ignored and product
     * queries wait.
     */
    private boolean mReady = false;
    /**
     * True from launch until onIabPurchaseFinished, which blocks a second purchase flow while one
     * is open.
     */
    private boolean mPurchaseRun = false;
    private String mActivePurchase = null;
    
    /**
     * Pending product IDs; a non-empty list means a query is queued or running, and QueryProducts
     * refuses new IDs until it is cleared.
     */
    private ArrayList<String> mProducts = new ArrayList<String>();

    public GoogleBilling(Activity ctx, String base64PublicKey, OnBillingFinishedListener callback)
    {
        mActivity = ctx;
        mOnBillingFinishedListener = callback;

        mHelper = new IabHelper(ctx, base64PublicKey);
        mHelper.enableDebugLogging(true);

        mHelper.startSetup(this);
    }

    @Override
    public void onIabSetupFinished(IabResult result)
    {
        if (!result.isSuccess()) {
            Log.d(LOG_TAG, "Problem setting up In-app Billing: " + result);
            mReady = false;
        }
        else
        {
            Log.d(LOG_TAG, "In-app Billing works, good!: " + result);
            mReady = true;
            // Runs the query that QueryProducts stored before setup had finished.
            if (mProducts.size() > 0)
            {
            	mHelper.queryInventoryAsync(true, mProducts, this);
            }
        }
    }
    
    @Override
    public void onQueryInventoryFinished(IabResult result, Inventory inventory)
    {
    	if (result.isFailure())
    	{
    		Log.i(LOG_TAG, "FAIL, error, GW!");
    	}
    	else
    	{
    		Iterator<String> itr = mProducts.iterator();
    		while (itr.hasNext())
    		{
    			String id = itr.next();
    			Log.d(LOG_TAG,"Items: " + id);
    			if (inventory.hasDetails(id))
    			{
    				mOnBillingFinishedListener.OnShopItemRefreshing(id, inventory.getSkuDetails(id).getPrice());
    				
    				// consume an owned item unless it was bought as non-consumable
    				
    				Purchase item = inventory.getPurchase(id);
    				
    				if (item != null)
    				{
    					Log.d(LOG_TAG, "DeveloperPayload: " + item.getDeveloperPayload());
    					// A purchase made with the non-consumable payload stays owned and is
    					// reported as a completed purchase; any other owned item is consumed.
    					if (item.getDeveloperPayload().equals(NON_CONSUMABLE_PAYLOAD))
    					{
    						mOnBillingFinishedListener.OnBillingFinished(item.getSku(), "");
    					}
    					else
    						mHelper.consumeAsync(item, this);
    				}
    			}
    		}
    		// Cleared only on success, so after a failed query the old IDs remain and later
    		// QueryProducts calls are ignored.
    		mProducts.clear();
    	}
    }

    @Override
    public void onIabPurchaseFinished(IabResult result, Purchase purchase)
    {
    	// Reset before the result check so that a failed purchase also allows a new attempt.
    	mPurchaseRun = false;
    	
        if (result.isFailure())
        {
            Log.d(LOG_TAG, "Error purchasing: " + result);
            mOnBillingFinishedListener.OnBillingFinished("", result.getMessage());
            return;
        }
        else
        {	
        	// Consumable purchases are consumed, yet the listener is told of the purchase right
        	// away rather than after onConsumeFinished.
        	if (purchase.getDeveloperPayload().equals(NON_CONSUMABLE_PAYLOAD) == false)
        		mHelper.consumeAsync(purchase, this);
        	mOnBillingFinishedListener.OnBillingFinished(purchase.getSku(), "");
        }
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data)
    {
        Log.d(LOG_TAG, "onActivityResult(" + requestCode + "," + resultCode + "," + data);
        return mHelper.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConsumeFinished(Purchase purchase, IabResult result)
    {
        Log.d(LOG_TAG, "Consumption finished. Purchase: " + purchase + ", result: " + result);

        if (result.isSuccess()) {
            Log.d(LOG_TAG, "Consumption successful. Provisioning.");
        }
        else {
            Log.d(LOG_TAG, "Error while consuming: " + result);
        }

        Log.d(LOG_TAG, "End consumption flow.");
    }

    /**
     * Silently does nothing if setup has not succeeded or a purchase is still running; the caller
     * gets no signal in that case.
     */
    public void StartPurchase(String item, boolean nonCons)
    {
    	if (mReady && !mPurchaseRun)
    	{
    		mPurchaseRun = true;
    		if (nonCons)
    			mHelper.launchPurchaseFlow(mActivity, item, 1337, this, NON_CONSUMABLE_PAYLOAD);
    		else
    			mHelper.launchPurchaseFlow(mActivity, item, 1337, this);
    	}
    }
    
    public void QueryProducts(String[] items)
    {
    	Log.d(LOG_TAG, "QueryProducts: " + Integer.toString(items.length));
    	// Null entries are skipped, so an array of only nulls leaves the list empty and starts no
    	// query.
    	if (mProducts.size() == 0)
    	{
	    	for (int i = 0; i < items.length; ++i)
	    		if (items[i] != null)
	    			mProducts.add(items[i]);
	    	
	    	if (mReady && mProducts.size() > 0)
	    		mHelper.queryInventoryAsync(true, mProducts, this);
    	}
    }
    
    /**
     * Success arrives as an ID with an empty error message; failure arrives as an empty ID with
     * the helper's message.
     */
    public interface OnBillingFinishedListener
    {
    	public void OnBillingFinished(String id, String errorMessage);
    	public void OnShopItemRefreshing(String id, String price);
    }
}
