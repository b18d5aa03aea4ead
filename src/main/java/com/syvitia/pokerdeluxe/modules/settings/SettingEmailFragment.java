/*
 * Lists support questions loaded through EmailSystem and, when one is tapped, opens the device's
 * share chooser with a prefilled support email. onActivityCreated requests the data behind a
 * progress dialog. The callback stores the LiveSupport result and only then attaches the adapter,
 * so rows, and with them item clicks, exist only after the data has arrived. The email body joins
 * the question's prompts with a block of client details whose keys come from the LiveSupport data.
 */
package com.syvitia.pokerdeluxe.modules.settings;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.syvitia.pokerdeluxe.BaseActivity;
import com.syvitia.pokerdeluxe.Configuration;
import com.syvitia.pokerdeluxe.R;
import com.syvitia.pokerdeluxe.error.UEHandler;
import com.syvitia.pokerdeluxe.modules.main_menu.RoleMainPlayer;
import com.syvitia.pokerdeluxe.util.DeviceUtil;
import com.syvitia.sdk.email.EmailSystem;
import com.syvitia.sdk.email.LiveSupport;
import com.syvitia.sdk.email.Question;
import com.syvitia.sdk.email.QuestionItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SettingEmailFragment extends Fragment implements AdapterView.OnItemClickListener {

	ListView	mListView;
	LiveSupport	mLiveSupport;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mListView = (ListView) inflater.inflate(R.layout.layout_setting_email, container, false);
		mListView.setOnItemClickListener(this);
		return mListView;
	}

	QuestionListAdapter adapter;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		final BaseActivity activity = (BaseActivity) getActivity();
		if (activity == null) {
			return;
		}
		activity.showProgressDialog();
		EmailSystem.getInstance().init(String.valueOf(Configuration.getGameId()), new EmailSystem.CallBack() {
			@Override
			public void onData(LiveSupport liveSupport) {
				// The progress dialog is hidden only while the activity is still running, because
				// it may have finished before the callback arrives.
				if (activity != null && !activity.isFinishing()) {
					activity.hideProgressDialog();
				}
				// A null result leaves the list without an adapter, so the screen stays empty.
				if (liveSupport != null) {
					SettingEmailFragment.this.mLiveSupport = liveSupport;
					adapter = new QuestionListAdapter(LayoutInflater.from(activity));
					mListView.setAdapter(adapter);
				}
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Question question = (Question) adapter.getItem(position);
		// The subject is the question name followed by the player's id in square brackets.
		String subject = question.getName() + " [IGG ID #" + RoleMainPlayer.getInstance().getIggId() + "]";
		StringBuilder body = new StringBuilder();
		// Each question item becomes its own line ending in " :", leaving room for the user to
		// answer after it.
		for (QuestionItem item : question.getItems()) {
			body.append(item.getItem());
			body.append(" :\n");
		}
		// Local values for each client-info key this code knows. Only the keys that LiveSupport
		// lists are written into the email.
		Map<String, String> valueMap = new HashMap<String, String>();
		valueMap.put("os", Build.VERSION.RELEASE);
		valueMap.put("model", Build.MODEL);
		valueMap.put("ver", UEHandler.getAppVersionName(getActivity()));
		valueMap.put("iggid", "" + RoleMainPlayer.getInstance().getIggId());
		String lang = "EN";
		try {
			// Uses the locale's country code, not its language; any failure keeps "EN".
			lang = getActivity().getResources().getConfiguration().locale.getCountry();
		} catch (Exception e) {
			// keep the default language
		}
		valueMap.put("lang", lang);
		valueMap.put("ip", DeviceUtil.getLocalIpAddress());

		body.append("\n\n***-----------------------***\n");
		String value;
		for (String key : mLiveSupport.getClientInfoMap().keySet()) {
			value = valueMap.get(key);
			// A key that LiveSupport lists but valueMap lacks is written as key=null, because
			// StringBuilder appends a null String as "null".
			body.append(key).append("=").append(value);
			body.append("\n");
		}
		body.append("***-----------------------***");

		sendEmail(subject, body.toString(), mLiveSupport.getEmail());
	}

	private void sendEmail(String subject, String body, String receiver) {
		String[] reciver = new String[] { receiver };
		Intent myIntent = new Intent(Intent.ACTION_SEND);
		myIntent.setType("text/plain");
		myIntent.putExtra(Intent.EXTRA_EMAIL, reciver);
		myIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
		myIntent.putExtra(Intent.EXTRA_TEXT, body);
		// The chooser lets the user pick the app that sends the message, with the single
		// LiveSupport address as the recipient.
		startActivity(Intent.createChooser(myIntent, null));
	}

	class QuestionListAdapter extends BaseAdapter {

		LayoutInflater		inflater;

		List<Question>		list;

		public QuestionListAdapter(LayoutInflater inflater) {
			this.inflater = inflater;
			// The list is read once from mLiveSupport, so the adapter must be built after that
			// field is set.
			list = mLiveSupport.getQuestionList();
		}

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
			return list.get(position).getId();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Question info = list.get(position);
			Holder holder = null;
			// A recycled row reuses the child views cached in its tag instead of looking them up
			// again.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.listitem_question, null);
				holder = new Holder();
				holder.icon = (ImageView) convertView.findViewById(R.id.icon);
				holder.tvName = (TextView) convertView.findViewById(android.R.id.text1);
				holder.tvBg = convertView.findViewById(R.id.list_item);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}

			holder.icon.setImageResource(R.drawable.listitem_dot);
			holder.tvName.setText(info.getName());
			try {
				// Backgrounds alternate by position parity: rows 0 and 2 get the first selector
				// and row 1 the second. An OutOfMemoryError while loading one is swallowed, and
				// the row is still returned.
				if (position % 2 == 0) {
					holder.tvBg.setBackgroundResource(R.drawable.lobby_listbg1_selector);
				} else {
					holder.tvBg.setBackgroundResource(R.drawable.lobby_listbg2_selector);
				}
			} catch (java.lang.OutOfMemoryError e) {
				// background is optional
			}

			return convertView;
		}

	}

	public static class Holder {
		public ImageView	icon;
		public TextView		tvName;
		public View			tvBg;
	}

}
