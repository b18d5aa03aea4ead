/*
 * Lazily created singleton that fetches the support data for one game id off the main thread,
 * parses it with DataParse and caches it. init stores the id and callback before starting the
 * fetch, so both are in place when the request is built and when the result is delivered. clear
 * drops the cache, the callback and the singleton itself.
 */
package com.syvitia.sdk.email;

import android.os.AsyncTask;

public class EmailSystem {

	private static EmailSystem instance;
	/**
	 * The %s is filled with gameId when the request is made.
	 */
	private static String URL = "http://support.example/emailqc.php?gid=%s";
	/** 游戏 id */
	private String gameId;
	private CallBack mCallBack;
	private LiveSupport mLiveSupport;
	
	public void init(String gameId,CallBack callback){
		this.gameId = gameId;
		this.mCallBack = callback;
		getLiveSupport();
	}
	
	public boolean isInit() {
		return mLiveSupport != null;
	}
	
	private EmailSystem(){
	}
	
	
	public static EmailSystem getInstance(){
		if (instance == null) {
			instance = new EmailSystem();
		}
		return instance;
	}
	
	public void getLiveSupport(){
		// A cached result goes to the callback at once, with no network request.
		if (this.mLiveSupport != null) {
			if (mCallBack != null) {
				mCallBack.onData(mLiveSupport);
			}
			return;
		}
		
		AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {

			@Override
			protected String doInBackground(Void... params) {
				String result = null;
				try {
					result = HttpTool.httpGet(String.format(URL, gameId).toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
				return result;
			}

			@Override
			protected void onPostExecute(String response) {
				super.onPostExecute(response);
				
				mLiveSupport = DataParse.parse(response);
				// A reply with no questions counts as failure: the cache stays null, so isInit
				// reports false, the next call fetches again, and the callback receives null.
				if (mLiveSupport.questions.isEmpty()) {
					mLiveSupport = null;
				}
				
				if(mCallBack != null)mCallBack.onData(mLiveSupport);
			}
		};
		
		task.execute();
		
	}
	
	
	public void clear(){
		this.mLiveSupport = null;
		this.mCallBack = null;
		instance = null;
	}
	
	/**
	 * 获取返回的数据回调
	 *
	 */
	public static interface CallBack{
		public void onData(LiveSupport ls);
	}
}
