/*
 * Maps a gift notice to and from a stream: user id, item type, giver and taker ids, the two seat
 * bytes and two padding bytes, 8 + 4 + 8 + 8 + 1 + 1 + 2 = 32 bytes as declared.
 */
package com.syvitia.pokerdeluxe.msg;

public class MsgNotifyGiveGift extends MsgBase {
   public static final short type = 2113;
   public static final short size = 32;
   public long userID;
   public long giverID;
   public long takerID;
   public int itemType;
   public byte giverSeatID;
   public byte takerSeatID;
   public byte[] dummy = new byte[2];


   public MsgNotifyGiveGift(byte[] data) {
      super(type, size);
      this.fromBytes(data);
   }

   public boolean pack(RawDataOutputStream ros) {
      ros.writeLong(this.userID);
      // itemType is written second, right after userID, although it is declared after takerID;
      // pack and unpack must keep this same order.
      ros.writeInt(this.itemType);
      ros.writeLong(this.giverID);
      ros.writeLong(this.takerID);
      ros.writeByte(this.giverSeatID);
      ros.writeByte(this.takerSeatID);
      ros.writeBytes(this.dummy);
      return true;
   }

   public boolean unpack(RawDataInputStream ris) {
      this.userID = ris.readLong();
      this.itemType = ris.readInt();
      this.giverID = ris.readLong();
      this.takerID = ris.readLong();
      this.giverSeatID = ris.readByte();
      this.takerSeatID = ris.readByte();
      ris.readBytes(this.dummy);
      return true;
   }
}
