/*
 * Tests of the billing wrapper against StoreStandIn bound as the store service, and of the
 * analytics and price helpers. openStore binds the store, creates a GoogleBilling with the Base64
 * public half of a fresh RSA key pair, waits for setup, and clears the log so each test sees only
 * its own callbacks. A purchase is started with StartPurchase, its result is fed back through
 * handleActivityResult with request code 1337, and outcomes are read from the activity's log tag.
 */
package com.zalronex.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.util.Base64;

import com.android.vending.billing.StoreStandIn;
import com.flurry.android.FlurryAgent;
import com.vellafen.ridgeracerss.GameTestBase;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Collections;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

public class ToolsTest extends GameTestBase {
	private StoreStandIn store;
	private KeyPair keys;
	private GoogleBilling billing;

	@Before
	public void openStore() throws Exception {
		store = new StoreStandIn(activity);
		store.prices.put("crpack1", "$0.99");
		store.prices.put("premium", "$4.99");
		// A bind to the billing intent in the com.android.vending package reaches the StoreStandIn
		// object.
		shadowOf(activity.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
				new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"),
				new ComponentName("com.android.vending", "Billing"), store);
		// A key pair made per test: the public half goes to GoogleBilling, and the private half
		// signs purchases through setPaid.
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(1024);
		keys = generator.generateKeyPair();
		billing = new GoogleBilling(activity, Base64.encodeToString(keys.getPublic().getEncoded(), Base64.NO_WRAP), activity);
		// idle lets setup finish before the log is cleared.
		idle();
		ShadowLog.clear();
	}

	private List<String> results() {
		return log("RidgeRacerActivity");
	}

	private Intent purchase(String sku, boolean nonConsumable) {
		// Cleared first, so a null return means this purchase started no activity.
		shadowOf(activity).clearNextStartedActivities();
		billing.StartPurchase(sku, nonConsumable);
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void productsQueriedGivePrices() {
		// A null entry among the products does not stop the others from getting prices.
		billing.QueryProducts(new String[] {"crpack1", null, "premium"});
		idle();
		assertTrue(results().contains("OnShopItemRefreshing: crpack1, $0.99"));
		assertTrue(results().contains("OnShopItemRefreshing: premium, $4.99"));
	}

	@Test
	public void unpaidPurchaseFailsAndLetsTheNextOneStart() throws Exception {
		purchase("crpack1", false);
		assertNull("a second purchase while one runs is dropped", purchase("premium", false));
		// A cancelled result reports an empty sku with the cancel message and lets the next
		// purchase start.
		billing.handleActivityResult(1337, Activity.RESULT_CANCELED, store.purchaseResult());
		assertTrue(results().contains("OnBillingFinished: , Purchase canceled by the user."));
		assertEquals("crpack1", purchase("crpack1", false).getStringExtra("sku"));
	}

	@Test
	public void paidPurchaseIsVerifiedAndConsumed() throws Exception {
		purchase("crpack1", false);
		// Signed with the matching private key, the purchase verifies; being consumable it is then
		// consumed, leaving the store's purchase list empty.
		store.setPaid(keys.getPrivate());
		billing.handleActivityResult(1337, Activity.RESULT_OK, store.purchaseResult());
		idle();
		assertTrue(results().contains("OnBillingFinished: crpack1, "));
		assertEquals(0, store.getPurchases(3, "", "inapp", null).getStringArrayList("INAPP_PURCHASE_DATA_LIST").size());
	}

	@Test
	public void wrongSignatureIsAFailure() throws Exception {
		purchase("crpack1", false);
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(1024);
		// Signed with an unrelated key, verification fails.
		store.setPaid(generator.generateKeyPair().getPrivate());
		billing.handleActivityResult(1337, Activity.RESULT_OK, store.purchaseResult());
		assertTrue(results().contains("OnBillingFinished: , Purchase signature verification failed."));
	}

	@Test
	public void ownedItemsAreReportedOrConsumed() throws Exception {
		store.setPaid(keys.getPrivate());
		// premium is bought as non-consumable and stays owned.
		purchase("premium", true);
		billing.handleActivityResult(1337, Activity.RESULT_OK, store.purchaseResult());
		// A consumable that the store still owns, as after a consumption that did not finish.
		purchase("crpack1", false);
		store.purchaseResult();
		ShadowLog.clear();

		// Querying finds both owned items: premium is reported as finished and crpack1 is
		// consumed, so only premium remains owned; idle runs twice so work posted during the first
		// pass runs as well.
		billing.QueryProducts(new String[] {"crpack1", "premium"});
		idle();
		idle();
		assertTrue(results().contains("OnBillingFinished: premium, "));
		assertEquals(Collections.singletonList("premium"), owned());
	}

	private List<String> owned() throws Exception {
		List<String> skus = new java.util.ArrayList<>();
		// Collects the productId of each purchase the store still holds.
		for (String json : store.getPurchases(3, "", "inapp", null).getStringArrayList("INAPP_PURCHASE_DATA_LIST")) {
			skus.add(new org.json.JSONObject(json).getString("productId"));
		}
		return skus;
	}

	@Test
	public void withoutTheStoreSetupFailsAndNothingIsQueried() {
		// The activity's own billing has no store bound, so its setup failed and both calls log
		// and start nothing.
		GoogleBilling gameBilling = ReflectionHelpers.getField(activity, "mBilling");
		gameBilling.QueryProducts(new String[] {"crpack1"});
		gameBilling.StartPurchase("crpack1", false);
		idle();
		assertTrue(results().isEmpty());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void analyticsEventsCarryTheirParametersOnce() {
		// Added parameters go with the next logged event and are then dropped: race gets car 7,
		// quit sends none and drops lap, so menu gets an empty map.
		FlurryUtility flurry = ReflectionHelpers.getField(activity, "mFlurry");
		flurry.AddParameter("car", "7");
		flurry.LogEventWithParameters("race");
		flurry.AddParameter("lap", "2");
		flurry.LogEventWithoutParameter("quit");
		flurry.LogEventWithParameters("menu");

		assertEquals(Collections.singletonMap("car", "7"), FlurryAgent.events.get(0).getValue());
		assertNull(FlurryAgent.events.get(1).getValue());
		assertEquals("menu", FlurryAgent.events.get(2).getKey());
		assertTrue(FlurryAgent.events.get(2).getValue().isEmpty());
	}

	@Test
	public void priceOfAListedProduct() {
		// Keys are full product ids; an unlisted id gives null.
		assertEquals(0.99, PriceID.PRICE_ID_MAP.get("com.vellafen.ridgeracermobile.rr_crpack1"), 0);
		assertNull(PriceID.PRICE_ID_MAP.get("com.vellafen.ridgeracermobile.rr_unknown"));
	}
}
