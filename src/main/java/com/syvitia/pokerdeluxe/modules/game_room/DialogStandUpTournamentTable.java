/*
 * Asks the player to confirm standing up from a tournament table. The confirm button calls the
 * listener's onStandUpTournamentTableClicked and then dismisses; the close button dismisses
 * without any callback. With no listener set, confirm behaves like close.
 */
package com.syvitia.pokerdeluxe.modules.game_room;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.syvitia.pokerdeluxe.DialogBase;
import com.syvitia.pokerdeluxe.R;

public class DialogStandUpTournamentTable extends DialogBase implements android.view.View.OnClickListener{

	private DialogStandUpTournamentTableListener listener;

	public DialogStandUpTournamentTable(Context context){
		super(context, R.style.dialog_no_frame);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_standup_tournament_table);
		setupControls();
	}

	private void setupControls(){
		Button btnLeave = (Button)findViewById(R.id.dialog_leave_table_confirm);
		btnLeave.setOnClickListener(this);

		Button btnClose = (Button)findViewById(R.id.dialog_leave_table_close);
		btnClose.setOnClickListener(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
		case R.id.dialog_leave_table_confirm:
			// The listener is called before dismiss(), so its handler runs while the dialog is
			// still showing.
			if(listener != null){
				listener.onStandUpTournamentTableClicked();
			}
			dismiss();
			break;
		case R.id.dialog_leave_table_close:
			dismiss();
			break;
		}
	}
	
	/**
	 * Can be set before or after show(), because onClick reads the field at click time.
	 */
	public void setListener(DialogStandUpTournamentTableListener listener){
		this.listener = listener;
	}
	
	public interface DialogStandUpTournamentTableListener{
		public void onStandUpTournamentTableClicked();
	}
}
