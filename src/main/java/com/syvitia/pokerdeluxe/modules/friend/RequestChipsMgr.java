/*
 * Keeps an in-memory table of chip requests keyed by request ID, and a one-day record of the
 * friends the local player sent chips to. addRequestData stores each request whose sender and
 * receiver differ. When the local player is the sender, it also adds the receiver to that day's
 * record through addSendPreferences. getAcceptRequestList narrows the table to unaccepted requests
 * sent to the local player by someone FriendMgr finds as a friend. The day record is a single
 * string that isAlreadySendToday and getSentFriendIds parse back, and it counts as empty once the
 * system date no longer matches its stored date.
 */
package com.syvitia.pokerdeluxe.modules.friend;

import com.syvitia.pokerdeluxe.modules.main_menu.RoleMainPlayer;
import com.syvitia.pokerdeluxe.msg.MsgRequestData;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Map;
import java.util.Set;

public class RequestChipsMgr {

	public final static int SEND_LIMIT = 60;
	private static RequestChipsMgr instance = new RequestChipsMgr();
	private Map<Long, MsgRequestData> requestList;
	// "yyyyMMdd|id1,id2,..." of friends chips were sent to on that day
	private String sendChips;

	public RequestChipsMgr() {
		requestList = new HashMap<Long, MsgRequestData>();
		sendChips = "";
	}

	public static RequestChipsMgr getInstance() {
		return instance;
	}

	public void addRequestData(MsgRequestData data) {
		// A request where one player is both sender and receiver is dropped. A repeated requestID
		// replaces the earlier entry.
		if (data.acceptID != data.sendID) {
			requestList.put(data.requestID, data);
			if (data.sendID == RoleMainPlayer.getInstance().getUserID()) {
				addSendPreferences(data.acceptID);
			}
		}
	}

	public MsgRequestData getRequestData(long requestID) {
		return requestList.get(requestID);
	}

	public void clear() {
		requestList.clear();
		sendChips = "";
	}

	public Map<Long, MsgRequestData> getRequestList() {
		return requestList;
	}

	public void changeAccept(long requestid, boolean accepted) {
		MsgRequestData mrd = this.getRequestData(requestid);
		if (mrd != null) {
			mrd.accept = accepted;
			// Re-adding puts the same object back under its own ID. If the local player sent it,
			// the friend is passed to addSendPreferences again, which leaves the record unchanged
			// when that ID is already listed today.
			this.addRequestData(mrd);
		}
	}

	public int getNumNewRequest() {
		return this.getAcceptRequestList().size();
	}

	/**
	 * Builds a new table on every call, so later changes to requestList do not show up in a result
	 * already returned.
	 */
	public Hashtable<Long, MsgRequestData> getAcceptRequestList() {
		Hashtable<Long, MsgRequestData> result = new Hashtable<Long, MsgRequestData>();
		Set<Map.Entry<Long, MsgRequestData>> entryseSet = requestList.entrySet();
		long playerId = RoleMainPlayer.getInstance().getUserID();
		for (Map.Entry<Long, MsgRequestData> entry : entryseSet) {
			MsgRequestData req = entry.getValue();
			FriendInfo info = FriendMgr.getInstance().findFriend(req.sendID);
			// A request from someone FriendMgr cannot find is left out even when it is unaccepted
			// and addressed to the local player.
			if (info != null && !req.accept && req.acceptID == playerId) {
				result.put(req.requestID, req);
			}
		}
		return result;
	}

	/**
	 * The record is rebuilt from scratch when it is empty, does not split into exactly a date and
	 * an ID list, or carries another date. Example with today as D: "D|5," plus ID 7 becomes
	 * "D|5,7,", and adding 5 again leaves it unchanged.
	 */
	public void addSendPreferences(long friendID) {
		String currdate = getSystemDate();
		if (!"".equals(sendChips)) {
			String[] ss = sendChips.split("\\|");
			if (ss.length == 2) {
				if (currdate.equals(ss[0])) {
					String oldids = ss[1];
					if (!checkSendPreferences(oldids.split(","), friendID)) {
						oldids += (friendID + ",");
						sendChips = currdate + "|" + oldids;
					}
				} else {
					sendChips = currdate + "|" + friendID + ",";
				}
			} else {
				sendChips = currdate + "|" + friendID + ",";
			}
		} else {
			sendChips = currdate + "|" + friendID + ",";
		}
	}

	public boolean isAlreadySendToday(long friendId) {
		if (sendChips != null && sendChips.length() > 0) {
			String[] data = sendChips.split("\\|");
			if (data.length == 2) {
				// Only a record stamped with today's date counts, so a record from a previous day
				// answers false without being cleared.
				String currDate = getSystemDate();
				if (currDate.equals(data[0])) {
					String[] friendIds = data[1].split(",");
					String strFriendId = String.format("%d", friendId);
					for (int i = 0; i < friendIds.length; i++) {
						if (strFriendId.equals(friendIds[i])) {
							return true;
						}
					}
				}
			}

		}

		return false;
	}

	public Set<Long> getSentFriendIds() {
		Set<Long> friendIdSet = new HashSet<Long>();
		if (sendChips != null && sendChips.length() > 0) {
			String[] data = sendChips.split("\\|");
			if (data.length == 2) {
				String currDate = getSystemDate();
				if (currDate.equals(data[0])) {
					String[] friendIds = data[1].split(",");
					for (int i = 0; i < friendIds.length; i++) {
						// Empty pieces left between commas are skipped, so Long.valueOf never sees
						// an empty piece.
						if (friendIds[i] != null && friendIds[i].length() > 0) {
							friendIdSet.add(Long.valueOf(friendIds[i]));
						}
					}
				}
			}
		}
		return friendIdSet;
	}

	/**
	 * Compares the string form of friendID against each stored piece. A null array counts as not
	 * found.
	 */
	private boolean checkSendPreferences(String[] ids, long friendID) {
		boolean exists = false;
		if (ids != null) {
			for (String s : ids) {
				if (s.equals("" + friendID)) {
					exists = true;
					break;
				}
			}
		}
		return exists;
	}

	/**
	 * A new formatter is made per call. The date uses the device's default time zone, so the day
	 * rolls over at local midnight.
	 */
	private String getSystemDate() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		return sdf.format(new Date());
	}

}
