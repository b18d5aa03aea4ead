/*
 * Maintenance notice dialog that shows a message built from a minute count, and notifies a
 * DialogMaintenaceListener when the player closes it with either button.
 */
package com.syvitia.pokerdeluxe.modules.game_room;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.syvitia.pokerdeluxe.DialogBase;
import com.syvitia.pokerdeluxe.R;

public class DialogMaintenance extends DialogBase implements View.OnClickListener {
	
	/**
	 * Stays 30 when the single-argument constructor is used and setMinutes is never called.
	 */
	private int minutes = 30;
	private TextView tvMsg;
	private DialogMaintenaceListener listener;
	
	public interface DialogMaintenaceListener {
		void onMaintenaceClicked();
	}
	
	public DialogMaintenance(Context context) {
		super(context, R.style.dialog_no_frame);
	}
	
	public DialogMaintenance(Context context, int minutes) {
		this(context);
		this.minutes = minutes;
	}
	
	public void setMinutes(int minutes) {
		this.minutes = minutes;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_maintenace);
		tvMsg = (TextView) findViewById(R.id.dialog_maintenace_msg);
		// The message is formatted only here, on first creation, so calling setMinutes after the
		// dialog has been shown once does not change the displayed text.
		tvMsg.setText(getContext().getResources().getString(R.string.dialog_maintence_msg, minutes));
		findViewById(R.id.dialog_maintenace_ok).setOnClickListener(this);
		findViewById(R.id.dialog_maintenace_close).setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialog_maintenace_ok:
		// OK and close are treated alike: both acknowledge the notice and reach the listener
		// before the dialog dismisses.
		case R.id.dialog_maintenace_close:
			if (listener != null) {
				listener.onMaintenaceClicked();
			}
			dismiss();
			break;
		}
	}
	
	public void setListener(DialogMaintenaceListener listener) {
		this.listener = listener;
	}
}
