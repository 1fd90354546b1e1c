package com.pelleren.vtcid.lib.common;

/** The signed-in VTC account. */
public class AccountModel {
	private int loginType;
	private int accountId;
	private String account;
	private int vcoinPayment;
	private int vcoinGame;
	private String accessToken;

	public int getAccountId() { return accountId; }
	public String getAccount() { return account; }
	public String getAccessToken() { return accessToken; }

	/** Sign-in type (2: Google+). */
	public void a(int loginType) { this.loginType = loginType; }
	public void c(int accountId) { this.accountId = accountId; }
	public void c(String account) { this.account = account; }
	public void d(int vcoinPayment) { this.vcoinPayment = vcoinPayment; }
	public void e(int vcoinGame) { this.vcoinGame = vcoinGame; }
	public void d(String accessToken) { this.accessToken = accessToken; }
}
