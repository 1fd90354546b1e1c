// Stand-in for the Wandoujia account and payment SDK: signs in a stand-in user once PayConfig holds the app's id.
package com.wandoujia.sdk.plugin.paysdkimpl;

import android.content.Context;

import com.wandoujia.sdk.plugin.paydef.LoginCallBack;
import com.wandoujia.sdk.plugin.paydef.User;
import com.wandoujia.sdk.plugin.paydef.WandouAccount;

import java.util.UUID;

public class WandouAccountImpl implements WandouAccount {
	/** Sign-in type of the stand-in: the Wandoujia account. */
	public static final int TYPE_WANDOUJIA = 1;
	static User user;

	@Override
	public void doLogin(Context context, LoginCallBack callBack) {
		if (PayConfig.appId == null) {
			callBack.onError(-1, "PayConfig.init has not run");
			return;
		}
		user = new User(1L, "wandoujia_player", UUID.randomUUID().toString());
		callBack.onSuccess(user, TYPE_WANDOUJIA);
	}
}
