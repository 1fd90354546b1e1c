/*
 * Settings that VTCid.initWithAppID reads once. The partner id, Facebook id and private key are
 * copied into VTCid's static fields, and the handler becomes the first result handler. Changing a
 * field after initWithAppID leaves those copies unchanged. The environment, play-now flag and
 * activity have setters but no getters.
 */
package com.pelleren.vtcid.lib.common;

import android.app.Activity;

import com.pelleren.vtcid.lib.IVTCid;

/** Settings of the VTC ID SDK, given to VTCid.initWithAppID. */
public class InitModel {
	private String partnerId;
	private String privateKey;
	private String facebookId;
	private int environment;
	private boolean playNow;
	/**
	 * If this is null, VTCid has no handler until login or paymentByCard supplies one.
	 */
	private IVTCid ivtCid;
	private Activity activity;

	public String getPartnerId() { return partnerId; }
	public void setPartnerId(String partnerId) { this.partnerId = partnerId; }
	public String getPrivateKey() { return privateKey; }
	public void setPrivateKey(String privateKey) { this.privateKey = privateKey; }
	public String getFacebookId() { return facebookId; }
	public void setFacebookId(String facebookId) { this.facebookId = facebookId; }
	public void setEnvironment(int environment) { this.environment = environment; }
	public void setPlayNow(boolean playNow) { this.playNow = playNow; }
	public IVTCid getIvtCid() { return ivtCid; }
	public void setIvtCid(IVTCid ivtCid) { this.ivtCid = ivtCid; }
	public void setActivity(Activity activity) { this.activity = activity; }
}
