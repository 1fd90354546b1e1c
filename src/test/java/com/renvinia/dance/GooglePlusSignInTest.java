/*
 * Tests the Google+ sign-in screen under Robolectric when something goes wrong: no network, no
 * account, no Play services, refused accounts, unreachable servers and a server that never
 * answers. Each test starts from Example.host(), which runs the loopback server, installs Play
 * services and clears the Unity messages, and then from VTCSDK.initSDK(). Each test signs in
 * through Example.signIn and checks the toasts, dialogs, finishing state and messages sent to
 * Unity. host() also resets FacebookRequests' host, port and user-info address, so a test that
 * changes them leaves no trace in the next one.
 */
package com.renvinia.dance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.google.android.gms.common.GooglePlayServicesUtil;
import com.obvovia.cbxw.vtcsdkwrapper.VTCSDK;
import com.pelleren.vtcid.lib.VTCid;
import com.pelleren.vtcid.lib.openid.FacebookRequests;
import com.pelleren.vtcid.lib.openid.MomentUtil;
import com.pelleren.vtcid.lib.openid.VTCLoginGooglePlusActivity;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class GooglePlusSignInTest {
	/**
	 * The activity that host() makes Unity's current one; VTCSDK starts its screens from it.
	 */
	private Activity game;

	@Before
	public void setUp() throws Exception {
		game = Example.host();
		VTCSDK.initSDK();
	}

	/**
	 * Binds a free port and releases it on return, so connecting to that number afterwards is very
	 * likely refused.
	 */
	private static int closedPort() throws Exception {
		try (ServerSocket socket = new ServerSocket(0)) {
			return socket.getLocalPort();
		}
	}

	@Test
	public void withoutConnectionToastsAndAnswersZero() {
		Context app = RuntimeEnvironment.getApplication();
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		Example.useGoogleAccount("off@gmail.com");
		VTCLoginGooglePlusActivity screen = Example.signIn(game);
		assertTrue(screen.isFinishing());
		assertTrue(ShadowToast.showedToast("Bạn vui lòng kiểm tra lại kết nối Internet"));
		// An empty list means no OnLoginResult reached Unity, not even a failed one.
		assertEquals(Collections.emptyList(), UnityPlayer.messages);
	}

	@Test
	public void withoutAccountAsksForOneOrForPlayServices() throws Exception {
		// With no Google account on the device, the screen must open the account chooser and stay
		// open.
		shadowOf(AccountManager.get(game)).removeAllAccounts();
		VTCLoginGooglePlusActivity screen = Example.signIn(game);
		assertTrue(ShadowToast.showedToast(MomentUtil.signing_in_status));
		Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
		// Only the action is compared, so the chooser's extras may differ from these arguments.
		assertEquals(AccountManager.newChooseAccountIntent(null, null, new String[] { "com.google" }, null, null, null, null).getAction(),
				picker.getAction());
		assertFalse(screen.isFinishing());
		// The account is added before RESULT_OK is delivered, so one exists when the screen
		// handles the result.
		Example.useGoogleAccount("picked@gmail.com");
		shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, null);
		// Polls the main looper for up to 10 s until the login result reaches Unity.
		Example.waitUntil(() -> !UnityPlayer.messages.isEmpty());
		assertTrue(UnityPlayer.messages.get(0).startsWith("VTCPlatform.OnLoginResult: {\"accountId\""));

		// With the Play services package removed, the next sign-in is expected to show an
		// AlertDialog instead.
		shadowOf(game.getPackageManager()).deletePackage(GooglePlayServicesUtil.GOOGLE_PLAY_SERVICES_PACKAGE);
		Example.signIn(game);
		assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialog);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void blockedOrLockedAccountIsToastedAndNotStored() throws Exception {
		// Registers the error codes -48 and -24 with the loopback server for these two emails.
		Example.server.refuse("locked@gmail.com", -48);
		Example.server.refuse("blocked@gmail.com", -24);
		for (String email : new String[] { "locked@gmail.com", "blocked@gmail.com" }) {
			Example.useGoogleAccount(email);
			// Taken before each sign-in, so each wait ends at that email's own toast.
			int toasts = ShadowToast.shownToastCount();
			Example.signIn(game);
			Example.waitUntil(() -> ShadowToast.shownToastCount() > toasts);
		}
		// The blocked account's exact text must have been shown; the latest toast, from the last
		// email, need only share its prefix.
		assertTrue(ShadowToast.showedToast("Tài khoản BLOCK 24h (Do nhập sai thông tin tài khoản)"));
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Tài khoản BLOCK 24h"));
		// Neither refusal stores an account or sends a message to Unity.
		assertNull(VTCid.getInstance().getAccount());
		assertEquals(Collections.emptyList(), UnityPlayer.messages);
	}

	/**
	 * Shared check for an unreachable service: the screen still finishes, the waiting dialog
	 * closes, and no login result, not even a failed one, reaches Unity.
	 */
	private void signInClosesScreenAndDialog() throws Exception {
		Example.useGoogleAccount("far@gmail.com");
		VTCLoginGooglePlusActivity screen = Example.signIn(game);
		Example.waitUntil(screen::isFinishing);
		assertTrue(screen.isFinishing());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(Collections.emptyList(), UnityPlayer.messages);
	}

	@Test
	public void unreachableServerClosesScreenAndDialog() throws Exception {
		String userInfo = FacebookRequests.googleUserInfo;
		// First the Google user-info call goes to a closed port.
		FacebookRequests.googleUserInfo = "http://localhost:" + closedPort() + "/oauth2/v1/userinfo?access_token=";
		signInClosesScreenAndDialog();
		// Then user info works again and VTC's server port is closed instead; that port is only
		// reset by the next host().
		FacebookRequests.googleUserInfo = userInfo;
		FacebookRequests.port = closedPort();
		signInClosesScreenAndDialog();
	}

	@Test
	public void waitingDialogClosesAfterSixtySeconds() throws Exception {
		VTCLoginGooglePlusActivity screen;
		// A bound socket that never accepts, so the request connects but gets no answer while the
		// test runs.
		try (ServerSocket silent = new ServerSocket(0)) {
			FacebookRequests.googleUserInfo = "http://localhost:" + silent.getLocalPort() + "/oauth2/v1/userinfo?access_token=";
			Example.useGoogleAccount("slow@gmail.com");
			screen = Example.signIn(game);
			// A real pause, which lets the work off the main thread begin before the looper's
			// clock moves.
			Thread.sleep(500);
			// idleFor moves Robolectric's clock, not real time, so 59 s pass at once and the
			// dialog must still show; one more second must close it.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
			assertTrue(ShadowDialog.getLatestDialog().isShowing());
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
		}
		// Runs after the try, so the silent socket is already closed while the test waits for the
		// screen to finish.
		Example.waitUntil(screen::isFinishing);
	}
}
