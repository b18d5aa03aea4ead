// Stand-in for the maker's cross-promotion library (com.syvitia.invitegame), written from its
// callers: hears of each recommendation icon fetched.
package com.syvitia.invitegame;

import android.graphics.Bitmap;

public interface OnBzbRecommendListener {
	void onImageDownloaded(byte id, Bitmap bitmap);

	void onImageDownloadFail(byte id, String url);
}
