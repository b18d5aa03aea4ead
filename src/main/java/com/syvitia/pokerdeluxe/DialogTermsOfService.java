package com.syvitia.pokerdeluxe;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * 
 * Dialog that shows the Terms Of Service, and listens agree or disagree event of the user.
 *
 */
public class DialogTermsOfService extends DialogBase implements android.view.View.OnClickListener {
	private TermsOfServiceListener termsOfServiceListener;
	public void setTermsOfServiceListener(
			TermsOfServiceListener termsOfServiceListener) {
		this.termsOfServiceListener = termsOfServiceListener;
	}
	public DialogTermsOfService(Context context) {
		super(context, R.style.dialog_no_frame);
	}
	// START --> ---------------------override life cycle ----------------
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_termsofservice);
		Button btnClose = (Button) findViewById(R.id.dialog_termsofservice_close);
		btnClose.setOnClickListener(this);
		Button btnOkay = (Button) findViewById(R.id.dialog_termsofservice_angree);
		btnOkay.setOnClickListener(this);
		TextView textView = (TextView)findViewById(R.id.dialog_termsofservice_url);
		textView.setOnClickListener(this);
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
			case R.id.dialog_termsofservice_url: {
				if (termsOfServiceListener != null) {
					termsOfServiceListener.onTermsOfServiceLinkClicked();
				}
				break;
			}
			case R.id.dialog_termsofservice_angree: {
				if(termsOfServiceListener !=null){
					termsOfServiceListener.onAngreeButtonClicked();
				}
				dismiss();
				break;
			}
			case R.id.dialog_termsofservice_close: {
				if (termsOfServiceListener != null) {
					termsOfServiceListener.onCloseButtonClicked();
				}
				dismiss();
				break;
			}
			default:
				break;
		}
	}
	
	// END <-- ---------------------implementation of OnClickListener----------------
	
	// START --> ---------------------public interface ----------------
	
	/**
	 * Interface that must be implemented and provided to this dialog in order to deliver event.
	 *
	 */
	public interface TermsOfServiceListener {
		public void onAngreeButtonClicked();
		public void onTermsOfServiceLinkClicked();
		public void onCloseButtonClicked();
	}
	// END <-- ---------------------interface----------------
	
}
