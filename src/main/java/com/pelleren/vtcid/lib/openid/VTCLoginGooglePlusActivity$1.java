package com.pelleren.vtcid.lib.openid;

import android.os.Handler;
import android.os.Message;

import com.pelleren.vtcid.lib.g.Utils;

/** The waiting time-out: on CANCEL_DIALOG it closes the waiting dialog. */
class VTCLoginGooglePlusActivity$1 implements Handler.Callback {

	private final VTCLoginGooglePlusActivity owner;

	VTCLoginGooglePlusActivity$1(VTCLoginGooglePlusActivity owner) {
		this.owner = owner;
	}

	@Override
	public boolean handleMessage(Message msg) {
		if (msg.what != owner.CANCEL_DIALOG) {
			return false;
		}
		Utils.dismissDialog(owner.pDialog);
		return true;
	}
}
