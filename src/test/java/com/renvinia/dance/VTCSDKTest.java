/*
 * Tests the VTCSDK wrapper under Robolectric against the loopback server: the settings initSDK
 * keeps, Google+ sign-in sending OnLoginResult and a tracking request, card payment gated by
 * CardPaymentActivity.paid, the Facebook invite result, logout, and the handlers' failure paths.
 */
package com.renvinia.dance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.obvovia.cbxw.vtcsdkwrapper.VTCSDK;
import com.pelleren.vtcid.billing.CardPaymentActivity;
import com.pelleren.vtcid.lib.IVTCid;
import com.pelleren.vtcid.lib.VTCid;
import com.pelleren.vtcid.lib.VTCidActivity;
import com.pelleren.vtcid.lib.openid.VTCLoginGooglePlusActivity;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class VTCSDKTest {
	private Activity game;

	@Before
	public void setUp() throws Exception {
		game = Example.host();
		// paid is static, so it is reset before each test; otherwise a true from the payment test
		// would carry over.
		CardPaymentActivity.paid = false;
		VTCSDK.initSDK();
	}

	/**
	 * Signs in one Google account and returns the JSON of the last OnLoginResult. The wait needs
	 * both the screen to finish and one more tracked request, so the tracking call has reached
	 * server.tracked before the caller reads it.
	 */
	private JSONObject signIn(String email) throws Exception {
		Example.useGoogleAccount(email);
		final int tracked = Example.server.tracked.size();
		final VTCLoginGooglePlusActivity screen = Example.signIn(game);
		Example.waitUntil(() -> screen.isFinishing() && Example.server.tracked.size() > tracked);
		// Only the last message counts, since earlier sign-ins in the same test leave theirs in
		// the list.
		String last = UnityPlayer.messages.get(UnityPlayer.messages.size() - 1);
		assertTrue(last, last.startsWith("VTCPlatform.OnLoginResult: "));
		return new JSONObject(last.substring("VTCPlatform.OnLoginResult: ".length()));
	}

	@Test
	public void initKeepsSettingsAndHandler() {
		assertEquals("YOUR_PARTNER_ID", VTCid.partnerId);
		assertEquals("YOUR_PRIVATE_KEY", VTCid.privateKey);
		assertTrue(VTCid.getInstance().getIVTCid() != null);
	}

	@Test
	public void signInSendsEachGoogleAccountsVtcAccountAndTracksIt() throws Exception {
		JSONObject first = signIn("lan@gmail.com");
		// The expected name is the part of the email before the @.
		assertEquals("lan", first.getString("accountName"));
		assertTrue(VTCidActivity.instance.isFinishing());
		// The last tracked request's accountId query value must match the login result's id,
		// compared as text.
		assertEquals(String.valueOf(first.getInt("accountId")), Example.server.tracked.get(Example.server.tracked.size() - 1).get("accountId"));
		JSONObject second = signIn("minh@gmail.com");
		// Two Google accounts must map to two different VTC account ids.
		assertNotEquals(first.getInt("accountId"), second.getInt("accountId"));
	}

	@Test
	public void payAfterSignInIsRefusedUnlessPaid() throws Exception {
		JSONObject account = signIn("pay@gmail.com");
		VTCSDK.pay();
		// setup runs the started payment screen through onResume; the failed message and the toast
		// are expected at once, with no waiting.
		Robolectric.buildActivity(CardPaymentActivity.class, shadowOf(game).getNextStartedActivity()).setup();
		assertEquals("VTCPlatform.OnPayResult: {\"result\":\"failed\"}", UnityPlayer.messages.get(UnityPlayer.messages.size() - 1));
		assertEquals("Thanh toán không thành công", ShadowToast.getTextOfLatestToast());

		CardPaymentActivity.paid = true;
		VTCSDK.pay();
		Robolectric.buildActivity(CardPaymentActivity.class, shadowOf(game).getNextStartedActivity()).setup();
		// JSONObject.toString re-serializes the login JSON, which the success message must carry.
		assertEquals("VTCPlatform.OnPayResult: " + account, UnityPlayer.messages.get(UnityPlayer.messages.size() - 1));
	}

	@Test
	public void inviteSendsItsResultAndDropsAMalformedOne() throws Exception {
		VTCSDK.inviteFacebook();
		// The invite result arrives synchronously, so it is already the first message.
		JSONObject invite = new JSONObject(UnityPlayer.messages.get(0).substring("VTCPlatform.OnInviteFacebook: ".length()));
		// VTCSDK.inviteFacebook passes 50 as maxRecipients, and the invite result echoes it back.
		assertEquals(50, invite.getInt("maxRecipients"));
		// Request 18 with text that is not JSON must add no message, so the list keeps its single
		// entry.
		VTCid.getInstance().getIVTCid().requestResult(18, -1, "not json");
		assertEquals(1, UnityPlayer.messages.size());
	}

	@Test
	public void logoutForgetsTheAccount() throws Exception {
		signIn("out@gmail.com");
		VTCSDK.logout();
		assertNull(VTCid.getInstance().getAccount());
	}

	@Test
	public void handlersToastFailuresAndFailWithoutAccount() {
		IVTCid handler = VTCid.getInstance().getIVTCid();
		// resultCode 0 shows dataJson as a toast and sends nothing to Unity.
		handler.requestResult(1, 0, "Lỗi");
		assertEquals("Lỗi", ShadowToast.getTextOfLatestToast());
		assertEquals(Collections.emptyList(), UnityPlayer.messages);
		// With no account, even a successful login or payment result is reported to Unity as
		// failed.
		VTCid.getInstance().setAccount(null);
		handler.requestResult(1, -1, "{}");
		handler.requestResult(5, -1, "{}");
		// pay without an account starts no screen and sends its own failed message, the third in
		// the list.
		VTCSDK.pay();
		assertNull(shadowOf(game).getNextStartedActivity());
		assertEquals(Arrays.asList("VTCPlatform.OnLoginResult: {\"result\":\"failed\"}", "VTCPlatform.OnPayResult: {\"result\":\"failed\"}",
				"VTCPlatform.OnPayResult: {\"result\":\"failed\"}"), UnityPlayer.messages);
	}
}
