/*
 * Loads task definitions from an XML asset into a static map sorted by id and exposes lookups over
 * it. initialize parses the file once, then filters three fixed id groups down to the ids the file
 * defines, and getItemsByType returns those groups. Until initialize succeeds the groups are null.
 * clear() makes the next initialize parse again.
 */
package com.syvitia.pokerdeluxe.modules.task;

import android.content.Context;
import android.graphics.Bitmap;

import com.syvitia.pokerdeluxe.Configuration;
import com.syvitia.pokerdeluxe.GameResMgr;
import com.syvitia.pokerdeluxe.msg.MsgTaskInfo;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class TaskTemplate {

	public static class TaskInfo {
		//任务id
		public short id;
		//名称
		public String name;
		//图片
		public String image;
		//任务要求完成的次数
		public short times;
		//获取筹码数量
		public long chips;
		//任务描述
		public String description;
		
		//获取经验值
		public int experience;
		
		//任务进度
		public short progress;
		//任务状态
		public byte status;

		/**
		 * Copies only the live fields from a server record; the definition fields read from XML
		 * stay as parsed.
		 */
		public void updateData(MsgTaskInfo msgTaskInfo) {
			progress = msgTaskInfo.taskNum;
			status = msgTaskInfo.taskStatus;
		}
	}

	
	public final static short ITEM_TYPE_LOVE_POKER = 0;
	public final static short ITEM_TYPE_VICTORY = 1;
	public final static short ITEM_TYPE_FIRST_BUY = 2;

	private final static short ITEMS_LOVE_POKER[] = { 1, 2, 3, 4, 5 };
	private final static short ITEMS_VICTORY[] = { 6, 7, 8, 9 };
	private final static short ITEMS_FIRST_BUY[] = { 10 };

	private static short[] itemsLovePoker, itemsVictory, itemsFirstBuy;

	private static  Map<Short, TaskInfo> mTaskItemTemplateMap = new TreeMap<Short, TaskInfo>();
	private static boolean initialized = false;

	/**
	 * Returns true at once when already loaded. Any of the three checked parse or read errors
	 * returns false and leaves initialized unset, so a later call retries from an empty map.
	 */
	public static  boolean initialize(Context context) {
		if (!initialized) {
			try {
				mTaskItemTemplateMap.clear();
				if (!initTemplates(context, Configuration.getTaskConfigName())) {
					return  false;
				}
			} catch (ParserConfigurationException e) {
				e.printStackTrace();
				return  false;
			} catch (SAXException e) {
				e.printStackTrace();
				return  false;
			} catch (IOException e) {
				e.printStackTrace();
				return  false;
			}
			itemsLovePoker = copyIds(ITEMS_LOVE_POKER);
			itemsVictory = copyIds(ITEMS_VICTORY);
			itemsFirstBuy = copyIds(ITEMS_FIRST_BUY);
			initialized = true;
		}  
		return true ;
	}

	/**
	 * Keeps the listed ids that the parsed map contains, in their listed order. For example, if
	 * the file has no Task with id 3, {1, 2, 3, 4, 5} becomes {1, 2, 4, 5}. It must run after
	 * initTemplates fills the map.
	 */
	private static short[] copyIds(short[] itemIds) {
		List<Short> listFood = new ArrayList<Short>();
		for (int i = 0; i < itemIds.length; i++) {
			if (mTaskItemTemplateMap.get(itemIds[i]) != null) {
				listFood.add(itemIds[i]);
			}
		}
		short[] items = new short[listFood.size()];
		for (int i = 0; i < listFood.size(); i++) {
			items[i] = listFood.get(i);
		}
		return items;
	}

	public static  TaskInfo findTaskItemData(Short id) {
		return mTaskItemTemplateMap.get(id);
	}

	/**
	 * Returns null for an unknown id; otherwise loads the image named in the definition from the
	 * task folder.
	 */
	public static Bitmap createTaskItemBitmap(Short id) {
		TaskInfo data = findTaskItemData(id);
		return (data == null) ? null
				: GameResMgr.getInstance().createBitmap("task/" + data.image);
	}

	private static boolean initTemplates(Context context, String strFile)
			throws ParserConfigurationException, SAXException, IOException {
		DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory
				.newInstance();
		DocumentBuilder documentBuilder;
		documentBuilder = docBuilderFactory.newDocumentBuilder();
		InputStream in = context.getResources().getAssets().open(strFile);
		Document doc;
		try {
			// Closing in finally releases the asset stream even when parsing throws.
			doc = documentBuilder.parse(in);
		} finally {
			in.close();
		}
		Element root = doc.getDocumentElement(); // 获取根节点
		NodeList nodeTask = root.getElementsByTagName("Task");
		for (int i = 0; i < nodeTask.getLength(); i++) { // 遍历所有Task
			Element eleTask = (Element) nodeTask.item(i); // 获取每个Task元素
			TaskInfo data = new TaskInfo();
			data.id = Short.valueOf(eleTask.getAttribute("id"));
			data.name = parseString(eleTask, "name");
			data.image = parseString(eleTask, "image");
			// Values are cast down, so times keeps only the low 16 bits and experience only the
			// low 32 bits of the parsed long.
			data.times = (short) parseLong(eleTask, "times");
			data.chips = parseLong(eleTask, "chips");
			data.experience = (int) parseLong(eleTask, "experience");
			data.description = parseString(eleTask, "desc");
			// A later Task with the same id replaces the earlier one in the map.
			mTaskItemTemplateMap.put(data.id, data);
		}
		return true;
	}

	/**
	 * getElementsByTagName searches all descendants, so the first matching element at any depth is
	 * used. A missing element yields an empty string.
	 */
	private static String parseString(Element main, String key) { // 获取当前元素main下的key子元素的值
		NodeList nodes = main.getElementsByTagName(key);
		return (nodes.getLength() <= 0) ? "" : nodes.item(0).getFirstChild()
				.getNodeValue();
	}

	/**
	 * Uses the same lookup as parseString; a missing element yields 0.
	 */
	private static long parseLong(Element main, String key) {
		NodeList nodes = main.getElementsByTagName(key);
		return (nodes.getLength() <= 0) ? 0 : Long.valueOf(nodes.item(0)
				.getFirstChild().getNodeValue());
	}

	/**
	 * Returns null for any type other than the three constants.
	 */
	public static short[] getItemsByType(int type) {
		short[] items = null;
		switch (type) {
		case ITEM_TYPE_LOVE_POKER:
			items = itemsLovePoker;
			break;
		case ITEM_TYPE_VICTORY:
			items = itemsVictory;
			break;
		case ITEM_TYPE_FIRST_BUY:
			items = itemsFirstBuy;
			break;
		}
		return items;
	}

	public static Map<Short, TaskInfo> getTaskInfos() {
		return mTaskItemTemplateMap;
	}

	public static void clear() {
		initialized = false;
		mTaskItemTemplateMap.clear();
		
	}
	

	
}
