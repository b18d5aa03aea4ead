/*
 * Shows a grid of Facebook friends parsed from a JSON array passed in at creation, and lets the
 * user tick friends, filter them by name and send invites. newInstance stores the array as a
 * string argument. onActivityCreated parses it into list, the shown rows, and listCopy, the full
 * set, and collects the names for autocomplete. search rebuilds list from listCopy. Select-all,
 * row clicks and send all work on list, so only shown friends can be ticked or invited. The host
 * activity must implement InviteFriendListener, which receives the comma-joined ids or the cancel.
 */
package com.syvitia.pokerdeluxe.modules.friend;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.syvitia.pokerdeluxe.R;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;

import java.util.ArrayList;
import java.util.Comparator;

import junit.framework.AssertionFailedError;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FriendInviteFacebookFragment extends Fragment implements android.view.View.OnClickListener {
	/**
	 * Implemented by the host activity; onAttach casts the activity to it.
	 */
	public interface InviteFriendListener {
		void onInviteFacebookFriends(String ids);
		void onCancleInvite();
	}
	InviteFriendListener listener;
	/**
	 * One parsed friend. The tick lives in check rather than in a view, so recycled grid rows show
	 * the right state.
	 */
	public class FacebookFriend{
		public String id;
		public String name;
		public String pictureUrl;
		public boolean check;
	}
	/**
	 * listCopy keeps every parsed friend; list holds the rows the grid currently shows and is
	 * refilled by search.
	 */
	ArrayList<FacebookFriend> listCopy = new ArrayList<FacebookFriend>();
	ArrayList<FacebookFriend> list = new ArrayList<FacebookFriend>();
	FriendGridAdapter adapter;
	CheckBox btnSelectAll;
	Button send;
	Button cancle;
	GridView gridView;
	AutoCompleteTextView autoCompleteTextView;
	ArrayAdapter<String> autoCompleteAdapter;
	ArrayList<String> autoCompleteList = new ArrayList<String>();
	ImageView btnSearch;

	/**
	 * Each array element is expected to be an object with id, name and picture.data.url.
	 */
	public static FriendInviteFacebookFragment newInstance(JSONArray friends) {
		FriendInviteFacebookFragment f = new FriendInviteFacebookFragment();

		Bundle args = new Bundle();
		args.putString("data", friends.toString());
		f.setArguments(args);

		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_friend_invite_facebook, container, false);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Must run first, because the grid adapter reads list and the suggestion adapter wraps
		// autoCompleteList.
		initFriendsData();
		gridView = (GridView)getActivity().findViewById(R.id.gridView1);
		send = (Button)getActivity().findViewById(R.id.friend_send);
		send.setOnClickListener(this);
		cancle = (Button)getActivity().findViewById(R.id.btn_cancle);
		cancle.setOnClickListener(this);
		adapter = new FriendGridAdapter();
		gridView.setAdapter(adapter);
		
		btnSelectAll = (CheckBox)getActivity().findViewById(R.id.checkBox1);
		btnSelectAll.setOnClickListener(this);
		
		autoCompleteTextView = (AutoCompleteTextView)getActivity().findViewById(R.id.friend_search_text);
		btnSearch = (ImageView)getActivity().findViewById(R.id.search);
		btnSearch.setOnClickListener(this);
		autoCompleteAdapter = new ArrayAdapter<String>(getActivity(), R.layout.listitem_simple,autoCompleteList);
		// Orders the suggestion names case-insensitively.
		autoCompleteAdapter.sort(new Comparator<String>() {
			@Override
			public int compare(String lhs, String rhs) {
				return lhs.compareToIgnoreCase(rhs);
			}
		});
		autoCompleteTextView.setAdapter(autoCompleteAdapter);
		autoCompleteTextView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				if (autoCompleteAdapter != null && position >= 0 && position < autoCompleteAdapter.getCount()) {
					search(autoCompleteAdapter.getItem(position));
				}
			}
		});
		autoCompleteAdapter.notifyDataSetChanged();
		autoCompleteTextView.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Clearing the text restores the full friend set.
				if (s == null || s.length() <= 0) {
					search(null);
				}
			}
		});
		autoCompleteTextView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					search(autoCompleteTextView.getText().toString());
					return true;
				}
				return false;
			}
		});
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast throws ClassCastException if the activity does not implement
		// InviteFriendListener.
		listener = (InviteFriendListener) activity;
	}
	
	private void initFriendsData() {
		JSONArray array;
		try {
			// A missing key in any entry throws JSONException, which is printed and ends parsing.
			array = new JSONArray(getArguments().getString("data"));
			for (int i = 0; i < array.length(); i++) {
				JSONObject friendJson = array.getJSONObject(i);
				
				FacebookFriend info = new FacebookFriend();
				info.id = friendJson.getString("id");
				info.name = friendJson.getString("name");	
				info.pictureUrl = friendJson.getJSONObject("picture").getJSONObject("data").getString("url");
				list.add(info);
				autoCompleteList.add(info.name);
			}			
			listCopy.addAll(list);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	private void setAllCheck(boolean check)
	{
		for(FacebookFriend row : list)
		{
			row.check = check;
		}
	}
		
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.checkBox1:
			// Only the rows currently shown are ticked or unticked.
			setAllCheck(((CheckBox)v).isChecked());
			adapter.notifyDataSetChanged();
			break;
		case R.id.search:
			search(autoCompleteTextView.getText().toString());
			break;
		case R.id.btn_cancle:
			if(null != listener){
				listener.onCancleInvite();
			}
			break;
		case R.id.friend_send:
			if(null != listener){
				sendInviteRequest();		
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Ticked ids "a" and "b" build "a,b,"; the trailing comma is then removed, giving "a,b". More
	 * than 50 ticks shows a toast and sends nothing, and so does ticking none, with a different
	 * message.
	 */
	private void sendInviteRequest(){
		StringBuilder sendIds= new StringBuilder();
		int count = 0;
		for(FacebookFriend row : list){		
			if(row.check){
				 ++count;
				 sendIds.append(row.id);
				 sendIds.append(",");
			}	
		}
		if(count > 50){
			Toast.makeText(getActivity(), R.string.friend_invite_more_than, Toast.LENGTH_LONG).show();
		}
		else{
			if(sendIds.length() > 0 ){
				// drop the trailing comma
				sendIds.delete(sendIds.length() -1, sendIds.length());
				listener.onInviteFacebookFriends(sendIds.toString());
			}
			else {
				Toast.makeText(getActivity(), R.string.dialog_send_chips_nochoice_friends_tip, Toast.LENGTH_LONG).show();
			}
		}
	}
	
	class FriendGridAdapter extends BaseAdapter implements View.OnClickListener{
		@Override
		public int getCount() {
			return list.size();
		}
		@Override
		public Object getItem(int position) {
			return list.get(position);
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			FacebookFriend info = list.get(position);
			Holder holder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.listitem_friend_invite, null);
				holder = new Holder();
				holder.listItem = convertView.findViewById(R.id.list_item);
				holder.checkBox = (CheckBox) convertView.findViewById(R.id.check);
				holder.logo = (ImageView) convertView.findViewById(R.id.icon);
				holder.tvName = (TextView) convertView.findViewById(android.R.id.text1);
				convertView.setTag(holder);
			}
			else {
				holder = (Holder) convertView.getTag();
			}
			
			// The row and its checkbox share one handler. The friend is stored on the checkbox tag
			// so the handler can reach it from either view.
			holder.listItem.setOnClickListener(this);
			holder.checkBox.setTag(info);
			holder.checkBox.setOnClickListener(this);
			holder.checkBox.setChecked(info.check);
			holder.tvName.setText(info.name);

			try {
				try {
					// Load failures, including OutOfMemoryError and AssertionFailedError, are
					// swallowed; the default face drawable serves as placeholder.
					UrlImageViewHelper.setUrlDrawable(holder.logo, info.pictureUrl, R.drawable.default_face_fb, null);
				} catch (Exception | OutOfMemoryError e) {
				}
			} catch (AssertionFailedError e) {
			}
			return convertView;
		}
		@Override
		public void onClick(View v) {
			CheckBox checkBox;
			if(v instanceof CheckBox){
				checkBox = (CheckBox)v;
			}
			else{
				// A row click finds the checkbox inside that row to reach the friend tag.
				checkBox = (CheckBox)v.findViewById(R.id.check);
			}
			
			FacebookFriend info  = (FacebookFriend)checkBox.getTag();
 			// The view and the model flag are flipped together so they stay in step.
 			checkBox.setChecked(! info.check);
			info.check =  !info.check;
		}
	}
		
	/**
	 * View holder cached on each recycled row so getView skips repeated findViewById calls.
	 */
	public static class Holder {
		public CheckBox checkBox;
		public View listItem;
		public ImageView logo;
		public TextView tvName;
	}
	
	/**
	 * Case-sensitive substring match on the name: "an" matches "Dan" but not "Ann". Select-all is
	 * reset, and the ticks on the rows now shown are cleared.
	 */
	private void search(String text){
		list.clear();
		btnSelectAll.setChecked(false);
		if(!TextUtils.isEmpty(text)){			
			// This local list shadows the field and collects the matches before they are copied
			// in.
			ArrayList<FacebookFriend> list = new ArrayList<FacebookFriend>();
			for(FacebookFriend info: listCopy){
				if(info.name.indexOf(text) != -1){
					list.add(info);
				}
			}
			this.list.addAll(list);
			
			// The keyboard is hidden only after a non-empty search, not when the text is cleared.
			autoCompleteTextView.clearFocus();
			InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(autoCompleteTextView.getWindowToken(), 0);
		}
		else{
			this.list.addAll(listCopy);
		}
		setAllCheck(false);
		adapter.notifyDataSetChanged();
	}
	
}
