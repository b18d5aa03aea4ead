/*
 * Carries a card count and up to five card values under type code 1001; the constructor sets only
 * the count, so the cards stay 0 until setCard fills them.
 */
package com.syvitia.pokerdeluxe.uimsg;

public class UiMsgSendPublicCards extends UiMsgBase {

    static public final int type = 1001;

    private int count = 0;
    private int[] cards = new int[5];

    public UiMsgSendPublicCards(int cardCount) {
        super(type);

        setCount(cardCount);
    }

    public int getCount() {
        return count;
    }

    public void setCount(int cardCount) {
        count = cardCount;
    }

    public int getCard(int index) {
        return cards[index];
    }

    public void setCard(int index, int card) {
        cards[index] = card;
    }
}
