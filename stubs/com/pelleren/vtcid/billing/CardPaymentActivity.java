// Stand-in for VTC's card payment (billing) screen: it answers the VTC ID SDK's handler in use unpaid,
// requestResult(5, 0, a message), unless a test's own call has set paid: then (5, -1, the payment as JSON).
package com.pelleren.vtcid.billing;

import android.app.Activity;
import android.os.Bundle;

import com.pelleren.vtcid.lib.VTCid;

public class CardPaymentActivity extends Activity {
	public static final String ACCOUNT_ID = "accountId";
	public static boolean paid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int accountId = getIntent().getIntExtra(ACCOUNT_ID, 0);
		if (paid) {
			VTCid.getInstance().getIVTCid().requestResult(5, -1, "{\"accountId\":" + accountId + ",\"paid\":true}");
		} else {
			VTCid.getInstance().getIVTCid().requestResult(5, 0, "Thanh toán không thành công");
		}
		finish();
	}
}
