/*
 * Loads gift shop item definitions once from an XML asset into a static map keyed by item id. It
 * then builds one id array per category, keeping only the ids that loaded. initialize must run
 * before findGiftShopItemData, createGiftShopItemBitmap or getItemsByType return anything useful;
 * until then lookups give null and the category arrays are null. Parsing reads each GiftShop
 * element's id attribute and its child elements, and drops entries whose expiry time has passed.
 */
package com.syvitia.pokerdeluxe.modules.gift_shop;

import android.content.Context;
import android.graphics.Bitmap;

import com.syvitia.pokerdeluxe.Configuration;
import com.syvitia.pokerdeluxe.GameResMgr;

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
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class GiftShopTemplate {
    public static final int ITEM_TYPE_FOOD          = 0;
    public static final int ITEM_TYPE_LUXURY        = 1;
    public static final int ITEM_TYPE_SMOKE         = 2;
    public static final int ITEM_TYPE_ENTERTAINMENT = 3;

    public static final int NUM_ITEM_TYPES = 4;

    /**
     * Holds every loaded item keyed by id and is shared by all the static methods; the TreeMap
     * keeps ids in ascending order, and the map is filled only inside initialize.
     */
    private static Map<Integer, GiftShopItemTemplate> mGiftShopItemTemplateMap = new TreeMap<Integer, GiftShopItemTemplate>();

    /**
     * Makes the loading run once; it is also set when parsing threw one of the caught exceptions,
     * so a failed load is not retried by later calls.
     */
    private static boolean initialized = false;

    private static int[]	itemsFood;
    private static int[]    itemsSmoke;
    private static int[]    itemsLuxury;
    private static int[]    itemsEntertaiment;

    /**
     * Each category list fixes the order getItemsByType returns, with any id that did not load
     * taken out.
     */
    private static final int ITEMS_FOOD[] = {
            1002, 1007, 1023, 1020, 1084, 1022, 1061, 1019,
            1026, 1086, 1021, 1018, 1024, 1025, 1017
    };

    private static final int ITEMS_SMOKE[] = {
            1013, 1085, 1014, 1016, 1015
    };

    private static final int ITEMS_LUXURY[] = {
            1070, 1075, 1074, 1081, 1088,
            1087, 1041, 1034, 1033, 1031,
            1035, 1038, 1067, 1005, 1062,
            1072, 1028, 1044, 1029, 1059,
            1030, 1027, 1004, 1083
    };

    private static final int ITEMS_ENTERTAIMENT[] = {
            1089, 1091, 1068, 1097, 1090,
            1092, 1093, 1098, 1094, 1095,
            1096, 1001, 1060, 1064, 1006,
            1036, 1069, 1040, 1032, 1003,
            1082, 1012, 1042, 1037, 1065
    };

    public static boolean initialize(final Context context) {
        boolean result = true;

        // A false return from initTemplates leaves initialized unset, so a later call tries again;
        // a caught exception is printed and loading goes on with whatever items made it into the
        // map.
        if (!initialized) {
            try {
                // Clearing first means a retry starts from an empty map rather than mixing in
                // entries from an earlier partial load.
                mGiftShopItemTemplateMap.clear();
                if (initTemplates(context, Configuration.getGiftShopConfigName()) == false) {
                    return false;
                }
            } catch (ParserConfigurationException e) {
                e.printStackTrace();
            } catch (SAXException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // These copies have to come after the map is filled, because copyIds keeps only the
            // ids the map contains.
            itemsFood          = copyIds(ITEMS_FOOD);
            itemsSmoke         = copyIds(ITEMS_SMOKE);
            itemsLuxury        = copyIds(ITEMS_LUXURY);
            itemsEntertaiment  = copyIds(ITEMS_ENTERTAIMENT);

            initialized = true;
        }

        return result;
    }

    /**
     * Filters the given ids to those present in the map, keeping their order; for example, if 1084
     * has expired, the food array ends up with 14 entries instead of 15, and an empty map gives
     * empty arrays.
     */
    private static int[] copyIds(int itsIds[]) {
        List<Integer> listFood = new ArrayList<Integer>();
        for (int i = 0; i < itsIds.length; ++i) {
            if (mGiftShopItemTemplateMap.get(itsIds[i]) != null) {
                listFood.add(itsIds[i]);
            }
        }

        int size = listFood.size();
        int items[] = new int[size];
        for (int i = 0; i < size; ++i) {
            items[i] = listFood.get(i);
        }

        return items;
    }

    public static GiftShopItemTemplate findGiftShopItemData(int id) {
        return mGiftShopItemTemplateMap.get(id);
    }

    /**
     * An unknown id returns null before any resource is touched; otherwise the item's image name
     * is loaded with a gift_shop/ prefix.
     */
    public static Bitmap createGiftShopItemBitmap(int id) {
        final GiftShopItemTemplate data = findGiftShopItemData(id);
        if (data == null) {
            return null;
        } else {
            return GameResMgr.getInstance().createBitmap("gift_shop/" + data.image);
        }
    }

    private static boolean initTemplates (Context context, String strFile)
    throws ParserConfigurationException, SAXException, IOException
    {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        DocumentBuilder builder;	// Parser
        Document document; 			// Document object
        Element eleConfig;			// xml document element

        builder = factory.newDocumentBuilder ();
        // The file is opened from the app's assets, and the finally block closes the stream even
        // if parsing throws.
        InputStream input = context.getResources().getAssets().open(strFile);
        try {
            document = builder.parse(input);
        } finally {
            input.close();
        }

        eleConfig = document.getDocumentElement();

        // Taking one timestamp means every item is judged against the same instant; expire values
        // are compared as milliseconds since the epoch.
        long now = System.currentTimeMillis();

        NodeList nodeGiftShops = eleConfig.getElementsByTagName("GiftShop");
        int length = nodeGiftShops.getLength();

        for (int i = 0; i < length; ++i) {
            Element eleGiftShop = (Element) nodeGiftShops.item(i);

            GiftShopItemTemplate data = new GiftShopItemTemplate();

            // The id attribute must be a decimal integer; Integer.valueOf throws
            // NumberFormatException otherwise, and neither this method nor initialize catches it.
            data.id     = Integer.valueOf(eleGiftShop.getAttribute("id")).intValue();
            data.name   = parseString(eleGiftShop, "desc");
            data.image  = parseString(eleGiftShop, "image");
            data.chips  = parseLong(eleGiftShop, "chips");
            data.golds  = parseLong(eleGiftShop, "golds");
            // A missing expire element gives 0, which fails the check below for any current time,
            // so that item is dropped.
            data.expired = parseLong(eleGiftShop, "expire");

            // -1 means the item never expires
            if (data.expired == -1 || now <= data.expired) {
                // If two entries share an id, the later one replaces the earlier one.
                mGiftShopItemTemplateMap.put(data.id, data);
            }
        }

        return true;
    }

    /**
     * Returns the text of the first descendant element with this tag, or an empty string when
     * there is none; getElementsByTagName searches all descendants, not only direct children.
     */
    private static String parseString(Element main, String key) {
        NodeList nodes = main.getElementsByTagName(key);
        if (nodes.getLength() <= 0) {
            return "";
        }

        Node node = nodes.item(0);
        return node.getFirstChild().getNodeValue();
    }

    /**
     * Works like parseString but converts the text to a long, and returns 0 when the tag is
     * absent.
     */
    private static long parseLong(Element main, String key) {
        NodeList nodes = main.getElementsByTagName(key);
        if (nodes.getLength() <= 0) {
            return 0;
        }

        Node node = nodes.item(0);
        return Long.valueOf(node.getFirstChild().getNodeValue()).longValue();
    }

    /**
     * Returns the stored array itself, not a copy; an unknown type gives null, and so does any
     * type before initialize has run.
     */
    public static int[] getItemsByType(int itemType) {
        switch (itemType) {
            case ITEM_TYPE_FOOD:
                return itemsFood;

            case ITEM_TYPE_SMOKE:
                return itemsSmoke;

            case ITEM_TYPE_LUXURY:
                return itemsLuxury;
                
            case ITEM_TYPE_ENTERTAINMENT:
                return itemsEntertaiment;
        }

        return null;
    }
}
