/*
 * Chat picker dialog with two panels: a grid of emotion icons and a list of quick-chat phrases
 * from a string-array resource, toggled by two tab buttons. Picking an entry passes the emotion id
 * or the phrase text to the DialogChatListener and closes the dialog. Which panel opens first
 * comes from setDefaultPanel, applied on each start. Emotion bitmaps come from a shared cache that
 * is cleared whenever the dialog stops.
 */
package com.syvitia.pokerdeluxe.modules.game_room;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.syvitia.pokerdeluxe.DialogBase;
import com.syvitia.pokerdeluxe.R;

import java.util.List;

public class DialogChat extends DialogBase implements View.OnClickListener {

	private ListView listView;
	private GridView gridView;
	private Button btnEmotion, btnQuickChat;
	private List<EmotionItemTemplate> emotions;
	private String[] chats;

	private DialogChatListener listener;
	/**
	 * Read in onStart: true opens the emotion grid, false the quick-chat list; it persists across
	 * shows until changed.
	 */
	private boolean defaultPanel = true;// true, show emotion panel; or
										// quickchat

	private LayoutInflater inflater;

	public interface DialogChatListener {
		void onEmotion(int emotionId);

		void onQuickChat(String chat);
	}

	public DialogChat(Context context) {
		super(context, R.style.dialog_no_frame);
		inflater = LayoutInflater.from(context);
	}

	public void setListener(DialogChatListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_chat);
		setupControls();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Both panels are hidden first so that switchPanel's early return, which fires when the
		// requested panel is already visible, cannot skip the switch on a reopened dialog.
		gridView.setVisibility(View.GONE);
		listView.setVisibility(View.GONE);
		// Scrolls both panels back to their first entry each time the dialog opens.
		gridView.setSelection(0);
		listView.setSelection(0);
		switchPanel(defaultPanel);
	}

	public void setDefaultPanel(boolean emotion) {
		this.defaultPanel = emotion;
	}

	@Override
	protected void onStop() {
		// Releases the bitmaps held by the shared emotion cache; grid cells fetch them again
		// through getBitmap the next time the dialog is shown.
		EmotionBitmapCache.getInstance().clearCache();
		super.onStop();
	}

	private void setupControls() {
		btnEmotion = (Button) findViewById(R.id.dialog_chat_emotion);
		btnQuickChat = (Button) findViewById(R.id.dialog_chat_quickchat);
		btnEmotion.setOnClickListener(this);
		btnQuickChat.setOnClickListener(this);
		Button btnClose = (Button) findViewById(R.id.dialog_chat_close);
		btnClose.setOnClickListener(this);

		gridView = (GridView) findViewById(R.id.dialog_chat_grid);
		listView = (ListView) findViewById(R.id.dialog_chat_list);

		// Both sources are loaded once, when the views are created, and the adapters and click
		// handlers index into these same collections by position.
		emotions = EmotionTemplate.getEmotionList();
		chats = getContext().getResources().getStringArray(R.array.quick_chat);
		gridView.setAdapter(new GridViewAdapter());
		listView.setAdapter(new ListViewAdapter());
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes straight into emotions because the adapter's getItem
				// returns null. With no listener set, the click neither sends anything nor closes
				// the dialog.
				if (listener != null) {
					listener.onEmotion(emotions.get(position).id);
					dismiss();
				}
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (listener != null) {
					// The phrase text itself is sent, not an id, taken from the resource array at
					// the clicked row.
					listener.onQuickChat(chats[position]);
					dismiss();
				}
			}
		});
	}

	/**
	 * Fetches the icon from the shared cache and returns null if decoding runs out of memory, so
	 * the grid cell shows no image instead of the dialog crashing.
	 */
	private Bitmap getBitmap(EmotionItemTemplate emotion) {
		Bitmap bm = null;
		try {
			bm = EmotionBitmapCache.getInstance().getBitmap(emotion, getContext());

		} catch (OutOfMemoryError e) {
		}
		return bm;
	}

	private void switchPanel(boolean emoDisplay) {
		// Returns when the requested panel is already visible, so a repeated click on the active
		// tab changes nothing.
		if ((emoDisplay && gridView.getVisibility() == View.VISIBLE) || (!emoDisplay && listView.getVisibility() == View.VISIBLE)) {
			return;
		}
		// Wrapped so that an out-of-memory error while loading tab backgrounds leaves the panels
		// in whatever state they reached instead of crashing.
		try {
			if (emoDisplay) {
				gridView.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
				btnEmotion.setBackgroundResource(R.drawable.tab_left_select);
				btnQuickChat.setBackgroundResource(R.drawable.btn_tab_right);
			} else {
				gridView.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
				btnEmotion.setBackgroundResource(R.drawable.btn_tab_left);
				btnQuickChat.setBackgroundResource(R.drawable.tab_right_select);
			}
		} catch (OutOfMemoryError e) {
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialog_chat_emotion:
			switchPanel(true);
			break;
		case R.id.dialog_chat_quickchat:
			switchPanel(false);
			break;
		case R.id.dialog_chat_close:
			dismiss();
			break;
		}
	}

	private class ListViewAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return chats.length;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// View-holder reuse: a recycled row keeps its TextView in the tag, so only the text is
			// rebound.
			Holder holder;
			if (convertView == null) {
				holder = new Holder();
				convertView = inflater.inflate(R.layout.dialog_chat_listitem, null);
				holder.text = (TextView) convertView.findViewById(R.id.dialog_chat_listitem_text);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}

			holder.text.setText(chats[position]);
			return convertView;
		}

		private class Holder {
			TextView text;
		}
	}

	private class GridViewAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return emotions.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder;
			if (convertView == null) {
				holder = new Holder();
				convertView = inflater.inflate(R.layout.dialog_chat_griditem, null);
				holder.icon = (ImageView) convertView.findViewById(R.id.dialog_chat_griditem_icon);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}

			// The bitmap is requested on every bind, including for recycled cells, so the cache
			// decides whether a decode actually happens.
			EmotionItemTemplate emotion = emotions.get(position);
			Bitmap bm = getBitmap(emotion);
			holder.icon.setImageBitmap(bm);
			return convertView;
		}

		private class Holder {
			ImageView icon;
		}
	}
}
