package com.pelleren.vtcid.lib.openid;

import android.accounts.NetworkErrorException;
import android.os.AsyncTask;

import com.pelleren.vtcid.lib.VTCid;
import com.pelleren.vtcid.lib.g.Utils;

import org.json.JSONObject;

class VTCLoginGooglePlusActivity$getIdAccount extends AsyncTask<String, String, String> {

	private final VTCLoginGooglePlusActivity owner;

	VTCLoginGooglePlusActivity$getIdAccount(VTCLoginGooglePlusActivity owner) {
		this.owner = owner;
	}

	@Override
	protected String doInBackground(String... args) {
		// Creating service handler class instance
		JSONParser jParser = new JSONParser();

		// Making a request to url and getting response

		String response = "";
		
		try {
			response = jParser.makeHttpRequest(args[0]).toString();
		} catch (NetworkErrorException e) {
			e.printStackTrace();
		}

		return response;
	}

	@Override
	protected void onPostExecute(String result) {
		try {
			JSONObject obj = null;
			obj = new JSONObject(result);
			
			VTCLoginGooglePlusActivity.id_google = obj.getString("id");
			
			String url = FacebookRequests.checkActiveFacebook(
					VTCid.partnerId, 3, "android", 2,
					"0", VTCLoginGooglePlusActivity.email_google, VTCid.facebookId, "", VTCid.privateKey
			);
			
			new VTCLoginGooglePlusActivity$checkActiveFacebook(owner).execute(new String[] { url });
			
		} catch (Exception e) {
			Utils.dismissDialog(owner.pDialog);
			owner.finish();
		}
	}
	
}
