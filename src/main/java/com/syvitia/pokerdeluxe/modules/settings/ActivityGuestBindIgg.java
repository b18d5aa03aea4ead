/*
 * Lets a guest bind their account to an email and password. The form is checked locally first,
 * then sent to VendorUserAccountsMgr with this activity as the listener. The bind button and the
 * Done key on the confirm field both start the request. Each listener callback posts its work
 * through the shared Handler, hides the progress dialog, and then either finishes with a result or
 * shows a message from errorMap.
 */
package com.syvitia.pokerdeluxe.modules.settings;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.syvitia.pokerdeluxe.BaseActivity;
import com.syvitia.pokerdeluxe.R;
import com.syvitia.pokerdeluxe.VendorUserAccountsMgr;

import java.util.HashMap;

public class ActivityGuestBindIgg extends BaseActivity implements VendorUserAccountsMgr.OnBindIggAccountListener, TextView.OnEditorActionListener {
	private EditText emailTxt;
	private EditText pwdTxt;
	private EditText pwdCfTxt;
	private Handler handler = new Handler();
	/**
	 * Maps server error codes to localized messages. Code 100000 is also the fallback for any code
	 * that is not listed.
	 */
	private HashMap<Integer, String> errorMap = new HashMap<Integer, String>();

	/**
	 * Must run after the activity is created, because getString needs its resources. That is why
	 * onCreate calls it instead of using a field initializer.
	 */
	private void initErrorMap() {
		errorMap.put(100000, getString(R.string.upgrade_err100000));
		errorMap.put(100001, getString(R.string.upgrade_err100001));
		errorMap.put(100002, getString(R.string.upgrade_err100002));
		errorMap.put(100003, getString(R.string.upgrade_err100003));
		errorMap.put(100004, getString(R.string.upgrade_err100004));
		errorMap.put(100005, getString(R.string.upgrade_err100005));
		errorMap.put(100006, getString(R.string.upgrade_err100006));
		errorMap.put(100007, getString(R.string.upgrade_err100007));
		errorMap.put(100010, getString(R.string.upgrade_err100010));
		errorMap.put(100012, getString(R.string.upgrade_err100012));
		errorMap.put(100014, getString(R.string.upgrade_err100014));
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_account_setting);
        setupControls();
        initErrorMap();
	}
	
	private void setupControls() {
		emailTxt = (EditText) findViewById(R.id.account_email);
		pwdTxt = (EditText) findViewById(R.id.account_password);
		pwdCfTxt = (EditText) findViewById(R.id.account_password_confirm);
		pwdCfTxt.setOnEditorActionListener(this);
	}

	@Override
	public void onBackClicked(View v) {
		goHome();
	}

	private void goHome() {
		finish();
		overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
	}
	
	@SuppressWarnings("deprecation")
	private void showAlarmDialog(String errorMsg) {
		AlertDialog dialog = new AlertDialog.Builder(this)
		.setTitle(getString(R.string.dialog_register_title))
		.setMessage(errorMsg)
		.setPositiveButton(getString(R.string.button_ok), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		})
		.create();
		dialog.show();
	}

	public void onHasIggClicked(View v) {
	}

	/**
	 * Ends the screen with plain RESULT_OK and no data, unlike onBindIggAccountSuccess, and turns
	 * off the exit animation.
	 */
	@Override
	public void onComplete() {
		this.handler.post(new Runnable() {
    		public void run() {
    			// An exception from hiding the dialog is only printed, so the result is still set
    			// and the screen still closes.
    			try { hideProgressDialog(); } catch (Exception e) { e.printStackTrace(); }
    			setResult(RESULT_OK);
    			finish();
    			ActivityGuestBindIgg.this.overridePendingTransition(0, 0);
    		}
    	});
	}

	@Override
	public void onError(final int error) {
		this.handler.post(new Runnable() {
    		public void run() {
    			try { hideProgressDialog(); } catch (Exception e) { e.printStackTrace(); }
    			// Example: error 100008 has no entry, so ec becomes 100000 and that generic
    			// message is shown. The screen stays open so the user can try again.
    			int ec = error;
    			if (!errorMap.containsKey(ec)) {
    				ec = 100000;
    			}
    			showAlarmDialog(errorMap.get(ec));
    		}
    	});
	}

	public void onBindIGGAccountClicked(View view) {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
    	imm.hideSoftInputFromWindow(emailTxt.getWindowToken(), 0);

		String password = pwdTxt.getText().toString();
		String confirm = pwdCfTxt.getText().toString();
		String email = emailTxt.getText().toString();

		// Check invalid
		String regexp = "^[A-Za-z0-9]+$";
		// Checks run in order and stop at the first failure. The password must be 6 to 14 ASCII
		// letters or digits: 'abc12' fails on length and 'abc_123' fails the pattern. Only then is
		// it compared with the confirmation.
		if (password.length() < 6 || password.length() > 14 || !password.matches(regexp)) {
			showAlarmDialog(getString(R.string.register_limit_length_password));
			return;
		} else {
			if (!password.equals(confirm)) {
				showAlarmDialog(getString(R.string.register_password_mismatch));
				return;
			}
		}
		
		String regexpEmailString = "^\\w+((\\-\\w+)|(\\.\\w+))*@[A-Za-z0-9]+((\\.|\\-)[A-Za-z0-9]+)*\\.[A-Za-z0-9]+$";
		if (!email.matches(regexpEmailString)) {
			showAlarmDialog(getString(R.string.register_limit_email));
			return;
		}

		showProgressDialog();
		VendorUserAccountsMgr.getInstance().requestBindIggAccount(password, confirm, email, this);
	}

	/**
	 * Only IME_ACTION_DONE is consumed and treated as a press of the bind button. Other actions
	 * return false, so default handling applies.
	 */
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		boolean bHandled = false;
		switch (actionId) {
		case EditorInfo.IME_ACTION_DONE:
			onBindIGGAccountClicked(v);
			bHandled = true;
			break;
		}
		return bHandled;
	}

	/**
	 * Returns the same result code 9 and PROVIDER and RESULT extras that ActivityGuestBindThird
	 * sends. Here RESULT is always true and the provider is 'igg'.
	 */
	@Override
	public void onBindIggAccountSuccess(String email) {
		// Called on the bind thread; the screen's work is posted like onError's.
		this.handler.post(new Runnable() {
			public void run() {
				try { hideProgressDialog(); } catch (Exception e) { e.printStackTrace(); }
				Intent retIntent = new Intent();
				retIntent.putExtra("PROVIDER", "igg");
				retIntent.putExtra("RESULT", true);
				setResult(9, retIntent);
				finish();
			}
		});
	}
}
