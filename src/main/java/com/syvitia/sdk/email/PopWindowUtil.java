/*
 * Builds focusable popup lists. Each public builder turns its input (a menu resource, a string
 * array or its resource, a question map or a question item list) into a MyMenu. It then passes
 * that menu to getListPopWindows(Context, MyMenu, listener), which inflates a ListView, wraps it
 * in a PopupWindow, and reports each click as the MyMenuItem at that position.
 */
package com.syvitia.sdk.email;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.syvitia.email.R;
import com.syvitia.sdk.email.MyMenu.MyMenuItem;
import com.syvitia.sdk.email.MyMenu.OnMenuItemSelectListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PopWindowUtil {

	/**
	 * 获取列表对话框
	 * @param context 上下文
	 * @param menu menu资源 R.menu.list1 
	 * @param listenerList 点击监听
	 */
	public static PopupWindow getMenuPopWindows(Context context, int menu,OnMenuItemSelectListener listenerList) {
		return getListPopWindows(context,new MyMenu(context, menu),listenerList);
	}
	
	/**
	 * 获取列表对话框
	 * @param context 上下文
	 * @param menu 菜单对象
	 * @param listener 点击监听
	 */
	public static PopupWindow getListPopWindows(Context context,MyMenu menu,OnMenuItemSelectListener listener) {
		
		LayoutInflater custom = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The inflated layout's root must be a ListView, or this cast fails.
		ListView listview =  (ListView) custom.inflate(R.layout.fragment_goods_info, null);
		
		PopupWindow mPopupWindow = new PopupWindow(
				listview,
				(int) context.getResources().getDimension(R.dimen.panel_goods_info_width),
				LayoutParams.WRAP_CONTENT);
		
		// The background drawable and outside touchability let a touch outside the popup dismiss
		// it, while focus makes the list take input.
		mPopupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.buddies_listbg1));
		mPopupWindow.setOutsideTouchable(true); 
		mPopupWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
		mPopupWindow.update();
		mPopupWindow.setTouchable(true);
		mPopupWindow.setFocusable(true); 
		
		listview.setAdapter(new MyAdapter(context,menu));
		listview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (listener != null) {
					// The adapter shows the menu's list in order, so the clicked position is also
					// the index into the menu.
					listener.onMenuItemSelected(menu.getMenuItem(position));
				}
			}
			
		});
		
		return mPopupWindow;
	}
	
	/**
	 * Reads the item list once, when constructed; getItemId returns the row position, not
	 * MyMenuItem.id.
	 */
	public static class MyAdapter extends BaseAdapter {
		
		
		List<MyMenuItem> menus;
		Context context;
		
		private MyAdapter(Context context,MyMenu menus) {
			super();
			this.mInflater = LayoutInflater.from(context);
			this.context = context;
			this.menus = menus.getMenus();
		}

		@Override
		public int getCount(){
			return menus.size();
		}
		
		@Override
		public Object getItem(int position) {
			return menus.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		private LayoutInflater mInflater = null;
		
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = null;

			// A fresh row is inflated for every call; its root must be a TextView, and it is sized
			// to the popup's width and the list item height.
			view = mInflater.inflate(
					R.layout.listitem_goods_info, null);

			TextView tv = (TextView) view;
			tv.setWidth((int) context.getResources().getDimension(R.dimen.panel_goods_info_width));
			tv.setHeight((int) context.getResources().getDimension(R.dimen.listitem_height));

			MyMenuItem item = menus.get(position);
			tv.setText(item.text);

			return view;
		}
	}
	
	
	public static PopupWindow getListPopWindows(Context context,int itemsArrResource,OnMenuItemSelectListener listener) {
		String []items = context.getResources().getStringArray(itemsArrResource);
		return getListPopWindows(context, items, listener);
	}
	
	
	/**
	 * Ids follow array position with index 0, so {"A","B"} gives items with ids 0 and 1.
	 */
	public static PopupWindow getListPopWindows(Context context,String [] items,OnMenuItemSelectListener listener) {
		
		List<MyMenuItem> menus = new ArrayList<MyMenuItem>();
		int i = 0;
		for (String s : items) {
			menus.add(new MyMenuItem(i++, s, 0));
		}
		
		return getListPopWindows(context, new MyMenu(menus), listener);
	}
	
	/**
	 * Each item takes the question's id and name, and index counts from 1 in the map's key
	 * iteration order, not by the questions' order field.
	 */
	public static PopupWindow getQuestionListPopWindows(Context context,Map<Integer, Question> questions,OnMenuItemSelectListener listener) {
		
		List<MyMenuItem> menus = new ArrayList<MyMenuItem>();
		
		Set<Integer> keySet = questions.keySet();
		int i = 1;
		for (Integer key : keySet) {
			Question q = questions.get(key);
			menus.add(new MyMenuItem(q.id, q.name, i++));
		}
		
		return getListPopWindows(context, new MyMenu(menus), listener);
	}
	
	/**
	 * Keeps the list's order; the id and text come from each QuestionItem, and index counts from
	 * 1.
	 */
	public static PopupWindow getQuestionItemsListPopWindows(Context context,List<QuestionItem> items,OnMenuItemSelectListener listener) {
		
		List<MyMenuItem> menus = new ArrayList<MyMenuItem>();
		
		int i = 1;
		for (QuestionItem item : items) {
			menus.add(new MyMenuItem(item.id, item.item, i++));
		}
		
		return getListPopWindows(context, new MyMenu(menus), listener);
	}
	
}
