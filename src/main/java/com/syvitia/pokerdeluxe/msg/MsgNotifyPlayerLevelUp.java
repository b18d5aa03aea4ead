/*
 * Maps a level-up notice to and from a stream: a user id, then level, exp, seat and padding bytes,
 * 8 + 4 = 12 bytes as declared, in the same order both ways.
 */
package com.syvitia.pokerdeluxe.msg;

public class MsgNotifyPlayerLevelUp extends MsgBase {
   public static final short type = 2076;
   public static final short size = 12;
   public long userId;
   public byte level;
   /**
    * level and exp are signed bytes, so any value above 127 reads back as negative.
    */
   public byte exp;
   public byte seatId;
   public byte dummy;


   public MsgNotifyPlayerLevelUp(byte[] data) {
      super(type, size);
      this.fromBytes(data);
   }

   public boolean unpack(RawDataInputStream ris) {
      this.userId = ris.readLong();
      this.level = ris.readByte();
      this.exp = ris.readByte();
      this.seatId = ris.readByte();
      this.dummy = ris.readByte();
      return true;
   }

   public boolean pack(RawDataOutputStream ros) {
      ros.writeLong(this.userId);
      ros.writeByte(this.level);
      ros.writeByte(this.exp);
      ros.writeByte(this.seatId);
      ros.writeByte(this.dummy);
      return true;
   }
}
