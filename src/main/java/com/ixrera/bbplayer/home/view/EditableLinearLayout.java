/*
 * A LinearLayout subclass that adds nothing to its superclass: its three constructors only pass
 * their arguments through, so it behaves exactly like LinearLayout.
 */
package com.ixrera.bbplayer.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class EditableLinearLayout extends LinearLayout {

	public EditableLinearLayout(Context context) {
		super(context);
	}

	public EditableLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public EditableLinearLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

}
