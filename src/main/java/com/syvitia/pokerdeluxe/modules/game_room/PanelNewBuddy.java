/*
 * Drives a slide-in notice panel that shows one player's portrait and closes on either of its two
 * buttons. setPlayerInfo must come before show, because show reads the portrait from the stored
 * player. The root view's visibility is the showing state, and a running animation makes show and
 * dismiss return without effect.
 */
package com.syvitia.pokerdeluxe.modules.game_room;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;

import com.syvitia.pokerdeluxe.R;
import com.syvitia.pokerdeluxe.widget.MyRelativeLayout;

public class PanelNewBuddy implements OnClickListener {

	private MyRelativeLayout root;
	private Context          context;
	private ImageView        ivIcon;
	private PlayerInfo       info;

	public PanelNewBuddy(Context context, View root) {
		this.context = context;
		this.root = (MyRelativeLayout) root;

		Button btnOkay = (Button) root.findViewById(R.id.panel_new_buddy_okay);
		Button btnClose = (Button) root
				.findViewById(R.id.panel_new_buddy_close);

		btnOkay.setOnClickListener(this);
		btnClose.setOnClickListener(this);

		ivIcon = (ImageView) root.findViewById(R.id.panel_new_buddy_icon);
	}

	public void show() {
		// The portrait is set before the guard, so a repeat show on a visible panel swaps the
		// image without restarting the animation.
		ivIcon.setImageBitmap(info.getVendorPortrait());
		if (isShowing() || root.isAnimating())
			return;
		root.setVisibility(View.VISIBLE);
		root.setVisibilityOnAnimtionEnd(View.VISIBLE);
		Animation an = AnimationUtils.loadAnimation(context,
				R.anim.push_left_in);
		root.startAnimation(an);
	}

	public boolean isShowing() {
		return root.getVisibility() == View.VISIBLE;
	}

	public void dismiss() {
		// Leaves the root visible and only passes GONE to setVisibilityOnAnimtionEnd, so isShowing
		// stays true right after this call.
		if (isShowing() == false || root.isAnimating() == true) {
			return;
		}

		root.setVisibilityOnAnimtionEnd(View.GONE);
		Animation an = AnimationUtils
				.loadAnimation(context, R.anim.push_left_out);
		root.startAnimation(an);
	}

	public void setPlayerInfo(PlayerInfo info) {
		this.info = info;
	}

	@Override
	public void onClick(View v) {
		// Okay and close act the same, and no listener exists to report either choice.
		switch (v.getId()) {
		case R.id.panel_new_buddy_okay:
			dismiss();
			break;

		case R.id.panel_new_buddy_close:
			dismiss();
			break;
		}
	}

}
