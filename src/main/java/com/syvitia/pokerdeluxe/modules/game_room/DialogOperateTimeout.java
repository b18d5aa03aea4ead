/*
 * Shows a frameless notice that an operation timed out, drawn with the
 * dialog_week_winner_result_bad layout, and sets the message text once when the dialog is created.
 * Both buttons go through onClick: OK calls the inherited ok() and the close button calls the
 * inherited close().
 */
package com.syvitia.pokerdeluxe.modules.game_room;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.syvitia.pokerdeluxe.DialogBase;
import com.syvitia.pokerdeluxe.R;

public class DialogOperateTimeout extends DialogBase implements android.view.View.OnClickListener{
	private TextView tvPlace;

	public DialogOperateTimeout(Context context){
		super(context, R.style.dialog_no_frame);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_week_winner_result_bad);
		setupControls();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	private void setupControls(){
		tvPlace = (TextView)findViewById(R.id.dialog_result_bad_place);

		Button btnClose = (Button)findViewById(R.id.dialog_btn_close);
		btnClose.setOnClickListener(this);

		Button btnConfirm = (Button)findViewById(R.id.dialog_btn_ok);
		// The OK button's label is set here in code, so it does not depend on whatever label that
		// layout gives the button.
		btnConfirm.setText(R.string.button_ok);
		btnConfirm.setOnClickListener(this);
		
		tvPlace.setText(R.string.operate_timeout);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
		case R.id.dialog_btn_ok:
			ok();
			break;
		case R.id.dialog_btn_close:
			close();
			break;
		}
	}

}
