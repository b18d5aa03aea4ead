package com.syvitia.pokerdeluxe.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.syvitia.pokerdeluxe.GameResMgr;

/**
 * A TextView in the bold Helvetica typeface that GameResMgr loads; the default typeface until it is loaded.
 */
public class HelveticaBoldTextView extends TextView {
	public HelveticaBoldTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		if (GameResMgr.typeFaceHelveticalBold != null) {
			setTypeface(GameResMgr.typeFaceHelveticalBold);
		}
	}
}
