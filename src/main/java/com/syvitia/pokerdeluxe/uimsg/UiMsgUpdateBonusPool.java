/*
 * Copies up to eight bonus pool amounts under type code 1008; slots past the input stay 0, getPool
 * answers 0 outside 0..7, and getNumPools is always 8.
 */
package com.syvitia.pokerdeluxe.uimsg;

public class UiMsgUpdateBonusPool extends UiMsgBase {

    static public final int type = 1008;

    private long[] pools = new long[8];

    public UiMsgUpdateBonusPool(long[] bonusPools) {
        super(type);

        for (int i = 0; i < bonusPools.length; i++) {
            pools[i] = bonusPools[i];
        }
    }

    public long getPool(int index) {
        if (index < 0 || index >= pools.length) return 0;
        return pools[index];
    }

    public int getNumPools(){
        return pools.length;
    }
}
