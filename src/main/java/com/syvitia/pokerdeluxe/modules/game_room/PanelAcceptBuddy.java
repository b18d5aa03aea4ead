/*
 * Drives a slide-in panel that shows a pending buddy request with the player's name and portrait,
 * and offers accept, deny and close buttons. The owner calls setPlayerInfo and then show. Accept
 * and deny report the stored player to an optional listener, and every button then slides the
 * panel out. The root view's visibility is the panel's only showing state, and a running animation
 * makes both show and dismiss return without effect.
 */
package com.syvitia.pokerdeluxe.modules.game_room;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvitia.pokerdeluxe.R;
import com.syvitia.pokerdeluxe.widget.MyRelativeLayout;

public class PanelAcceptBuddy implements OnClickListener {

	public interface PanelAcceptBuddyListener {
		void onAcceptClicked(PlayerInfo player);

		void onDenyClicked(PlayerInfo player);
	}

	private MyRelativeLayout root;
	private Context          context;
	private TextView         tvName;
	private ImageView        ivIcon;
	private PlayerInfo       info;

	private PanelAcceptBuddyListener listener;

	/**
	 * The root must be a MyRelativeLayout that holds the three button ids plus the name and icon
	 * views, or the cast and the setOnClickListener calls fail.
	 */
	public PanelAcceptBuddy(Context context, View root) {
		this.context = context;
		this.root = (MyRelativeLayout) root;

		Button btnAccept = (Button) root
				.findViewById(R.id.panel_accept_buddy_accept);
		Button btnDeny = (Button) root
				.findViewById(R.id.panel_accept_buddy_deny);
		Button btnClose = (Button) root
				.findViewById(R.id.panel_accept_buddy_close);

		btnAccept.setOnClickListener(this);
		btnDeny.setOnClickListener(this);
		btnClose.setOnClickListener(this);

		tvName = (TextView) root.findViewById(R.id.panel_accept_buddy_name);
		ivIcon = (ImageView) root.findViewById(R.id.panel_accept_buddy_icon);
	}

	/**
	 * Requires setPlayerInfo first. Name and portrait are set before the guard, so calling show on
	 * a panel that is already visible updates its content without replaying the slide-in.
	 */
	public void show() {
		tvName.setText(info.getName());
		ivIcon.setImageBitmap(info.getVendorPortrait());
		if (isShowing() || root.isAnimating())
			return;
		root.setVisibility(View.VISIBLE);
		root.setVisibilityOnAnimtionEnd(View.VISIBLE);
		Animation an = AnimationUtils.loadAnimation(context,
				R.anim.push_left_in);
		root.startAnimation(an);
	}

	public void dismiss() {
		// Visibility is not changed directly here; GONE is only passed to
		// setVisibilityOnAnimtionEnd, so right after this call isShowing still returns true.
		if (isShowing() == false || root.isAnimating() == true) {
			return;
		}
		root.setVisibilityOnAnimtionEnd(View.GONE);
		Animation an = AnimationUtils
				.loadAnimation(context, R.anim.push_left_out);
		root.startAnimation(an);
	}

	public boolean isShowing() {
		return root.getVisibility() == View.VISIBLE;
	}

	public void setPlayerInfo(PlayerInfo info) {
		this.info = info;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The listener is told of the click even when dismiss then returns early because an
		// animation is still running.
		case R.id.panel_accept_buddy_accept:
			if (listener != null) {
				listener.onAcceptClicked(info);
			}
			dismiss();
			break;

		case R.id.panel_accept_buddy_deny:
			if (listener != null) {
				listener.onDenyClicked(info);
			}
			dismiss();
			break;
		case R.id.panel_accept_buddy_close:
			dismiss();
			break;
		}
	}

	/**
	 * Overrides only the label; the next show resets it from the stored PlayerInfo.
	 */
	public void setPlayerName(String name) {
		tvName.setText(name);
	}

	public void setListener(PanelAcceptBuddyListener listener) {
		this.listener = listener;
	}
}
