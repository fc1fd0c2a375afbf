/*
 * Maps product identifiers to fixed prices as doubles. The map is filled once in a static
 * initialiser when the class first loads.
 */
package com.zalronex.tools;

import java.util.HashMap;
import java.util.Map;

public class PriceID
{	
	public static final Map<String, Double> PRICE_ID_MAP;
	static {
		PRICE_ID_MAP = new HashMap<String, Double>();
		// Keys must match purchase IDs exactly; looking up any other ID returns null rather than
		// zero.
		PRICE_ID_MAP.put("com.vellafen.ridgeracermobile.rr_crpack1", 0.99);
		PRICE_ID_MAP.put("com.vellafen.ridgeracermobile.rr_crpack2", 4.99);
		PRICE_ID_MAP.put("com.vellafen.ridgeracermobile.rr_crpack3", 9.99);
		PRICE_ID_MAP.put("com.vellafen.ridgeracermobile.rr_crpack4", 19.99);
		PRICE_ID_MAP.put("com.vellafen.ridgeracermobile.rr_crpack5", 49.99);
		PRICE_ID_MAP.put("com.vellafen.ridgeracermobile.rr_rrpack1.5_new", 2.99);
		PRICE_ID_MAP.put("com.vellafen.ridgeracermobile.rr_rrpack2", 4.99);
		PRICE_ID_MAP.put("com.vellafen.ridgeracermobile.rr_rrpack3", 9.99);
		PRICE_ID_MAP.put("com.vellafen.ridgeracermobile.rr_rrpack4", 19.99);
		PRICE_ID_MAP.put("com.vellafen.ridgeracermobile.rr_rrpack5", 49.99);
	}
}
