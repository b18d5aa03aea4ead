package com.syvitia.pokerdeluxe.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.syvitia.pokerdeluxe.GameResMgr;

/**
 * A TextView in the Helvetica typeface that GameResMgr loads; the default typeface until it is loaded.
 */
public class HelveticaTextView extends TextView {
	public HelveticaTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		if (GameResMgr.typeFaceHelvetical != null) {
			setTypeface(GameResMgr.typeFaceHelvetical);
		}
	}
}
