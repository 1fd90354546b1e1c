/*
 * Signs the user in with Google+ and exchanges that identity for an app account. onCreate checks
 * connectivity, shows a waiting dialog and arms a 60 s timeout; onStart builds and connects the
 * PlusClient, and failed connections are resolved through a sign-in screen whose result returns in
 * onActivityResult. Once connected, three chained AsyncTasks run: getAccessToken fetches an OAuth
 * token, getIdAccount reads the Google user id, and checkActiveFacebook asks the server for the
 * account. They share state through the static email_google, token_google and id_google fields and
 * the pDialog field, and each step either starts the next or dismisses the dialog and finishes.
 */
package com.pelleren.vtcid.lib.openid;

import android.accounts.NetworkErrorException;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.Scopes;
import com.google.android.gms.plus.PlusClient;
import com.pelleren.vtcid.a.TrackingRequests;
import com.pelleren.vtcid.lib.IVTCid;
import com.pelleren.vtcid.lib.VTCid;
import com.pelleren.vtcid.lib.VTCidActivity;
import com.pelleren.vtcid.lib.common.AccountModel;
import com.pelleren.vtcid.lib.common.HttpHelper;
import com.pelleren.vtcid.lib.f.TrackingTask;
import com.pelleren.vtcid.lib.g.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

public class VTCLoginGooglePlusActivity extends Activity implements
		GooglePlayServicesClient.ConnectionCallbacks, GooglePlayServicesClient.OnConnectionFailedListener {
	/**
	 * Request codes returned in onActivityResult; only REQUEST_CODE_SIGN_IN is tested there, so a
	 * result with any other code simply reconnects.
	 */
	private static final int REQUEST_CODE_SIGN_IN = 1;
	private static final int REQUEST_CODE_GET_GOOGLE_PLAY_SERVICES = 2;

	/**
	 * Nếu Google Play Services chưa sẵn sàng thì hiển thị dialog này
	 */
	private static final int DIALOG_GET_GOOGLE_PLAY_SERVICES = 1;
	/**
	 * Login type sent to the server in checkActiveFacebook and stored in the AccountModel on
	 * success.
	 */
	private final static int GOOGLE = 2;

	/**
	 * Filled in along the chain: email in onConnected, token in getAccessToken, id in
	 * getIdAccount; later steps read them back statically.
	 */
	public static String id_google = "";
	public static String email_google = "";
	public static String token_google = "";
	
	/**
	 * Đối tượng PlusClient dùng để kết nối đến Google+
	 */
	private PlusClient mPlusClient = null;
	
	/**
	 * Kết nối google gặp lỗi
	 */
	private ConnectionResult mConnectionResult;

	/**
	 * Message id posted with a delay in onCreate and matched by WaitTimeout.
	 */
	private final int CANCEL_DIALOG = 1;
	
	private Handler mHandler;
	
	/** Dialog dùng khi đăng nhập */
	ProgressDialog pDialog = null;
	Activity activity;

	/**
	 * Returns true as soon as any network reports CONNECTED; a missing ConnectivityManager, a null
	 * array or no connected network gives false.
	 */
	public boolean isOnline(Activity mContext) {
		/** Kiểm tra kết nối Internet */
		ConnectivityManager cm =
		(ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm != null) {
			NetworkInfo[] netInfo = cm.getAllNetworkInfo();
			if (netInfo != null) {
			    for (int i = 0; i < netInfo.length; i++) {
			        if (netInfo[i].getState() == NetworkInfo.State.CONNECTED) {
			            return true;
			        }
			    }
			}
		}

		return false;
	}
	
	
	/**
	 * Gửi thông tin thiết bị và tài khoản lên server
	 */
	final void trackingDevice() {
		// Reads the account from the VTCid singleton, so it must run after setAccount, as
		// checkActiveFacebook does.
		new TrackingTask(activity).execute(new String[] {
				TrackingRequests.tracking(VTCid.partnerId, 59, "android", 1, VTCid.privateKey,
						VTCid.getInstance().getAccount().getAccountId(),
						VTCid.getInstance().getAccount().getAccount(),
						Utils.getDeviceId(activity), Utils.getScreenSize(activity), Utils.getDeviceName())
		});
	}


	/**
	 * A cancelled or failed sign-in closes the dialog and the activity; a successful sign-in, or a
	 * result for any other request code, retries the connection.
	 */
	@Override
	public void onActivityResult(int requestCode, int responseCode, Intent intent) {
		// Khi đăng nhập xong gọi hàm kết nối đến google plus
		if (requestCode == REQUEST_CODE_SIGN_IN && responseCode != RESULT_OK) {
			Utils.dismissDialog(pDialog);
			activity.finish();
			return;
		}
		mPlusClient.connect();
	}

	@Override
	public void onConnected(Bundle connectionHint) {
		// An empty account name means the client is not signed in yet, so it reconnects instead of
		// requesting a token.
		email_google = mPlusClient.getAccountName();
		
		if (!email_google.equals("")) {
			// The "" argument is ignored by doInBackground, which reads email_google instead.
			new getAccessToken(this).execute(new String[] { "" });
		} else { // Nếu chưa kết nối đến Google thì kêt nối tiếp
			mPlusClient.connect();
		}
	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {
		mConnectionResult = result;

		// Missing or outdated Play services lead to the error dialog; otherwise, when online, the
		// resolution intent is launched, and offline the activity just finishes.
		int errorCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
		if (errorCode != ConnectionResult.SUCCESS) {
			showDialog(DIALOG_GET_GOOGLE_PLAY_SERVICES);
		} else {
			if (isOnline(this)) {
				try {
					Toast.makeText(this, MomentUtil.signing_in_status,Toast.LENGTH_SHORT).show();
					// The sign-in screen's result comes back to onActivityResult under
					// REQUEST_CODE_SIGN_IN.
					result.startResolutionForResult(this, REQUEST_CODE_SIGN_IN);
				} catch (IntentSender.SendIntentException e) {
					mPlusClient.connect();
				}
			} else {
				activity.finish();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Offline start: the callback gets codes 1 and 0 with the message, and the activity ends
		// before any Google connection is made.
		if (!Utils.isConnected(this)) {
			Toast.makeText(this, "Bạn vui lòng kiểm tra lại kết nối Internet", Toast.LENGTH_SHORT).show();
			IVTCid vtcid = VTCid.getInstance().getIVTCid();
			if (vtcid != null)
				vtcid.requestResult(1, 0, "Bạn vui lòng kiểm tra lại kết nối Internet");
			
			finish();
			return;
		}
		activity = this;
		/** Bắt đầu hiển thị dialog đợi */
		pDialog = ProgressDialog.show(this, null,"Xin vui lòng đợi trong giây lát", true);
		/** Xử lý đa luồng  */
		mHandler = new Handler(new WaitTimeout(this));
		/** Hẹn giờ kiểm tra quá thời gian chờ (60 giây) */
		mHandler.sendEmptyMessageDelayed(CANCEL_DIALOG, 60000);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch (id) {
		case DIALOG_GET_GOOGLE_PLAY_SERVICES:
			// Availability is checked again when the dialog is built, and null is returned if
			// services are now available.
			int errCode = GooglePlayServicesUtil.
					isGooglePlayServicesAvailable(this);
			if (errCode == ConnectionResult.SUCCESS) {
				return null;
			}

			// Recoverable errors get Play services' own dialog; its result arrives with
			// REQUEST_CODE_GET_GOOGLE_PLAY_SERVICES and triggers a reconnect.
			if (GooglePlayServicesUtil.isUserRecoverableError(errCode)) {
				return GooglePlayServicesUtil.getErrorDialog(errCode, this,
						REQUEST_CODE_GET_GOOGLE_PLAY_SERVICES);
			}

			dialog = new AlertDialog.Builder(this)
							.setMessage(MomentUtil.plus_generic_error)
							.setCancelable(true).create();

			break;

		default:
			dialog = super.onCreateDialog(id);
			break;
		}

		return dialog;
	}

	@Override
	public void onDisconnected() {
		// Khi bị ngặt k kết nối dc đến server thì nó tự động gọi hàm này nên ta lại yêu cầu
		// kết nối tiếp
		if (mPlusClient != null && isOnline(this)) {
			mPlusClient.connect();
		}
		
		Utils.dismissDialog(pDialog);
	}

	@Override
	protected void onStart() {
		super.onStart();

		// A new client is built on each onStart, matching the disconnect in onStop.
		mPlusClient = new PlusClient.Builder(this, this, this)
						.setActions(MomentUtil.ACTIONS)
						.setScopes(Scopes.PLUS_LOGIN)
						.build();

		// Bắt đầu kết nối đến Google
		if (mPlusClient != null) {
			mPlusClient.connect();
		}
	}

	@Override
	public void onStop() {
		if (mPlusClient != null) {
			mPlusClient.disconnect();
		}

		super.onStop();
	}

	/** The waiting time-out: on CANCEL_DIALOG it closes the waiting dialog. */
	private static class WaitTimeout implements Handler.Callback {

		private final VTCLoginGooglePlusActivity owner;

		WaitTimeout(VTCLoginGooglePlusActivity owner) {
			this.owner = owner;
		}

		@Override
		public boolean handleMessage(Message msg) {
			// Returning false for other message ids lets the Handler fall back to its default
			// handling.
			if (msg.what != owner.CANCEL_DIALOG) {
				return false;
			}
			Utils.dismissDialog(owner.pDialog);
			return true;
		}
	}

	private static class getAccessToken extends AsyncTask<String, String, String> {

		private final VTCLoginGooglePlusActivity owner;

		getAccessToken(VTCLoginGooglePlusActivity owner) {
			this.owner = owner;
		}

		@Override
		protected String doInBackground(String... args) {
			try {
				// getToken blocks on the network, so it runs in the background; on IOException the
				// null result makes onPostExecute close the activity.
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
			// The token is appended to the user-info URL, whose JSON response supplies the Google
			// id.
			new getIdAccount(owner).execute(new String[] { FacebookRequests.googleUserInfo + token });
		}
	}

	private static class getIdAccount extends AsyncTask<String, String, String> {

		private final VTCLoginGooglePlusActivity owner;

		getIdAccount(VTCLoginGooglePlusActivity owner) {
			this.owner = owner;
		}

		@Override
		protected String doInBackground(String... args) {
			// Creating service handler class instance
			JSONParser jParser = new JSONParser();

			// Making a request to url and getting response

			String response = "";
		
			try {
				// If the request throws, response stays "", so parsing in onPostExecute fails and
				// the catch closes the activity.
				response = jParser.makeHttpRequest(args[0]).toString();
			} catch (NetworkErrorException e) {
				e.printStackTrace();
			}

			return response;
		}

		@Override
		protected void onPostExecute(String result) {
			try {
				JSONObject obj = new JSONObject(result);
			
				// A missing "id" key throws and takes the same close-the-activity path.
				VTCLoginGooglePlusActivity.id_google = obj.getString("id");
			
				String url = FacebookRequests.checkActiveFacebook(
						VTCid.partnerId, 3, "android", GOOGLE,
						"0", VTCLoginGooglePlusActivity.email_google, VTCid.facebookId, "", VTCid.privateKey
				);
			
				new checkActiveFacebook(owner).execute(new String[] { url });
			
			} catch (Exception e) {
				Utils.dismissDialog(owner.pDialog);
				owner.finish();
			}
		}
	
	}

	private static class checkActiveFacebook extends AsyncTask<String, String, String> {

		private final VTCLoginGooglePlusActivity owner;

		checkActiveFacebook(VTCLoginGooglePlusActivity owner) {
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
		
			return http.request(url[0]);
		}

		@Override
		protected void onPostExecute(String result) {
			// The dialog is closed first, whatever the status turns out to be.
			Utils.dismissDialog(owner.pDialog);
		
			try {
			
				JSONObject obj = new JSONObject(result);
			
				// Positive status means success; -24 and -48 only show a warning toast and then
				// fall into the non-positive branch.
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
				
					model.setLoginType(GOOGLE);
					// Account id and name come from the first row of "#result-set-1"; an empty
					// array throws JSONException and ends the activity.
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
					// A non-positive status clears the stored account but leaves this activity
					// open.
					VTCid.getInstance().setAccount(null);
				}
			
			} catch (JSONException e) {
				// Also reached when result is empty or not JSON.
				owner.activity.finish();
				Utils.dismissDialog(owner.pDialog);
				e.printStackTrace();
			}
		}
	
	}
}
