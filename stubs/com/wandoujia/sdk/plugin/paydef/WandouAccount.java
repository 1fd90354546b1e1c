// Stand-in for the Wandoujia account and payment SDK: the account module.
package com.wandoujia.sdk.plugin.paydef;

import android.content.Context;

public interface WandouAccount {
	void doLogin(Context context, LoginCallBack callBack);
}
