// Stand-in for the maker's cross-promotion library (com.syvitia.invitegame), written from its
// callers: hears how a query for the recommended app went.
package com.syvitia.invitegame;

import android.graphics.Bitmap;

public interface OnIggRecommendListener {
	void onRecommendAppExist(String packageName);

	void onPrepare(String imgSrc, String url);

	void onImageDownloaded(Bitmap bitmap, String appUrl);

	void onError(String cause);

	void onImageDownloadFail(String error, String title, String content);
}
