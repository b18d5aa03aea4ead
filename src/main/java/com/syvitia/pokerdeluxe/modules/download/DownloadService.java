/*
 * A bound, sticky service that asks a server for a download address and APK name. It then either
 * reports a package already on the device or drives a two-thread Downloader. Screens learn its
 * state from broadcasts on action_download_msg, each carrying a byte msgKey: 1 progress, 2
 * started, 3 finished, 5 paused, 6 existing package, 7 error. Clients bind, get the service from
 * LocalBinder and call startCheckOut. The server lookup must fill the URL and name before
 * startDownLoad can do anything. The Downloader is created once and reused.
 */
package com.syvitia.pokerdeluxe.modules.download;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.util.Log;

import com.syvitia.pokerdeluxe.Config;
import com.syvitia.pokerdeluxe.PreferencesMgr;
import com.syvitia.pokerdeluxe.R;
import com.syvitia.pokerdeluxe.util.DebugUtil;
import com.syvitia.pokerdeluxe.util.DeviceUtil;
import com.syvitia.pokerdeluxe.util.NetTool;
import com.syvitia.pokerdeluxe.util.StringUtil;

import java.io.File;

import org.json.JSONObject;

/**
 * <pre>
 * 文件名:DownloadService.java
 * 功能:下载后台运行的Service
 * </pre>
 */
public class DownloadService extends Service {

	/** 下载器 */
	private Downloader downloader;
	/** 系统通知 */
	private NotificationManager mNotification;

	/**
	 * Both stay empty until requestDownloadPath fills them, and checkout and startDownLoad return
	 * early while they are empty.
	 */
	private String mPackageName = "";// apk 文件名
	private String mDownloadUrl = "";// 下载地址

	private final int THREAD_COUNT = 2;// 线程数
	/** 定义客户端通信Binder */
	private final IBinder mBinder = new LocalBinder();
	/**
	 * Set once the server returned any text, so later startCheckOut calls skip the request and go
	 * straight to checkout.
	 */
	private boolean isRequest = false;

	/* 当下载改变状态时 */
	private DownLoadNotification notif = new DownLoadNotification() {

		@Override
		public void OnDownloadStatu(DOWNLOAD_STATUS type) {
			if (type == DOWNLOAD_STATUS.RESULT_FINISH) {

				// 下载完成后,重命名文件名为原来的文件名.apk
				reset();
				File b = new File(StringUtil.getLocalPackageNameTemp(mPackageName));
				// On finish the temporary file gets its final package name, and that path goes out
				// with msgKey 3 so a screen can offer to install it.
				b.renameTo(new File(StringUtil.getLocalPackageName(mPackageName)));

				Intent broadcastIntent = new Intent("action_download_msg");
				Bundle b2 = new Bundle();
				b2.putByte("msgKey", (byte) 3);
				b2.putString("msgInstallPath", StringUtil.getLocalPackageName(mPackageName));
				broadcastIntent.putExtras(b2);
				sendBroadcast(broadcastIntent);

			} else if (type == DOWNLOAD_STATUS.RESULT_START) {
				Intent broadcastIntent = new Intent("action_download_msg");
				Bundle b2 = new Bundle();
				b2.putByte("msgKey", (byte) 2);
				broadcastIntent.putExtras(b2);
				sendBroadcast(broadcastIntent);
			} else if (type == DOWNLOAD_STATUS.RESULT_PAUSE) {
				Intent broadcastIntent = new Intent("action_download_msg");
				Bundle b2 = new Bundle();
				b2.putByte("msgKey", (byte) 5);
				broadcastIntent.putExtras(b2);
				sendBroadcast(broadcastIntent);
			}
		}

	};

	@Override
	public void onCreate() {
		mNotification = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		showNotification();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
	}

	/** 当Activity调用Context.startService时才会被调用 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.i("LocalService", "Received start id " + startId + ": " + intent);
		// We want this service to continue running until it is explicitly
		// stopped, so return sticky.
		return START_STICKY;// 当runtime restart Service时必会再调用onStartCommand
	}

	@Override
	public void onDestroy() {
	}

	/** 当客户端调用Context.bindService时，会执行回调函数onBind */
	@Override
	public IBinder onBind(Intent intent) {
		// Every client receives this same binder, whose getService returns this instance.
		return mBinder;
	}

	/** 类需继承自Binder 用于通信 */
	public class LocalBinder extends Binder {
		public DownloadService getService() {
			return DownloadService.this;
		}
	}

	private void showNotification() {
	}

	/**
	 * <pre>
	 * 介绍:是否正在下载
	 * </pre>
	 */
	public boolean isDownloading() {
		if (downloader != null && downloader.isdownloading()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * <pre>
	 * 介绍:设置下载暂停
	 * </pre>
	 */
	public void setPause() {
		// Does nothing before the first startDownLoad has created the downloader.
		if (downloader != null) {
			downloader.setStatus(3);
		}
	}
	/**
	 * <pre>
	 * 介绍:获取downloader
	 * </pre>
	 */
	public Downloader getDownloader(){
	    return downloader;
	}

	/** 开始下载 */
	public void startDownLoad() {
		LoadInfo loadInfo = null;
		// Nothing can be fetched before requestDownloadPath has stored an address.
		if (mDownloadUrl.trim().length() == 0) {
			return;
		}
		/* 当SD卡不存在时,弹出提示信息SD卡不存在 */
		String url = new StringBuilder(mDownloadUrl).append(File.separator).append(mPackageName).toString();
		// External storage must be mounted, or an error broadcast goes out and nothing starts.
		if (Environment.MEDIA_REMOVED.equals(Environment.getExternalStorageState())
				|| !Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {

			sendErrorBroadcast(R.string.SDCardUnExits);
			return;
		}

		if (downloader == null) {
			downloader = new Downloader(url, mPackageName, THREAD_COUNT, this);// 并发的线程数
		}
		// The listener is set on every call so that status changes always reach notif.
		downloader.setNotification(notif);

		// While a download is running, repeated calls do nothing.
		if (!downloader.isdownloading()) {
			loadInfo = downloader.getDownloaderInfors();// 重新显示下载进度
			if (loadInfo != null) {

				// Saved progress picks the path. More bytes than the file size clears the records,
				// an equal count replays the finish handling, and fewer resumes the download. With
				// no record at all, the table is cleared.
				if (loadInfo.getComplete() > loadInfo.getFileSize()) {// 如果下载的文件实际大小大于应该从服务器下载下来的大小(从服务器重新下载)
						downloader.deleteTableData();
				} else if (loadInfo.getComplete() == loadInfo.getFileSize()) {// 完成下载
					sendBroadcastLoadInfo(loadInfo.getComplete(), loadInfo.getFileSize());
					// Reusing the listener gives the same rename and msgKey 3 broadcast as a live
					// finish.
					notif.OnDownloadStatu(DownLoadNotification.DOWNLOAD_STATUS.RESULT_FINISH);
				} else if (loadInfo.getComplete() < loadInfo.getFileSize()) {
					// 启动显示文件的下载百分比
					sendBroadcastLoadInfo(loadInfo.getComplete(), loadInfo.getFileSize());
					// 将在Config文件保存当前下载的包名信息
					PreferencesMgr.getInstance().putString(DownloadService.this, PreferencesMgr.INSTALL_PACKAGE_NAME, mPackageName);
					// For example, with 300 of 1000 bytes saved, a 300/1000 progress broadcast
					// goes out, the package name is stored in preferences, and the download
					// resumes.
					downloader.download();
				}
			} else {
			    downloader.deleteTableData();
			}
		}
	}
	
	/**
	 * <pre>
	 * 介绍:信息广播
	 * </pre>
	 * @param complete
	 * @param fileSize
	 */
	private void sendBroadcastLoadInfo(int complete, int fileSize){
	    /*通知页面更新下载进度*/
	            Intent broadcastIntent = new Intent("action_download_msg");
	            Bundle b2 = new Bundle();
	            b2.putByte("msgKey", (byte) 1);
	            // msgDefVal carries the bytes done and msgMaxVal the total, both as ints.
	            b2.putInt("msgDefVal", complete);
	            b2.putInt("msgMaxVal", fileSize);
	            broadcastIntent.putExtras(b2);
	            sendBroadcast(broadcastIntent);
	}
	
	/**
	 * <pre>
	 * 介绍:验证下载和安装
	 * </pre>
	 */
	public void startCheckOut(){
	    if(!isRequest){
	        // The first call fetches the configuration on a new thread and runs checkout there
	        // once it succeeds. Later calls run checkout directly on the caller's thread.
	        new Thread(new Runnable(){
                @Override
                public void run() {
                     requestDownloadPath(new OnDownloadConfigListener(){
                        @Override
                        public void onDownloadConfig() {
                            checkout();
                        }});
                }}
	        ).start();
	    }else{
	        checkout();
	    }
	}
	
	/** 下载或是安装 验证条件*/
	private void  checkout(){
	    // Returns quietly when the server gave no address or no name.
	    if ((mPackageName.length() == 0) || (mDownloadUrl.length() == 0)) {
            return;
        }
	    //VIP下载验证
	    if(isHavaInstallPackage(mPackageName)){
            // When the package is already present, no download starts, and screens get msgKey 6
            // with the local package path.
            sendBroadcastInstall();
        }else{
            startDownLoad();
        }
	}
	
	/**验证文件是否存在
	 *TRUE or FALSE
	 */
	public boolean isHavaInstallPackage(String fileName){
	    // A package counts as present when DeviceUtil returns a non-null result for the name.
	    return DeviceUtil.getVIPInstallPackage(fileName) != null;
	}
	
	/**
	 * <pre>
	 * 通过网络请求获取downloadUrl
	 * </pre>
	 * @param listener
	 */
	private void requestDownloadPath(OnDownloadConfigListener listener){
	    try {
            // A blocking network call, which is why it only runs on the worker thread started by
            // startCheckOut.
            String html =  NetTool.getHtml(Config.getDownloadVipDetailUrl(), "UTF-8", 2);
            isRequest = (html != null) ? true : false;
            // A null response fails here and ends in the catch with an error broadcast.
            JSONObject jsonObject = new JSONObject(html);

            int errCode = jsonObject.getInt("errCode");

            // A positive errCode means the server has nothing configured. The fields keep their
            // values, no listener runs, and isRequest stays true.
            if (errCode > 0) {
                DebugUtil.debug("VIP Detail not config on Server");
            } else {
                jsonObject = jsonObject.getJSONObject("result");

                // Expects result to hold url and apk. A missing key throws and is handled by the
                // catch.
                mDownloadUrl = jsonObject.getString("url");
                mPackageName = jsonObject.getString("apk");

                if(listener !=null){
                    listener.onDownloadConfig();
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
            // Clearing the flag makes the next startCheckOut ask the server again.
            isRequest = false;
            sendErrorBroadcast(R.string.downloadError);
        }
	}
	
	/** msgKey 7 tells the download screens of a failure; msgError is the text they show. */
	private void sendErrorBroadcast(int msgRes) {
		Intent broadcastIntent = new Intent("action_download_msg");
		Bundle b2 = new Bundle();
		b2.putByte("msgKey", (byte) 7);/* 异常情况 */
		b2.putString("msgError", getString(msgRes));
		broadcastIntent.putExtras(b2);
		sendBroadcast(broadcastIntent);
	}

	private void sendBroadcastInstall(){
        Intent broadcastIntent = new Intent("action_download_msg");
        Bundle b2 = new Bundle();
        b2.putByte("msgKey", (byte) 6);
        b2.putString("msgInstallPath", StringUtil.getLocalPackageName(mPackageName));
        broadcastIntent.putExtras(b2);

        sendBroadcast(broadcastIntent);
    }
	
	public void reset(){
	    if(downloader != null){
	        // Does nothing until a download has been started.
	        downloader.reset();
	    }
	}
	
	/**
	 * Run on the request thread after the server's URL and APK name have been stored.
	 */
	interface OnDownloadConfigListener{
	    public void onDownloadConfig();
	    
	}

}
