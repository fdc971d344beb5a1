/*
 * Sign-in variant of the code-entry overlay: after the base binding it creates its own
 * SecretSignInController, sets the sign-in title and routes forget-link clicks to that controller.
 */
package com.ixrera.bbplayer.secret;

import android.content.Context;
import android.util.AttributeSet;

import com.ixrera.bbplayer.R;

public class SecretPageSignInView extends SecretPageInputView {

	public SecretPageSignInView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public SecretPageSignInView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SecretPageSignInView(Context context) {
		super(context);
	}
	@Override
	protected void bindViews() {
		super.bindViews();
		// The foreground must exist here. The forget link keeps this controller instance even if
		// setSecretPageController later replaces secretController.
		secretController = new SecretSignInController(this);
		setSecretTitle(R.string.string_title_secret_signin);
		foregroundView.setOnForgetListener((SecretSignInController)secretController);
	}

}
