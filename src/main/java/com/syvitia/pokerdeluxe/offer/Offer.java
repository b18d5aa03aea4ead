/*
 * Parses the offer-list JSON into Offer entries. It keeps only entries that are switched on,
 * within the chip limit, and have a known source and a NORMAL or VIDEO type. An entry failing any
 * check is dropped without failing the whole parse.
 */
package com.syvitia.pokerdeluxe.offer;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Offer {
	public IOffer.CurrentOffers id;
	public IOffer.OfferType offerType;
	public String name;
	public boolean roomBannerControl;

    public static Offer parse(JSONObject se, int registerDays, long limitChips){
    	Offer offer=null;

    	boolean needOffer= IOffer.OfferSwitch.ON.value.equals(se.optString("OfferControl")) ;

		if(!needOffer)
    		return null;

       long chips=0;
       try{
       	chips= Long.valueOf(se.optString("FaceType"));
       }catch (Exception e){
    	   chips=0;
       }

       // A positive FaceType caps the user's chips: with FaceType "5000", limitChips 6000 drops
       // the entry and 4000 keeps it. A FaceType that is zero, missing or unparsable sets no cap.
       if(limitChips>chips && chips>0)
        	return null;

		offer=new Offer();
       String source= se.optString("OfferSource");
        if(IOffer.CurrentOffers.TAYPOY.value.equals(source)){
        	offer.id= IOffer.CurrentOffers.TAYPOY;
        }else if (IOffer.CurrentOffers.FLURRY.value.equals(source)) {
			offer.id=IOffer.CurrentOffers.FLURRY;
		}else if (IOffer.CurrentOffers.APPLOVIN.value.equals(source)) {
			offer.id=IOffer.CurrentOffers.APPLOVIN;
		}else if (IOffer.CurrentOffers.FACEBOOK.value.equals(source)) {
            offer.id=IOffer.CurrentOffers.FACEBOOK;
        }else{
			return null;
		}
        
        String type= se.optString("OfferType");
        if(IOffer.OfferType.NORMAL.value.equals(type)){
        	offer.offerType= IOffer.OfferType.NORMAL;
        }else if (IOffer.OfferType.VIDEO.value.equals(type)) {
        	offer.offerType=IOffer.OfferType.VIDEO;
		}else{
			return null;
		}
        
        offer.name=se.optString("OfferName");
        // The flag is true only when the field is exactly the string "1".
        offer.roomBannerControl= "1".equals(se.optString("RoomBannerControl")) ;
    	
    	return offer;
	}

	/**
	 * Returns null when the string is not a JSON array or an element is not an object; otherwise
	 * returns the filtered list, possibly empty.
	 */
	public static ArrayList<Offer> parse(String json, int registerDays, long limitChips) {
		ArrayList<Offer> list = null;
		try {
			JSONArray array=new JSONArray(json);
			
			list=new ArrayList<Offer>();
			for (int i = 0; i < array.length(); i++) {
				JSONObject se=array.getJSONObject(i);
				 Offer o=parse(se, registerDays, limitChips);
				 if(o!=null)
					 list.add(o);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		
		return list;
	}

}
