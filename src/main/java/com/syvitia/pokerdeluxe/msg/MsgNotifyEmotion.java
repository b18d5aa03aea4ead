/*
 * Carries an emotion notice of a user id, a seat byte, a short code and a padding byte, 8 + 1 + 2
 * + 1 = 12 bytes. It is built from values or from received bytes, and pack and unpack use the same
 * order.
 */
package com.syvitia.pokerdeluxe.msg;

public class MsgNotifyEmotion extends MsgBase {
   public static final short type = 2051;
   public static final short size = 12;
   public long userID;
   public byte seatId;
   public short emot;
   public byte dummy;


   /**
    * dummy is not set here and stays 0, which pack then writes as the trailing byte.
    */
   public MsgNotifyEmotion(long userID, byte seatId, short emot) {
      super(type, size);
      this.userID = userID;
      this.seatId = seatId;
      this.emot = emot;
   }

   public MsgNotifyEmotion(byte[] data) {
      super(type, size);
      this.fromBytes(data);
   }

   public boolean pack(RawDataOutputStream ros) {
      ros.writeLong(this.userID);
      ros.writeByte(this.seatId);
      // The short is placed between the two single bytes, so the read and write order, not the
      // field widths, fixes its position at offset 9.
      ros.writeShort(this.emot);
      ros.writeByte(this.dummy);
      return true;
   }

   public boolean unpack(RawDataInputStream ris) {
      this.userID = ris.readLong();
      this.seatId = ris.readByte();
      this.emot = ris.readShort();
      this.dummy = ris.readByte();
      return true;
   }


}
