/*
 * Maps a notice holding a single int flag, the whole 4-byte payload, to and from a stream; the
 * value passes through in both directions without any check.
 */
package com.syvitia.pokerdeluxe.msg;

public class MsgNotifyIsSendLuckyChips extends MsgBase {
   public static final short type = 2118;
   public static final short size = 4;
   public int isSendLuckyChips;


   public MsgNotifyIsSendLuckyChips(byte[] data) {
      super(type, size);
      this.fromBytes(data);
   }

   public boolean pack(RawDataOutputStream ros) {
      ros.writeInt(this.isSendLuckyChips);
      return true;
   }

   public boolean unpack(RawDataInputStream ris) {
      this.isSendLuckyChips = ris.readInt();
      return true;
   }
}
