/*
 * Masks banned words in chat text with as many '#' characters as the word has. The constructor
 * reads the asset chat_filter.txt, one word per line, into filterHash and keeps the longest length
 * as maxLength. filter then tries substrings up to that length at each position.
 */
package com.syvitia.pokerdeluxe.modules.game_room;

import android.content.Context;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.InputStreamReader;
import java.util.HashMap;

public class ChatFilter {
	private HashMap<String, String> filterHash = new HashMap<String, String>();
	private StringBuffer strBuff = new StringBuffer();
	private int maxLength;
	private Context context;

	public ChatFilter(Context context) {
		this.context = context;
		loadFromAssets("chat_filter.txt");
	}

	/**
	 * At each start i, lengths 1 to maxLength are tried from shortest up, so a shorter word wins
	 * over a longer one at the same start. Example with words "ab" and "abc": "xabcd" matches "ab"
	 * at i=1, emits "x##", and the rest "cd" is appended, giving "x##cd".
	 */
	public String filter(String inputStr) {
		StringBuffer resultStr = new StringBuffer();
		for (int i = 0; i < inputStr.length(); i++) {
			for (int j = i + 1; (j <= inputStr.length()) && (j <= maxLength + i); j++) {
				String sTemp = inputStr.substring(i, j);
				int slength = sTemp.length();
				if (filterHash.containsKey(sTemp)) {
					if (i != 0) {
						resultStr.append(inputStr.substring(0, i));
					}
					resultStr.append(filterHash.get(sTemp));
					if (i == 0) {
						inputStr = inputStr.substring(slength);
					} else {				
						if (i + slength > inputStr.length()) {
							break;
						}
						inputStr = inputStr.substring(i + slength);
					}
					// restart scanning on the remaining text
					j = 0;
					i = 0;
				}
			}
		}
		resultStr.append(inputStr);
		return resultStr.toString();
	}

	private void loadFromAssets(String fileName) {
		try {
			// If the asset is missing or reading throws, the table stays empty and maxLength stays
			// 0. The inner loop in filter then never runs, so text passes through unchanged.
			InputStreamReader inputReader = new InputStreamReader(context.getResources().getAssets().open(fileName));

			BufferedReader bufReader = new BufferedReader(inputReader);
			String line;
			while ((line = bufReader.readLine()) != null) {
				putKey(line);
			}
			
			bufReader.close();
			inputReader.close();
		} catch (RuntimeException e) {

		} catch (FileNotFoundException e) {

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Blank lines are ignored. A duplicate word simply overwrites the same mask.
	 */
	private void putKey(String key) {
		int keyLength = key.length();
		if (keyLength == 0) {
			return;
		}
		filterHash.put(key, replaceFilterValue(keyLength));
		if (keyLength > maxLength) {
			maxLength = keyLength;
		}
	}

	/**
	 * Reuses strBuff as a scratch buffer and returns n '#' characters.
	 */
	private String replaceFilterValue(int n) {
		strBuff.setLength(0);
		for (int indexChar = 0; indexChar < n; indexChar++)
			strBuff.append('#');
		return strBuff.toString();
	}

	/**
	 * Nulls the table and the buffer, so calling filter or putKey afterwards throws
	 * NullPointerException.
	 */
	public void clear() {
		maxLength = 0;
		strBuff = null;
		filterHash.clear();
		filterHash = null;
	}
}
