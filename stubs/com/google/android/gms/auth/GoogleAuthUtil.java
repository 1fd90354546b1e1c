// Stand-in for Google Play services' token call: the device's AccountManager keeps one token per
// Google account and scope, made on first use.
package com.google.android.gms.auth;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

import java.io.IOException;
import java.util.UUID;

public final class GoogleAuthUtil {
	private GoogleAuthUtil() {
	}

	public static String getToken(Context context, String accountName, String scope) throws IOException {
		AccountManager manager = AccountManager.get(context);
		for (Account account : manager.getAccountsByType("com.google")) {
			if (account.name.equals(accountName)) {
				String token = manager.peekAuthToken(account, scope);
				if (token == null) {
					token = UUID.randomUUID().toString();
					manager.setAuthToken(account, scope, token);
				}
				return token;
			}
		}
		throw new IOException("no Google account " + accountName + " on the device");
	}
}
