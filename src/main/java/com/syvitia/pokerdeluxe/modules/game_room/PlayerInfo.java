/*
 * Holds one player's profile and game state (ids, level, chips, gold, experience, shootout ranks,
 * trinkets, names and portrait) and merges it from several network messages. Each updateInfo
 * overload copies only the fields its source carries, so the order of calls decides which values
 * survive. clear resets most fields between uses. getName reads vendorName for remote players and
 * localName for the local one, and applies a blank rule and a truncation rule to both. The
 * portrait bitmap is held by reference, not copied.
 */
package com.syvitia.pokerdeluxe.modules.game_room;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.syvitia.pokerdeluxe.msg.MsgInGameInfo;
import com.syvitia.pokerdeluxe.msg.MsgInitPlayerInfo;
import com.syvitia.pokerdeluxe.msg.MsgNotifyShootoutRank;
import com.syvitia.pokerdeluxe.msg.MsgRespOfficialUser;
import com.syvitia.pokerdeluxe.msg.MsgUpdateValitalePlayerInfo;
import com.syvitia.pokerdeluxe.msg.NetSeatInfo;
import com.syvitia.pokerdeluxe.msg.NetUserInfo;

public class PlayerInfo {
	/**
	 * Marks an unset userID or iggID; getName treats a player with this id and an empty name
	 * differently from a known one.
	 */
	public static final long INVALID_USER     = -1;
	private long             userID           = INVALID_USER;
	private long             iggID            = INVALID_USER;
	private int              level            = 0;					//lv
	private int              flags            = 0;
	private int              shootOutRank     = 0;

	/**
	 * Always three entries, and every copy loop below relies on that length, so each source must
	 * supply at least three values.
	 */
	private int[]            shootOutPlace    = new int[3];
	private long             coins            = 0;					//current chips
	private long             mostCoins        = 0;					//most chips
	private long             winThisWeek      = 0;					//chips won this week
	private int              cash             = 0;					//gold
	private int              exp              = 0;
	private long             championInBuddiesLastWeek = -1;
	private long             mostWinInBuddiesLastWeek  = 0;
	private int              trinket          = -1;
	private int              weekTournamentTrinket = -1;
	private int              tutorialFlags    = 0;
	private boolean          isOfficial       = true;
	private boolean          isLocalUser      = false;
	private boolean          portraitReceived = false;
	private String           localName        = "";
	private int              localPortrait    = 0;
	private String           vendorName       = "";
	private Bitmap           bmpVendorPortrait = null;
	protected boolean        isVip            = false;
	//pd2
	private boolean isPd2;
	//multi
	private boolean isMulitTable;
	
	private int pd2VipLevel;
	private int platId;
	
	public boolean isPd2() {
		return isPd2;
	}
	
	public boolean isMulitTable() {
		return isMulitTable;
	}

	public void setPd2(boolean isPd2) {
		this.isPd2 = isPd2;
	}

	public int getPd2VipLevel() {
		return pd2VipLevel;
	}

	public void setPd2VipLevel(int pd2VipLevel) {
		this.pd2VipLevel = pd2VipLevel;
	}

	public boolean isVip() {
		return isVip;
	}
	
	public int getPlatId() {
		return platId;
	}

	public void setPlatId(int platId) {
		this.platId = platId;
	}

	/**
	 * The nickname goes to both localName and vendorName, but setVendorName ignores an empty
	 * nickname and keeps the earlier vendorName. Coins, level and the other counters are not
	 * touched.
	 */
	public void updateInfo(MsgInGameInfo rud) {
		this.platId = rud.getFlatId();
		this.isVip = rud.isVip();
		this.isPd2 = rud.isPd2();
		this.isMulitTable = rud.isMulitTable();
		this.pd2VipLevel = rud.getPd2VipLevel();
		setUserId(rud.getUserId());
		setIggId(rud.getIggid());
		setName(rud.getNickName());
		setVendorName(rud.getNickName());
	}

	public void clear() {
		// Not a full reset: iggID, isVip, pd2VipLevel, weekTournamentTrinket, portraitReceived and
		// the locale string keep their values. platId becomes -1 instead of its initial 0,
		// shootout places become -1 instead of 0, and isLocalUser is set to true.
		this.platId = -1;
		this.userID = INVALID_USER;
		this.level = 0;
		this.flags = 0;
		this.shootOutRank = 0;
		for (int i = 0; i < this.shootOutPlace.length; i++) {
			this.shootOutPlace[i] = -1;
		}
		this.coins = 0;
		this.mostCoins = 0;
		this.winThisWeek = 0;
		this.cash = 0;
		this.exp = 0;
		this.championInBuddiesLastWeek = -1;
		this.mostWinInBuddiesLastWeek = 0;
		this.trinket = -1;
		this.tutorialFlags = 0;
		this.setOfficial(true);
		this.isLocalUser = true;
		this.localName = "";
		this.localPortrait = 0;
		this.isPd2 = false;
		this.isMulitTable = false;
		this.vendorName = "";
		setVendorPortrait(null);
	}

	public void updateInfo(PlayerInfo pi) {
		// Copies another player field by field. The shootout array is copied element by element,
		// so the two objects never share it, while the portrait bitmap is shared. iggID, platId,
		// isVip, pd2VipLevel, weekTournamentTrinket and the locale string are not copied.
		this.userID = pi.userID;
		this.level = pi.level;
		this.flags = pi.flags;
		this.isPd2 = pi.isPd2;
		this.isMulitTable = pi.isMulitTable();
		this.shootOutRank = pi.shootOutRank;
		for (int i = 0; i < this.shootOutPlace.length; i++) {
			this.shootOutPlace[i] = pi.shootOutPlace[i];
		}
		this.coins = pi.coins;
		this.mostCoins = pi.mostCoins;
		this.winThisWeek = pi.winThisWeek;
		this.cash = pi.cash;
		this.exp = pi.exp;
		this.championInBuddiesLastWeek = pi.championInBuddiesLastWeek;
		this.mostWinInBuddiesLastWeek = pi.mostWinInBuddiesLastWeek;
		updateTrinket(pi.trinket);
		this.tutorialFlags = pi.tutorialFlags;
		this.setOfficial(pi.isOfficial);
		this.isLocalUser = pi.isLocalUser;
		this.localName = pi.localName;
		this.vendorName = pi.vendorName;
		this.localPortrait = pi.localPortrait;
		setVendorPortrait(pi.bmpVendorPortrait);
	}

	public void updateInfo(MsgInitPlayerInfo ipi) {
		// Marks the player as remote and official and empties localName, so getName will read
		// vendorName, which this overload leaves unchanged.
		this.userID = ipi.userID;
		this.level = ipi.level;
		this.flags = ipi.flags;
		this.shootOutRank = ipi.shootOutRank;
		for (int i = 0; i < this.shootOutPlace.length; i++) {
			this.shootOutPlace[i] = ipi.ShootOutPlace[i];
		}
		this.coins = ipi.coins;
		this.mostCoins = ipi.mostCoins;
		this.winThisWeek = ipi.winThisWeek;
		this.cash = ipi.cash;
		this.exp = ipi.exp;
		this.championInBuddiesLastWeek = ipi.championInBuddiesLastWeek;
		this.mostWinInBuddiesLastWeek = ipi.mostWinInBuddiesLastWeek;
		updateTrinket(ipi.trinket);
		this.updateWeekTournamentTrinket(ipi.weekTournamentTrinket);
		this.tutorialFlags = ipi.tutorialFlags;
		this.setOfficial(true);
		this.isLocalUser = false;
		this.localName = "";
		this.localPortrait = 0;

	}

	public void updateInfo(MsgUpdateValitalePlayerInfo uvpi) {
		// A partial refresh: mostCoins, flags, shootout data and names keep their earlier values.
		this.userID = uvpi.userID;
		this.level = uvpi.level;
		this.coins = uvpi.coins;
		this.winThisWeek = uvpi.winThisWeek;
		this.cash = uvpi.cash;
		this.exp = uvpi.exp;
		updateTrinket(uvpi.trinket);
	}

	public void updateInfo(NetUserInfo ui) {
		this.userID = ui.userID;
		this.coins = ui.coins;
		this.mostCoins = ui.mostCoins;
		this.level = ui.level;
	}
	
	private String strLocaleArea = "";
	public void setLocaleInfo(String local){
	    this.strLocaleArea = local;
	}
	
	public String getLocaleInfo(){
        return this.strLocaleArea;
   }
	
	public void updateInfoByVip() {
		isVip = true;
	}

	public void updateInfo(NetSeatInfo seatInfo) {
		// Switches the player to remote and drops the local name and portrait; only the userID
		// comes from the seat.
		this.userID = seatInfo.userID;
		this.isLocalUser = false;
		this.localPortrait = 0;
		this.localName = "";
	}

	public void updateInfo(MsgRespOfficialUser data) {
		this.userID = data.userID;
		this.localName = data.getStrNickName();
		this.localPortrait = data.portrait;
		this.setOfficial(true);
	}

	public void updateShootoutInfo(MsgNotifyShootoutRank rank) {
		this.shootOutRank = rank.shootoutRank;
	}

	public void updateShootoutInfo(byte[] ranks) {
		// ranks needs at least three entries. Each byte is sign-extended, so a stored 0xFF reads
		// back as -1.
		for (int i = 0; i < this.shootOutPlace.length; i++) {
			this.shootOutPlace[i] = ranks[i];
		}
	}

	public void updateTrinket(int trinket) {
		this.trinket = trinket;
	}
	
	public void updateWeekTournamentTrinket(int trinket){
		this.weekTournamentTrinket = trinket;
	}

	public void updateLevel(int level) {
		this.level = level;
	}

	public long getUserID() {
		return this.userID;
	}

	protected void setUserId(long userid) {
		this.userID = userid;
	}

	protected void setName(String name) {
		this.localName = name;
	}

	public int getLevel() {
		return this.level;
	}

	public long getChips() {
		return this.coins;
	}

	public long getMaxChips() {
		return this.mostCoins;
	}

	public int getGolds() {
		return this.cash;
	}

	public int getExp() {
		return this.exp;
	}

	public int getTrinket() {
		return this.trinket;
	}

	public String getName() {
		// Example: a remote player with a 35-character vendorName gets its first 27 characters
		// plus "...", exactly 30 characters, while a name of 30 characters or fewer is returned
		// whole. A known user with a null or empty name gets a single space; under INVALID_USER an
		// empty name is returned as it is.
		if (isLocalUser == false) {
			if (this.userID != INVALID_USER
					&& (this.vendorName == null || this.vendorName.length() <= 0))
				return " ";
			else {
				return this.vendorName.length() > 30 ? this.vendorName
						.substring(0, 27) + "..." : this.vendorName;
			}
		} else {
			// In the local branch the length check and the truncation use localName, as the
			// remote branch does with vendorName.
			if (this.userID != INVALID_USER
					&& (this.localName == null || this.localName.length() <= 0))
				return " ";
			else {
				return this.localName.length() > 30 ? this.localName
						.substring(0, 27) + "..." : this.localName;
			}
		}

	}

	public String getVendorName() {
		return this.vendorName;
	}

	public void setVendorName(String name) {
		// Null or empty names are ignored, so a blank update never erases a known vendor name.
		if (TextUtils.isEmpty(name) == false) {
			this.vendorName = name;
		}
	}

	public boolean isLocalUser() {
		return this.isLocalUser;
	}

	public Bitmap getVendorPortrait() {
		return this.bmpVendorPortrait;
	}

	public void setVendorPortrait(Bitmap bmpPortrait) {
		this.bmpVendorPortrait = bmpPortrait;
	}

	public int getLocalPortrait() {
		return this.localPortrait;
	}

	public int getShootoutHistroyPlace(int index) {
		return this.shootOutPlace[index];
	}

	public int[] getShootoutHistoryPlace() {
		// Returns the internal array, so writes by the caller change this player's shootout
		// places.
		return this.shootOutPlace;
	}

	public int getShootoutRank() {
		return this.shootOutRank;
	}

	public void setOfficial(boolean isOfficial) {
		this.isOfficial = isOfficial;
	}

	public boolean isOfficial() {
		return isOfficial;
	}

	public boolean isPortraitReceived() {
		return portraitReceived;
	}

	public void setPortraitReceived(boolean portraitReceived) {
		this.portraitReceived = portraitReceived;
	}

	public void setChips(long chips) {
		this.coins = chips;
	}

	public void setMaxChips(long maxChips) {
		this.mostCoins = maxChips;
	}

	public long getIggId() {
		return iggID;
	}

	public void setIggId(long iggID) {
		this.iggID = iggID;
	}
	
	public int getWeekTournamentTrinket(){
		return this.weekTournamentTrinket;
	}
	
	public boolean isWeekTournamentTrinketValid(){
		// Both -1, the initial value, and 0 count as no trinket.
		if (this.weekTournamentTrinket != -1 && this.weekTournamentTrinket != 0){
			return true;
		}
		return false;
	}
}
