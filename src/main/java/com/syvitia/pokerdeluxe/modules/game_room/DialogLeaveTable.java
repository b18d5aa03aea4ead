/*
 * Confirmation dialog for leaving the table: the confirm button notifies the
 * DialogLeaveTableListener and closes the dialog, while the close button only closes it.
 */
package com.syvitia.pokerdeluxe.modules.game_room;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.syvitia.pokerdeluxe.DialogBase;
import com.syvitia.pokerdeluxe.R;

public class DialogLeaveTable extends DialogBase implements View.OnClickListener {
	
	/**
	 * Protected, so subclasses can read or replace it; when it is null, confirming only dismisses
	 * the dialog.
	 */
	protected DialogLeaveTableListener listener;
	
	public interface DialogLeaveTableListener {
		void onLevelTableClicked();
	}
	
	public DialogLeaveTable(Context context) {
		super(context, R.style.dialog_no_frame);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		setContentView(R.layout.dialog_leave_table);
		setupControls();
	}
	
	private void setupControls() {
		Button btnLeave = (Button) findViewById(R.id.dialog_leave_table_confirm);
		btnLeave.setOnClickListener(this);
		Button btnClose = (Button) findViewById(R.id.dialog_leave_table_close);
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
		switch (v.getId()) {
		case R.id.dialog_leave_table_confirm:
			if (listener != null) {
				// The listener is notified before dismiss, so it runs while the dialog is still
				// showing.
				listener.onLevelTableClicked();
			}
			dismiss();
			break;
		case R.id.dialog_leave_table_close:
			dismiss();
			break;
		}
	}
	
	public void setListener(DialogLeaveTableListener listener) {
		this.listener = listener;
	}
}
