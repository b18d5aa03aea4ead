package com.syvitia.pokerdeluxe;

import android.graphics.Bitmap;

/**
 * One cross-promotion app shown in the home BZB panel. The id is the recommendation id sent with
 * the reward request; iconBitmap stays null until the icon has been downloaded.
 */
public class BzbRecommend {
	public byte id;
	public String name;
	public String content;
	public String downloadUrl;
	public String packageName;
	public boolean isInstall;
	public boolean isReward;
	public Bitmap iconBitmap;
}
