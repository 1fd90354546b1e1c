package com.pelleren.vtcid.lib.openid;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.Scopes;
import com.google.android.gms.plus.PlusClient;
import com.pelleren.vtcid.a.TrackingRequests;
import com.pelleren.vtcid.lib.IVTCid;
import com.pelleren.vtcid.lib.VTCid;
import com.pelleren.vtcid.lib.f.TrackingTask;
import com.pelleren.vtcid.lib.g.Utils;

public class VTCLoginGooglePlusActivity extends Activity implements
		GooglePlayServicesClient.ConnectionCallbacks, GooglePlayServicesClient.OnConnectionFailedListener {
	private static final int REQUEST_CODE_SIGN_IN = 1;
	private static final int REQUEST_CODE_GET_GOOGLE_PLAY_SERVICES = 2;

	/**
	 * Nếu Google Play Services chưa sẵn sàng thì hiển thị dialog này
	 */
	private static final int DIALOG_GET_GOOGLE_PLAY_SERVICES = 1;
	private final static int GOOGLE = 2;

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

	final int CANCEL_DIALOG = 1;
	
	private Handler mHandler;
	
	/** Dialog dùng khi đăng nhập */
	ProgressDialog pDialog = null;
	Activity activity;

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
		new TrackingTask(activity).execute(new String[] {
				TrackingRequests.tracking(VTCid.partnerId, 59, "android", 1, VTCid.privateKey,
						VTCid.getInstance().getAccount().getAccountId(),
						VTCid.getInstance().getAccount().getAccount(),
						Utils.getDeviceId(activity), Utils.getScreenSize(activity), Utils.getDeviceName())
		});
	}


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
		email_google = mPlusClient.getAccountName();
		
		if (!email_google.equals("")) {
			new VTCLoginGooglePlusActivity$getAccessToken(this).execute(new String[] { "" });
		} else { // Nếu chưa kết nối đến Google thì kêt nối tiếp
			mPlusClient.connect();
		}
	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {
		mConnectionResult = result;

		int errorCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
		if (errorCode != ConnectionResult.SUCCESS) {
			showDialog(DIALOG_GET_GOOGLE_PLAY_SERVICES);
		} else {
			if (isOnline(this)) {
				try {
					Toast.makeText(this, MomentUtil.signing_in_status,Toast.LENGTH_SHORT).show();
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
		mHandler = new Handler(new VTCLoginGooglePlusActivity$1(this));
		/** Hẹn giờ kiểm tra quá thời gian chờ (60 giây) */
		mHandler.sendEmptyMessageDelayed(CANCEL_DIALOG, 60000);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch (id) {
		case DIALOG_GET_GOOGLE_PLAY_SERVICES:
			int errCode = GooglePlayServicesUtil.
					isGooglePlayServicesAvailable(this);
			if (errCode == ConnectionResult.SUCCESS) {
				return null;
			}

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
}
