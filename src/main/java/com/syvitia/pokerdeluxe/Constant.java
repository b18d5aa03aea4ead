package com.syvitia.pokerdeluxe;

/**
 * Slot machine state shared by HandlerHome, MsgSlotReceiveMultiply and DialogSlot. -1 means the
 * server has not sent the bet/ratio pairs yet.
 */
public class Constant {
	public static boolean isFreePlay = false;

	public static int betGold1 = -1;
	public static int betGold2 = -1;
	public static int betGold3 = -1;

	public static int ratio1 = -1;
	public static int ratio2 = -1;
	public static int ratio3 = -1;

	public static void clear() {
		isFreePlay = false;
		betGold1 = -1;
		betGold2 = -1;
		betGold3 = -1;
		ratio1 = -1;
		ratio2 = -1;
		ratio3 = -1;
	}
}
