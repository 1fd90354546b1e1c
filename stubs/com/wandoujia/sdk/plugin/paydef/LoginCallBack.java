// Stand-in for the Wandoujia account and payment SDK: the sign-in result.
package com.wandoujia.sdk.plugin.paydef;

public interface LoginCallBack {
	void onSuccess(User user, int type);

	void onError(int returnCode, String info);
}
