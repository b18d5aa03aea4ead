package com.syvitia.pokerdeluxe.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.syvitia.pokerdeluxe.GameResMgr;

/**
 * A Button in the bold Helvetica typeface that GameResMgr loads; the default typeface until it is loaded.
 */
public class HelveticaBoldButton extends Button {
	public HelveticaBoldButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		if (GameResMgr.typeFaceHelveticalBold != null) {
			setTypeface(GameResMgr.typeFaceHelveticalBold);
		}
	}
}
