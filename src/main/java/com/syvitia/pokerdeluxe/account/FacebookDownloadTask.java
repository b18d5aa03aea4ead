/*
 * Downloads a portrait image from a URL on whatever thread runs this task, crops the centre
 * square, scales it into a 100x100 ARGB bitmap and reports the result to the listener. Success
 * goes to onPortaritDownloaded, an OutOfMemoryError to onFailed(null), and any other exception to
 * onPortaritUrlError.
 */
package com.syvitia.pokerdeluxe.account;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.syvitia.pokerdeluxe.util.NetTool;

public class FacebookDownloadTask extends DownloadTask {

	private String url;
	FacebookAccount.BaseRequestListener listener;
	
	public FacebookDownloadTask(String url, FacebookAccount.BaseRequestListener listener) {
		this.url = url;
		this.listener = listener;
	}

	@Override
	public void run() {
		downloadPortraitFromFB();
	}
	
	private void downloadPortraitFromFB() {
		try {
			byte[] data = NetTool.getImage(url);
			
			Bitmap bmpPortrait = BitmapFactory.decodeByteArray(data, 0, data.length);
			// 居中裁剪为正方形并缩放到 100x100
			Bitmap bmp = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bmp);
			// d is the side of the largest centred square: for a 200x120 image d is 120, so the
			// source rect is (40,0,160,120). Halving with integer division trims one pixel when d
			// is odd.
			final int d = Math.min(bmpPortrait.getWidth(), bmpPortrait.getHeight());
			canvas.drawBitmap(bmpPortrait, new Rect(bmpPortrait.getWidth()/2-d/2,bmpPortrait.getHeight()/2-d/2,bmpPortrait.getWidth()/2+d/2,bmpPortrait.getHeight()/2+d/2), new Rect(0,0,100,100),null);
			if(listener != null)
				listener.onPortaritDownloaded(bmp);
			
			return;
		}catch (OutOfMemoryError e) {
		}catch (Exception e) {
			if(listener != null)
				listener.onPortaritUrlError();
			return;
		}
		
		if(listener != null)
			listener.onFailed(null);
	}

	@Override
	public String getId() {
		return url;
	}

}
