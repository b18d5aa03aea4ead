/*
 * Holds the five cards chosen for a poker hand with the ranks that decide its category, and
 * rebuilds those cards in showdown order. A caller clears or creates an instance, then fills
 * cards5Result, the value type and the rank fields through the setters. It runs the sort methods
 * to turn rank 0 into 13, then calls getSortedCardsResult, which picks cards out of cards5Result
 * by the stored ranks. The value -1 marks an unset card or rank, and copy duplicates all eight
 * fields by value.
 */
package com.syvitia.pokerdeluxe.util;

class CardsProperty {
	/**
	 * The five cards of the hand, in the order setCardsResult received them; the rank fields below
	 * are only used to find cards in here.
	 */
	private int cards5Result[] = new int[5];

	/**
	 * Ranks of a straight, in the order getSortedCardsResult emits the matching cards.
	 */
	private int cardsStraight[] = new int[5];
	private int cardsValueType = 0;
	private int cardsFlushType = 4; // 4 无同花
	private int cardsIn4 = -1;
	private int cardsIn3 = -1;
	/**
	 * getSortedCardsResult reads these from the last used index down, so the highest rank is
	 * expected last.
	 */
	private int cardsIn2[] = new int[2];
	private int cardsIn1[] = new int[5];

	public CardsProperty() {
		clear();
	}
	
	public void setCardsResult(int cards5[]) {
		for (int i = 0; i < 5; i++) {
			cards5Result[i] = cards5[i];
		}
	}

	public int getCardResult(int idx) {
		return cards5Result[idx];
	}

	/**
	 * Writes the cards of cards5Result into the caller's array in the order set by cardsValueType:
	 * the set cards first, then kickers from the highest stored index down. For an unknown type
	 * nothing is written. Example: two pair with cardsIn2 {4,9} and cardsIn1[0] 2 yields the two
	 * rank-9 cards, the two rank-4 cards, then the rank-2 card.
	 */
	public void getSortedCardsResult(int cards5[]) {
		int ret_idx = 0;
		switch(cardsValueType) {
		case 9: // 皇家同花顺
		case 8: // 同花顺
		case 4: // 顺子
			for (int i = 0; i < 5; i++) {
				for (int j = 0; j < 5; j++) {
					if (CardUtil.isCardNumberMatched(cards5Result[j], cardsStraight[i])) {
						cards5[i] = cards5Result[j];
						break;
					}
				}
			}
			break;
		case 7: // 四条
			for (int i = 0; i < 5; i++) {
				if (CardUtil.isCardNumberMatched(cards5Result[i], cardsIn4)) {
					cards5[ret_idx++] = cards5Result[i];
				}
			}
			for (int i = 0; i < 5; i++) {
				if (CardUtil.isCardNumberMatched(cards5Result[i], cardsIn1[0])) {
					cards5[ret_idx++] = cards5Result[i];
					break;
				}
			}
			break;
		case 6: // 葫芦
			for (int i = 0; i < 5; i++) {
				if (CardUtil.isCardNumberMatched(cards5Result[i], cardsIn3)) {
					cards5[ret_idx++] = cards5Result[i];
				}
			}
			for (int i = 0; i < 5; i++) {
				if (CardUtil.isCardNumberMatched(cards5Result[i], cardsIn2[0])) {
					cards5[ret_idx++] = cards5Result[i];
				}
			}
			break;
		case 3: // 三条
			for (int i = 0; i < 5; i++) {
				if (CardUtil.isCardNumberMatched(cards5Result[i], cardsIn3)) {
					cards5[ret_idx++] = cards5Result[i];
				}
			}
			for (int i = 0; i < 2; i++) {
				for (int j = 0; j < 5; j++) {
					if (CardUtil.isCardNumberMatched(cards5Result[j], cardsIn1[1-i])) {
						cards5[ret_idx++] = cards5Result[j];
						break;
					}
				}
			}
			break;
		case 2: // 两对
			for (int i = 0; i < 2; i++) {
				// No break here, so both cards of each pair are copied.
				for (int j = 0; j < 5; j++) {
					if (CardUtil.isCardNumberMatched(cards5Result[j], cardsIn2[1-i])) {
						cards5[ret_idx++] = cards5Result[j];
					}
				}
			}
			for (int i = 0; i < 5; i++) {
				if (CardUtil.isCardNumberMatched(cards5Result[i], cardsIn1[0])) {
					cards5[ret_idx++] = cards5Result[i];
					break;
				}
			}
			break;
		case 1: // 一对
			for (int i = 0; i < 5; i++) {
				if (CardUtil.isCardNumberMatched(cards5Result[i], cardsIn2[0])) {
					cards5[ret_idx++] = cards5Result[i];
				}
			}
			for (int i = 0; i < 3; i++) {
				for (int j = 0; j < 5; j++) {
					if (CardUtil.isCardNumberMatched(cards5Result[j], cardsIn1[2-i])) {
						cards5[ret_idx++] = cards5Result[j];
						break;
					}
				}
			}
			break;
		case 0: // 高牌
		// A flush is ordered like a high card, so cardsIn1 must hold all five of its ranks.
		case 5: // 同花
			for (int i = 0; i < 5; i++) {
				for (int j = 0; j < 5; j++) {
					if (CardUtil.isCardNumberMatched(cards5Result[j], cardsIn1[4-i])) {
						cards5[ret_idx++] = cards5Result[j];
						break;
					}
				}
			}
			break;
		default:
			break;
		}
	}
	public int getCardsStraight(int idx) {
		return cardsStraight[idx];
	}
	
	public void setCardsStraight(int idx, int peakCardNum) {
		cardsStraight[idx] = peakCardNum;
	}
	/**
	 * Copies only the first five entries, even from a longer array.
	 */
	public void setCardsStraight(int sevenCards[]) {
		for (int i = 0; i < 5; i++) {
			cardsStraight[i] = sevenCards[i];
		}
	}

	public int getCardsValueType() {
		return cardsValueType;
	}

	public void setCardsValueType(int type) {
		cardsValueType = type;
	}

	public int getCardsFlushType() {
		return cardsFlushType;
	}

	public void setCardsFlushType(int type) {
		cardsFlushType = type;
	}

	public int getCardsIn4() {
		return cardsIn4;
	}

	public void setCardsIn4(int number) {
		cardsIn4 = number;
	}

	// 四条中A的处理
	public void sortCardsIn4() {
		// Example: cardsIn4 0 becomes 13, above rank 12; any other rank is left as is.
		if (cardsIn4 == 0) {
			cardsIn4 = 13;
		}
	}

	public int getCardsIn3() {
		return cardsIn3;
	}

	public void setCardsIn3(int number) {
		cardsIn3 = number;
	}
	// 三条中A的处理
	public void sortCardsIn3() {
		if (cardsIn3 == 0) {
			cardsIn3 = 13;
		}
	}
	public int getCardsIn2(int idx) {
		return cardsIn2[idx];
	}
	
	public void setCardsIn2(int idx, int number) {
		cardsIn2[idx] = number;
	}

	public void setCardsIn2(int number[]) {
		for (int i = 0; i < 2; i++) {
			cardsIn2[i] = number[i];
		}
	}

	// 两个对中A的处理
	public void sortCardsIn2(int countNumber) {
		// Only the first countNumber entries move: with countNumber 2, {0,7} becomes {7,13},
		// keeping ascending order. countNumber must be 1 or 2, or an index goes out of bounds.
		if (cardsIn2[0] == 0) {
			for (int i = 0; i < countNumber-1; i++) {
				cardsIn2[i] = cardsIn2[i+1];
			}
			cardsIn2[countNumber-1] = 13;
		}
	}

	public int getCardsIn1(int idx) {
		return cardsIn1[idx];
	}
	
	public void setCardsIn1(int idx, int number) {
		cardsIn1[idx] = number;
	}

	public void setCardsIn1(int number[]) {
		for (int i = 0; i < 5; i++) {
			cardsIn1[i] = number[i];
		}
	}

	// 单牌中A的处理
	public void sortCardsIn1(int countNumber) {
		// Same shift for singles: countNumber 3 turns {0,4,9} into {4,9,13}; countNumber must be
		// from 1 to 5.
		if (cardsIn1[0] == 0) {
			for (int i = 0; i < countNumber-1; i++) {
				cardsIn1[i] = cardsIn1[i+1];
			}
			cardsIn1[countNumber-1] = 13;
		}
	}

	/**
	 * Reads the other instance's private arrays directly and copies their values into this
	 * instance's own arrays, so the two never share an array.
	 */
	public void copy(CardsProperty property) {
		setCardsResult(property.cards5Result);
		setCardsStraight(property.cardsStraight);
		setCardsValueType(property.getCardsValueType());
		setCardsFlushType(property.getCardsFlushType());
		setCardsIn4(property.getCardsIn4());
		setCardsIn3(property.getCardsIn3());
		setCardsIn2(property.cardsIn2);
		setCardsIn1(property.cardsIn1);
	}

	// 所有设为不存在的
	public void clear() {
		// Sets every card and rank to -1; flush type 4 and value type 0 are the starting values.
		int i;
		for (i = 0; i < 5; i++) {
			cards5Result[i] = -1;
			cardsStraight[i] = -1;
			cardsIn1[i] = -1;
		}

		for (i= 0; i < 2; i++) {
			cardsIn2[i] = -1;
		}
		cardsValueType = 0;
		cardsFlushType = 4;
		cardsIn4 = -1;
		cardsIn3 = -1;
	}
}
