/*
 * Maps a friend-accept notice to and from a stream: a user id, two seat bytes and two padding
 * bytes, 8 + 1 + 1 + 2 = 12 bytes as declared, with pack and unpack in matching order.
 */
package com.syvitia.pokerdeluxe.msg;

public class MsgNotifyAcceptFriend extends MsgBase {
   public static final short type = 2021;
   public static final short size = 12;
   public long userID;
   public byte sourceSeatID;
   public byte destSeatID;
   /**
    * It must stay two bytes long to keep the message at 12 bytes, because both directions copy the
    * whole array.
    */
   public byte[] dummy = new byte[2];


   public MsgNotifyAcceptFriend(byte[] data) {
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
