/*
 * Holds the signed-in account, filled through setters after sign-in. Only the id, the name and the
 * access token have getters. Ints start at 0 and strings at null until they are set.
 */
package com.pelleren.vtcid.lib.common;

/** The signed-in VTC account. */
public class AccountModel {
	private int loginType;
	private int accountId;
	private String account;
	private int vcoinPayment;
	private int vcoinGame;
	/**
	 * Null until setAccessToken is called.
	 */
	private String accessToken;

	public int getAccountId() { return accountId; }
	public String getAccount() { return account; }
	public String getAccessToken() { return accessToken; }

	/** Sign-in type (2: Google+). */
	public void setLoginType(int loginType) { this.loginType = loginType; }
	public void setAccountId(int accountId) { this.accountId = accountId; }
	public void setAccount(String account) { this.account = account; }
	public void setVcoinPayment(int vcoinPayment) { this.vcoinPayment = vcoinPayment; }
	public void setVcoinGame(int vcoinGame) { this.vcoinGame = vcoinGame; }
	public void setAccessToken(String accessToken) { this.accessToken = accessToken; }
}
