/*
 * Keeps the player's items in memory, keyed by item ID, behind one static instance that callers
 * reach through getInstance. Items are added or replaced through updateItem, removed one at a time
 * or all at once, and looked up by ID or by type.
 */
package com.syvitia.pokerdeluxe.modules.player_item;

import com.syvitia.pokerdeluxe.handler.HandlerWeekTournament;
import com.syvitia.pokerdeluxe.msg.NetItemInfo;
import com.syvitia.pokerdeluxe.msg.NetItemInfoWithCount;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class PlayerItemMgr
{
	public static final int		INVALID_ITEM	= -1;
	private static PlayerItemMgr	instance	= new PlayerItemMgr();
	private Map<Long, NetItemInfo>	items;

	public static PlayerItemMgr getInstance()
	{
		return instance;
	}

	public PlayerItemMgr()
	{
		items = new HashMap<Long, NetItemInfo>();
	}

	public Map<Long, NetItemInfo> getItems()
	{
		return items;
	}

	public void clear()
	{
		items.clear();
	}

	/**
	 * An item with a count goes first to the week-tournament handler and is stored here only when
	 * setTikectInfo returns false. Any other item is stored directly and replaces an entry with
	 * the same ID.
	 */
	public void updateItem(NetItemInfo item)
	{
		if (!(item instanceof NetItemInfoWithCount)
				|| !HandlerWeekTournament.getInstance().setTikectInfo(
						(NetItemInfoWithCount)item))
			items.put(item.itemID, item);
	}

	public void removeItem(long itemID)
	{
		items.remove(itemID);
	}
	
	/**
	 * Returns the first match in HashMap iteration order, which is not defined, so when several
	 * items share a type the one returned is not fixed; returns null when none match.
	 */
	public NetItemInfo findItemByType(int itemType)
	{
		NetItemInfo item = null;
		Set<Map.Entry<Long, NetItemInfo>> entrySet = items.entrySet();
		for (Map.Entry<Long, NetItemInfo> entry : entrySet)
		{
			NetItemInfo value = entry.getValue();
			if (value.itemType == itemType)
			{
				item = value;
				break;
			}
		}
		
		return item;
	}
	
	public NetItemInfo findItemById(long itemId)
	{
		return items.get(itemId);
	}
}
