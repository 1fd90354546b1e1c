package com.pelleren.vtcid.lib.openid;

import android.os.AsyncTask;
import android.widget.Toast;

import com.pelleren.vtcid.lib.IVTCid;
import com.pelleren.vtcid.lib.VTCid;
import com.pelleren.vtcid.lib.VTCidActivity;
import com.pelleren.vtcid.lib.common.AccountModel;
import com.pelleren.vtcid.lib.common.HttpHelper;
import com.pelleren.vtcid.lib.g.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class VTCLoginGooglePlusActivity$checkActiveFacebook extends AsyncTask<String, String, String> {

	private final VTCLoginGooglePlusActivity owner;

	VTCLoginGooglePlusActivity$checkActiveFacebook(VTCLoginGooglePlusActivity owner) {
		this.owner = owner;
	}

	@Override
	protected String doInBackground(String... url) {
		HttpHelper http = new HttpHelper(
				owner.activity,
				FacebookRequests.host,
				FacebookRequests.port,
				true,
				false,
				60000
		);
		
		String string_result = http.request(url[0]);
		
		return string_result;
	}

	@Override
	protected void onPostExecute(String result) {
		Utils.dismissDialog(owner.pDialog);
		
		try {
			
			JSONObject obj = new JSONObject(result);
			
			int statut = obj.getInt("ResponseStatus");
			
			if(statut == -24){
				Toast.makeText(owner.activity,
						"Tài khoản BLOCK 24h (Do nhập sai thông tin tài khoản)", Toast.LENGTH_LONG).show();
			}
			
			// VTC locked this account!
			if(statut == -48){
				Toast.makeText(owner.activity,
						"Tài khoản VTC của bạn đang bị khóa, vui lòng truy cập http://support.example và cung cấp thông tin chính xác để được mở khóa sớm nhất",
						Toast.LENGTH_LONG).show();
			}
			
			if(statut > 0){
				AccountModel model = new AccountModel();
				
				model.setLoginType(2);
				JSONArray array = obj.getJSONArray("#result-set-1");
				int accountID = array.getJSONObject(0).getInt("AccountID");
				String accountName = array.getJSONObject(0).getString("AccountName");
				
				model.setAccountId(accountID);
				model.setAccount(accountName);
				model.setVcoinPayment(obj.getInt("VcoinPayment"));
				model.setVcoinGame(obj.getInt("VcoinGame"));
				model.setAccessToken(obj.getString("AccessToken"));
				
				VTCid.getInstance().setAccount(model);
				
				/* Call Back (nếu có) */
				IVTCid mIVTCidCallback = VTCid.getInstance().getIVTCid();
				if (mIVTCidCallback != null)
					mIVTCidCallback.requestResult(1, -1, result);
				
				/* Đóng dialog chờ */
				Utils.dismissDialog(owner.pDialog);
				
				/* Thông báo cho server */
				owner.trackingDevice();
				
				/* Đóng activity đăng nhập*/
				owner.activity.finish();
				
				/* Đóng dialog đăng nhập*/
				if (VTCidActivity.instance != null)
					VTCidActivity.instance.finish();
				
			} else {
				VTCid.getInstance().setAccount((AccountModel) null);
			}
			
		} catch (JSONException e) {
			owner.activity.finish();
			Utils.dismissDialog(owner.pDialog);
			e.printStackTrace();
		}
	}
	
}
