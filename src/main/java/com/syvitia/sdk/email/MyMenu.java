/*
 * Builds a list of menu entries, either given directly or read from an Android menu XML resource,
 * keeping each entry's id, title text and icon value. PopWindowUtil shows these lists in popups
 * and reports picks through OnMenuItemSelectListener.
 */
package com.syvitia.sdk.email;

import android.content.Context;
import android.content.res.XmlResourceParser;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.List;

/**对话框菜单对象*/
public class MyMenu {

	List<MyMenuItem> menus;
	
	public List<MyMenuItem> getMenus() {
		return menus;
	}
	
	public MyMenu(Context context,int menu) {
		this.menus = parseXml(context, menu);
	}
	
	public MyMenu(List<MyMenuItem> menus) {
		super();
		this.menus = menus;
	}
	
	/**获取子项*/
	public MyMenuItem getMenuItem(int position){
		// A null list gives null; a position outside the list still throws.
		return menus==null?null:menus.get(position);
	}
	
	/**
	 * 解析 xml 获取  title
	 */
	private static List<MyMenuItem> parseXml(Context con,int menu) {
		List<MyMenuItem> menuItems = new ArrayList<MyMenuItem>();
		XmlResourceParser xpp = null;
		try {
			// In a compiled resource, reference attributes read as "@" followed by the numeric
			// resource id, so stripping the "@" and parsing the rest gives the id.
			xpp = con.getResources().getXml(menu);
			xpp.next();
			int eventType = xpp.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				if (eventType == XmlPullParser.START_TAG) {
					if (xpp.getName().equals("item")) {
						String textId = xpp.getAttributeValue("http://schemas.android.com/apk/res/android", "title");
						String iconId = xpp.getAttributeValue("http://schemas.android.com/apk/res/android", "icon");
						String resId = xpp.getAttributeValue("http://schemas.android.com/apk/res/android", "id");
						
						MyMenuItem item = new MyMenuItem();
						// A missing id attribute throws here, which ends parsing and returns the
						// items collected so far.
						item.id = Integer.valueOf(resId.replace("@", ""));
						item.text = resourceIdToString(con, textId);
						// index holds the icon's resource id, or stays 0 when the item has no
						// icon.
						if (iconId != null) item.index = Integer.valueOf(iconId.replace("@", ""));
						
						menuItems.add(item);
						
					}
				}
				eventType = xpp.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The parser is closed whether parsing finished or failed.
			if (xpp != null) xpp.close();
		} 
		return menuItems;
	}
	/**转换为String 类型*/
	private static String resourceIdToString(Context con,String text){
		// A literal title without "@" is returned unchanged; a reference is resolved to its string
		// resource.
		if (text.contains("@")) {
			String id = text.replace("@", "");
			text = con.getResources().getString(Integer.valueOf(id));
		}
		return text;
	}
	
	/**菜单对象*/
	public static class MyMenuItem{
		public int id;
		public String text;
		public int index;
		
		public MyMenuItem(int id, String text, int index) {
			super();
			this.id = id;
			this.text = text;
			this.index = index;
		}
		public MyMenuItem() {
			super();
		}
		
		
	}
	
	/**菜单子项选择监听*/
	public static interface OnMenuItemSelectListener{
		public void onMenuItemSelected(MyMenuItem item);
	}
}
