/*
 * Maps a public-cards notice to and from a stream: a user id, a count byte, five card bytes and
 * two padding bytes, 8 + 1 + 5 + 2 = 16 bytes as declared.
 */
package com.syvitia.pokerdeluxe.msg;

public class MsgNotifyPublicCards extends MsgBase {
   public static final short type = 2015;
   public static final short size = 16;
   public long userID;
   public byte count;
   /**
    * The whole five-byte array is passed to the read and write calls whatever count holds; count
    * travels separately and does not limit the copy.
    */
   public byte[] cards = new byte[5];
   public byte[] _dummy = new byte[2];


   public MsgNotifyPublicCards(byte[] data) {
      super(type, size);
      this.fromBytes(data);
   }

   public boolean pack(RawDataOutputStream ros) {
      ros.writeLong(this.userID);
      ros.writeByte(this.count);
      ros.writeBytes(this.cards);
      ros.writeBytes(this._dummy);
      return true;
   }

   public boolean unpack(RawDataInputStream ris) {
      this.userID = ris.readLong();
      this.count = ris.readByte();
      ris.readBytes(this.cards);
      ris.readBytes(this._dummy);
      return true;
   }
}
