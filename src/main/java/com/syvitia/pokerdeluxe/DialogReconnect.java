package com.syvitia.pokerdeluxe;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class DialogReconnect extends DialogBase implements View.OnClickListener,
		DialogInterface.OnCancelListener {
	protected DialogReconnectListener listener;
	private Handler handler = new Handler();
	private int countDownTime = 10;
	TextView tvCountDown;
	Activity	activity;
	public DialogReconnect(Activity c) {
		super(c, R.style.dialog_no_frame);
		activity = c;
	}
	/**
	 * Callback that is called when the dialog is created.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_disconnect);
		Button btnClose = (Button) findViewById(R.id.dialog_reconnect_close);
		btnClose.setOnClickListener(this);
		Button btnOkay = (Button) findViewById(R.id.dialog_reconnect_okay);
		tvCountDown = (TextView)findViewById(R.id.reconnect_count_down);
		btnOkay.setOnClickListener(this);
		this.setOnCancelListener(this);
		runnable = new Runnable() {
			@Override
			public void run() {
				if(countDownTime <= 0) {
					if(listener != null) {
						handler.removeCallbacks(runnable);
						reconnecNow();
					}
				}else {
					countDownTime --;
					tvCountDown.setText(activity.getString(R.string.dialog_reconnect_count_down, countDownTime));
					handler.postDelayed(runnable, 1000);
				}
			}
		};
		handler.post(runnable);	
	}

	/**
	 * Callback that is called when the dialog is displayed.
	 */
	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * Callback that is called when the dialog is hidden.
	 */
	@Override
	protected void onStop() {
		super.onStop();
	}

	// END <-- ---------------------override life cycle----------------

	// START --> ---------------------implementation of OnClickListener----------------

	/**
	 * Callback that is called when a button on the dialog is pressed.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialog_reconnect_okay:
		case R.id.dialog_reconnect_close:
			if(listener!=null) {
				handler.removeCallbacks(runnable);
				reconnecNow();
			}
			break;
		default:
			break;
		}
	}
	
	public void setListener(DialogReconnectListener dialogReconnectListener) {
		this.listener = dialogReconnectListener;
	}
	
	/**
	 * Interface that must be implemented and provided to this dialog in order to deliver event.
	 *
	 */
	public interface DialogReconnectListener {

		public void onReconnectClicked(String activityName);
	}
	@Override
	public void onCancel(DialogInterface dialog) {
		handler.removeCallbacks(runnable);
		reconnecNow();
	}
	
	private void reconnecNow() {
		if(listener !=null&&activity!=null){
			listener.onReconnectClicked(activity.getClass().getName());
		}
		
		if(activity!=null&&!activity.isFinishing()){
			try {
				dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
		
	}
	Runnable runnable;
}
