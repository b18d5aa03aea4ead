/*
 * Holds the fixed settings for one build: ids read from the DE entries of ConfigMain, resource
 * file names built from the key, service URLs, on/off feature switches and the product catalogue.
 * Every member is static and returns either a constant or a value built afresh on each call, so
 * there is no shared state and no call order to respect. Being abstract, the class cannot be
 * instantiated directly. getProductData and getSkus describe the same twelve products and have to
 * be edited together.
 */
package com.syvitia.pokerdeluxe;

import android.content.Context;

import com.syvitia.pokerdeluxe.offer.IOffer;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class Configuration {
    public static final int VERSION = 126;
    public static final String publicBase64Key = "b982bbsK7UXt5UyE+WKruCqxwQ0ceaz94pUigrUmearo9+ZYxxo5yVG9EJg5ytF56q30lO78P9x93KzQEnh2gLslZh0vSYWO7K99GTdEg1wbgyFepG5NWcoNQsclSOS1z1GYeVrdPhekRxlas+6SK4I0i3OQM/ugSNFnDmOrys270+QdyTt3UhkGwJ7FNPAJc+zG0uU01WR53RbNbyqipI+GLuLuoiYBiY6H6XPBG9+U+899nj3YPaA73G7ZrWdegyO6LOcVU6YTc9f9pukke8ri0jAhNeiCnooR5PZehrXFBrFF9N2KwtLvatXB+2LOtZBPcYmguYsh86b5xDQVGFMQOqqdnPNlh2XZvTxGJyIg2blzG8gFn0i4DcIqkPkpCLEliAV24a9AEq54mmEcJNYzpYo/bDLK6Q8NL/d3s2Xc8g1q0M7dMUCbb04HLdffmMz292QnWL8tLt6CF4FNi2TlJgJVUe2QII1AUP4neVbQfuRFHwyiQtR+vJkc6pWQ/5WAYYLxOC1o/tMPA6TAjg==";

    /**
     * The game id, client id and key each read the DE member of a ConfigMain enum, so they stay
     * consistent only if all three are switched to another entry together.
     */
    public static int getGameId() {
        return ConfigMain.GameId.DE.value;
    }

    /**
     * The int value is narrowed to a byte, which keeps only the low 8 bits: a value of 300 would
     * come back as 44, and 200 as -56.
     */
    public static byte getClientId() {
        return (byte) ConfigMain.ClientId.DE.value;
    }

    public static String getKey() {
        return ConfigMain.Key.DE.value;
    }

    /**
     * The key goes directly after "list", so if getKey returned "_x" the name would be
     * "task/list_x.xml". The gift shop and MVP store names follow the same pattern in their own
     * folders, and a null key would give "task/listnull.xml".
     */
    public static String getTaskConfigName() {
        return String.format("task/list%s.xml", getKey());
    }

    public static String getGiftShopConfigName() {
        return String.format("gift_shop/list%s.xml", getKey());
    }

    public static String getMvpStoreConfigName() {
        return String.format("mvp_store/list%s.xml", getKey());
    }

    /**
     * 是否开启LiveSupport功能
     */
    public static boolean hasLiveSupport() {
        return false;
    }

    public static String getLiveSupportUrl(boolean login, String signedKey, String device, String gameVersion, String username, long iggid) {
        String retValue = "";
        return retValue;
    }

    /**
     * Live support URL; the logged-in form carries the game id.
     */
    public static String getLiveSupportUrl(boolean hasLogin, String username, String uid, String key, String gameInfo) {
        // The logged-in form passes the game id as gid through %d, while the other form sends a
        // fixed id=85 and no gid. String.format inserts each argument as given and does no URL
        // encoding.
        String url;
        if (hasLogin)
            url = String.format("http://chat.example/mobile/livesupport.php?gid=%d&username=%s&uid=%s&signed_key=%s&game_info=%s", getGameId(), username, uid, key, gameInfo);
        else
            url = String.format("http://chat.example/mobile/livesupport.php?id=85&username=%s&uid=%s&signed_key=%s&game_info=%s", username, uid, key, gameInfo);
        return url;
    }

    /**
     * 开关名称：vip系统入口
     */
    public static boolean hasVipRoom() {
        return true;
    }

    public static boolean hasStationLetters() {
        return false;
    }

    public static String getVipPackageName() {
        return "com.syvitia.pokerdeluxevipde";
    }

    public static String getFlurryKey() {
        return null;
    }

    public static String[] getTapjoyParams() {
        return null;
    }

    /**
     * Only the TAYPOY case adds entries, and any other offer type yields an empty map. The three
     * keys are added only when getTapjoyParams returns at least three elements, read by position
     * as app id, currency id and secret key, with any extra elements ignored. TIPS is put for that
     * case regardless, so while getTapjoyParams returns null the map holds just TIPS.
     */
    public static HashMap getOfferParamByType(Context context, IOffer.CurrentOffers currentOffers) {
        HashMap<String, String> params = new HashMap<String, String>();
        switch (currentOffers) {
            case TAYPOY:
                String[] tapjoyParams = getTapjoyParams();
                if (tapjoyParams != null && tapjoyParams.length >= 3) {
                    params.put("APPID", tapjoyParams[0]);
                    params.put("CURRENCY_ID", tapjoyParams[1]);                //currency ID
                    params.put("SECRET_KEY", tapjoyParams[2]);                    //Secret Key
                }
                params.put("TIPS", context.getResources().getString(com.syvitia.poker_en.R.string.flurry_offer_tip));
                break;

            default:
                break;
        }
        return params;
    }

    /**
     * getPriceUnit and getPriceMark describe the same currency, once as a code and once as a
     * symbol.
     */
    public static String getPriceUnit() {
        return "USD";
    }

    public static String getPriceMark() {
        return "$";
    }

    /**
     * A JSON array of twelve products whose pc_id values, in order, are the ids returned by
     * getSkus. Items named gold have pc_type "1" and chips have "2". pcc_price_cfg lists
     * CURRENCY:amount pairs separated by "|". Every field is a quoted string except the numeric
     * pc_free_point.
     */
    public static String getProductData() {
        return "[{\"pc_id\":\"1690\",\"pc_name\":\"12 Texas HoldEm Poker android DE gold\",\"pc_point\":\"12\",\"pc_type\":\"1\",\"pc_flag\":\"1\",\"pc_credit_rate\":\"0\",\"pcc_price_usd\":\"2\",\"pcc_price_cfg\":\"USD:2|EUR:1.63\",\"pcc_memo\":\"\",\"pc_free_point\":0},{\"pc_id\":\"1692\",\"pc_name\":\"30 Texas HoldEm Poker android DE gold\",\"pc_point\":\"30\",\"pc_type\":\"1\",\"pc_flag\":\"1\",\"pc_credit_rate\":\"0\",\"pcc_price_usd\":\"5\",\"pcc_price_cfg\":\"USD:5|EUR:4.08\",\"pcc_memo\":\"\",\"pc_free_point\":0},{\"pc_id\":\"1694\",\"pc_name\":\"60 Texas HoldEm Poker android DE gold\",\"pc_point\":\"60\",\"pc_type\":\"1\",\"pc_flag\":\"1\",\"pc_credit_rate\":\"0\",\"pcc_price_usd\":\"10\",\"pcc_price_cfg\":\"USD:10|EUR:8.16\",\"pcc_memo\":\"\",\"pc_free_point\":0},{\"pc_id\":\"1696\",\"pc_name\":\"375 Texas HoldEm Poker android DE gold\",\"pc_point\":\"375\",\"pc_type\":\"1\",\"pc_flag\":\"1\",\"pc_credit_rate\":\"0\",\"pcc_price_usd\":\"25\",\"pcc_price_cfg\":\"USD:25|EUR:20.41\",\"pcc_memo\":\"\",\"pc_free_point\":0},{\"pc_id\":\"1699\",\"pc_name\":\"1,725 Texas HoldEm Poker android DE gold\",\"pc_point\":\"1725\",\"pc_type\":\"1\",\"pc_flag\":\"1\",\"pc_credit_rate\":\"0\",\"pcc_price_usd\":\"75\",\"pcc_price_cfg\":\"USD:75|EUR:61.21\",\"pcc_memo\":\"\",\"pc_free_point\":0},{\"pc_id\":\"1701\",\"pc_name\":\"2,500 Texas HoldEm Poker android DE gold\",\"pc_point\":\"2500\",\"pc_type\":\"1\",\"pc_flag\":\"1\",\"pc_credit_rate\":\"0\",\"pcc_price_usd\":\"100\",\"pcc_price_cfg\":\"USD:100|EUR:81.62\",\"pcc_memo\":\"\",\"pc_free_point\":0},{\"pc_id\":\"1703\",\"pc_name\":\"750,000 Texas HoldEm Poker android DE Chips\",\"pc_point\":\"750000\",\"pc_type\":\"2\",\"pc_flag\":\"1\",\"pc_credit_rate\":\"0\",\"pcc_price_usd\":\"2\",\"pcc_price_cfg\":\"USD:2|EUR:1.63\",\"pcc_memo\":\"\",\"pc_free_point\":0},{\"pc_id\":\"1705\",\"pc_name\":\"1,875,000 Texas HoldEm Poker android DE Chips\",\"pc_point\":\"1875000\",\"pc_type\":\"2\",\"pc_flag\":\"1\",\"pc_credit_rate\":\"0\",\"pcc_price_usd\":\"5\",\"pcc_price_cfg\":\"USD:5|EUR:4.08\",\"pcc_memo\":\"\",\"pc_free_point\":0},{\"pc_id\":\"1707\",\"pc_name\":\"3,750,000 Texas HoldEm Poker android DE Chips\",\"pc_point\":\"3750000\",\"pc_type\":\"2\",\"pc_flag\":\"1\",\"pc_credit_rate\":\"0\",\"pcc_price_usd\":\"10\",\"pcc_price_cfg\":\"USD:10|EUR:8.16\",\"pcc_memo\":\"\",\"pc_free_point\":0},{\"pc_id\":\"1709\",\"pc_name\":\"37,500,000 Texas HoldEm Poker android DE Chips\",\"pc_point\":\"37500000\",\"pc_type\":\"2\",\"pc_flag\":\"1\",\"pc_credit_rate\":\"0\",\"pcc_price_usd\":\"25\",\"pcc_price_cfg\":\"USD:25|EUR:20.41\",\"pcc_memo\":\"\",\"pc_free_point\":0},{\"pc_id\":\"1711\",\"pc_name\":\"180,000,000 Texas HoldEm Poker android DE Chips\",\"pc_point\":\"180000000\",\"pc_type\":\"2\",\"pc_flag\":\"1\",\"pc_credit_rate\":\"0\",\"pcc_price_usd\":\"75\",\"pcc_price_cfg\":\"USD:75|EUR:61.21\",\"pcc_memo\":\"\",\"pc_free_point\":0},{\"pc_id\":\"1713\",\"pc_name\":\"351,000,000 Texas HoldEm Poker android DE Chips\",\"pc_point\":\"351000000\",\"pc_type\":\"2\",\"pc_flag\":\"1\",\"pc_credit_rate\":\"0\",\"pcc_price_usd\":\"122\",\"pcc_price_cfg\":\"USD:122|EUR:99.58\",\"pcc_memo\":\"\",\"pc_free_point\":0}]";
    }

    /**
     * 开关名称：Contact_Us按钮
     */
    public static String getContactUsUrl(Context context, String key, String clientVersion) {
        String url;
        // android.os.Build.MODEL supplies the device model for dev_ver, and clientVersion fills
        // game_ver.
        url = String.format("http://service.example/?login&gid=%d&signed_key=%s&dev_ver=%s&game_ver=%s", getGameId(), key, android.os.Build.MODEL, clientVersion);
        return url;
    }

    /**
     * A new list is built on each call, so a caller that changes it affects no one else. The ids
     * must match the pc_id values in getProductData, so adding a product means editing both.
     */
    public static ArrayList<String> getSkus() {
        ArrayList<String> products = new ArrayList<String>();
        products.add("1690");
        products.add("1692");
        products.add("1694");
        products.add("1696");
        products.add("1699");
        products.add("1701");
        products.add("1703");
        products.add("1705");
        products.add("1707");
        products.add("1709");
        products.add("1711");
        products.add("1713");
        return products;
    }

    /**
     * VIP download URL; when set, the flag appends download=0.
     */
    public static String getDownloadVipUrl(boolean hasDownloadService) {
        // With true the result is the base URL plus "&download=0", using & because the base
        // already carries a query string. With false the base URL is returned unchanged.
        String VIP_URL = "http://download.example/download/android_vip?g_id=1011319902";
        if (hasDownloadService) {
            VIP_URL = String.format("%s&download=0", VIP_URL);
        }
        return VIP_URL;
    }

    public static boolean hasOffer() {
        return false;
    }

    /**
     * 获取serverConfig地址
     */
    public static String[] getServerConfigUrls() {
        // Three hosts serve the same appconf path. A new array is built on each call, and the
        // entries keep this order.
        String conf_url[] = new String[3];
        conf_url[0] = "http://config-nl.example/appconf/1011069902/server_config";
        conf_url[1] = "http://cdn.example/appconf/1011069902/server_config";
        conf_url[2] = "http://config.example/appconf/1011069902/server_config";
        return conf_url;
    }

    /**
     * 周赛开关
     */
    public static boolean weekTournamentEnable() {
        return false;
    }
}
