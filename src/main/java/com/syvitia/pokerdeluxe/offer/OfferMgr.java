/*
 * Keeps the single registry of ad-offer providers and the server-supplied lists of normal and
 * forced offers, forwards activity pause, resume and destroy to every registered provider, and
 * decides which offer to show. Providers enter through addOffer, which initialises each one once.
 * showOffer and showNormalOffer then look a provider up by its id and call its doOffer. Whether a
 * forced offer may appear is decided from a per-user, per-type counter kept in SharedPreferences,
 * which resets when the local date changes. All state lives in the shared static instance.
 */
package com.syvitia.pokerdeluxe.offer;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class OfferMgr {
	/**
	 * Registered providers, at most one per id; filled by addOffer and emptied by doDestory.
	 */
	ArrayList<IOffer> offers = new ArrayList<IOffer>();
	ArrayList<ForceOffer> forceOffers = new ArrayList<ForceOffer>();
	/**
	 * Offers used by showNormalOffer: one entry is shown directly, while more than one opens a
	 * chooser dialog.
	 */
	ArrayList<Offer> normalOffers = new ArrayList<Offer>();
	
	public static OfferMgr instance = new OfferMgr();
	
	public static OfferMgr getInstance() {
		return instance;
	}
	
	public ArrayList<Offer> getNormalOffers() {
		return normalOffers;
	}
	
	/**
	 * Copies into the existing list instead of keeping the argument, so a list obtained earlier
	 * from getNormalOffers sees the new contents; setForceOffers works the same way.
	 */
	public void setNormalOffers(ArrayList<Offer> normalOffers) {
		this.normalOffers.clear();
		this.normalOffers.addAll(normalOffers);
	}
	
	public ArrayList<ForceOffer> getForceOffers() {
		return forceOffers;
	}
	
	public void setForceOffers(ArrayList<ForceOffer> forceOffers) {
		this.forceOffers.clear();
		this.forceOffers.addAll(forceOffers);
	}

	/** add offer */
	public void addOffer(Context context, IOffer offer, HashMap<String, String> param) {
		for(IOffer of : offers) {
			if(offer.getId() == of.getId()) {
				return;
			}
		}
		
		offer.init(context, param);
		offers.add(offer);
	}

	/**
	 * Calls onDestory on each provider, then empties all three lists; offers must be added and set
	 * again before any can be shown.
	 */
	public void doDestory() {
		for(IOffer offer : offers) {
			offer.onDestory();
		}
		
		offers.clear();
		normalOffers.clear();
		forceOffers.clear();
	}
	
	public void doPause() {
		for(IOffer offer : offers) {
			offer.onPause();
		}
	}

	public void doResume() {
		for(IOffer offer : offers) {
			offer.onResume();
		}
	}
	
	/** show offer */
	public void showOffer(Activity activity, Offer no) {
		if(no == null) {
			return;
		}
		
		IOffer offer = null;
		for(IOffer of : offers) {
			if(of.getId() == no.id) {
				offer = of;
				break;
			}
		}
		
		if(offer == null) {
			return;
		}
		
		onStartLoadOffer(activity);
		offer.doOffer(activity, no.offerType);
	}
	
	/**
	 * Unlike the other overload, this one skips onStartLoadOffer, and it does nothing when no
	 * provider matches.
	 */
	public void showOffer(Activity activity, IOffer.CurrentOffers id, IOffer.OfferType offerType) {
		for(IOffer offer : offers) {
			if(offer.getId() == id) {
				offer.doOffer(activity, offerType);
				return;
			}
		}
	}
	
	/**
	 * Each call that finds a forced offer for the type also advances that type's daily counter, so
	 * asking twice counts as two views.
	 */
	public boolean forceOfferEnable(Context context, long iggid, IOffer.CurrentOffers co, IOffer.OfferType offerType) {
		try {
			ForceOffer fo = getForceOfferByType(offerType);
			if(fo != null) {
				int times = getTimes(context, iggid, offerType);
				// With frequency 3 and maxTimes 2, counts 3 and 6 return true, while 1, 2, 4, 5
				// and 7 or more return false.
				if(times <= fo.maxTimes * fo.frequency && (times % fo.frequency) == 0) {
					return true;
				}
			}
		} catch (OutOfMemoryError ex) {
			
		}

		return false;
	}
	
	private SharedPreferences getEditor(Context context) {
		return context.getSharedPreferences("pokerdeluxe_offer_config", Context.MODE_PRIVATE);
	}
	
	/**
	 * Returns the stored count for this user and type, starting at 1 on a new day, and saves count
	 * plus one for the next call. The key is the user id in decimal followed by the type's value.
	 */
	private int getTimes(Context context, long iggid, IOffer.OfferType offerType) {
		Date date = new Date(System.currentTimeMillis());
		String today = new SimpleDateFormat("yyyy-MM-dd").format(date);
		String timeOffer = String.format("%d%s", iggid, offerType.value);
		
		SharedPreferences sp = getEditor(context);
		String stoday = sp.getString("TODAY", "");
		// A stored date other than today wipes every key in the file, which resets every user's
		// counters at once.
		if (stoday.equals(today) == false) {
			// clear all data
			sp.edit().clear().commit();
		}
		
		int times = sp.getInt(timeOffer, 1);
		
		SharedPreferences.Editor e = sp.edit();
		e.putString("TODAY", today);
		e.putInt(timeOffer, times + 1);
		e.commit();
		
		return times;
	}

	/**
	 * Steps the counter back by one so the last counted call no longer counts, but never below 1.
	 * The key is built the same way as in getTimes, from the id's text.
	 */
	public void cancleOffer(Context context, String iggid, IOffer.OfferType offerType) {
		String timeOffer = String.format("%s%s", iggid, offerType.value);
		
		SharedPreferences sp = getEditor(context);
		int times = sp.getInt(timeOffer, 1);
		if(times > 1) {
			sp.edit().putInt(timeOffer, times - 1).commit();
		}
		
	}
	
	private ForceOffer getForceOfferByType(IOffer.OfferType offerType) {
		for(ForceOffer fo : forceOffers) {
			if(fo.offerType == offerType) {
				return fo;
			}
		}
		
		return null;
	}
	
	private boolean mustShowOfferDialog() {
		return normalOffers.size() > 1;
	}
	
	private Offer getOnlyOneOffer() {
		if(normalOffers != null && normalOffers.size() == 1) {
			return normalOffers.get(0);
		}
		
		return null;
	}
	
	/**
	 * With two or more normal offers a chooser dialog opens, and with exactly one that offer is
	 * shown directly. With none, getOnlyOneOffer gives null and showOffer returns without doing
	 * anything.
	 */
	public void showNormalOffer(Activity activity) {
		if(mustShowOfferDialog()) {
			DialogOffers dialogOffers = new DialogOffers(activity, normalOffers);
			dialogOffers.show();
		} else {
			showOffer(activity, getOnlyOneOffer());
		}
	}
	
	public boolean normalOfferEnable() {
		return normalOffers.size() > 0;
	}
	
	public Offer getOffer(IOffer.OfferType offerType) {
		for(Offer offer : normalOffers) {
			if(offer.offerType == offerType) {
				return offer;
			}
		}
		return null;
	}
	
	/**
	 * Calls a public no-argument method named onStartLoadOffer on the activity by reflection; an
	 * activity without one only gets a printed stack trace.
	 */
	public static void onStartLoadOffer(Activity activity) {
		try {
			Method m = activity.getClass().getMethod("onStartLoadOffer");
			m.invoke(activity);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
