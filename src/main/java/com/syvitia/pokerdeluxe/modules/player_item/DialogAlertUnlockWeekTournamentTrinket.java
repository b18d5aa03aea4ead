package com.syvitia.pokerdeluxe.modules.player_item;

import android.content.Context;
import android.view.View;

import com.syvitia.pokerdeluxe.DialogAlert;
import com.syvitia.pokerdeluxe.R;

/**
 * Tells the player that a week tournament trinket is still locked. Its single button runs the
 * click listener (which leads to the week tournament) and closes the alert.
 */
public class DialogAlertUnlockWeekTournamentTrinket extends DialogAlert {

	private View.OnClickListener clickListener;

	public DialogAlertUnlockWeekTournamentTrinket(Context context) {
		super(context);
		setSignleBtn(true);
		setText(context.getString(R.string.unlock_week_tournament_trinket_title),
				context.getString(R.string.unlock_week_tournament_trinket_tip));
		setPositiveClickListener(null, context.getString(R.string.unlock_week_tournament_trinket_go));
	}

	public void setClickListener(View.OnClickListener listener) {
		this.clickListener = listener;
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.dialog_alert_okay && clickListener != null) {
			clickListener.onClick(view);
		}
		super.onClick(view);
	}
}
