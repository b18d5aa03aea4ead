/*
 * Maps a rank notice of three rank bytes followed by three int bonuses, 3 + 3 × 4 = 15 bytes as
 * declared, to and from a stream.
 */
package com.syvitia.pokerdeluxe.msg;

public class MsgNotifyMttRank extends MsgBase {
   public static final short type = 2173;
   public static final short size = 15;
   public byte[] rank = new byte[3];
   /**
    * Both arrays are passed whole to the read and write calls, so their lengths of 3 and 3 fix the
    * 15-byte size.
    */
   public int[] bonus = new int[3];


   public MsgNotifyMttRank(byte[] data) {
      super(type, size);
      this.fromBytes(data);
   }

   public boolean unpack(RawDataInputStream ris) {
      ris.readBytes(this.rank);
      ris.readInts(this.bonus);
      return true;
   }

   public boolean pack(RawDataOutputStream ros) {
      ros.writeBytes(this.rank);
      ros.writeInts(this.bonus);
      return true;
   }
}
