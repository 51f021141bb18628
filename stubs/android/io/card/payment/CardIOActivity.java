/* Stand-in for the card.io card scanner: a camera device that is not rebuilt; the scan screen closes at once, cancelled. */
package io.card.payment;

import android.app.Activity;
import android.os.Bundle;

/** The scan screen. With no scanner behind it, it ends cancelled and returns no card. */
public class CardIOActivity extends Activity {

	public static final String EXTRA_REQUIRE_EXPIRY = "io.card.payment.requireExpiry";
	public static final String EXTRA_REQUIRE_CVV = "io.card.payment.requireCVV";
	public static final String EXTRA_REQUIRE_POSTAL_CODE = "io.card.payment.requirePostalCode";
	public static final String EXTRA_SUPPRESS_MANUAL_ENTRY = "io.card.payment.suppressManual";
	/** Extra of the result Intent holding the scanned CreditCard. */
	public static final String EXTRA_SCAN_RESULT = "io.card.payment.scanResult";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(RESULT_CANCELED);
		finish();
	}
}
