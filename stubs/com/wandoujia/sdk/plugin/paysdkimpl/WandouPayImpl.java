// Stand-in for the Wandoujia account and payment SDK: answers unpaid unless a test's own call has set paid.
package com.wandoujia.sdk.plugin.paysdkimpl;

import android.content.Context;

import com.wandoujia.sdk.plugin.paydef.PayCallBack;
import com.wandoujia.sdk.plugin.paydef.WandouOrder;
import com.wandoujia.sdk.plugin.paydef.WandouPay;

public class WandouPayImpl implements WandouPay {
	public static boolean paid;

	@Override
	public void pay(Context context, WandouOrder order, PayCallBack callBack) {
		if (paid) {
			callBack.onSuccess(WandouAccountImpl.user, order);
		} else {
			callBack.onError(WandouAccountImpl.user, order);
		}
	}
}
