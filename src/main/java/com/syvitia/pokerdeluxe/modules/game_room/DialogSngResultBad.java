/*
 * Shows the player's sit-and-go finishing place in a result dialog. The constructor loads the
 * place names from a string array. setResult stores an index into that array, and onStart formats
 * the matching name into the message, so setResult must be called before the dialog is shown.
 * Confirm notifies the listener and then dismisses; close only dismisses.
 */
package com.syvitia.pokerdeluxe.modules.game_room;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.syvitia.pokerdeluxe.DialogBase;
import com.syvitia.pokerdeluxe.R;

public class DialogSngResultBad extends DialogBase implements android.view.View.OnClickListener{
	private String[] places;
	/**
	 * Zero-based index into places. It must be below places.length, or updateUI throws
	 * ArrayIndexOutOfBoundsException. For example, place 2 shows the third entry of the array.
	 */
	private int place;
	private TextView tvPlace;
	private DialogSngResultBadListener listener;

	public DialogSngResultBad(Context context){
		super(context, R.style.dialog_no_frame);
		Resources res = context.getResources();
		places = res.getStringArray(R.array.sng_place);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_sng_result_bad);
		setupControls();
	}

	@Override
	protected void onStart() {
		super.onStart();
		updateUI();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	public void setResult(int place){
		this.place = place;
	}

	private void setupControls(){
		tvPlace = (TextView)findViewById(R.id.dialog_sng_result_bad_place);

		Button btnClose = (Button)findViewById(R.id.dialog_sng_result_bad_close);
		btnClose.setOnClickListener(this);
		Button btnConfirm = (Button)findViewById(R.id.dialog_sng_result_bad_confirm);
		btnConfirm.setOnClickListener(this);
	}
	
	private void updateUI(){
		tvPlace.setText(getContext().getString(R.string.sitngo_dialog_result_bad, places[place]));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
		case R.id.dialog_sng_result_bad_confirm:
			if(listener != null){
				listener.onResultBadClicked();
			}
			dismiss();
			break;
		case R.id.dialog_sng_result_bad_close:
			dismiss();
			break;
		}
	}

	public void setListener(DialogSngResultBadListener listener){
		this.listener = listener;
	}

	public interface DialogSngResultBadListener{
		public void onResultBadClicked();
	}
}
