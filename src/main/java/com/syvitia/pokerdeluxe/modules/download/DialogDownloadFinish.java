/*
 * A frameless dialog announcing a finished download. The caller supplies a type, an APK path and a
 * title. The okay button hands the APK to the system installer only when the type is
 * TYPE_INSTALL_APK, and both buttons dismiss the dialog.
 */
package com.syvitia.pokerdeluxe.modules.download;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.syvitia.pokerdeluxe.DialogBase;
import com.syvitia.pokerdeluxe.R;
import com.syvitia.pokerdeluxe.widget.HelveticaBoldButton;
import com.syvitia.pokerdeluxe.widget.HelveticaTextView;

import java.io.File;

public class DialogDownloadFinish extends DialogBase {

	private HelveticaTextView tvTitle;
	public static final byte TYPE_INSTALL_APK = 0x1;
	

	private String mInstallPath = null;
	private String mTitle = null;
	private byte bType = 0;
	
	public DialogDownloadFinish(final Context context) {
		super(context, R.style.dialog_no_frame);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.dialog_download_finish);
		initCtrlContent();
	}
	
	/**
	 * Can be called before or after the dialog is created. tvTitle stays null until onCreate runs,
	 * and initCtrlContent then applies the stored title.
	 */
	public void setPropmtType(byte type, String path, String title){
		bType = type;
		mInstallPath = path;
		mTitle = title;
		if(tvTitle != null){
			tvTitle.setText(mTitle);
		}
	}

	private void initCtrlContent() {
		tvTitle = (HelveticaTextView) findViewById(R.id.tvTitle);
		tvTitle.setText(mTitle);
		
		HelveticaBoldButton hbBtnOkay = (HelveticaBoldButton)findViewById(R.id.btnOkay);
		hbBtnOkay.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Install the downloaded APK
				if(TYPE_INSTALL_APK == bType){
					automountApk();
				}
				// Dismisses for every type, after any install intent has been started.
				dismiss();
			}
		});

		Button btnClose = (Button) findViewById(R.id.btnFinishClose);
		btnClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

	}
	
	/**
	 * 
	 * <pre>
	 * 介绍:下载完成：自动安装
	 * </pre>
	 */
	private void automountApk(){
		if(mInstallPath != null){
			Intent intent = new Intent(Intent.ACTION_VIEW);
			// ACTION_VIEW with the APK MIME type opens the system package installer for this file.
			// Nothing happens when no path was set.
			intent.setDataAndType(Uri.fromFile(new File(mInstallPath)), "application/vnd.android.package-archive");
			getContext().startActivity(intent);
		}
	}

}
