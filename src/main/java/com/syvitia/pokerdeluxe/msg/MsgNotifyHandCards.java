/*
 * Maps a hand-cards notice to and from a stream: a user id, a seat byte, two card bytes and one
 * padding byte, 8 + 1 + 2 + 1 = 12 bytes as declared.
 */
package com.syvitia.pokerdeluxe.msg;

public class MsgNotifyHandCards extends MsgBase {
   public static final short type = 2014;
   public static final short size = 12;
   public long userID;
   public byte seatID;
   public byte _dummy;
   public byte[] cards = new byte[2];


   public MsgNotifyHandCards(byte[] data) {
      super(type, size);
      this.fromBytes(data);
   }

   public boolean pack(RawDataOutputStream ros) {
      ros.writeLong(this.userID);
      ros.writeByte(this.seatID);
      // The cards go before _dummy on the wire even though _dummy is declared first; unpack
      // mirrors this order.
      ros.writeBytes(this.cards);
      ros.writeByte(this._dummy);
      return true;
   }

   public boolean unpack(RawDataInputStream ris) {
      this.userID = ris.readLong();
      this.seatID = ris.readByte();
      ris.readBytes(this.cards);
      this._dummy = ris.readByte();
      return true;
   }
}
