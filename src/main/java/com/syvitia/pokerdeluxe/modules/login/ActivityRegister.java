/*
 * Collects an email, a password and a confirmation for a new account, and submits them through
 * VendorUserAccountsMgr.requestIggRegister. The email field is prefilled from accounts on the
 * device, and ivSelected offers the rest as a pick list. As focus moves, each field shows a hint
 * or an error in errorMsgTip; the register button repeats the checks and reports failures in alert
 * dialogs. The manager's onComplete and onError callbacks are posted through handler, so the
 * dialog and result work runs on the thread that created the activity.
 */
package com.syvitia.pokerdeluxe.modules.login;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvitia.pokerdeluxe.BaseActivity;
import com.syvitia.pokerdeluxe.R;
import com.syvitia.pokerdeluxe.VendorUserAccountsMgr;

import java.util.ArrayList;
import java.util.HashMap;

public class ActivityRegister extends BaseActivity implements VendorUserAccountsMgr.OnRegisterListener , TextView.OnEditorActionListener , View.OnFocusChangeListener
{
	private static final int DIALOG_ID_PROGRESS = 1;
	private EditText pwdTxt;
	private EditText emailTxt;
	private EditText pwdCfTxt;
	private TextView errorMsgTip;
	private ImageView ivSelected;
	private Handler handler = new Handler();
	/**
	 * Maps server error codes to messages. Code 100000 is the fallback for any code not listed.
	 */
	private HashMap<Integer, String> errorMap = new HashMap<Integer, String>();
	private ArrayList<String> listEmail = new ArrayList<String>();
	
	private void initErrorMap(){

		errorMap.put(100000, getString(R.string.register_err100000));
		errorMap.put(100001, getString(R.string.register_err100001));
		errorMap.put(100002, getString(R.string.register_err100002));
		errorMap.put(100003, getString(R.string.register_err100003));
		errorMap.put(100004, getString(R.string.register_err100004));
		errorMap.put(100005, getString(R.string.register_err100005));
		errorMap.put(100006, getString(R.string.register_err100006));
		errorMap.put(100007, getString(R.string.register_err100007));
		errorMap.put(100008, getString(R.string.register_err100008));
		errorMap.put(100009, getString(R.string.register_err100009));
		errorMap.put(100010, getString(R.string.register_err100010));
		errorMap.put(100011, getString(R.string.register_err100011));
		errorMap.put(100012, getString(R.string.register_err100012));
		errorMap.put(100013, getString(R.string.register_err100013));
		errorMap.put(100014, getString(R.string.register_err100014));
		errorMap.put(100015, getString(R.string.register_err100015));
	}
	
    @Override
	public void onCreate(Bundle savedInstanceState)
	{
    	initErrorMap();
    	
		// These are set before super.onCreate so the base class already sees them when its own
		// onCreate runs.
		playMusic = false;
		checkInitialize = false;
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.layout_register);
		setupControls();
		// This must follow setupControls, since it writes into emailTxt.
		initEditEmail();
	}
    
    public String initEditEmail(){
		// Any exception stops the scan silently, and whatever was collected stays in listEmail.
		// The method always returns null.
		try{
			// init 
			AccountManager accountManager 	= AccountManager.get(this); 
			Account[] accounts 				= accountManager.getAccounts(); 
			String regexpGmail = "^\\w+((\\-\\w+)|(\\.\\w+))*@gmail+((\\.|\\-)[A-Za-z0-9]+)*\\.[A-Za-z0-9]+$";
			String regexpEmailString = "^\\w+((\\-\\w+)|(\\.\\w+))*@[A-Za-z0-9]+((\\.|\\-)[A-Za-z0-9]+)*\\.[A-Za-z0-9]+$";
			// Gmail addresses on Google accounts are inserted at the front and other valid
			// addresses are appended, so the prefilled address prefers a Gmail one. A Google
			// account whose name fails the Gmail pattern can still be appended by the general
			// check.
			for (Account account : accounts) 
			{ 
				if( account!=null && account.name != null && account.type != null ){
					// check valid email
					if( "com.google".equals(account.type) && account.name.toLowerCase().matches(regexpGmail)){
						listEmail.add(0, account.name);
					}else if(account.name.matches(regexpEmailString)){
						listEmail.add(account.name);
					}
				}
			} 
			if( listEmail.size()>0 ){
				emailTxt.setText(listEmail.get(0));
			}
		} catch (Exception e) {
			
		}
		return null;
    }
    
    public void onBackPressed()
    {
    	super.onBackPressed();
    	overridePendingTransition(R.anim.push_left_in,R.anim.push_right_out);
    }
    
	@Override
	public void onComplete()
	{
		handler.post(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					// dismissDialog throws if the progress dialog was never shown. Catching the
					// exception still lets the result be delivered.
					dismissDialog(DIALOG_ID_PROGRESS);
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
				// Reports success to the caller and closes without a transition animation.
				ActivityRegister.this.setResult(RESULT_OK);
				finish();
				overridePendingTransition(0, 0);
			}
		});

	}

	@Override
	public void onError(final int errorCode)
	{
		handler.post(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					dismissDialog(DIALOG_ID_PROGRESS);
				} catch (Exception e)
				{
					e.printStackTrace();
				}
				int code = errorCode;
				// Example: a code of 200 is not in the map, so the generic register_err100000
				// message is shown.
				if (!errorMap.containsKey(code))
				{
					code = 100000;
				}
				try{
					showAlarmDialog( errorMap.get(code) );
				}catch(Exception e){}
			}
		});
	}
	
	protected Dialog onCreateDialog(int id)
	{
		Dialog dialog;
		if(id == DIALOG_ID_PROGRESS)
		{
			// Only DIALOG_ID_PROGRESS is built here; other ids go to the base class.
			ProgressDialog progressDialog = new ProgressDialog(this);
			dialog = progressDialog;
			// This is requested before the dialog is shown, which is when window features must be
			// set.
			progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			progressDialog.setMessage(getResources().getString(R.string.dialog_message));
		}
		else
		{
			dialog = super.onCreateDialog(id);
		}

		return dialog;

	}
	
	private void setupControls(){
		errorMsgTip = (TextView)findViewById(R.id.register_error_tip);
		pwdTxt = (EditText)findViewById(R.id.register_password);
		pwdCfTxt = (EditText)findViewById(R.id.register_password_confirm);
		emailTxt = (EditText)findViewById(R.id.register_email);
		ivSelected = (ImageView) findViewById(R.id.ivSelected);
		ivSelected.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				int size = listEmail.size();
				if(size!=0){
					String[] strEmail = new String[size];
					for(byte i=0; i<size; i++){
						strEmail[i] = listEmail.get(i);
					}
					AlertDialog.Builder builder = new AlertDialog.Builder(ActivityRegister.this);
					builder.setTitle(R.string.register_email).setItems(strEmail, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							// The tapped index is checked against the list before it is used.
							if(id>=0 && id<listEmail.size())
								emailTxt.setText(listEmail.get(id));
							dialog.dismiss();
						}
					});
					builder.setNegativeButton(R.string.button_cancel, new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int which)
						{
							dialog.dismiss();
						}
					});
				
					builder.show();
				}
			}
		});
		emailTxt.setOnFocusChangeListener(this);
		pwdTxt.setOnFocusChangeListener(this);
		pwdCfTxt.setOnFocusChangeListener(this);
		// Only the confirmation field handles the keyboard action, so Done there submits the form.
		pwdCfTxt.setOnEditorActionListener(this);
	}
	
	public void onRegisterClick(View view)
	{
		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides the keyboard before any alert appears.
		imm.hideSoftInputFromWindow(emailTxt.getWindowToken(), 0);
		
		String password = pwdTxt.getText().toString();
		String confirmPwd = pwdCfTxt.getText().toString();
		String email = emailTxt.getText().toString();
		String regexp = "^[A-Za-z0-9]+$";
		String regexpEmailString = "^\\w+((\\-\\w+)|(\\.\\w+))*@[A-Za-z0-9]+((\\.|\\-)[A-Za-z0-9]+)*\\.[A-Za-z0-9]+$";
		// The email is checked first and returns early, so a bad email hides any password problem.
		if(!email.matches(regexpEmailString))
		{
			showAlarmDialog(getString(R.string.register_limit_email));
			return;
		}
		//password
		if(password.length()<6 || password.length()>14 || !password.matches(regexp))
		{
			// Passwords must be 6 to 14 letters or digits. "abc12" fails on length and "abc-123"
			// fails on the pattern, while "abc123" with the confirmation "abc124" reaches the
			// mismatch alert.
			showAlarmDialog( getString(R.string.register_limit_length_password) );
		}
		else if(!password.equals(confirmPwd))
		{
			showAlarmDialog(getString(R.string.register_password_mismatch));
		}
		else
		{
			// The progress dialog stays up until onComplete or onError dismisses it.
			showDialog(DIALOG_ID_PROGRESS);
			VendorUserAccountsMgr.getInstance().requestIggRegister(password, email, this);
		}
	}
	
	public void onCancelClick(View view)
	{
		finish();
		overridePendingTransition(R.anim.push_left_in,R.anim.push_right_out);
	}
	
	/**
	 * Each call builds a new dialog with a single OK button that only dismisses it.
	 */
	private void showAlarmDialog(String message){
		AlertDialog alertDialog;
		alertDialog = new AlertDialog.Builder( this ).setTitle(getString(R.string.dialog_register_title)).setMessage(message)
		.setPositiveButton(getString(R.string.button_ok), new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
			}
		}).create();// 创建对话框
		
		alertDialog.show();
	}
	
	private void hideTip()
	{
		errorMsgTip.setVisibility(View.GONE);
	}
	
	private void showTip(int _tipRes)
	{
		errorMsgTip.setVisibility(View.VISIBLE);
		errorMsgTip.setText(getString(_tipRes));
	}

	public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
	{
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			this.onRegisterClick(v);

			// Returning true marks the Done action as handled.
			return true;
		}
	
		return false;
	}
	
	/**
	 * Applies the same length and character rules as onRegisterClick to the current password
	 * field.
	 */
	private boolean verifyPwd()
	{
		String password = pwdTxt.getText().toString();
		String regexp = "^[A-Za-z0-9]+$";
		if(password.length()< 6 || password.length()>14 || !password.matches(regexp))
		{
			return false;
		}
		return true;
	}
	
	public void onFocusChange(View v, boolean hasFocus)
	{
		switch (v.getId())
		{
			case R.id.register_email:
			{
				if(hasFocus)
				{
					showTip(R.string.register_email_tip);
				}
				else
				{
					String email = emailTxt.getText().toString();
					String regexpEmailString = "^\\w+((\\-\\w+)|(\\.\\w+))*@[A-Za-z0-9]+((\\.|\\-)[A-Za-z0-9]+)*\\.[A-Za-z0-9]+$";
					// When a valid email loses focus, the tip is left as it was and still shows
					// the hint.
					if(!email.matches(regexpEmailString))
					{
						showTip(R.string.register_email_error);
						
					}
				}
				break;
			}
			case R.id.register_password:
			{
				if(hasFocus)
				{
					showTip(R.string.register_password_tip);
				}
				else
				{
					if(!verifyPwd())
					{
						showTip(R.string.register_limit_length_password);
					}
				}
				break;
			}
			case R.id.register_password_confirm:
			{
				if(hasFocus)
				{
					// Focusing the confirmation field re-checks the first password: it shows the
					// length rule if the check fails and the normal hint otherwise. Losing focus
					// here shows nothing new.
					if(!verifyPwd())
					{
						showTip(R.string.register_limit_length_password);
					}
					else
					{
						showTip(R.string.register_password_tip);
					}
				}
				break;
			}
		}
	}
}
