/*
 * Handles push callbacks from the GCM client library. A new registration id is passed to
 * ServerUtilities.register on a separate thread, and an unregistration is forwarded only when the
 * device is marked as registered on the server. Each incoming message with extras may become a
 * status-bar notification, depending on its m_display extra and the current login state. Every
 * notification is posted with id 0, so a new one replaces the previous one; tapping it opens
 * ActivityWelcome and removes it.
 */
package com.syvitia.pokerdeluxe;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.google.android.gcm.GCMBaseIntentService;
import com.google.android.gcm.GCMRegistrar;
import com.syvitia.pokerdeluxe.modules.login.ActivityWelcome;
import com.syvitia.pokerdeluxe.util.DebugUtil;

public class GCMIntentService extends GCMBaseIntentService {
	public static final String TAG = "GCMIntentService";

	public static final String SENDER_ID = "YOUR_GCM_SENDER_ID";

	public static void cancleNotification(Context paramContext) {
		NotificationManager notificationManager = (NotificationManager) paramContext.getSystemService("notification");
		if (notificationManager != null) {
			notificationManager.cancelAll();
			// The counter used by getNotifiIcon is reset together with clearing the notifications,
			// and only when the manager was obtained.
			notifiCount = 0;
		}
	}

	private static int notifiCount = 0;
	private static int[] NOTIFI_COUNT_ICON ={
		R.drawable.state_notifi_9_more,
		R.drawable.state_notifi_1,
		R.drawable.state_notifi_2,
		R.drawable.state_notifi_3,
		R.drawable.state_notifi_4,
		R.drawable.state_notifi_5,
		R.drawable.state_notifi_6,
		R.drawable.state_notifi_7,
		R.drawable.state_notifi_8,
		R.drawable.state_notifi_9,
	};
	public GCMIntentService() {
		super(SENDER_ID);
	}

	@Override
	protected void onRegistered(final Context context, final String registrationId) {
		// The registration runs on its own thread so this callback returns without waiting for
		// ServerUtilities.register.
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				ServerUtilities.register(context, registrationId);
			}
		});
		t.start();
	}

	@Override
	protected void onUnregistered(Context context, String registrationId) {
		DebugUtil.debug("Device unregistered");
		if (GCMRegistrar.isRegisteredOnServer(context)) {
			ServerUtilities.unregister(context, registrationId);
		} else {
			DebugUtil.debug("Ignoring unregister callback");
		}
	}

	@Override
	protected void onMessage(Context context, Intent intent) {
		DebugUtil.debug("Received message");
		Bundle bundle = intent.getExtras();
		// If the application instance or its login check throws, isLogin stays false and the
		// message is judged as if the user were logged out.
		boolean isLogin = false;
		try {
			isLogin = MyApplication.getInstance().isLogin();
		} catch (Exception e) {
		}
		if (bundle != null) {
			// get message
			String display = bundle.getString("m_display");
			// "1": only when logged in; "0": only when logged out; otherwise always
			if ("1".equals(display) ? isLogin : (!"0".equals(display) || !isLogin)) {
				String msg = bundle.getString("msg");
				bundle.getString("qid");
				generateNotification(context, msg);
			}
		}
	}

	@Override
	protected void onDeletedMessages(Context context, int total) {
		DebugUtil.debug("Received deleted messages notification");
	}

	@Override
	public void onError(Context context, String errorId) {
		DebugUtil.debug("Received error:%s ", errorId);
	}

	@Override
	protected boolean onRecoverableError(Context context, String errorId) {
		DebugUtil.debug("Received recoverable error: %s", errorId);
		return super.onRecoverableError(context, errorId);
	}

	private static void generateNotification(Context context, String message) {
		NotificationManager notificationManager = (NotificationManager) context.getSystemService("notification");
		System.currentTimeMillis();
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, new Intent(context, ActivityWelcome.class), 0);
		Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon);

		NotificationCompat.Builder mBuilder =new NotificationCompat.Builder(context)
		.setLargeIcon(bitmap)
		.setSmallIcon(R.drawable.white_poker_ico2)
		.setContentTitle(context.getString(R.string.app_name))
		.setStyle(new NotificationCompat.BigTextStyle().bigText(message))
		.setContentText(message);
       
		mBuilder.setContentIntent(contentIntent);  
		mBuilder.setDefaults(Notification.FLAG_AUTO_CANCEL);
	    Notification notification = mBuilder.build();
	    // The auto-cancel flag is set on the built notification so a tap clears it.
	    notification.flags |= Notification.FLAG_AUTO_CANCEL;
	    
		notificationManager.notify(0, notification);
	}

	private static int getNotifiIcon() {
		 // Post-increment makes the test use the old count: at 0 it returns NOTIFI_COUNT_ICON[1]
		 // and leaves 1, at 8 it returns index 9, and from 9 on it returns index 0.
		 return notifiCount++ >= 9 ? NOTIFI_COUNT_ICON[0] : NOTIFI_COUNT_ICON[notifiCount];
	}
}
