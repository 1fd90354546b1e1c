/*
 * Tests the Wandoujia bridge under Robolectric: init keeps the app id, login sends the user to
 * Unity, and payment fails or succeeds according to WandouPayImpl.paid.
 */
package com.renvinia.dance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.unity3d.player.UnityPlayer;
import com.wandoujia.sdk.plugin.paysdkimpl.PayConfig;
import com.wandoujia.sdk.plugin.paysdkimpl.WandouPayImpl;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WdjSDKBridgeTest {
	private Activity game;

	@Before
	public void setUp() throws Exception {
		game = Example.host();
		// paid is static, so each test starts unpaid.
		WandouPayImpl.paid = false;
	}

	@Test
	public void initKeepsAppId() {
		WdjSDKBridge.init(game);
		assertEquals("YOUR_APP_ID", PayConfig.getAppId());
	}

	@Test
	public void loginSendsTheUser() {
		WdjSDKBridge.doLogin(game);
		assertTrue(UnityPlayer.messages.get(0), UnityPlayer.messages.get(0).startsWith("WandouSDK.OnLoginSuccess: User{uid="));
	}

	@Test
	public void payIsRefusedUnlessPaid() throws Exception {
		WdjSDKBridge.doPay(game, "Gems", "100 gems", 6.5f, "A1");
		String failed = UnityPlayer.messages.get(0);
		assertTrue(failed, failed.startsWith("WandouSDK.OnPayFailed: "));
		JSONObject order = new JSONObject(failed.substring("WandouSDK.OnPayFailed: ".length()));
		// The float amount becomes total_fee times 100: 6.5 gives 650, and 2.1f (just under 2.1)
		// must give 210, so the value is rounded, not truncated to 209.
		assertEquals(650, order.getLong("total_fee"));
		assertEquals("A1", order.getString("out_trade_no"));
		WandouPayImpl.paid = true;
		WdjSDKBridge.doPay(game, "Coins", "5 coins", 2.1f, "A2");
		// The whole message is compared as text, so the field order subject, body, total_fee,
		// out_trade_no matters.
		assertEquals("WandouSDK.OnPaySuccess: {\"subject\":\"Coins\",\"body\":\"5 coins\",\"total_fee\":210,\"out_trade_no\":\"A2\"}",
				UnityPlayer.messages.get(1));
	}
}
