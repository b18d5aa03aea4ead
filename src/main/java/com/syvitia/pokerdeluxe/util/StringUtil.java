/*
 * String helpers for a game client. They check input with regular expressions, move text to and
 * from zero-terminated byte buffers (default charset, UTF-8, UTF-16 and little-endian two-byte
 * chars) and build MD5 hex digests. They also format amounts with commas or K/M/B suffixes, wrap
 * words into a bounded number of lines, pick bracketed emotion ids out of chat text and build
 * paths under external storage. getValueWithUnit relies on clearEnd0 to trim decimals, the
 * getValueAuto helpers choose between comma and unit formats by size, and getEncryptionKey feeds
 * MD5. No method keeps state between calls.
 */
package com.syvitia.pokerdeluxe.util;

import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtil {
    
    /**
     * 验证一下用户名是必须有中英文字母数字
     * */
    public static boolean limitString(String username) {
        boolean result = false;
        // One or more ASCII letters, digits or CJK unified ideographs, and nothing else; an empty
        // name fails.
        String string = "^[A-Za-z0-9\u4e00-\u9fa5]+$";
        Pattern mPattern = Pattern.compile(string);
        Matcher matcher = mPattern.matcher(username);
        result = matcher.matches();
        return result;
    }
    /**
     * 获取时间格式 00:00
     * */
    public static String getTimeFormat(long time){
        
        // 125000 ms gives min 2 and sec 5, formatted as "02:05".
        int min = (int) time / 1000 / 60;
        int sec = (int) time % 60000 / 1000 ;
        
        return String.format("%1$,02d:%2$,02d", min, sec);
    }
    
    /**
     * 利用正则表达式判断邮箱格式是否正确
     */
    public static boolean isValidEmail(String strEmail) {
        // The local part allows letters, digits, '_', '-' and '.'. The domain is either dotted
        // labels or a bracketed three-octet numeric prefix, and it ends with 2-4 letters or 1-3
        // digits plus an optional ']'.
        Pattern pattern = Pattern.compile("^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$");
        Matcher matcher = pattern.matcher(strEmail);        
        return matcher.matches();        
    }
    
    public static boolean isValidPassword(String strPassword) 
    {
        // Only null and length are checked: any string of 6 or more chars passes.
        if (strPassword == null){
            return false;
        }
        else if(strPassword.length() < 6) {
            return false;
        }
        return true;
    }
    
    
    /**
     * Convert a UTF8 byte array with null endings to a Java UTF16 String for
     * display.
     */
    public static String convertBytesToString(byte bytes[]) {
        /* Find the actual length until a '\0' is met */
        int stringLength = 0;
        // Stops at the first zero byte, or uses the whole array if none is found; decoding uses
        // the platform default charset.
        for (stringLength = 0; stringLength < bytes.length; stringLength += 1) {
            if (bytes[stringLength] == 0)
                break;
        }
        String strReturn = new String(bytes, 0, stringLength);
        return strReturn;
    }
    
    /**
     * Convert String to UTF8 bytes with null ending
     */
    public static int convertStringToBytes(byte[] buf, String strMessage) {
        // getBytes uses the platform default charset. At most buf.length bytes are copied, and the
        // terminator is written only if room is left. With a 4-byte buf, "hello" copies "hell"
        // with no zero and returns 4. The returned count never includes the terminator.
        byte bMessage[] = strMessage.getBytes(); // change Java UTF16 String to
                                                    // UTF8 bytes
        int nMessageLen;
        for (nMessageLen = 0; nMessageLen < buf.length
                && nMessageLen < bMessage.length; nMessageLen += 1) {
            buf[nMessageLen] = bMessage[nMessageLen];
        }
        if (nMessageLen < buf.length) {
            buf[nMessageLen] = 0; // null ending
        }

        return nMessageLen;
    }
    
    
    public static String convertUtf8BytesToString (byte bytes[]) {
        try {
            /* Find the actual length until a '\0' is met */
            int stringLength = 0;
            for (stringLength = 0; stringLength < bytes.length; stringLength += 1) {
                if (bytes[stringLength] == 0)
                    break;
                }
                String strReturn = new String(bytes, 0, stringLength, "utf-8");
                // trim also strips leading and trailing spaces and control chars. The catch
                // returns an empty string.
                return strReturn.trim();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return new String("");
        }
    }

    public static String convertUtf16BytesToString (byte bytes[]) {
        try {
            /* Find the actual length until a '\0' is met */
            int stringLength = 0;
            // Scans in two-byte steps, so only an aligned zero pair ends the text and a trailing
            // odd byte is dropped. The Java "utf-16" decoder reads big-endian unless a byte-order
            // mark says otherwise.
            for (stringLength = 0; stringLength + 1 < bytes.length; stringLength += 2) {
                if (bytes[stringLength] == 0 && bytes[stringLength + 1] == 0)
                    break;
                }
                String strReturn = new String(bytes, 0, stringLength, "utf-16");
                return strReturn.trim();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return new String("");
        }
    }
    
    /**
     * 返回windows的 wWorld　Unicodestr16 字符串
     * */
    public static String convertWideCharBytesToString(byte[] wideCharBuffer) {
        
        // Empty or odd-length buffers cannot hold whole two-byte chars, so "" is returned.
        if (0 >= wideCharBuffer.length || wideCharBuffer.length%2 != 0)
        {
            return "";
        }
        
        String strValue = new String();
        for (int i=0; i<wideCharBuffer.length; i=i+2){
            
            char codeInfo = 0;
            // Little-endian: the low byte comes first, so bytes 0x41, 0x00 give 'A'. The zero char
            // is appended before the loop breaks, and trim() removes it because it is below a
            // space.
            codeInfo |= wideCharBuffer[i+0] & 0x00FF; 
            codeInfo |= (wideCharBuffer[i+1]&0x00FF) << 8;
            strValue = strValue + codeInfo;
            
            if (codeInfo == 0){
                /*检测是否有\0结尾*/
                break ;
            }
        }
        
        return strValue.trim();
    }

    public static int convertStringToWideCharBytes(byte[] buf, String strMessage) {
        
        int nMessageLen = 0 ;
        char[] chars = strMessage.toCharArray();
        // If the buffer is too small, nothing is written and 0 is returned. No zero terminator is
        // added, and the result is the byte count, two per char.
        if ( chars.length * 2 > buf.length)
        {
            return nMessageLen;
        }
        
        for (int i=0; i<chars.length; i++ )
        {
            buf[i*2+0] = (byte)(chars[i] & 0x00FF);     /*低位*/
            buf[i*2+1] = (byte)((chars[i] >> 8) & 0x00FF );/*高位*/
        }
        
        nMessageLen = chars.length*2 ;
        return nMessageLen;
    }

    /**
     * 格式化比赛的百分比显示
     * */
    public static String formatPersent(long min, long max) {
        // Both values get unit suffixes, so 1500 and 10000 give "1.5K/10K".
        String value1 = getValueWithUnit(min);
        String value2 = getValueWithUnit(max);
        return String.format("%s/%s", value1, value2); 
    }
    
    public static String formatPersentWithPlus(long buyin, long fee) {
        String value1 = getValueWithUnit(buyin);
        String value2 = getValueWithUnit(fee);
        // Buy-in 1000 with fee 100 gives "$1K+$100".
        return String.format("$%s+$%s", value1, value2);
    }
    
    public final static String MD5(String s) {
        // Each digest byte becomes two lowercase hex chars, high nibble first, so the 16-byte MD5
        // yields 32 chars. Masking with 0xf after >>> makes sign-extended negative bytes map
        // correctly, and any exception returns null.
        char hexDigits[]={'0','1','2','3','4','5',
                          '6','7','8','9','a','b','c','d','e','f'};       
         try {
                 byte[] strTemp = s.getBytes();
                 MessageDigest mdTemp = MessageDigest.getInstance("MD5");
                 mdTemp.update(strTemp);
                 byte[] md = mdTemp.digest();
                 int j = md.length;
                 char str[] = new char[j*2];
                 int k = 0;
                 for (int i = 0; i < j; i++) {
                         byte byte0 = md[i];
                         str[k++] = hexDigits[byte0 >>> 4 & 0xf];
                         str[k++] = hexDigits[byte0 & 0xf];                                
                 }
                 return new String(str);                                
         } catch (Exception e) {
                 return null;
         }
  }    
    
    public final static String PUBLIC_KEY= "YOUR_PUBLIC_KEY";   //公钥
    
    
    /**
     * 获取服务器api约定的动态key
     * */
    public static String getEncryptionKey(String userid,String nickname) {
        // The key is the MD5 of userid, then PUBLIC_KEY, then nickname, joined with no separators.
        StringBuilder tempStr=new StringBuilder(userid);
        tempStr.append(PUBLIC_KEY);
        tempStr.append(nickname);
        return MD5(tempStr.toString());
    }
    
    
    /**
     * 数字转换为字符串，每三位加一个逗号
     */
    public static String getValueWithComma(long value) {
        // Grouping follows the default locale, so 1234567 gives "1,234,567" where commas group
        // digits.
        return String.format("%,d", value);
    }

    public static String getValueWithUnit(long value) {
        // The default end "%.1" becomes "%.1f", so one decimal place is shown before trailing
        // zeros are stripped.
        return getValueWithUnit(value, "%.1");
    }

    public static String getValueWithUnit(long value, String end) {
        String s = null;
        // Exact multiples print as whole numbers, such as 2000000 giving "2M". Other values use
        // end + "f" and then clearEnd0, so 1500000 gives "1.5M".
        if (value >= 1000000000){
            if (value % 1000000000 == 0){
                s = String.format("%dB", value / 1000000000);
            } else {
                s = String.format(end+"f", (float)value / 1000000000);
                s = clearEnd0(s) + "B";
            }
        } else if (value >= 1000000) {
            if (value % 1000000 == 0){
                s = String.format("%dM", value / 1000000);
            } else {
                s = String.format(end+"f", (float)value / 1000000);
                // Rounding can push a value up to the next unit: 999960 formats as "1000.0" K, so
                // it is redone in millions, giving "1.0" and then "1M".
                if (s.equals(String.format(end+"f", 1000f))) {
                    s = clearEnd0(String.format(end+"f", (float)value / 1000000000)) + "B";
                } else {
                    s = clearEnd0(s) + "M";
                }
            }
        } else if (value >= 1000){
            if (value % 1000 == 0){
                s = String.format("%dK", value / 1000);
            } else {
                s = String.format(end+"f", (float)value / 1000);
                if (s.equals(String.format(end+"f", 1000f))) {
                    s = clearEnd0(String.format(end+"f", (float)value / 1000000)) + "M";
                } else {
                    s = clearEnd0(s) + "K";
                }
            }
        } else {
            s = String.format("%d", value);
        }

        return s;
    }

    /**
     * 根据大小，自动逗号或者返回K、M、B格式显示
     * @param value 要显示的值
     */
    public static String getValueAuto1M(long value) {
        // 999999 gives "999,999", while 1000000 gives "1M".
        return (value < 1000000) ? getValueWithComma(value) : getValueWithUnit(value);
    }

    /**
     * 根据大小，自动逗号或者返回K、M、B格式显示
     * @param value 要显示的值
     */
    public static String getValueAuto100M(long value) {
        // Values up to 99,999,999 keep full comma grouping; from 100,000,000 on they show as
        // units.
        return (value < 100000000) ? getValueWithComma(value) : getValueWithUnit(value);
    }

    /**
     * 根据大小，自动逗号或者返回K、M、B格式显示
     * @param value 要显示的值
     */
    public static String getValueAuto10K(long value) {
        return getValueAuto10K(value, "%.1");
    }

    public static String getValueAuto10K(long value, String end) {
        // 9999 gives "9,999", while 12345 gives "12.3K" with the default end.
        return (value < 10000) ? getValueWithComma(value) : getValueWithUnit(value, end);
    }

    /**
     * 切分英文字符串，每行最多指定单词，保留单词完整性
     * @param str 需要切分的字符串
     * @param maxLine 最大行数
     * @param maxCharWidth 每行（英文）最大字符数
     */
    public static List<String> split(String str, int maxLine, int maxCharWidth) {
        List<String> result = null;
        if (maxLine == 0 || maxCharWidth == 0) {
            result =  new ArrayList<String>();
            return result;
        }

        result = new ArrayList<String>();
        // Tokens split on runs of '[', ']', ',' and spaces. A token found directly inside brackets
        // is dropped. indexOf finds its first occurrence, so a token that also appears earlier
        // unbracketed is judged by that earlier spot.
        Pattern splitChar = Pattern.compile("[\\[\\], ]+");
        String[] tmp = splitChar.split(str);
        for (String s : tmp) {
            int head = str.indexOf(s);
            int tail = head + s.length();
            if (head > 0 && tail < str.length() && "[".equals(str.subSequence(head - 1, head)) && "]".equals(str.subSequence(tail, tail + 1))) {
                continue;
            }
            result.add(s);
        }
        tmp = new String[result.size()];
        result.toArray(tmp);
        result.clear();
        
        int idx = 0;
        int line = 0;
        boolean newline = true;
        String temp = "";

        StringBuilder s = new StringBuilder();
        // Greedy wrap: words join with single spaces while s.length() + word length stays below
        // maxCharWidth, so no line is longer than maxCharWidth. A word longer than the width is
        // hard-cut into width-sized chunks when it starts a line. Mid-line, it first flushes the
        // current line.
        while(idx < tmp.length && line < maxLine) {
            String i = tmp[idx];
            if (i.length() > maxCharWidth && newline) {
                result.add(i.substring(0, maxCharWidth));
                tmp[idx] = i.substring(maxCharWidth, i.length());
                line ++;
            } else if (i.length() > maxCharWidth) {
                if (s.length() > 0) {
                    result.add(s.toString());
                    line ++;
                }
                
                newline = true;
            } else if (newline){
                newline = false;
                s.append(i);
                idx ++;
                if (idx == tmp.length) {
                    result.add(s.toString());
                    break;
                }
            } else if (i.length() + s.length() >= maxCharWidth) {
                result.add(s.toString());
                line ++;
                newline = true;
            } else {
                s.append(" ").append(i);
                idx ++;
                if (idx == tmp.length) {
                    result.add(s.toString());
                    break;
                }
            }

            if (newline) {
                s = new StringBuilder();
            }
        }

        // line reaches maxLine only when a line was flushed with text still pending, so the "..."
        // marks cut text. With width 10, a last line "abcdefgh" becomes "abcdefg...".
        if (line == maxLine) {
            temp = result.get(result.size() - 1);
            if (temp.length() + 3 >= maxCharWidth) {
                temp = temp.substring(0, maxCharWidth - 3);                
            }
            result.set(result.size() - 1, temp + "...");
        }
        
        return result;
    }

    public static List<String> splitWithoutEnumion(String str, int maxLine, int maxCharWidth) {
        List<String> result = null;
        if (maxLine == 0 || maxCharWidth == 0) {
            result =  new ArrayList<String>();
            return result;
        }

        result = new ArrayList<String>();
        Pattern splitChar = Pattern.compile("[\\[\\], ]+");
        String[] tmp = splitChar.split(str);
        // Unlike split, bracketed tokens are kept with their brackets, so the brackets count
        // toward the line width.
        for (String s : tmp) {
            int head = str.indexOf(s);
            int tail = head + s.length();
            if (head > 0 && tail < str.length() && "[".equals(str.subSequence(head - 1, head)) && "]".equals(str.subSequence(tail, tail + 1))) {
                result.add("[" + s + "]");
            } else {
                
                result.add(s);
            }
        }
        
        tmp = new String[result.size()];
        result.toArray(tmp);
        result.clear();
        
        int idx = 0;
        int line = 0;
        boolean newline = true;
        String temp = "";

        StringBuilder s = new StringBuilder();
        while(idx < tmp.length && line < maxLine) {
            String i = tmp[idx];
            if (i.length() > maxCharWidth && newline) {
                result.add(i.substring(0, maxCharWidth));
                tmp[idx] = i.substring(maxCharWidth, i.length());
                line ++;
            } else if (i.length() > maxCharWidth) {
                if (s.length() > 0) {
                    result.add(s.toString());
                    line ++;
                }
                
                newline = true;
            } else if (newline){
                newline = false;
                s.append(i);
                idx ++;
                if (idx == tmp.length) {
                    result.add(s.toString());
                    break;
                }
            } else if (i.length() + s.length() >= maxCharWidth) {
                result.add(s.toString());
                line ++;
                newline = true;
            } else {
                s.append(" ").append(i);
                idx ++;
                if (idx == tmp.length) {
                    result.add(s.toString());
                    break;
                }
            }

            if (newline) {
                s = new StringBuilder();
            }
        }

        if (line == maxLine) {
            temp = result.get(result.size() - 1);
            if (temp.length() + 3 >= maxCharWidth) {
                temp = temp.substring(0, maxCharWidth - 3);                
            }
            result.set(result.size() - 1, temp + "...");
        }
        
        return result;
    }
    
    /**
     * 切分英文字符串，保留表情
     * @param str 需要切分的字符串
     * @param setCheckEmotion 表情id集合，如果表情id不在其中判断为非表情文字
     */
    public static List<String> splitEmotion(String str, Set<Integer> setCheckEmotion) {
        List<String> result = null;

        result = new ArrayList<String>();
        // The character class splits on any single '[', '.', '*' or ']'. Only bracket-enclosed
        // pieces that parse as ints and are in setCheckEmotion are returned, as "[id]". Plain text
        // is not returned, and non-numeric pieces are skipped by the catch.
        Pattern splitChar = Pattern.compile("[\\[.*\\]]");
        String[] strArray = splitChar.split(str);

        for (int j = 0; j < strArray.length; ++j) {
            int head = str.indexOf(strArray[j]);
            int tail = head + strArray[j].length();
            if (head > 0 && tail > head && tail < str.length() && "[".equals(str.subSequence(head - 1, head)) && "]".equals(str.subSequence(tail, tail + 1))) {
                try {
                    int iEmotionId = Integer.valueOf(strArray[j]);
                    if (setCheckEmotion.contains(iEmotionId)) {
                        result.add("[" + strArray[j] + "]");
                    }
                } catch (Exception e) {
                }
            }
        }
 
        return result;
    }

    /**
     * 如果字符串内只有一个表情id，则返回该id，没有则返回-1
     * @param str 需要检查的字符串
     * @param setCheckEmotion 表情id集合，如果id不在其中判断为非表情
     */
    public static int getSingleEmotion(String str, Set<Integer> setCheckEmotion) {
        int iResultId = -1;
        Pattern splitChar = Pattern.compile("[\\[\\]]");
        // "[12]" splits into "" and "12", and whitespace-only pieces are dropped, so it yields 12.
        // "hi[12]" leaves two pieces and gives -1. A bare "12" also gives 12, and "[ 12 ]" fails
        // to parse and gives -1.
        String[] strArray = splitChar.split(str);
        ArrayList<String> emotions = new ArrayList<String>();

        for (String s : strArray) {
            if (s.trim().length() > 0) {
                emotions.add(s);
            }
        }
        
        if (emotions.size() == 1) {
            try {
                int iEmotionId = Integer.valueOf(emotions.get(0));
                if (setCheckEmotion.contains(iEmotionId)) {
                    iResultId = iEmotionId;
                }
            } catch (Exception e) {
            }
        }

        return iResultId;
    }

    public static List<String> splitExpetEmotion(String str) {
        List<String> result = null;
        Pattern splitChar = Pattern.compile("[\\[\\]]");
        String[] strArray = splitChar.split(str);
        result = new ArrayList<String>();

        for (int j = 0; j < strArray.length; ++j) {
            // Pieces directly after '[' are treated as emotion ids and skipped, so "hi[3]there"
            // gives ["hi", "there"]. A leading empty piece, as from "[3]x", is kept because
            // indexOf("") is 0.
            int head = str.indexOf(strArray[j]);
            if (head > 0 && "[".equals(str.subSequence(head - 1, head))){

            }else{

                result.add(strArray[j]);
            }
        }

        return result;
    }


    //统一升级临时文件夹存放路径
    public static final String SD_FILE_NAME= "PokerdeluxeEnFile";

    /**
     * 统一升级临时文件夹
     */
    public static String getSDLocalPath() {
        // The external storage root, then a separator and SD_FILE_NAME, with no trailing
        // separator.
        return new StringBuilder(Environment.getExternalStorageDirectory().getPath())
        .append(File.separator).append(SD_FILE_NAME)
        .toString();
    }

    public static String getLocalPackageName(String strPackage) {
        return new StringBuilder(Environment.getExternalStorageDirectory().getPath())
        .append(File.separator).append(SD_FILE_NAME)
        .append(File.separator).append(strPackage)
        .toString();
    }

    public static String getLocalPackageNameTemp(String strPackage) {
        // The same path as getLocalPackageName with ".tmp" appended.
        return new StringBuilder(getLocalPackageName(strPackage))
        .append(".tmp")
        .toString();
    }

    /**
     * 去掉结尾的0
     */
    public static String clearEnd0(String str){
        String s = null;
        // Only strings containing '.' are trimmed, so "100" keeps its zeros while "1.50" becomes
        // "1.5" and "2.00" becomes "2". Null and empty input come back unchanged.
        if(!TextUtils.isEmpty(str) && str.indexOf('.') != -1){
            s = str.replaceAll("0+?$", "");//去掉多余的0
            s = s.replaceAll("[.]$", "");//如最后一位是.则去掉
        }else{
            s = str;
        }
        return s;
    }
}
