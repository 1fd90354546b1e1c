/*
 * Holds only constants; the private constructor keeps it from being instantiated.
 */
package com.pelleren.vtcid.lib.openid;

/** The Google+ sign-in screen's moment types and texts. */
public final class MomentUtil {
	public static final String[] ACTIONS = {
			"http://schemas.google.com/AddActivity",
			"http://schemas.google.com/BuyActivity"
	};
	/**
	 * GooglePlusSignInTest expects this toast when no account is on the device.
	 */
	public static final String signing_in_status = "Đang đăng nhập Google+…";
	public static final String plus_generic_error = "Google+ gặp lỗi, bạn vui lòng thử lại sau";

	private MomentUtil() {
	}
}
