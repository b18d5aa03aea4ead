/*
 * Shows a picker of installed apps that accept plain-text ACTION_SEND, then launches the chosen
 * app with a string resource as the shared text. getShareList queries the package manager and
 * drops three named social packages and any package that also handles SMS viewing or email
 * sending. It keys the remaining candidates by app label, builds one Body row each for MyAdapter,
 * and maps the clicked row back to its ResolveInfo through that label. When no candidate remains,
 * a toast is shown instead of the dialog.
 */
package com.syvitia.pokerdeluxe.modules.friend;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.syvitia.pokerdeluxe.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShareTemplete {

	public void getShareList(final int title, final int content, final Activity mActivity) {

		// Keyed by app label, so two activities with the same label collapse into the last one
		// seen. The rows follow HashMap iteration order, not the order of the query.
		final Map<String, ResolveInfo> apppackageMap = new HashMap<String, ResolveInfo>();
		List<ResolveInfo> appList;
		appList = getShareTargets(mActivity);

		final List<Body> objects = new ArrayList<Body>();

		if (appList.size() > 0) {
			for (int i = 0; i < appList.size(); i++) {
				ResolveInfo tmp_ri = appList.get(i);
				ApplicationInfo apinfo = tmp_ri.activityInfo.applicationInfo;
				String tmp_appName = apinfo.loadLabel(mActivity.getPackageManager()).toString();

				if ("com.google.android.apps.plus".equals(tmp_ri.activityInfo.packageName) || "com.twitter.android".equals(tmp_ri.activityInfo.packageName)
						|| "com.facebook.katana".equals(tmp_ri.activityInfo.packageName)) {// 过滤G+、Twitter、Facebook
					continue;
				}
				// isSmsApp and isEmailApp each run a new package-manager query for every
				// candidate, so the work grows with the number of share targets.
				if (isSmsApp(mActivity, tmp_ri)) {
					continue;
				}
				if (isEmailApp(mActivity, tmp_ri)) {
					continue;
				}
				apppackageMap.put(tmp_appName, tmp_ri);
			}

			// The position of each Body in objects is its row position in the adapter, which the
			// click listener uses to find it again.
			for (Map.Entry<String, ResolveInfo> myEntry : apppackageMap.entrySet()) {
				Body body = new Body();
				body.name = myEntry.getKey();
				body.icon = myEntry.getValue().activityInfo.loadIcon(mActivity.getPackageManager());
				objects.add(body);
			}

			// The map can be empty even though the query returned targets, when the filters above
			// removed every one of them.
			if (apppackageMap.size() < 1) {
				Toast.makeText(mActivity.getApplicationContext(), "暂无分享应用", Toast.LENGTH_SHORT).show();
				return;
			}

			DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// which is the clicked row's position. Its label is looked up in apppackageMap
					// to get the ResolveInfo to launch.
					createShare(title, content, mActivity, apppackageMap.get(objects.get(which).name));
					dialog.cancel();
				}
			};
			new AlertDialog.Builder(mActivity).setTitle(R.string.friend_invite_send_via).setAdapter(new MyAdapter(mActivity, R.layout.listitem_invite_more, objects), listener).show();
		} else {
			Toast.makeText(mActivity.getApplicationContext(), "暂无分享应用", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Targets the exact component of the chosen activity, so no system chooser appears. The
	 * content string resource becomes EXTRA_TEXT. Any exception during the launch is printed and
	 * then swallowed.
	 */
	private void createShare(int title, int content, Activity activity, ResolveInfo appInfo) {
		try {
			Intent shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.setComponent(new ComponentName(appInfo.activityInfo.packageName, appInfo.activityInfo.name));
			shareIntent.setType("text/plain");
			shareIntent.putExtra(Intent.EXTRA_TEXT, activity.getString(content));
			shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			activity.startActivity(shareIntent);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private List<ResolveInfo> getShareTargets(Activity activity) {
		Intent intent = new Intent(Intent.ACTION_SEND, null);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.setType("text/plain");
		List<ResolveInfo> resInfoList = activity.getPackageManager().queryIntentActivities(intent, 0);
		return resInfoList;
	}

	/**
	 * Finds ACTION_VIEW handlers of the MMS/SMS directory type. Only their package names are used,
	 * to filter share targets.
	 */
	private List<ResolveInfo> getShareSMS(Activity activity) {
		Intent intent = new Intent(Intent.ACTION_VIEW, null);
		intent.setType("vnd.android-dir/mms-sms");
		List<ResolveInfo> resInfoList = activity.getPackageManager().queryIntentActivities(intent, 0);
		return resInfoList;
	}

	/**
	 * Handlers that send the message/rfc822 type count as email apps for filtering.
	 */
	private List<ResolveInfo> getShareEmail(Activity activity) {
		Intent intent = new Intent(Intent.ACTION_SEND, null);
		intent.setType("message/rfc822");
		List<ResolveInfo> resInfoList = activity.getPackageManager().queryIntentActivities(intent, 0);
		return resInfoList;
	}

	private boolean isSmsApp(Activity activity, ResolveInfo tmp_ri) {
		List<ResolveInfo> sms_infos = getShareSMS(activity);
		for (ResolveInfo info : sms_infos) {
			if (info.activityInfo.packageName.equals(tmp_ri.activityInfo.packageName)) {
				return true;
			}
		}
		return false;
	}

	private boolean isEmailApp(Activity activity, ResolveInfo tmp_ri) {
		List<ResolveInfo> email_infos = getShareEmail(activity);
		for (ResolveInfo info : email_infos) {
			if (info.activityInfo.packageName.equals(tmp_ri.activityInfo.packageName)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Row adapter for the picker. The layout passed as resource must contain android.R.id.text1
	 * for the label and R.id.icon for the image.
	 */
	class MyAdapter extends ArrayAdapter<Body> {
		int res;
		Context context;

		public MyAdapter(Context context, int resource, List<Body> objects) {
			super(context, resource, objects);
			this.res = resource;
			this.context = context;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// Each call inflates a fresh row from res with no parent view.
			convertView = LayoutInflater.from(context).inflate(this.res, null);
			convertView.setBackgroundColor(Color.TRANSPARENT);
			Body body = getItem(position);

			TextView tv;
			tv = (TextView) convertView.findViewById(android.R.id.text1);
			tv.setTextColor(Color.DKGRAY);
			tv.setText(body.name);
			ImageView image = (ImageView) convertView.findViewById(R.id.icon);
			image.setImageDrawable(body.icon);

			return convertView;
		}
	};

	/**
	 * One picker row: the app label, which is also the lookup key into apppackageMap, and its
	 * icon.
	 */
	class Body {
		Drawable icon;
		String name;
	}
}
