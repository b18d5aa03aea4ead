package com.syvitia.pokerdeluxe.modules.game_room;

import android.content.Context;
import android.os.Bundle;

import com.syvitia.pokerdeluxe.R;

/**
 * Leave-table confirmation shown while a tournament is running. It has the same buttons as
 * DialogLeaveTable, handled by the inherited onClick, and only its tip differs.
 */
public class DialogLeaveTournamentTable extends DialogLeaveTable {

	public DialogLeaveTournamentTable(Context context) {
		super(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_leave_tournament_table);
		findViewById(R.id.dialog_leave_table_confirm).setOnClickListener(this);
		findViewById(R.id.dialog_leave_table_close).setOnClickListener(this);
	}
}
