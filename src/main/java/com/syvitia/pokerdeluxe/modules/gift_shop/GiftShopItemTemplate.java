package com.syvitia.pokerdeluxe.modules.gift_shop;

/**
 * One gift read from the gift shop asset by GiftShopTemplate. A positive golds price is paid in
 * gold, otherwise chips are charged; expired is epoch milliseconds, -1 for never.
 */
public class GiftShopItemTemplate {
	public int id;
	public String name;
	public String image;
	public long chips;
	public long golds;
	public long expired;
}
