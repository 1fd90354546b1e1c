package com.pelleren.vtcid.lib.openid;

import android.os.AsyncTask;

import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.common.Scopes;
import com.pelleren.vtcid.lib.g.Utils;

import java.io.IOException;

class VTCLoginGooglePlusActivity$getAccessToken extends AsyncTask<String, String, String> {

	private final VTCLoginGooglePlusActivity owner;

	VTCLoginGooglePlusActivity$getAccessToken(VTCLoginGooglePlusActivity owner) {
		this.owner = owner;
	}

	@Override
	protected String doInBackground(String... args) {
		try {
			return GoogleAuthUtil.getToken(owner, VTCLoginGooglePlusActivity.email_google,
					"oauth2:" + Scopes.PLUS_LOGIN);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void onPostExecute(String token) {
		if (token == null) {
			Utils.dismissDialog(owner.pDialog);
			owner.finish();
			return;
		}
		VTCLoginGooglePlusActivity.token_google = token;
		new VTCLoginGooglePlusActivity$getIdAccount(owner).execute(new String[] { FacebookRequests.googleUserInfo + token });
	}
}
