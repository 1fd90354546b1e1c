package com.renvinia.dance;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.ViewGroup;

import com.google.android.gms.common.GooglePlayServicesUtil;
import com.obvovia.cbxw.vtcsdkwrapper.VTCSDK;
import com.pelleren.vtcid.billing.CardPaymentActivity;
import com.pelleren.vtcid.lib.VTCid;
import com.pelleren.vtcid.lib.VTCidActivity;
import com.pelleren.vtcid.lib.openid.FacebookRequests;
import com.pelleren.vtcid.lib.openid.VTCLoginGooglePlusActivity;
import com.unity3d.player.UnityPlayer;
import com.wandoujia.sdk.plugin.paysdkimpl.PayConfig;

import loopback.LoopbackServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.function.BooleanSupplier;

/**
 * The start: plays the game's part under Robolectric, the Android host, and prints each message that
 * reaches Unity and each toast. Properties: google.accounts (comma-separated, signed in in turn),
 * order.subject, order.desc, order.amount, order.no.
 */
@RunWith(RobolectricTestRunner.class)
public class Example {
	static LoopbackServer server;
	private static int printedMessages;
	private static int printedToasts;

	@Test
	public void run() throws Exception {
		Activity game = host();
		VTCSDK.initSDK();
		report("VTCSDK.initSDK(): partner id " + VTCid.partnerId);
		for (String account : System.getProperty("google.accounts", "an.nguyen@gmail.com,binh.tran@gmail.com").split(",")) {
			useGoogleAccount(account.trim());
			final VTCLoginGooglePlusActivity screen = signIn(game);
			waitUntil(() -> screen.isFinishing());
			report("VTCSDK.loginSDK() with " + account.trim());
		}
		VTCSDK.pay();
		Robolectric.buildActivity(CardPaymentActivity.class, shadowOf(game).getNextStartedActivity()).setup();
		report("VTCSDK.pay()");
		VTCSDK.inviteFacebook();
		report("VTCSDK.inviteFacebook()");
		VTCSDK.logout();
		report("VTCSDK.logout(): signed-in account " + VTCid.getInstance().getAccount());
		WdjSDKBridge.init(game);
		report("WdjSDKBridge.init(): app id " + PayConfig.getAppId());
		WdjSDKBridge.doLogin(game);
		report("WdjSDKBridge.doLogin()");
		WdjSDKBridge.doPay(game, System.getProperty("order.subject", "Gems"), System.getProperty("order.desc", "100 gems"),
				Float.parseFloat(System.getProperty("order.amount", "6.5")), System.getProperty("order.no", "A1"));
		report("WdjSDKBridge.doPay()");
	}

	/**
	 * Starts the server stand-in once and points the settings at it, marks Google Play services as installed
	 * and opens Unity's current activity.
	 */
	static Activity host() throws IOException {
		if (server == null) {
			server = new LoopbackServer();
		}
		FacebookRequests.host = server.host();
		FacebookRequests.port = server.port();
		FacebookRequests.googleUserInfo = "http://" + server.host() + ":" + server.port() + "/oauth2/v1/userinfo?access_token=";
		PackageInfo gms = new PackageInfo();
		gms.packageName = GooglePlayServicesUtil.GOOGLE_PLAY_SERVICES_PACKAGE;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(gms);
		UnityPlayer.messages.clear();
		printedMessages = 0;
		printedToasts = 0;
		UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
		return UnityPlayer.currentActivity;
	}

	/** Leaves that one Google account on the device. */
	static void useGoogleAccount(String name) {
		AccountManager manager = AccountManager.get(RuntimeEnvironment.getApplication());
		shadowOf(manager).removeAllAccounts();
		shadowOf(manager).addAccount(new Account(name, "com.google"));
	}

	/** loginSDK(), then the login dialog's Google+ choice: the sign-in screen it opens, carried on to onResume. */
	static VTCLoginGooglePlusActivity signIn(Activity game) {
		VTCSDK.loginSDK();
		VTCidActivity dialog = Robolectric.buildActivity(VTCidActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
		((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0).performClick();
		ActivityController<VTCLoginGooglePlusActivity> screen =
				Robolectric.buildActivity(VTCLoginGooglePlusActivity.class, shadowOf(dialog).getNextStartedActivity()).create();
		// As on Android, a screen that finishes in onCreate is not started.
		VTCLoginGooglePlusActivity started = (screen.get().isFinishing() ? screen : screen.start().resume()).get();
		shadowOf(Looper.getMainLooper()).idle();
		return started;
	}

	/** Runs the main thread's work until done, for at most 10 s. */
	static void waitUntil(BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		shadowOf(Looper.getMainLooper()).idle();
		while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private static void report(String step) {
		System.out.println("== " + step);
		for (; printedMessages < UnityPlayer.messages.size(); printedMessages++) {
			System.out.println("   Unity " + UnityPlayer.messages.get(printedMessages));
		}
		if (printedToasts < ShadowToast.shownToastCount()) {
			printedToasts = ShadowToast.shownToastCount();
			System.out.println("   toast: " + ShadowToast.getTextOfLatestToast());
		}
	}
}
