package com.pelleren.vtcid.lib;

import android.app.Activity;
import android.content.Intent;

import com.facebook.InviteDialog;
import com.pelleren.vtcid.billing.CardPaymentActivity;
import com.pelleren.vtcid.lib.common.AccountModel;
import com.pelleren.vtcid.lib.common.InitModel;

/** The VTC ID SDK: its settings, the result handler in use and the signed-in account. */
public class VTCid {
	/** Partner id, Facebook id and private key that the requests send. */
	public static String partnerId = "";
	public static String facebookId = "";
	public static String privateKey = "";

	private static VTCid instance;

	private final InitModel initModel;
	private IVTCid ivtCid;
	private AccountModel account;

	private VTCid(InitModel initModel) {
		this.initModel = initModel;
		this.ivtCid = initModel.getIvtCid();
	}

	public static void initWithAppID(InitModel initModel) {
		partnerId = initModel.getPartnerId();
		facebookId = initModel.getFacebookId();
		privateKey = initModel.getPrivateKey();
		instance = new VTCid(initModel);
	}

	public static VTCid getInstance() {
		return instance;
	}

	public IVTCid getIVTCid() {
		return ivtCid;
	}

	public AccountModel getAccount() {
		return account;
	}

	public void setAccount(AccountModel account) {
		this.account = account;
	}

	public InitModel getEnhanceModel() {
		return initModel;
	}

	/** The login dialog's Intent; its result reaches ivtCid as request 1. */
	public Intent login(IVTCid ivtCid, Activity activity, int type) {
		this.ivtCid = ivtCid;
		return new Intent(activity, VTCidActivity.class);
	}

	public void logout() {
		account = null;
	}

	/** The card payment screen's Intent for that account; its result reaches ivtCid as request 5. */
	public Intent paymentByCard(IVTCid ivtCid, String extra, int accountId, Activity activity) {
		this.ivtCid = ivtCid;
		return new Intent(activity, CardPaymentActivity.class).putExtra(CardPaymentActivity.ACCOUNT_ID, accountId);
	}

	/** Opens the Facebook invite; its result reaches the handler in use as request 18. */
	public void inviteFacebook(Activity activity, int maxRecipients, boolean frictionless) {
		InviteDialog.show(activity, maxRecipients, frictionless, new InviteDialog.Listener() {
			@Override
			public void onComplete(String resultJson) {
				ivtCid.requestResult(18, -1, resultJson);
			}
		});
	}
}
