package com.syvitia.pokerdeluxe.modules.download;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the byte range and progress of each download thread, so a paused or interrupted download
 * resumes where each thread stopped. Several threads write, so every call holds the lock.
 */
public class PokerVersionDao {
	private static final String TABLE = "download_info";

	private static class DBHelper extends SQLiteOpenHelper {
		DBHelper(Context context) {
			super(context, "download.db", null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, thread_id INTEGER, start_pos INTEGER, end_pos INTEGER, compelete_size INTEGER, url TEXT)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}

	private DBHelper helper;

	public PokerVersionDao(Context context) {
		helper = new DBHelper(context);
	}

	/**
	 * True when there is NO record for this url yet (Downloader.isUnLoad: not started).
	 */
	public synchronized boolean isHasInfors(String urlstr) {
		Cursor cursor = helper.getReadableDatabase().rawQuery("SELECT COUNT(*) FROM " + TABLE + " WHERE url=?", new String[] { urlstr });
		try {
			return !cursor.moveToFirst() || cursor.getInt(0) == 0;
		} finally {
			cursor.close();
		}
	}

	public synchronized void saveInfos(List<DownloadInfo> infos) {
		SQLiteDatabase db = helper.getWritableDatabase();
		db.beginTransaction();
		try {
			for (DownloadInfo info : infos) {
				ContentValues values = new ContentValues();
				values.put("thread_id", info.getThreadId());
				values.put("start_pos", info.getStartPos());
				values.put("end_pos", info.getEndPos());
				values.put("compelete_size", info.getCompeleteSize());
				values.put("url", info.getUrl());
				db.insert(TABLE, null, values);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * The records of this url in thread order; empty when there are none.
	 */
	public synchronized List<DownloadInfo> getInfos(String urlstr) {
		List<DownloadInfo> list = new ArrayList<DownloadInfo>();
		Cursor cursor = helper.getReadableDatabase().rawQuery("SELECT thread_id, start_pos, end_pos, compelete_size, url FROM " + TABLE + " WHERE url=? ORDER BY thread_id", new String[] { urlstr });
		try {
			while (cursor.moveToNext()) {
				list.add(new DownloadInfo(cursor.getInt(0), cursor.getInt(1), cursor.getInt(2), cursor.getInt(3), cursor.getString(4)));
			}
		} finally {
			cursor.close();
		}
		return list;
	}

	/**
	 * Stores how many bytes of its range this thread has written.
	 */
	public synchronized void updataInfos(int threadId, int compeleteSize, String urlstr) {
		helper.getWritableDatabase().execSQL("UPDATE " + TABLE + " SET compelete_size=? WHERE thread_id=? AND url=?", new Object[] { compeleteSize, threadId, urlstr });
	}

	public synchronized void deleteAllData() {
		helper.getWritableDatabase().delete(TABLE, null, null);
	}
}
