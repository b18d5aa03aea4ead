/*
 * Evaluates poker hands and formats cards as text. A card is an int whose suit is card / 13 and
 * whose number is card % 13. calcMaxCombination builds every 5-card subset of two hand cards plus
 * five public cards and classifies each through initCardsProperty. initCardsProperty tries the is*
 * checks from strongest to weakest, and each check records tie-break numbers in a CardsProperty;
 * isGreater then keeps the best subset. The string helpers turn card ids into plain or
 * HTML-coloured text, and hand value types into localized names read from application resources.
 */
package com.syvitia.pokerdeluxe.util;

import com.syvitia.pokerdeluxe.MyApplication;
import com.syvitia.pokerdeluxe.R;

public class CardUtil {
	// card number
	public static final int INVISIBLE_CARD = 0xFF;
	/**
	 * Real card ids run from MIN_CARD to MAX_CARD and encode suit * NUM_CARD_NUMBER + number,
	 * which getCardType and getCardNumber decode; for example 27 is suit 2 (♦) with number 1
	 * ("2").
	 */
	public static final int MIN_CARD = 0;
	public static final int MAX_CARD = 51;
	public static final int INVALID_CARD = -1;
	public static final int NUM_CARDS = 52;
	public static final int NUM_CARD_TYPE = 4;
	public static final int NUM_CARD_NUMBER = 13;
	
	//back card
	public static final int BACK_CARD = 55;
	public static final int BACK_BIG_CARD = 56;
	
	// card face
		public static final int CARD_TYPE_HEART = 0;
		/**
		 * Suit values index cardFaces in the same order and are what getCardType returns;
		 * cardToHtmlString colours HEART and DIANMOND red.
		 */
		public static final int CARD_TYPE_SPADE = 1;
		public static final int CARD_TYPE_DIANMOND = 2;
		public static final int CARD_TYPE_CLUB = 3;
	
	// card number from 0 to 12
	public static final String[] cardNumbers = {
		new String("A"),
		new String("2"),
		new String("3"),
		new String("4"),
		new String("5"),
		new String("6"),
		new String("7"),
		new String("8"),
		new String("9"),
		new String("10"),
		new String("J"),
		new String("Q"),
		new String("K")
	};
	
	// card faces from 0 to 3
	public static final String[] cardFaces = {
		new String("♥"),
		new String("♠"),	
		new String("♦"),
		new String("♣")
	};
	
	// type of card value in order
	public static final int CARD_VALUE_TYPE_HIGH_CARD = 0;
	public static final int CARD_VALUE_TYPE_ONE_PAIR = 1;
	public static final int CARD_VALUE_TYPE_TWO_PAIR = 2;
	public static final int CARD_VALUE_TYPE_X_OF_A_KIND = 3;
	public static final int CARD_VALUE_TYPE_STRAIGHT = 4;
	public static final int CARD_VALUE_TYPE_FLUSH = 5;
	public static final int CARD_VALUE_TYPE_FULL_HOUSE = 6;
	public static final int CARD_VALUE_TYPE_FOUR_OF_A_KIND = 7;
	public static final int CARD_VALUE_TYPE_STRAIGHT_FLUSH = 8;
	/**
	 * isGreater compares these values with > before any tie-break, so their numeric order is the
	 * hand ranking, and getCardTypeString maps each one to a resource string.
	 */
	public static final int CARD_VALUE_TYPE_ROYAL_STRAIGHT = 9;
	
	/**
	 * Returns the CARD_VALUE_TYPE of the best five of seven cards and fills outCards5 and
	 * outCardsSorted5 from the winning CardsProperty. handCards2 needs at least 2 entries and
	 * publicCards5 at least 5. When subsets tie, the first one found is kept, because isGreater
	 * returns false on equality.
	 */
	public static int calcMaxCombination(int[] publicCards5, int[] handCards2, int[] outCards5, int[] outCardsSorted5) {
		
		/* list all possible values */
		CardsProperty curValue = null;
		// Scratch property reused for every candidate subset. The is* checks write into it even
		// when they return false, so it is cleared before each reuse.
		CardsProperty vValue = new CardsProperty();	
		int cardList[] = new int[5];
		int vList[] = new int[7];
		
		// copy cards
		vList[0] = handCards2[0];
		vList[1] = handCards2[1];
		for ( int i = 0; i < 5; i++) {
			vList[i + 2] = publicCards5[i];
		}
		
		// find largest possible number
		for (int i = 0; i < vList.length - 4; i++) {
			cardList[0] = vList[i];
			
			for (int j = i + 1; j < vList.length - 3; j++) {
				cardList[1] = vList[j];
				
				for (int k = j + 1; k < vList.length - 2; k++) {
					cardList[2] = vList[k];
					
					for (int l = k + 1; l < vList.length - 1; l++) {
						cardList[3] = vList[l];					
						
						for (int m = l + 1; m < vList.length; m++) {
							cardList[4] = vList[m];
							
							// The first subset seeds curValue. Later subsets replace it only when
							// isGreater says they are strictly better.
							if (null == curValue) {			
								curValue = new CardsProperty();
								initCardsProperty(cardList, curValue);
							}
							else {
								vValue.clear();
								initCardsProperty(cardList, vValue);
								if (isGreater(vValue, curValue)) {
									curValue.copy(vValue);
								}
							}
						}
					}
				}
			}				
		}
		
		// copy out best cards
		for (int i = 0; i < 5; i++) {
			outCards5[i] = curValue.getCardResult(i);
		}		
		curValue.getSortedCardsResult(outCardsSorted5);
		
		return curValue.getCardsValueType();
	}

	/**
	 * Stores the five ids, then the first check that passes decides the type. The order matters: a
	 * straight flush also passes isFlush and isStraight, and a full house also passes isOnePair's
	 * counting, so stronger shapes must be tried first. Each check writes its tie-break fields
	 * into cardProperty even when it fails. isRoyalStraight and isStraightFlush call isFlush and
	 * isStraight themselves.
	 */
	public static void initCardsProperty(int[] cardList, CardsProperty cardProperty) {
		cardProperty.setCardsResult(cardList);
		
		if (isRoyalStraight(cardList, cardProperty)) {
			cardProperty.setCardsValueType(CardUtil.CARD_VALUE_TYPE_ROYAL_STRAIGHT);
		}
		else if (isStraightFlush(cardList, cardProperty)) {
			cardProperty.setCardsValueType(CardUtil.CARD_VALUE_TYPE_STRAIGHT_FLUSH);
		}
		else if (isFourOfAKind(cardList, cardProperty)) {
			cardProperty.setCardsValueType(CardUtil.CARD_VALUE_TYPE_FOUR_OF_A_KIND);
		}
		else if (isFullHouse(cardList, cardProperty)) {
			cardProperty.setCardsValueType(CardUtil.CARD_VALUE_TYPE_FULL_HOUSE);
		}
		else if (isFlush(cardList, cardProperty)) {
			cardProperty.setCardsValueType(CardUtil.CARD_VALUE_TYPE_FLUSH);
		}
		else if (isStraight(cardList, cardProperty)) {
			cardProperty.setCardsValueType(CardUtil.CARD_VALUE_TYPE_STRAIGHT);
		}
		else if (isXofAKind(cardList, cardProperty)) {
			cardProperty.setCardsValueType(CardUtil.CARD_VALUE_TYPE_X_OF_A_KIND);
		}
		else if (isTwoPair(cardList, cardProperty)) {
			cardProperty.setCardsValueType(CardUtil.CARD_VALUE_TYPE_TWO_PAIR);
		}
		else if (isOnePair(cardList, cardProperty)) {
			cardProperty.setCardsValueType(CardUtil.CARD_VALUE_TYPE_ONE_PAIR);
		}
		else if (isHighCard(cardList, cardProperty)) {
			cardProperty.setCardsValueType(CardUtil.CARD_VALUE_TYPE_HIGH_CARD);
		}
		else {
			cardProperty.setCardsValueType(CardUtil.CARD_VALUE_TYPE_HIGH_CARD);
		}
	}
	
	/**
	 * Strict comparison: a higher value type wins outright, equal types fall to per-type
	 * tie-breaks, and a complete tie returns false. The ranks compared are getCardNumber values,
	 * or straight positions for straights.
	 */
	public static boolean isGreater(CardsProperty vValue, CardsProperty curValue) {
		boolean isGreater = true;
		
		// if different card value type
		if (vValue.getCardsValueType() > curValue.getCardsValueType()) {
			isGreater = true;
		}
		else if (vValue.getCardsValueType() < curValue.getCardsValueType()) {
			isGreater = false;
		}
		else {			
			// Tie-break fields are the ones filled by the check matching this type. For flush and
			// high card, index 4 of cardsIn1 is compared first, then down to 0, matching the
			// ascending order in which those checks write them.
			switch (vValue.getCardsValueType()) {
			// Every royal straight has the same positions, so two of them always tie and the
			// current one is kept.
			case CardUtil.CARD_VALUE_TYPE_ROYAL_STRAIGHT:
				isGreater = false;
				break;
			case CardUtil.CARD_VALUE_TYPE_STRAIGHT_FLUSH:
				// Straights are ranked by their lowest position, so 10-to-ace (start 9) beats
				// 9-to-king (start 8), and ace-to-5 (start 0) is the lowest.
				if (vValue.getCardsStraight(0) > curValue.getCardsStraight(0)) {
					isGreater = true;
				}
				else {
					isGreater = false;
				}
				break;
			// Compares the number held four times first, then the single kicker.
			case CardUtil.CARD_VALUE_TYPE_FOUR_OF_A_KIND:
				if (vValue.getCardsIn4() > curValue.getCardsIn4()) {
					isGreater = true;
				}
				else if (vValue.getCardsIn4() == curValue.getCardsIn4()) {
					if (vValue.getCardsIn1(0) > curValue.getCardsIn1(0)) {
						isGreater = true;
					}
					else {
						isGreater = false;
					}
				}
				else {
					isGreater = false;
				}
				break;
			// Compares the number of the three-card group first, then the pair.
			case CardUtil.CARD_VALUE_TYPE_FULL_HOUSE:
				if (vValue.getCardsIn3() > curValue.getCardsIn3()) {
					isGreater = true;
				}
				else if (vValue.getCardsIn3() == curValue.getCardsIn3()) {
					if (vValue.getCardsIn2(0) > curValue.getCardsIn2(0)) {
						isGreater = true;
					}
					else {
						isGreater = false;
					}
				}
				else {
					isGreater = false;
				}
				break;
			case CardUtil.CARD_VALUE_TYPE_FLUSH:
				if (vValue.getCardsIn1(4) > curValue.getCardsIn1(4)) {
					isGreater = true;
				}
				else if (vValue.getCardsIn1(4) == curValue.getCardsIn1(4)) {
					if (vValue.getCardsIn1(3) > curValue.getCardsIn1(3)) {
						isGreater = true;
					}
					else if (vValue.getCardsIn1(3) == curValue.getCardsIn1(3)) {
						if (vValue.getCardsIn1(2) > curValue.getCardsIn1(2)) {
							isGreater = true;
						}
						else if (vValue.getCardsIn1(2) == curValue.getCardsIn1(2)) {
							if (vValue.getCardsIn1(1) > curValue.getCardsIn1(1)) {
								isGreater = true;
							}
							else if (vValue.getCardsIn1(1) == curValue.getCardsIn1(1)) {
								if (vValue.getCardsIn1(0) > curValue.getCardsIn1(0)) {
									isGreater = true;
								}
								else {
									isGreater = false;
								}
							}
							else {
								isGreater = false;
							}
						}
						else {
							isGreater = false;
						}
					}
					else {
						isGreater = false;
					}
				}
				else {
					isGreater = false;
				}
				break;
			case CardUtil.CARD_VALUE_TYPE_STRAIGHT:
				if (vValue.getCardsStraight(0) > curValue.getCardsStraight(0)) {
					isGreater = true;
				}
				else {
					isGreater = false;
				}
				break;
			// Compares the three-card number first, then the two singles, index 1 before index 0.
			case CardUtil.CARD_VALUE_TYPE_X_OF_A_KIND:
				if (vValue.getCardsIn3() > curValue.getCardsIn3()) {
					isGreater = true;
				}
				else if (vValue.getCardsIn3() == curValue.getCardsIn3()) {
					if (vValue.getCardsIn1(1) > curValue.getCardsIn1(1)) {
						isGreater = true;
					}
					else if (vValue.getCardsIn1(1) == curValue.getCardsIn1(1)) {
						if (vValue.getCardsIn1(0) > curValue.getCardsIn1(0)) {
							isGreater = true;
						}
						else {
							isGreater = false;
						}
					}
					else {
						isGreater = false;
					}
				}
				else {
					isGreater = false;
				}
				break;
			// isTwoPair writes the pairs in ascending number order, so index 1 holds the higher
			// pair and is compared first; then the lower pair, then the kicker.
			case CardUtil.CARD_VALUE_TYPE_TWO_PAIR:
				if (vValue.getCardsIn2(1) > curValue.getCardsIn2(1)) {
					isGreater = true;
				}
				else if (vValue.getCardsIn2(1) == curValue.getCardsIn2(1)) {
					if (vValue.getCardsIn2(0) > curValue.getCardsIn2(0)) {
						isGreater = true;
					}
					else if (vValue.getCardsIn2(0) == curValue.getCardsIn2(0)) {
						if (vValue.getCardsIn1(0) > curValue.getCardsIn1(0)) {
							isGreater = true;
						}
						else {
							isGreater = false;
						}
					}
					else {
						isGreater = false;
					}
				}
				else {
					isGreater = false;
				}
				break;
			// Compares the pair number first, then the three singles from index 2 down to 0.
			case CardUtil.CARD_VALUE_TYPE_ONE_PAIR:
				if (vValue.getCardsIn2(0) > curValue.getCardsIn2(0)) {
					isGreater = true;
				}
				else if (vValue.getCardsIn2(0) == curValue.getCardsIn2(0)) {
					if (vValue.getCardsIn1(2) > curValue.getCardsIn1(2)) {
						isGreater = true;
					}
					else if (vValue.getCardsIn1(2) == curValue.getCardsIn1(2)) {
						if (vValue.getCardsIn1(1) > curValue.getCardsIn1(1)) {
							isGreater = true;
						}
						else if (vValue.getCardsIn1(1) == curValue.getCardsIn1(1)) {
							if (vValue.getCardsIn1(0) > curValue.getCardsIn1(0)) {
								isGreater = true;
							}
							else {
								isGreater = false;
							}
						}
						else {
							isGreater = false;
						}
					}
					else {
						isGreater = false;
					}
				}
				else {
					isGreater = false;
				}
				break;
			case CardUtil.CARD_VALUE_TYPE_HIGH_CARD:
				if (vValue.getCardsIn1(4) > curValue.getCardsIn1(4)) {
					isGreater = true;
				}
				else if (vValue.getCardsIn1(4) == curValue.getCardsIn1(4)) {
					if (vValue.getCardsIn1(3) > curValue.getCardsIn1(3)) {
						isGreater = true;
					}
					else if (vValue.getCardsIn1(3) == curValue.getCardsIn1(3)) {
						if (vValue.getCardsIn1(2) > curValue.getCardsIn1(2)) {
							isGreater = true;
						}
						else if (vValue.getCardsIn1(2) == curValue.getCardsIn1(2)) {
							if (vValue.getCardsIn1(1) > curValue.getCardsIn1(1)) {
								isGreater = true;
							}
							else if (vValue.getCardsIn1(1) == curValue.getCardsIn1(1)) {
								if (vValue.getCardsIn1(0) > curValue.getCardsIn1(0)) {
									isGreater = true;
								}
								else {
									isGreater = false;
								}
							}
							else {
								isGreater = false;
							}
						}
						else {
							isGreater = false;
						}
					}
					else {
						isGreater = false;
					}
				}
				else {
					isGreater = false;
				}
				break;
			// An unknown type never counts as greater.
			default:
				isGreater = false;
				break;
			}
		}
		
		return isGreater;
	}
	
	/**
	 * Needs a flush and a straight starting at position NUM_CARD_NUMBER - 4 = 9. With numbers
	 * {9,10,11,12,0}, isStraight mirrors the ace (0) at position 13, so the run 9..13 covers 10,
	 * J, Q, K, A.
	 */
	public static boolean isRoyalStraight(int []cardList, CardsProperty cardProperty) {
		boolean hasRoyalStraight = false;
		
		if (isFlush(cardList, cardProperty) && isStraight(cardList, cardProperty)) {
			if (cardProperty.getCardsStraight(0) == CardUtil.NUM_CARD_NUMBER - 4) {
				hasRoyalStraight = true;
			}
			else {
				hasRoyalStraight = false;
			}
		}
		
		return hasRoyalStraight;
	}
	
	/**
	 * Accepts any straight that is also a flush, a royal one included; initCardsProperty tries
	 * isRoyalStraight first so royals get their own type.
	 */
	public static boolean isStraightFlush(int []cardList, CardsProperty cardProperty) {
		boolean hasStraightFlush = true;
		
		if (isFlush(cardList, cardProperty) && isStraight(cardList, cardProperty)) {
			hasStraightFlush = true;
		}
		else {
			hasStraightFlush = false;
		}
		
		return hasStraightFlush;
	}
	
	/**
	 * Counts cards per number. For cards {0,13,26,39,5}, numList[0] = 4 and numList[5] = 1, so
	 * cardsIn4 becomes 0, cardsIn1[0] becomes 5, and the result is true.
	 */
	public static boolean isFourOfAKind(int []cardList, CardsProperty cardProperty) {
		boolean hasFourOfAKind = true;
		int numCardsIn4 = 0;
		int numCardsIn1 = 0;
		int []numList = new int[CardUtil.NUM_CARD_NUMBER];
		for (int i = 0; i < numList.length; i++) {
			numList[i] = 0;
		}
		
		for (int i = 0; i < 5; i++) {
			int value = CardUtil.getCardNumber(cardList[i]);
			numList[value]++;
		}
		
		for (int i = 0; i < numList.length; i++) {
			if (numList[i] == 4) {
				cardProperty.setCardsIn4(i);
				numCardsIn4++;
			}
			
			if (numList[i] == 1) {
				cardProperty.setCardsIn1(0, i);
				numCardsIn1++;
			}
		}
		
		cardProperty.sortCardsIn4();
		cardProperty.sortCardsIn1(1);
		
		// With five cards, exactly one count of 4 plus one count of 1 is the only 4+1 shape.
		if (numCardsIn4 != 1 || numCardsIn1 != 1) {
			hasFourOfAKind = false;
		}
		
		return hasFourOfAKind;
	}
	
	/**
	 * Passes only for a 3+2 count shape: one number three times and another twice.
	 */
	public static boolean isFullHouse(int []cardList, CardsProperty cardProperty) {
		boolean hasFullHouse = true;
		int numCardsIn3 = 0;
		int numCardsIn2 = 0;
		
		int []numList = new int[CardUtil.NUM_CARD_NUMBER];
		for (int i = 0; i < numList.length; i++) {
			numList[i] = 0;
		}
		
		for (int i = 0; i < 5; i++) {
			int value = CardUtil.getCardNumber(cardList[i]);
			numList[value]++;
		}
		
		for (int i = 0; i < numList.length; i++) {
			if (numList[i] == 3) {
				cardProperty.setCardsIn3(i);
				numCardsIn3++;
			}
			
			if (numList[i] == 2) {
				cardProperty.setCardsIn2(0, i);
				numCardsIn2++;
			}
		}
		
		cardProperty.sortCardsIn3();
		cardProperty.sortCardsIn2(1);
		
		if (numCardsIn3 != 1 || numCardsIn2 != 1) {
			hasFullHouse = false;
		}
		
		return hasFullHouse;
	}
	
	/**
	 * Returns false as soon as one suit differs, before anything is written to cardProperty.
	 */
	public static boolean isFlush(int []cardList, CardsProperty cardProperty) {
		boolean hasFlush = true;
		int numCardsIn1 = 0;
		
		int type = CardUtil.getCardType(cardList[0]);
		for (int i = 1; i < 5; i++) {
			if (type != CardUtil.getCardType(cardList[i])) {
				hasFlush = false;
				return hasFlush;
			}
		}
		
		cardProperty.setCardsFlushType(type);
		
		int []numList = new int[CardUtil.NUM_CARD_NUMBER];
		for (int i = 0; i < numList.length; i++) {
			numList[i] = 0;
		}
		
		for (int i = 0; i < 5; i++) {
			int value = CardUtil.getCardNumber(cardList[i]);
			numList[value]++;
		}
		
		// Numbers are written in ascending order. Five distinct ids of one suit always have five
		// distinct numbers, so all five slots are filled; repeated ids would leave fewer.
		for (int i = 0; i < numList.length; i++) {
			if (numList[i] == 1) {
				cardProperty.setCardsIn1(numCardsIn1, i);
				numCardsIn1++;
			}
		}
		
		cardProperty.sortCardsIn1(5);
		
		return hasFlush;
	}
	
	// check straight according its number, not type
	public static boolean isStraight(int []cardList, CardsProperty cardProperty) {
		boolean hasStraight = false;		
		boolean []numList = new boolean[CardUtil.NUM_CARD_NUMBER + 1];
		int startPos = 0;
		
		for (int i = 0; i < numList.length - 1; i++) {
			numList[i] = false;
		}
		
		for (int i = 0; i < 5; i++) {
			int value = CardUtil.getCardNumber(cardList[i]);
			numList[value] = true;
		}
		
		// the ace also counts above the king
		numList[CardUtil.NUM_CARD_NUMBER] = numList[0];
		// startPos stops at 9 so that startPos + 4 stays within index 13. The first start with
		// five consecutive true entries wins, and the break leaves startPos on it.
		for (startPos = 0; startPos <= CardUtil.NUM_CARD_NUMBER - 4; startPos++) {
			if (numList[startPos] == true) {
				hasStraight = true;
				// NUM_CARD_TYPE + 1 equals 5, the length of a straight run. For example, numbers
				// {0,1,2,3,4} give start 0.
				for (int i = 0; i < CardUtil.NUM_CARD_TYPE + 1; i++) {
					if (numList[startPos + i] == false) {
						hasStraight = false;
						break;
					}
				}
				
				if (hasStraight) {
					break;
				}
			}
		}
		
		if (hasStraight) {
			// Records the five positions, lowest first; an ace-high run stores 13 as its last
			// position, not 0.
			for (int i = 0; i < CardUtil.NUM_CARD_TYPE + 1; i++) {
				cardProperty.setCardsStraight(i, startPos + i);
			}
		}
		
		return hasStraight;
	}
	
	/**
	 * Passes only for a 3+1+1 shape. A four-of-a-kind fails because its count is 4, not 3, and a
	 * full house fails because it has no singles. NUM_CARD_TYPE - 2 = 2 is the number of singles
	 * sorted.
	 */
	public static boolean isXofAKind(int []cardList, CardsProperty cardProperty) {
		boolean hasXofAkind = true;
		int numCardsIn3 = 0;
		int numCardsIn1 = 0;
		
		int []numList = new int[CardUtil.NUM_CARD_NUMBER];
		for (int i = 0; i < numList.length; i++) {
			numList[i] = 0;
		}
		
		for (int i = 0; i < 5; i++) {
			int value = CardUtil.getCardNumber(cardList[i]);
			numList[value]++;
		}
		
		for (int i = 0; i < numList.length; i++) {
			if (numList[i] == 3) {
				cardProperty.setCardsIn3(i);
				numCardsIn3++;
			}
			
			if (numList[i] == 1) {
				cardProperty.setCardsIn1(numCardsIn1, i);
				numCardsIn1++;
			}
		}
		
		cardProperty.sortCardsIn3();
		cardProperty.sortCardsIn1(CardUtil.NUM_CARD_TYPE - 2);
		
		if (numCardsIn3 != 1 || numCardsIn1 != 2) {
			hasXofAkind = false;
		}
		
		return hasXofAkind;
	}
	
	/**
	 * Passes only for a 2+2+1 shape. The pairs fill index 0 and then 1 in ascending number order,
	 * and the kicker goes to index 0 of cardsIn1.
	 */
	public static boolean isTwoPair(int []cardList, CardsProperty cardProperty) {
		boolean hasTwoPair = true;
		int numCardsIn2 = 0;
		int numCardsIn1 = 0;
		
		int []numList = new int[CardUtil.NUM_CARD_NUMBER];
		for (int i = 0; i < numList.length; i++) {
			numList[i] = 0;
		}
		
		for (int i = 0; i < 5; i++) {
			int value = CardUtil.getCardNumber(cardList[i]);
			numList[value]++;
		}
		
		for (int i = 0; i < numList.length; i++) {
			if (numList[i] == 2) {
				cardProperty.setCardsIn2(numCardsIn2, i);
				numCardsIn2++;
			}
			
			if (numList[i] == 1) {
				cardProperty.setCardsIn1(0, i);
				numCardsIn1++;
			}
		}
		
		cardProperty.sortCardsIn2(2);
		cardProperty.sortCardsIn1(1);
		if (numCardsIn2 != 2 || numCardsIn1 != 1) {
			hasTwoPair = false;
		}
		
		return hasTwoPair;
	}
	
	/**
	 * Passes only for a 2+1+1+1 shape, with the three singles stored in ascending order before
	 * sorting.
	 */
	public static boolean isOnePair(int []cardList, CardsProperty cardProperty) {
		boolean hasOnePair = true;
		int numCardsIn2 = 0;
		int numCardsIn1 = 0;
		
		int []numList = new int[CardUtil.NUM_CARD_NUMBER];
		for (int i = 0; i < numList.length; i++) {
			numList[i] = 0;
		}
		
		for (int i = 0; i < 5; i++) {
			int value = CardUtil.getCardNumber(cardList[i]);
			numList[value]++;
		}
		
		for (int i = 0; i < numList.length; i++) {
			if (numList[i] == 2) {
				cardProperty.setCardsIn2(0, i);
				numCardsIn2++;
			}
			
			if (numList[i] == 1) {
				cardProperty.setCardsIn1(numCardsIn1, i);
				numCardsIn1++;
			}
		}
		
		cardProperty.sortCardsIn2(1);
		cardProperty.sortCardsIn1(3);
		if (numCardsIn2 != 1 || numCardsIn1 != 3) {
			hasOnePair = false;
		}
		
		return hasOnePair;
	}
	
	/**
	 * Passes when all five numbers are distinct. Straights and flushes also have five distinct
	 * numbers, so this check depends on running after them in initCardsProperty.
	 */
	public static boolean isHighCard(int []cardList, CardsProperty cardProperty) {
		boolean hasHighCard = true;
		int numCardsIn1 = 0;
		
		int []numList = new int[CardUtil.NUM_CARD_NUMBER];
		for (int i = 0; i < numList.length; i++) {
			numList[i] = 0;
		}
		
		for (int i = 0; i < 5; i++) {
			int value = CardUtil.getCardNumber(cardList[i]);
			numList[value]++;
		}
		
		for (int i = 0; i < numList.length; i++) {
			if (numList[i] == 1) {
				cardProperty.setCardsIn1(numCardsIn1, i);
				numCardsIn1++;
			}
		}
		cardProperty.sortCardsIn1(CardUtil.NUM_CARD_TYPE + 1);
		if (numCardsIn1 != 5) {
			hasHighCard = false;
		}
		
		return hasHighCard;
	}
	
	/**
	 * Integer division, for example 40 / 13 = 3 (club). Java truncates toward zero, so
	 * INVALID_CARD (-1) gives type 0.
	 */
	public static int getCardType(int card) {
		return (card / CardUtil.NUM_CARD_NUMBER);
	}
	
	/**
	 * For example 40 % 13 = 1, the "2". Java keeps the dividend's sign, so INVALID_CARD (-1) gives
	 * -1.
	 */
	public static int getCardNumber(int card) {
		return (card % CardUtil.NUM_CARD_NUMBER);
	}
	
	/**
	 * The second argument is also reduced modulo 13, so it may be a full card id: (14, 1) and (14,
	 * 27) both match number 1.
	 */
	public static boolean isCardNumberMatched(int card, int cardNumber) {
		return (CardUtil.getCardNumber(card) == (cardNumber % CardUtil.NUM_CARD_NUMBER));
	}
	
	/**
	 * Each part is appended only when its index lies within its table. For example 27 gives "2♦",
	 * and -1 gives just "♥", since the number -1 is dropped and the type is 0.
	 */
	public static String cardToString(int cardID) {
		String strCard = new String();
		
		int numIndex = CardUtil.getCardNumber(cardID);
		int typeIndex = CardUtil.getCardType(cardID);
		
		if ((numIndex >= 0) & (numIndex < cardNumbers.length)) {
			strCard += cardNumbers[numIndex];
		}
		if ((typeIndex >= 0) && (typeIndex < cardFaces.length)) {
			strCard += cardFaces[typeIndex];
		}		
		
		return strCard;
	}
	
	/**
	 * Same text as cardToString, wrapped in a red font tag for hearts and diamonds and a white one
	 * for every other type, including types outside 0..3.
	 */
	public static String cardToHtmlString(int cardID) {
		String strCard = new String();
		
		int numIndex = CardUtil.getCardNumber(cardID);
		int typeIndex = CardUtil.getCardType(cardID);
		
		if ((numIndex >= 0) & (numIndex < cardNumbers.length)) {
			strCard += cardNumbers[numIndex];
		}
		if ((typeIndex >= 0) && (typeIndex < cardFaces.length)) {
			strCard += cardFaces[typeIndex];
		}		
		
		if (typeIndex == CardUtil.CARD_TYPE_HEART || typeIndex == CardUtil.CARD_TYPE_DIANMOND) {
			strCard = "<font color='red'>" + strCard + "</font>";
		}
		else {
			strCard = "<font color='white'>" + strCard + "</font>";
		}
		
		return strCard;
	}
	
	/**
	 * Joins the cards with single spaces and skips INVALID_CARD entries. The separator is set only
	 * after the first card is added, so there is no leading space. An empty array returns "".
	 */
	public static String cardsToHtmlString(int []cards) {
		String strCards = new String();
		String strSpaceing = "";
		
		for (int i = 0; i < cards.length; i++) {
			if (cards[i] != CardUtil.INVALID_CARD) {
				strCards += strSpaceing + CardUtil.cardToHtmlString(cards[i]);
				strSpaceing = " ";
			}
		}
		
		return strCards;
	}
	
	/**
	 * Takes a CARD_VALUE_TYPE constant, not a suit, and reads its localized name through the
	 * MyApplication instance. A value outside 0..9 returns "".
	 */
	public static String getCardTypeString(int cardType) {
		String strType = "";
		
		switch (cardType) {
		case CardUtil.CARD_VALUE_TYPE_HIGH_CARD:
			strType = MyApplication.getInstance().getString(R.string.setting_help_hand_high_card);
			break;
		case CardUtil.CARD_VALUE_TYPE_ONE_PAIR:
			strType = MyApplication.getInstance().getString(R.string.setting_help_hand_one_pair);
			break;
		case CardUtil.CARD_VALUE_TYPE_TWO_PAIR:
			strType = MyApplication.getInstance().getString(R.string.setting_help_hand_two_pair);
			break;
		case CardUtil.CARD_VALUE_TYPE_X_OF_A_KIND:
			strType = MyApplication.getInstance().getString(R.string.setting_help_hand_three_of_a_kind);
			break;
		case CardUtil.CARD_VALUE_TYPE_STRAIGHT:
			strType = MyApplication.getInstance().getString(R.string.setting_help_hand_straght);
			break;
		case CardUtil.CARD_VALUE_TYPE_FLUSH:
			strType = MyApplication.getInstance().getString(R.string.setting_help_hand_flush);
			break;
		case CardUtil.CARD_VALUE_TYPE_FULL_HOUSE:
			strType = MyApplication.getInstance().getString(R.string.setting_help_hand_full_house);
			break;
		case CardUtil.CARD_VALUE_TYPE_FOUR_OF_A_KIND:
			strType = MyApplication.getInstance().getString(R.string.setting_help_hand_four_of_a_kind);
			break;
		case CardUtil.CARD_VALUE_TYPE_STRAIGHT_FLUSH:
			strType = MyApplication.getInstance().getString(R.string.setting_help_hand_straight_flush);
			break;
		case CardUtil.CARD_VALUE_TYPE_ROYAL_STRAIGHT:
			strType = MyApplication.getInstance().getString(R.string.setting_help_hand_royal_flush);
			break;
		}
		
		return strType;
	}
	
}
