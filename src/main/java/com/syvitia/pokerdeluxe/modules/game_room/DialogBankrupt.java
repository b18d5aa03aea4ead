/*
 * Frameless dialog that shows a money amount with comma grouping inside an HTML string resource.
 * It offers get-more, play and close buttons. Get-more closes the dialog and asks the optional
 * listener to open the mall. Play and close only dismiss it. The amount comes from setMoney and is
 * read in onStart, so a value set before show() appears when the dialog displays.
 */
package com.syvitia.pokerdeluxe.modules.game_room;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.syvitia.pokerdeluxe.DialogBase;
import com.syvitia.pokerdeluxe.R;
import com.syvitia.pokerdeluxe.util.StringUtil;

public class DialogBankrupt extends DialogBase implements
		View.OnClickListener {

	private TextView tvMoney;
	
	private long money;
	
	private DialogBankruptListener listener;
	
	public DialogBankrupt(Context context) {
		super(context, R.style.dialog_no_frame);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_bankrupt);
		setupControls();
	}
	
	private void setupControls() {
		Button btnClose = (Button)findViewById(R.id.dialog_bankrupt_close);
		btnClose.setOnClickListener(this);
		
		Button btnGetMore = (Button)findViewById(R.id.dialog_bankrupt_get_more);
		btnGetMore.setOnClickListener(this);
		
		Button btnPlay = (Button)findViewById(R.id.dialog_bankrupt_play);
		btnPlay.setOnClickListener(this);
		
		tvMoney = (TextView)findViewById(R.id.dialog_bankrupt_money);		
	}
	
	public void setMoney(long money) {
		this.money = money;
	}
	
	@Override
	protected void onStart() {
		super.onStart();	
		// Runs each time the dialog starts, so a new setMoney value shows on the next show().
		// Html.fromHtml renders any markup in the resource string.
		tvMoney.setText(Html.fromHtml(getContext().getString(R.string.dialog_bankrupt_tip, StringUtil.getValueWithComma(money))));
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialog_bankrupt_get_more:
			// The dialog is dismissed before the listener is told. With no listener set, the
			// button only closes the dialog.
			dismiss();
			if (listener != null) {
				listener.onShowDialogMall();
			}			
			break;
		case R.id.dialog_bankrupt_play:
			dismiss();
			break;
		case R.id.dialog_bankrupt_close:
			dismiss();
			break;
		default:
			break;
		}
	}
	
	public void setListener(DialogBankruptListener listener) {
		this.listener = listener;
	}

	/**
	 * Of the two callbacks, only onShowDialogMall is invoked from this dialog.
	 */
	public interface DialogBankruptListener {
		public void onShowDialogMall();

		public void onShowActivityOfferAd();
	}
}
