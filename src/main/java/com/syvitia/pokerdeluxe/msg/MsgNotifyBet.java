/*
 * Maps a bet notice to and from a stream: a user id, then seat, time and total-time bytes and one
 * padding byte, 8 + 4 = 12 bytes as declared, in the same order both ways.
 */
package com.syvitia.pokerdeluxe.msg;

public class MsgNotifyBet extends MsgBase {
   public static final short type = 2010;
   public static final short size = 12;
   public long userID;
   public byte seatID;
   /**
    * Both timer values are signed Java bytes, so a value above 127 on the wire reads back as
    * negative.
    */
   public byte time;
   public byte totalTime;
   public byte _dummy;


   public MsgNotifyBet(byte[] data) {
      super(type, size);
      this.fromBytes(data);
   }

   public boolean pack(RawDataOutputStream ros) {
      ros.writeLong(this.userID);
      ros.writeByte(this.seatID);
      ros.writeByte(this.time);
      ros.writeByte(this.totalTime);
      ros.writeByte(this._dummy);
      return true;
   }

   public boolean unpack(RawDataInputStream ris) {
      this.userID = ris.readLong();
      this.seatID = ris.readByte();
      this.time = ris.readByte();
      this.totalTime = ris.readByte();
      this._dummy = ris.readByte();
      return true;
   }
}
