/*
 * Shows the player's sit-and-go finishing place together with the reward won. The constructor
 * reads the place names and the message format string from resources. setResult stores the place
 * index and the reward, and onStart fills the format with them, so setResult must be called before
 * show. Confirm notifies the listener and dismisses; close only dismisses.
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
import com.syvitia.pokerdeluxe.util.StringUtil;

public class DialogSngResultGood extends DialogBase implements android.view.View.OnClickListener{
	private String[] places;
	private int place;
	private long reward;
	private TextView tvMsg;
	private DialogSngResultGoodListener listener;
	String msg;

	public DialogSngResultGood(Context context){
		super(context, R.style.dialog_no_frame);
		Resources res = context.getResources();
		places = res.getStringArray(R.array.sng_place);
		// Kept as a raw format string and filled by String.format in updateUI. The place name is
		// the first argument and the unit-formatted reward is the second.
		msg = res.getString(R.string.sitngo_dialog_result_good);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_sng_result_good);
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

	public void setResult(int place, long reward){
		this.place = place;
		this.reward = reward;
	}

	private void setupControls(){
		tvMsg = (TextView)findViewById(R.id.dialog_sng_result_good_msg);

		Button btnClose = (Button)findViewById(R.id.dialog_sng_result_good_close);
		btnClose.setOnClickListener(this);
		Button btnConfirm = (Button)findViewById(R.id.dialog_sng_result_good_confirm);
		btnConfirm.setOnClickListener(this);
	}
	
	private void updateUI(){
		// places[place] requires place to be a valid index into the sng_place array. The reward
		// text comes from StringUtil.getValueWithUnit.
		tvMsg.setText(String.format(msg, places[place], StringUtil.getValueWithUnit(reward)));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
		case R.id.dialog_sng_result_good_confirm:
			if(listener != null){
				listener.onResultGoodClicked();
			}
			dismiss();
			break;
		case R.id.dialog_sng_result_good_close:
			dismiss();
			break;
		}
	}

	public void setListener(DialogSngResultGoodListener listener){
		this.listener = listener;
	}

	public interface DialogSngResultGoodListener{
		public void onResultGoodClicked();
	}
}
