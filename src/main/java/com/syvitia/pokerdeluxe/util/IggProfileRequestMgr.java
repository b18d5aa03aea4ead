/*
 * Loads profile pictures for user ids into ImageViews through one lazily created Volley queue,
 * whose image loader caches decoded bitmaps in a 10 MB LRU cache. For another user, the public
 * requestImageByIggId shows a default picture at once. It then either reuses a photo URL
 * remembered from an earlier success or fetches a JSON profile to find one, and finally loads that
 * image. The listener draws it only if the view's tag still carries the same id. mTags holds URLs
 * being fetched so repeats are skipped, mImageContainerList holds image loads still without a
 * bitmap, and clear cancels both and forgets all URLs.
 */
package com.syvitia.pokerdeluxe.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;
import android.widget.ImageView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.ImageLoader.ImageCache;
import com.android.volley.toolbox.ImageLoader.ImageContainer;
import com.android.volley.toolbox.ImageLoader.ImageListener;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.syvitia.pokerdeluxe.Config;
import com.syvitia.pokerdeluxe.MyApplication;
import com.syvitia.pokerdeluxe.R;
import com.syvitia.pokerdeluxe.VendorUserAccountsMgr;
import com.syvitia.pokerdeluxe.handler.HandlerWeekTournament;
import com.syvitia.pokerdeluxe.modules.main_menu.RoleMainPlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class IggProfileRequestMgr {
	
	RequestQueue mQueue;
	private ImageLoader mImageLoader;

	private static IggProfileRequestMgr mInstance;
	
	private List<String> mTags = new ArrayList<String>();
	private List<ImageContainer> mImageContainerList = new ArrayList<ImageContainer>();
	/**
	 * Maps an id to the first photo URL that produced a bitmap, letting later requests skip the
	 * profile lookup.
	 */
	private Map<Long, String> iggidProfileUrlMap = new HashMap<Long, String>();
	private final Bitmap mDefaultBitmap;

	private final BitmapCache bitmapCache;
	
	private IggProfileRequestMgr(final Context context) {
		mQueue = Volley.newRequestQueue(context);
		bitmapCache = new BitmapCache();
		mImageLoader = new ImageLoader(mQueue, bitmapCache);
		// The default picture is built once and reused for every view without a photo.
		mDefaultBitmap = BitmapUtil.getDefaultRoundedCornerBitmapWithRoundedBackground(VendorUserAccountsMgr.ICON_IGG);
	}
	
	// 下载URL的头像成功, 保存iggid和url
	private void onDownloadProfileSuccess(final long iggid, final String url) {
		// An existing entry is kept, so the first successful URL for an id wins.
		if (!iggidProfileUrlMap.keySet().contains(iggid)) {
			iggidProfileUrlMap.put(iggid, url);
		}
	}

	public static IggProfileRequestMgr getInstance() {
		if (mInstance == null) {
			mInstance = new IggProfileRequestMgr(MyApplication.getInstance().getApplicationContext());
		}
		return mInstance;
	}
	
	// 加载头像url
	private void requestImage(final String url, final ImageListener listener) {
		final ImageContainer container;
		// A default URL needs no download: the container is built around the shared default
		// bitmap.
		if (VendorUserAccountsMgr.isDefalut(url)) {
			container = mImageLoader.new ImageContainer(mDefaultBitmap, url, url, listener);
		} else {
			DebugUtil.error("requestImage=%s", url);
			addTag(url);
			container = mImageLoader.get(url, listener);
		}
	    // A container that already holds a bitmap is answered at once; otherwise it is kept so
	    // cancelAllRequest can cancel it.
	    if (container.getBitmap() == null) {
	    	mImageContainerList.add(container);
	    } else {
			listener.onResponse(container, true);
	    }
	}
	
	private Bitmap getDefaultBitmapWithWeekTournamentTrinket(final int weekTournamentTrinket) {
		// A trinket value above 0 is drawn onto the default picture; any exception or
		// OutOfMemoryError falls back to the plain default.
		if (weekTournamentTrinket > 0) {
			try {
				final Bitmap bitmap = HandlerWeekTournament.getInstance().weekTournamentSynthesizingBitmap(mDefaultBitmap, weekTournamentTrinket);
				return bitmap;
			} catch (Exception e) {
			} catch (OutOfMemoryError e) {
			}
		}
		return mDefaultBitmap;
	}
	
	// 通过iggid加载头像
	public void requestImageByIggId(final long iggid, final int weekTournamentTrinket, final ImageView imageView) {
		// For the signed-in player the own portrait is shown and the plain tag set to the id, so a
		// pending listener for another id on this view finds a mismatch and leaves it alone.
		if (iggid == RoleMainPlayer.getInstance().getIggId()) {
			imageView.setTag(iggid);
			imageView.setImageBitmap(RoleMainPlayer.getInstance().getVendorPortraitWithFrame());
		} else {
			// The trinket must be stored under R.id.icon before the listener is built, because the
			// listener reads it back from the view.
			imageView.setTag(R.id.icon, weekTournamentTrinket);
			imageView.setImageBitmap(getDefaultBitmapWithWeekTournamentTrinket(weekTournamentTrinket));
			final ImageListener listener = getDefaultImageListener(iggid, imageView, mDefaultBitmap);
			if (iggidProfileUrlMap.containsKey(iggid)) {
				final String url = iggidProfileUrlMap.get(iggid);
				if (url != null && url.length() > 0) {
					requestImage(url, listener);
					return;
				}
			}
			// Ids of 0 or below are not looked up, so such views keep the default picture.
			if (iggid > 0) {
				requestImageByIggId(iggid, listener);
			}
		}
	}
	
	// 通过iggid加载头像
	private void requestImageByIggId(final long iggid, final ImageListener listener) {
		final String url = Config.getThirdPartyFullname(String.valueOf(iggid));
		// A profile URL already in mTags is being fetched, so a second lookup is skipped and this
		// call's listener gets no response.
		if (isContainTag(url)) {
			DebugUtil.error("%s is downloading", url);
		} else {
			addTag(url);
			get(url, new Listener<JSONObject>() {
				@Override
				public void onResponse(JSONObject response) {
					// The tag is removed on success and on error, so a later call for the same id
					// can fetch again.
					removeTag(url);
					try {
						// Expects result.0.m_photo; a null, missing or default photo leaves the
						// view on its default picture, and a JSON error is only printed.
						final JSONObject objIggUser = response.getJSONObject("result").getJSONObject("0");
						String photo = null;
						if (!objIggUser.isNull("m_photo")) {
							photo = objIggUser.getString("m_photo");
						}
						if (photo != null && !VendorUserAccountsMgr.isDefalut(photo)) {
							// A protocol-relative value starting with // gets the http: scheme
							// prepended.
							if (!photo.startsWith("http")) {
								photo = "http:" + photo;
							}
							requestImage(photo, listener);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}, new ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					removeTag(url);
					
				}
			});
		}
	}
	
	private boolean isContainTag(final String url) {
		return mTags.contains(url);
	}
	
	private void get(final String url, final Response.Listener<JSONObject> listener, final ErrorListener errorListener) {
		final JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null, listener, errorListener);
		// Tagging the request with its URL lets cancelAllRequest cancel it through
		// mQueue.cancelAll.
		request.setTag(url);
		mQueue.add(request);
	}
	
	private void addTag(final String tag) {
		if (!mTags.contains(tag)) {
			mTags.add(tag);
		}
	}
	
	private void removeTag(final String tag) {
		mTags.remove(tag);
	}

	private void cancelAllRequest() {
		for (String tag : mTags) {
			DebugUtil.error("Cancel request %s", tag);
			mQueue.cancelAll(tag);
		}
		for (ImageContainer container : mImageContainerList) {
			DebugUtil.error("Cancel request %s", container.getRequestUrl());
			container.cancelRequest();
		}
		// Also empties the queue's response cache, so later requests go to the network again.
		mQueue.getCache().clear();
	}
	
	public void clear() {
		cancelAllRequest();
		mTags.clear();
		mImageContainerList.clear();
		iggidProfileUrlMap.clear();
	}
	
	private void removeImageContainer(final String url) {
		synchronized (mImageContainerList) {
			int index = 0;
			// Finds the first container for the URL; if none matches, index ends equal to the size
			// and nothing is removed.
			for (ImageContainer container : mImageContainerList) {
				if (url.equals(container.getRequestUrl())) {
					break;
				}
				index++;
			}
			if (index < mImageContainerList.size()) {
				mImageContainerList.remove(index);
			}
		}
	}
	
	/**
	 * Builds a listener bound to one id and view; creating it also sets the view's plain tag to
	 * that id, so only the newest request for a view has its result drawn.
	 */
	private static ImageListener getDefaultImageListener(final long iggid, final ImageView view, final Bitmap defaultBitmap) {
		final MyImageListener listener = new MyImageListener() {
			@Override
			public long getIggid() {
				return iggid;
			}
			
			private int getWeekTournamentTrinket() {
				// Expects the R.id.icon tag to hold an Integer, as requestImageByIggId sets before
				// creating the listener.
				return (int) view.getTag(R.id.icon);
			}

			@Override
			public void setImageViewTag() {
				view.setTag(getIggid());
			}

			@Override
			public void onErrorResponse(VolleyError error) {
				if (defaultBitmap != null) {
					view.setImageBitmap(getInstance().getDefaultBitmapWithWeekTournamentTrinket(getWeekTournamentTrinket()));
				}
			}

			@Override
			public void onResponse(ImageContainer response, boolean isImmediate) {
				if (response.getBitmap() != null) {
					// Only a response with a bitmap records its URL for the id.
					if (mInstance != null) {
						mInstance.onDownloadProfileSuccess(getIggid(), response.getRequestUrl());
					}
					// The view may have been given another id since the request started; drawing
					// only on a matching tag keeps a late image off a view that now shows someone
					// else.
					final long tagIggid = (long) view.getTag();
					DebugUtil.error("iggid=%d,tagIggid=%s", getIggid(), tagIggid);
					if (tagIggid == getIggid()) {
						Bitmap bitmap = defaultBitmap;
						try {
							// If rounding or trinket drawing throws or runs out of memory, the
							// last bitmap produced, or the default, is shown.
							bitmap = BitmapUtil.getDefaultRoundedCornerBitmapWithRoundedBackground(response.getBitmap());
							bitmap = HandlerWeekTournament.getInstance().weekTournamentSynthesizingBitmap(bitmap, getWeekTournamentTrinket());
						} catch (Exception e) {
						} catch (OutOfMemoryError e) {
						}
						view.setImageBitmap(bitmap);
					}
				} else if (defaultBitmap != null) {
					view.setImageBitmap(getInstance().getDefaultBitmapWithWeekTournamentTrinket(getWeekTournamentTrinket()));
				}
			}
		};
		listener.setImageViewTag();
		return listener;
	}

	public interface MyImageListener extends ImageListener {
		long getIggid();
		void setImageViewTag();
    }
	
	/**
	 * The image loader reads and writes decoded bitmaps here, keyed by the strings it supplies.
	 */
	private class BitmapCache implements ImageCache {
	    private LruCache<String, Bitmap> mCache;
	
	    public BitmapCache() {
	        // The limit counts bytes, since sizeOf returns row bytes times height: a 100 by 100
	        // bitmap with 400 bytes per row uses 40,000 of the 10,485,760.
	        int maxSize = 10 * 1024 * 1024;
	        mCache = new LruCache<String, Bitmap>(maxSize) {
	            @Override
	            protected int sizeOf(String key, Bitmap bitmap) {
	                return bitmap.getRowBytes() * bitmap.getHeight();
	            }
	        };
	    }
	
	    @Override
	    public Bitmap getBitmap(String url) {
	        return mCache.get(url);
	    }
	
	    @Override
	    public void putBitmap(String url, Bitmap bitmap) {
	        mCache.put(url, bitmap);
	        // Once a bitmap is stored, its pending container is no longer tracked for cancelling.
	        removeImageContainer(url);
	    }
	}
}
