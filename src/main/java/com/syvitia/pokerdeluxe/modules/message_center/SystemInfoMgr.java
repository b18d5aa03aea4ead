/*
 * Process-wide store for system notices and system mailbox messages, reached through an eagerly
 * built singleton. addSystemInfo turns recognised notices into dated display items. addSysMailInfo
 * appends mailbox entries and counts those newer than a persisted timestamp mark.
 * clearNumNewRequest moves that mark forward and resets the count. The getters return the live
 * lists, not copies.
 */
package com.syvitia.pokerdeluxe.modules.message_center;

import com.syvitia.pokerdeluxe.MyApplication;
import com.syvitia.pokerdeluxe.PreferencesMgr;
import com.syvitia.pokerdeluxe.R;
import com.syvitia.pokerdeluxe.modules.mvp_store.MvpStoreTemplate;
import com.syvitia.pokerdeluxe.msg.MsgNotice;
import com.syvitia.pokerdeluxe.msg.MsgNoticeMailbox;
import com.syvitia.pokerdeluxe.util.StringUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SystemInfoMgr {
	private static SystemInfoMgr instance = new SystemInfoMgr();
	private List<SystemInfoItem> mListItems = new ArrayList<SystemInfoItem>();
	private ArrayList<MailBoxInfo> mailBoxList = new ArrayList<MailBoxInfo>();
	private int numNewBoxMsg = 0;
	private long lastNewBoxTimeStamp;

	public static SystemInfoMgr getInstance() {
		return instance;
	}

	public void clear() {
		// The lists are emptied before clearNumNewRequest runs, so the stored mark is left
		// unchanged and only the counter is reset.
		mListItems.clear();
		mailBoxList.clear();
		clearNumNewRequest();
	}

	public List<SystemInfoItem> getmListItems() {
		return mListItems;
	}

	public void addSystemInfo(MsgNotice mgrNotice) {
		String msg = null;

		// Types 4 to 9 and 11 produce localized text; any other type leaves msg null, and nothing
		// is added. Type 4 takes its chip amount from arg2 and the others take it from arg1. Type
		// 9 also casts arg2 to short and uses it as a store item id whose name is shown.
		switch(mgrNotice.msgType) {
		case 4:
			msg = MyApplication.getInstance().getString(R.string.msg_center_system_receive_chips, StringUtil.getValueWithComma(mgrNotice.arg2));
			break;
		case 5:
			msg = MyApplication.getInstance().getString(R.string.msg_center_system_purchase_tip, StringUtil.getValueWithComma(mgrNotice.arg1));
			break;
		case 6:
            String strChips = StringUtil.getValueWithComma(mgrNotice.arg1);
			msg = String.format(MyApplication.getInstance().getString(R.string.msg_center_offical_charge_reward), strChips);
			break;
        case 7:
            strChips = StringUtil.getValueWithComma(mgrNotice.arg1);
            msg = String.format(MyApplication.getInstance().getString(R.string.msg_center_player_charge_gold_reward), strChips);
            break;
        case 8:
            strChips = StringUtil.getValueWithComma(mgrNotice.arg1);
            msg = String.format(MyApplication.getInstance().getString(R.string.msg_center_offical_charge_gold_reward), strChips);
            break;
		case 9:
			short itemId = (short) mgrNotice.arg2;
			String name = MvpStoreTemplate.findMvpStoreItemData(itemId).name;
            strChips = StringUtil.getValueWithComma(mgrNotice.arg1);
			msg = MyApplication.getInstance().getString(R.string.msg_center_system_membership_rewards, name, strChips);
			break;
		case 11:
            strChips = StringUtil.getValueWithComma(mgrNotice.arg1);
			msg =  MyApplication.getInstance().getString(R.string.msg_center_system_slot_rewards, strChips);
			break;
		}

		if (null != msg) {
			// timestamp is unsigned seconds
			Date date = new Date((mgrNotice.timeStamp&0xFFFFFFFFL)*1000L);
			SystemInfoItem item = new SystemInfoItem(date, msg);
			mListItems.add(item);
		}
	}

	public void addSysMailInfo(MsgNoticeMailbox mgrMailBox) {
		// The mark is loaded from preferences lazily. A stored 0 means it is read again on each
		// call until clearNumNewRequest sets a nonzero mark.
		if (lastNewBoxTimeStamp == 0) {
			lastNewBoxTimeStamp = PreferencesMgr.getInstance().getLong(
					MyApplication.getInstance().getApplicationContext(),
					"lastNewBoxTimeStamp");
		}

		// Sender id and message way are never set here, so both stay 0, and the chat screen shows
		// these entries on the left with the app icon.
		MailBoxInfo info = new MailBoxInfo();
		info.setMailId(mgrMailBox.mailID);

		String content = StringUtil.convertBytesToString(mgrMailBox.content);
		info.setContent(content);
		info.setTimeStamp(mgrMailBox.timestamp);
		mailBoxList.add(info);
		if (mgrMailBox.timestamp > lastNewBoxTimeStamp) {
			numNewBoxMsg++;
		}
	}

	public int getNumNewRequest() {
		return numNewBoxMsg;
	}

	public void clearNumNewRequest() {
		// The new mark is the largest timestamp in the list, so timestamps 100, 300 and 200 give
		// 300. It is persisted so that later sessions count only mail newer than it.
		if (numNewBoxMsg > 0 && mailBoxList.size() > 0) {
			lastNewBoxTimeStamp = mailBoxList.get(0).getTimeStamp();
			for (int i = 1; i < mailBoxList.size(); i++) {
				if (lastNewBoxTimeStamp < mailBoxList.get(i).getTimeStamp()) {
					lastNewBoxTimeStamp = mailBoxList.get(i).getTimeStamp();
				}
			}
			PreferencesMgr
					.getInstance()
					.putLong(MyApplication.getInstance()
							.getApplicationContext(), "lastNewBoxTimeStamp",
							lastNewBoxTimeStamp);
		}
		numNewBoxMsg = 0;
	}

	public ArrayList<MailBoxInfo> getMailBoxList() {
		return mailBoxList;
	}

}
