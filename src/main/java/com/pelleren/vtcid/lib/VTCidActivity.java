/*
 * Shows a single button as the whole screen; clicking it starts VTCLoginGooglePlusActivity. Each
 * onCreate overwrites the static instance, so it refers to the newest dialog.
 */
package com.pelleren.vtcid.lib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.pelleren.vtcid.lib.openid.VTCLoginGooglePlusActivity;

/** The login dialog: offers the Google+ sign-in, whose screen closes it through this instance. */
public class VTCidActivity extends Activity {
	public static Activity instance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		Button google = new Button(this);
		google.setText("Đăng nhập bằng Google+");
		google.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(VTCidActivity.this, VTCLoginGooglePlusActivity.class));
			}
		});
		// The button is the content view's only child, which tests click through getChildAt(0).
		setContentView(google);
	}
}
