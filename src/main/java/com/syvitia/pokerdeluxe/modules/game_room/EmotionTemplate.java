/*
 * Loads emotion definitions once from the asset emotion/list.xml into static state, then serves
 * lookups and bitmaps for them. The id and image attributes of each Emotion element become an
 * EmotionItemTemplate. Each template is stored in a TreeMap keyed by id and in a list that keeps
 * file order. initialize must run before any lookup, and later calls return true without
 * reloading. Bitmaps come from GameResMgr, under emotion/ for full images and emotion/icon/ for
 * icons.
 */
package com.syvitia.pokerdeluxe.modules.game_room;

import android.content.Context;
import android.graphics.Bitmap;

import com.syvitia.pokerdeluxe.GameResMgr;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class EmotionTemplate {
	private static boolean initialized = false;
	private static Map<Integer, EmotionItemTemplate> mEmotionMap = new TreeMap<Integer, EmotionItemTemplate>();
	private static List<Integer> mEmotionIdList = new ArrayList<Integer>();
	
	/**
	 * 初始化表情模板
	 * 
	 * @param context
	 */
	public static boolean initialize(Context context) {
		if(!initialized) {
			try {
				// Both collections are cleared so that a load starts from empty.
				mEmotionMap.clear();
				mEmotionIdList.clear();
				// A false result returns early and leaves initialized unset, so the next call
				// tries the load again.
				if(!initTemplates(context, "emotion/list.xml")) {
					return false;
				}
			} catch (ParserConfigurationException e) {
				e.printStackTrace();
			} 
			catch (SAXException e) {
				e.printStackTrace();
			} 
			catch (IOException e) {
				e.printStackTrace();
			}

			initialized = true;
		}
		
		return true;
	}

	private static boolean initTemplates(Context context, String strFile) throws ParserConfigurationException, SAXException, IOException {
		// DocumentBuilderFactory用来产生 DOM 分析器 DocumentBuilder的一個实例 
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance(); 
		// 创建具体的DOM Parser 
		DocumentBuilder builder = factory.newDocumentBuilder(); 

		// 解析把 xml 文档读入并转换成Document 
		InputStream in = context.getResources().getAssets().open(strFile);
		Document document;
		try {
			document = builder.parse(in);
		} finally {
			// Closes the asset stream whether or not parsing throws.
			in.close();
		}
		// 取得文档结点
		NodeList nodeEmotions = document.getDocumentElement().getElementsByTagName("Emotion");
		int nBaseLen = nodeEmotions.getLength();
		for (int i = 0; i < nBaseLen; i++) {
			EmotionItemTemplate data = new EmotionItemTemplate();
			Element eleEmotion = (Element) nodeEmotions.item(i);
			// For a duplicate id, the map keeps the last element, while the id list records the id
			// once per element.
			data.id = Integer.valueOf(eleEmotion.getAttribute("id"));
			data.image = eleEmotion.getAttribute("image");
			mEmotionMap.put(data.id, data);
			mEmotionIdList.add(data.id);
		}
		return true;
	}

    /**
     * The index is a position in file order, so index 0 is the first Emotion element, not the
     * smallest id.
     */
    public static EmotionItemTemplate getEmotionItemDataByIndex(int index) {
        return mEmotionMap.get(mEmotionIdList.get(index));
    }

    public static EmotionItemTemplate findEmotionItemData(int id) {
        EmotionItemTemplate data = mEmotionMap.get(id);
        if (data == null) {
            try {
                // Falls back to the id offset by 10000; for example, a missing id 5 is looked up
                // as 10005. Returns null when neither id exists.
                data = mEmotionMap.get(id + 10000);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return data;
    }

    public static List<EmotionItemTemplate> getEmotionList() {
        List<EmotionItemTemplate> list = new ArrayList<EmotionItemTemplate>();
        for (Map.Entry<Integer, EmotionItemTemplate> entry : mEmotionMap.entrySet())  {
            EmotionItemTemplate template = entry.getValue();
            // Only ids above 60 are listed, in ascending id order because the map is a TreeMap.
            if (template.id > 60) {
                list.add(template);
            }
        }
        return list;
    }

    public static Set<Integer> getEmotionIdList() {
        // Returns the map's live key view, in ascending order, rather than a copy.
        return mEmotionMap.keySet();
    }

    public static Bitmap createEmotionBitmap(int id) {
        EmotionItemTemplate data = findEmotionItemData(id);
        return data == null ? null : GameResMgr.getInstance().createBitmap("emotion/" + data.image);
    }

    public static Bitmap createEmotionIconBitmap(int id) {
        EmotionItemTemplate data = findEmotionItemData(id);
        return data == null ? null : GameResMgr.getInstance().createBitmap("emotion/icon/" + data.image);
    }

    public static Bitmap createEmotionBitmap(EmotionItemTemplate data) {
        return data == null ? null : GameResMgr.getInstance().createBitmap("emotion/" + data.image);
    }
}
