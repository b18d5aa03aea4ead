/*
 * Turns a JSON array of forced-offer settings into ForceOffer entries for the current user. It
 * keeps only AppLovin entries that are switched on and past the new-user day threshold. The user's
 * chips must be at or below the FaceType limit. The entry also needs a LOBBY, SLOT or RECEIVE_CHIP
 * type and parsable frequency, max-times and reward numbers.
 */
package com.syvitia.pokerdeluxe.offer;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ForceOffer {
	public IOffer.CurrentOffers id;
	IOffer.OfferType offerType;
	int frequency;
	int maxTimes;
	int registerDays;
	public long rewards;
	
	public static ForceOffer parse(JSONObject se, int registerDay, long chips) {
		
		 boolean needOffer = IOffer.OfferSwitch.ON.value.equals(se.optString("OfferControl")) ;
		 
		 boolean isNew = false;
		 try {
			 // A user counts as new while registerDay is below FaceTypeForThree: with threshold
			 // "3", day 2 is skipped and day 3 passes. A missing or non-numeric threshold also
			 // counts as new, so that entry is always dropped.
			 isNew = registerDay < Integer.valueOf(se.optString("FaceTypeForThree"));
		} catch (Exception e) {
			 isNew = true;
		}
		 ForceOffer rst = null;
		if (!needOffer || isNew) {
			return null;
		}
		// An absent or unparsable FaceType leaves face at 0, so any positive chip count drops the
		// entry.
		long face = 0;
		try {
			face = Long.valueOf(se.optString("FaceType"));
		} catch (Exception e) {
		}
		if (chips > face) {
			return null;
		}else {
			rst = new ForceOffer();
			 String source = se.optString("OfferSource");
			 if (IOffer.CurrentOffers.APPLOVIN.value.equals(source)) {
				 rst.id = IOffer.CurrentOffers.APPLOVIN;
				 String type = se.optString("OfferType");
				 // The code "1" becomes LOBBY here, because LOBBY and VIDEO share that value and
				 // only LOBBY is tested.
				 if(IOffer.OfferType.LOBBY.value.equals(type)){
					 rst.offerType = IOffer.OfferType.LOBBY;
				 }else if(IOffer.OfferType.SLOT.value.equals(type)){
					 rst.offerType = IOffer.OfferType.SLOT;
				 }else if(IOffer.OfferType.RECEIVE_CHIP.value.equals(type)){
					 rst.offerType = IOffer.OfferType.RECEIVE_CHIP;
				 }else{
					 return null;
				 }
				 
				 try {
					 // optString gives "" for a missing key, and Integer.valueOf("") throws, so a
					 // missing number drops the entry.
					 rst.frequency = Integer.valueOf(se.optString("PopTimesPreSec"));
					 rst.maxTimes = Integer.valueOf(se.optString("MaxPopTimes"));
					 rst.rewards = Long.valueOf(se.optString("GetCounter"));
				 } catch (NumberFormatException e) {
					 return null;
				 }
			}else {
				rst = null;
			}
		}
		
		
		return rst;
	}

	/**
	 * Returns null when the string is not a JSON array or an element is not an object; otherwise
	 * returns the filtered list, which may be empty.
	 */
	public static ArrayList<ForceOffer> parse(String json, int registerDay, long chips) {
		ArrayList<ForceOffer> list = null;
		try {
			JSONArray array = new JSONArray(json);

			list = new ArrayList<ForceOffer>();
			for (int i = 0; i < array.length(); i++) {
				JSONObject se = array.getJSONObject(i);
				ForceOffer o = parse(se, registerDay, chips);
				if (o != null) {
					list.add(o);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		return list;
	}
}
