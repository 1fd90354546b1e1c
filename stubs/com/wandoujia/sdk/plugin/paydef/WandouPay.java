// Stand-in for the Wandoujia account and payment SDK: the payment module.
package com.wandoujia.sdk.plugin.paydef;

import android.content.Context;

public interface WandouPay {
	void pay(Context context, WandouOrder order, PayCallBack callBack);
}
