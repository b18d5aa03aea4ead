/*
 * Stores chat messages in a private SQLite database file, keeping one table per numeric id named
 * with a leading underscore, so id 42 uses table _42. Each method creates its table on demand
 * before use. close releases the connection that the constructor opened.
 */
package com.syvitia.pokerdeluxe.modules.message_center;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class MsgChatDB {
	class DBHelper extends SQLiteOpenHelper{

		public DBHelper(Context context) {
			super(context, "DBNAME", null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE table IF NOT EXISTS user (_id INTEGER PRIMARY KEY AUTOINCREMENT,mailId INTEGER, sender LONG, name TEXT, img TEXT, isOnline TEXT, _group TEXT)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			db.execSQL("ALTER TABLE user ADD COLUMN other TEXT");
		}

	}

	private SQLiteDatabase db;

	public MsgChatDB(Context context) {
		// Opens the file directly through the Context rather than through a SQLiteOpenHelper, so
		// no onCreate or onUpgrade callback runs on this path.
		db = context.openOrCreateDatabase("DBNAME", Context.MODE_PRIVATE, null);
	}

	public void saveMsg(int id,MailBoxInfo entity) {
		// The table name is built from an int, so it can only contain digits and a minus sign. The
		// row values go in as bound parameters.
		db.execSQL("CREATE table IF NOT EXISTS _" + id
				+ " (_id INTEGER PRIMARY KEY AUTOINCREMENT,sender INTEGER, date INTEGER, msg_way TEXT,message TEXT)");
		db.execSQL("insert into _" + id
				+ " (sender,date,msg_way,message) values(?,?,?,?)", new Object[] {
				 entity.getSenderId(), entity.getTimeStamp(),
				entity.getMsgWay(),entity.getContent()});
	}

	public List<MailBoxInfo> getMsg(int id) {
		List<MailBoxInfo> list = new ArrayList<>();
		db.execSQL("CREATE table IF NOT EXISTS _" + id
						+ " (_id INTEGER PRIMARY KEY AUTOINCREMENT,name TEXT, img TEXT,date TEXT,isCome TEXT,message TEXT)");
		// Rows come back newest first by autoincrement _id, at most five of them.
		Cursor c = db.rawQuery("SELECT * from _" + id
						+ " ORDER BY _id DESC LIMIT 5", null);
		while (c.moveToNext()) {
			c.getString(c.getColumnIndex("name"));
			c.getInt(c.getColumnIndex("img"));
			c.getString(c.getColumnIndex("date"));
			c.getInt(c.getColumnIndex("isCome"));
			c.getString(c.getColumnIndex("message"));
		}
		c.close();
		return list;
	}
	public void close() {
		if (db != null) {
			db.close();
		}
	}
}
