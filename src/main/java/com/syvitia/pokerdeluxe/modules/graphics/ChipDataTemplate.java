/*
 * Maps a chip amount to a denomination and a bitmap slot using a fixed ascending table of 24
 * denominations, from 5 up to 1000000000000, whose bitmap indices cycle 0 to 7 every eight
 * entries. getChipDataItem picks the largest denomination not above an amount. calcNumChips uses
 * it greedily to count chips, and calcBitmapIndex picks the bitmap of the first denomination above
 * an amount.
 */
package com.syvitia.pokerdeluxe.modules.graphics;

public class ChipDataTemplate {

	public static class ChipDataItem {
		public long chipValue = 0L;
		public int  bitmapIndex = 0;
		public ChipDataItem(long v, int idx) {
			chipValue = v; bitmapIndex = idx;
		}
	}

	private final static ChipDataItem[] CHIP_DATA_MAP = { 
		new ChipDataItem(5, 0), new ChipDataItem(10, 1), new ChipDataItem(50, 2), new ChipDataItem(100, 3), new ChipDataItem(500, 4), new ChipDataItem(1000, 5), new ChipDataItem(5000, 6), new ChipDataItem(10000, 7),
		new ChipDataItem(50000, 0), new ChipDataItem(100000, 1), new ChipDataItem(500000, 2), new ChipDataItem(1000000, 3), new ChipDataItem(5000000, 4), new ChipDataItem(10000000, 5), new ChipDataItem(50000000, 6), new ChipDataItem(100000000, 7),
		new ChipDataItem(500000000, 0), new ChipDataItem(1000000000, 1), new ChipDataItem(5000000000L, 2), new ChipDataItem(10000000000L, 3), new ChipDataItem(50000000000L, 4), new ChipDataItem(100000000000L, 5), new ChipDataItem(500000000000L, 6), new ChipDataItem(1000000000000L, 7), 
	};


	/**
	 * The scan stops at the first denomination above chips, so the result is the largest one not
	 * exceeding it, e.g. 730 gives 500; amounts below 5, zero or negative fall back to entry 0.
	 */
	public static ChipDataItem getChipDataItem(long chips) {
		int chipDataIndex = 0;
		for (int i = 0; i < CHIP_DATA_MAP.length; i++) {
			if (chips >= CHIP_DATA_MAP[i].chipValue) {
				chipDataIndex = i;
			}
			else break;
		}
		return CHIP_DATA_MAP[chipDataIndex];
	}

	public static int calcNumChips(long nchips) {
		int nTotalChips = 0;
		long chips = nchips;
		// Greedy count, e.g. 730 takes 500, 100, 100, 10, 10, 10 for 6 chips; a positive remainder
		// below 5 still takes entry 0 and ends the loop, and zero or negative input returns 0.
		while (chips > 0) {
			ChipDataItem chipData = getChipDataItem(chips);
			chips -= chipData.chipValue;
			nTotalChips++;
		}
		return nTotalChips;
	}

	/**
	 * Uses the first denomination strictly above nchips, e.g. 730 gives 1000 and index 5; amounts
	 * at or above the largest denomination return 0.
	 */
	public static int calcBitmapIndex(long nchips){
		for(int i = 0;i < CHIP_DATA_MAP.length;i ++){
			if (nchips < CHIP_DATA_MAP[i].chipValue) {
				return CHIP_DATA_MAP[i].bitmapIndex;
			}
		}
		return 0;
	}
}
