package com.syvitia.pokerdeluxe.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The best five of seven cards, as the table names the winning hand and lifts its cards at the showdown. */
public class CardUtilTest {
	static final int H = 0, S = 1, D = 2, C = 3;

	/** a card: rank 1 = ace ... 13 = king */
	static int c(int rank, int suit) {
		return suit * 13 + (rank - 1);
	}

	/** The ranks of the best five, in the order the hand ranks them; the cards must come from the seven. */
	static int[] best(int[] board, int[] hand, int type) {
		int[] five = new int[5];
		int[] sorted = new int[5];
		assertEquals(type, CardUtil.calcMaxCombination(board, hand, five, sorted));
		java.util.List<Integer> seven = new java.util.ArrayList<>();
		for (int x : board) {
			seven.add(x);
		}
		seven.add(hand[0]);
		seven.add(hand[1]);
		for (int i = 0; i < 5; i++) {
			org.junit.Assert.assertTrue(seven.remove((Integer) sorted[i]));
			sorted[i] = CardUtil.getCardNumber(sorted[i]) + 1;
		}
		return sorted;
	}

	static int[] ranks(int... r) {
		return r;
	}

	@Test
	public void aceEndsBothStraightsAndTheHigherGroupsComeFirst() {
		// the wheel: A-2-3-4-5 runs from the ace
		assertArrayEquals(ranks(1, 2, 3, 4, 5),
				best(new int[] { c(3, D), c(4, C), c(5, H), c(9, S), c(13, D) }, new int[] { c(1, H), c(2, S) },
						CardUtil.CARD_VALUE_TYPE_STRAIGHT));
		// ten to ace, the ace above the king
		assertArrayEquals(ranks(10, 11, 12, 13, 1),
				best(new int[] { c(10, H), c(11, S), c(12, D), c(2, C), c(3, H) }, new int[] { c(13, C), c(1, H) },
						CardUtil.CARD_VALUE_TYPE_STRAIGHT));
		// a flush beats the straight the same seven cards hold
		best(new int[] { c(2, H), c(4, H), c(5, H), c(6, S), c(9, H) }, new int[] { c(3, D), c(13, H) },
				CardUtil.CARD_VALUE_TYPE_FLUSH);
		// two trips: the higher trips and a pair of the lower make the full house
		assertArrayEquals(ranks(9, 9, 9, 4, 4),
				best(new int[] { c(4, C), c(4, H), c(4, S), c(9, S), c(2, D) }, new int[] { c(9, H), c(9, D) },
						CardUtil.CARD_VALUE_TYPE_FULL_HOUSE));
		// three pairs: the two highest, then the best kicker left (the ace, not the third pair)
		assertArrayEquals(ranks(12, 12, 7, 7, 1),
				best(new int[] { c(7, D), c(7, C), c(3, H), c(3, S), c(1, S) }, new int[] { c(12, H), c(12, S) },
						CardUtil.CARD_VALUE_TYPE_TWO_PAIR));
		// a pair of aces with the three highest kickers, highest first
		assertArrayEquals(ranks(1, 1, 13, 11, 8),
				best(new int[] { c(1, S), c(13, D), c(11, C), c(8, H), c(2, S) }, new int[] { c(1, H), c(5, C) },
						CardUtil.CARD_VALUE_TYPE_ONE_PAIR));
	}
}
