/*
 * Loads store item definitions from an XML asset into a static map keyed by id, and serves
 * lookups, bitmaps and per-category id lists from that map. initialize must run first: until it
 * succeeds, the map is empty, lookups return null and getItemsByType returns null. After parsing,
 * the fixed candidate id arrays are filtered down to the ids the asset defines.
 */
package com.syvitia.pokerdeluxe.modules.mvp_store;

import android.content.Context;
import android.graphics.Bitmap;

import com.syvitia.pokerdeluxe.Configuration;
import com.syvitia.pokerdeluxe.GameResMgr;
import com.syvitia.pokerdeluxe.util.StringUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

@SuppressWarnings("ALL")
public class MvpStoreTemplate {
    public static final int ITEM_TYPE_DIAMOND = 1;
    public static final int ITEM_TYPE_SPECIAL = 2;

    public static final short ITEM_BLUE_DIAMOND = 1;
    public static final short ITEM_GREEN_DIAMOND = 2;
    public static final short ITEM_RED_DIAMOND = 3;
    public static final short ITEM_PURPLE_DIAMOND = 4;
    public static final short ITEM_PINK_DIAMOND = 5;
    public static final short ITEM_BLACK_DIAMOND = 6;
    public static final short ITEM_GOLDEN_DIAMOND = 7;
    public static final short ITEM_SPECIAL = 4001;

    /**
     * Numeric fields read from the XML are 0 when their tag is absent, and string fields are
     * empty. The parser never sets expend or buyCount.
     */
    public static class MvpStoreItemTemplate {

        public short id = 0;
        public String name = "";
        public String image = "";
        public long chips = 0;
        public long golds = 0;
        public long costgold = 0;
        public long expired = 0;
        public long nowGetChip;
        public long everyDayGetChip;
        public String description = "";

        public boolean expend = false;
        public short buyCount = 1;
    }

    private static final short[] ITEMS_VIP = new short[] {
            0,
    };

    /**
     * Candidate ids for the diamond category; copyIds keeps only those the asset defines, in this
     * order.
     */
    private static final short[] ITEMS_DIAMOND = new short[]{
            ITEM_BLUE_DIAMOND,
            ITEM_GREEN_DIAMOND,
            ITEM_RED_DIAMOND,
            ITEM_PURPLE_DIAMOND,
            ITEM_PINK_DIAMOND,
            ITEM_BLACK_DIAMOND,
            ITEM_GOLDEN_DIAMOND,
    };

    private static final short[] ITEMS_SPECIAL = new short[]{
            ITEM_SPECIAL,
    };

    /**
     * Set only after a load that fully succeeds, so a failed initialize is tried again on the next
     * call.
     */
    private static boolean initialized = false;
    private static Map<Short, MvpStoreItemTemplate> mMvpItemTemplateMap = new TreeMap<Short, MvpStoreItemTemplate>();
    private static short[] itemsDiamond;
    private static short[] itemsSpecial;

    public static boolean initialize(Context context) {
        boolean rt = true;

        if (!initialized) {
            try {
                // Drops any entries left by an earlier attempt that did not finish.
                mMvpItemTemplateMap.clear();

                rt = initTemplates(context, Configuration.getMvpStoreConfigName());
                if (!rt) {
                    return false;
                }
            } catch (ParserConfigurationException e) {
                e.printStackTrace();
                return false;
            } catch (SAXException e) {
                e.printStackTrace();
                return false;
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }

            itemsDiamond = copyIds(ITEMS_DIAMOND);
            itemsSpecial = copyIds(ITEMS_SPECIAL);
            initialized = true;
        }
        return rt;
    }

    // Keeps only the ids that have a loaded template
    private static short[] copyIds(short[] itemIds) {
        // The input order is kept. If the asset defines only ids 7, 1 and 2, ITEMS_DIAMOND yields
        // {1, 2, 7}. An empty result is a zero-length array, not null.
        List<Short> listFood = new ArrayList<Short>();
        int i;
        for (i = 0; i < itemIds.length; i++) {
            MvpStoreItemTemplate itemTemplate = mMvpItemTemplateMap.get(itemIds[i]);
            if (itemTemplate == null) {
                continue;
            }

            listFood.add(itemIds[i]);
        }
        short[] items = new short[listFood.size()];
        for (i = 0; i < listFood.size(); i++) {
            items[i] = listFood.get(i);
        }

        return items;
    }

    /**
     * Returns null for an unknown id or before initialize; a primitive short argument is boxed to
     * match the Short keys.
     */
    public static MvpStoreItemTemplate findMvpStoreItemData(Short id) {
        return mMvpItemTemplateMap.get(id);
    }

    public static Bitmap createMvpStoreItemBitmap(Short id) {
        MvpStoreItemTemplate data = findMvpStoreItemData(id);
        if (data == null) {
            return null;
        }
        // The image name is resolved under the mvp_store/ folder, so an image value of gem.png
        // loads mvp_store/gem.png through GameResMgr.
        return GameResMgr.getInstance().createBitmap("mvp_store/" + data.image);
    }

    private static boolean initTemplates(Context context, String strFile) throws ParserConfigurationException,
            SAXException, IOException {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        DocumentBuilder builder = factory.newDocumentBuilder();
        // The finally block closes the stream even when parsing throws.
        InputStream in = context.getResources().getAssets().open(strFile);
        Document document;
        try {
            document = builder.parse(in);
        } finally {
            in.close();
        }

        Element fileElement = document.getDocumentElement();
        // getElementsByTagName searches all descendants, so MvpStore elements at any depth are
        // read.
        NodeList nodeMvpStore = fileElement.getElementsByTagName("MvpStore");

        int i;

        // MvpStore
        for (i = 0; i < nodeMvpStore.getLength(); i++) {
            Element eleGiftShop = (Element) nodeMvpStore.item(i);
            MvpStoreItemTemplate data = new MvpStoreItemTemplate();

            // The id attribute must be a decimal short; Short.valueOf throws NumberFormatException
            // otherwise, including for an empty attribute.
            data.id = Short.valueOf(eleGiftShop.getAttribute("id"));
            // The name comes from the desc tag.
            data.name = parseString(eleGiftShop, "desc");
            data.image = parseString(eleGiftShop, "image");
            data.chips = parseLong(eleGiftShop, "chips");
            data.golds = parseLong(eleGiftShop, "golds");
            data.costgold = parseLong(eleGiftShop, "costgold");
            data.expired = parseLong(eleGiftShop, "expire");
            data.nowGetChip = parseLong(eleGiftShop, "nowchips");
            data.everyDayGetChip = parseLong(eleGiftShop, "erverdaychips");
            String descStr = parseString(eleGiftShop, "description");
            // descStr is a format string that gets the name and the two chip amounts as arguments
            // 1 to 3. Locale.US keeps the output the same whatever the device locale.
            data.description = String.format(Locale.US, descStr,
                    data.name, StringUtil.getValueWithComma(data.nowGetChip), StringUtil.getValueWithComma(data.everyDayGetChip));

            // A repeated id overwrites the earlier entry, since the map holds one template per id.
            mMvpItemTemplateMap.put(data.id, data);
        }

        return true;
    }

    private static String parseString(Element main, String key) {
        String value = "";
        NodeList nodes = main.getElementsByTagName(key);
        if (nodes.getLength() > 0) {
            // Reads the text of the first matching descendant; the tag must contain text, because
            // an empty element has no first child.
            value = nodes.item(0).getFirstChild().getNodeValue();
        }
        return value;
    }

    private static long parseLong(Element main, String key) {
        long value = 0;
        NodeList nodes = main.getElementsByTagName(key);

        if (nodes.getLength() > 0) {
            // The text must be a plain decimal integer; surrounding whitespace makes Long.valueOf
            // throw.
            value = Long.valueOf(nodes.item(0).getFirstChild().getNodeValue());
        }
        return value;
    }

    public static short[] getItemsByType(int type) {
        switch (type) {
            case ITEM_TYPE_DIAMOND:
                // Returns the filtered array itself, which is null until initialize succeeds.
                return itemsDiamond;
            case ITEM_TYPE_SPECIAL:
                return itemsSpecial;
            default:
                return null;
        }
    }
}
