/*
 * Edits the player's nickname in a frameless dialog that keeps the soft keyboard open. setNickName
 * must be called before show, so that onStart can fill the field and put the cursor at its end.
 * The okay button or the keyboard's done action then hands the typed text to the listener and
 * dismisses the dialog. A nested text watcher removes the last typed character whenever
 * StringUtil.limitString rejects the text or the text grows past 15 characters.
 */
package com.syvitia.pokerdeluxe.modules.settings;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.syvitia.pokerdeluxe.DialogBase;
import com.syvitia.pokerdeluxe.R;
import com.syvitia.pokerdeluxe.util.StringUtil;

public class DialogUpdateNickname extends DialogBase implements View.OnClickListener, View.OnFocusChangeListener, TextView.OnEditorActionListener {

	private DialogNicknameChangeListener listener;
	
	/**
	 * Name shown when the dialog opens; the okay button compares the edited text against it.
	 */
	String 					nickName;
	EditText etNick;
	
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public DialogUpdateNickname(Context context) {
		super(context, R.style.dialog_no_frame);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		setContentView(R.layout.dialog_update_nickname);
		setupControls();
	}

	private void setupControls() {
		Button btnClose = (Button) findViewById(R.id.dialog_alert_close);
		Button btnOkay = (Button) findViewById(R.id.dialog_alert_okay);
		etNick = (EditText)findViewById(R.id.layout_setting_nick);
		MyTextWatcher textWatcher = new MyTextWatcher();
		etNick.addTextChangedListener(textWatcher);
		etNick.setOnFocusChangeListener(this);
		etNick.setOnEditorActionListener(this);
		
		btnClose.setOnClickListener(this);
		btnOkay.setOnClickListener(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		etNick.setText(nickName);
		// setSelection is wrapped because a null nickName throws here, which leaves the field
		// without a placed cursor.
		try {
			etNick.setSelection(nickName.length());
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.dialog_alert_okay: {
				String nickName = etNick.getText().toString();
				// Only a changed name is reported, so pressing okay on unchanged text just closes
				// the dialog.
				if (listener != null && !this.nickName.equals(nickName)) {
					listener.onNicknameChange(nickName);
				}
				this.dismiss();
			} break;
			case R.id.dialog_alert_close: {
				this.dismiss();
			} break;
			default: break;
		}
	}
	
	public void setListener(DialogNicknameChangeListener listener) {
		this.listener = listener;
	}

	public interface DialogNicknameChangeListener {
		void onNicknameChange(String nickname);
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			((EditText)v).setCursorVisible(true);
		} else {
			((EditText)v).setCursorVisible(false);
		}
	}
	
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Unlike the okay button, this path reports the text without comparing it to the opening
		// name. Returning false leaves the editor's default handling in place.
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			if (listener != null) {
				listener.onNicknameChange(etNick.getText().toString());
			}
			this.dismiss();
		}
		return false;
	}
	
	class MyTextWatcher implements TextWatcher {
		/**
		 * Reference captured before each edit; afterTextChanged reads its length for the
		 * 15-character check.
		 */
		private CharSequence temp;
		private int editStart;
		private int editEnd;
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			temp = s;
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			editStart = etNick.getSelectionStart();
			editEnd = etNick.getSelectionEnd();
			if(!StringUtil.limitString(s.toString())){
				doFilter(s);
			} else if(temp.length()>15) {
				doFilter(s);
				Toast.makeText(getContext(), getContext().getString(R.string.register_limit_length_nickname), Toast.LENGTH_LONG).show();
			} 
		}
		
		/**
		 * Deletes the one character before the recorded selection start. For example, if a 16th
		 * character is typed at the end, start and end are both 16, so delete(15, 16) removes it.
		 * setText runs this watcher again on the shorter text, and then the cursor is moved to the
		 * recorded end. Nothing is deleted when both selection ends are 0.
		 */
		private void doFilter(Editable s) {
			if(editStart!=0 || (editStart == 0 && editEnd !=0)) {
				s.delete(editStart - 1, editEnd);
				int tempSelection = editEnd;
				etNick.setText(s);
				etNick.setSelection(tempSelection);
			}
		}
	}
}
