package com.android.billingclient.api;

import android.app.Activity;

/**
 * Stand-in for Google Play billing: no store is reached and nothing is ever charged, so every
 * purchase flow answers that the user did not pay.
 */
public class BillingClient {

	public static final int OK = 0;
	public static final int USER_CANCELED = 1;

	/** Asks the store to sell the product and answers with a response code. */
	public int launchBillingFlow(final Activity pActivity, final String pProductId) {
		return USER_CANCELED;
	}
}
