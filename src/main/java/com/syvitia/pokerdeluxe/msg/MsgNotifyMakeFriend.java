/*
 * Maps a make-friend notice to and from a stream: a user id, source and destination seat bytes and
 * two padding bytes, 8 + 1 + 1 + 2 = 12 bytes as declared, with the same field order in pack and
 * unpack.
 */
package com.syvitia.pokerdeluxe.msg;

public class MsgNotifyMakeFriend extends MsgBase {
   public static final short type = 2019;
   public static final short size = 12;
   public long userID;
   public byte sourceSeatID;
   public byte destSeatID;
   /**
    * It stays at two bytes so that the fields fill the declared 12; both directions copy the whole
    * array.
    */
   public byte[] dummy = new byte[2];


   public MsgNotifyMakeFriend(byte[] data) {
      super(type, size);
      this.fromBytes(data);
   }

   public boolean pack(RawDataOutputStream ros) {
      ros.writeLong(this.userID);
      ros.writeByte(this.sourceSeatID);
      ros.writeByte(this.destSeatID);
      ros.writeBytes(this.dummy);
      return true;
   }

   public boolean unpack(RawDataInputStream ris) {
      this.userID = ris.readLong();
      this.sourceSeatID = ris.readByte();
      this.destSeatID = ris.readByte();
      ris.readBytes(this.dummy);
      return true;
   }
}
