/*
 * Modal dialog that shows a supplied bitmap with a download button and a close button, and reports
 * the choice to an OnRecommendActionListener. The setters only store the image and the button
 * text, and onStart applies them, so set both before the dialog is shown. Either button notifies
 * the listener, if one is set, and then dismisses the dialog.
 */
package com.syvitia.pokerdeluxe;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.syvitia.poker.resource.R;

/**
 * 
 * Class that shows recommend images in the dialog.
 *
 */
public class DialogRecommend extends DialogBase implements View.OnClickListener {
	public interface OnRecommendActionListener {
		public void onClose();
		public void onRecommend();
	}
	private ImageView bg;
	private Bitmap bitmap;
	private OnRecommendActionListener listener;
	private int btnDownloadStringRes;
	private Button btnDownload;
	public DialogRecommend(Context context) {
		super(context, R.style.dialog_no_frame);
		try {
			setContentView(R.layout.dialog_recommend);
		}catch(OutOfMemoryError e) {
			dismiss();
			return;
		}
		bg = (ImageView)findViewById(R.id.frameLayout1);
		btnDownload = (Button)findViewById(R.id.dialog_recommend_okay);
		findViewById(R.id.dialog_recommend_okay).setOnClickListener(this);
		findViewById(R.id.dialog_recommend_close).setOnClickListener(this);
	}
	// 设置图片
	public void setImage(Bitmap b) {
		bitmap = b;
	}
	// START --> ---------------------override life cycle----------------
	
	@Override
	protected void onStart() {
		super.onStart();
		bg.setImageBitmap(bitmap);
		btnDownload.setText(btnDownloadStringRes);
	}
	// 设置监听器
	public void setListener(OnRecommendActionListener l) {
		listener = l;
	}
	// 设置按钮显示的文字
	public void setDownloadStr(int r) {
		btnDownloadStringRes = r;
	}
	//点击事件的监听
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.dialog_recommend_okay) {
			if (listener != null) listener.onRecommend();
		} else if (v.getId() == R.id.dialog_recommend_close) { // 关闭
			if (listener != null) listener.onClose();
		}
		dismiss();
	}
}
