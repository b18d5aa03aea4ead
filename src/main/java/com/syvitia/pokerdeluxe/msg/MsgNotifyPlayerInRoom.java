/*
 * Maps a notice of two user ids and a room id to and from a stream, 8 + 8 + 4 = 20 bytes as
 * declared, using the same order in pack and unpack.
 */
package com.syvitia.pokerdeluxe.msg;

public class MsgNotifyPlayerInRoom extends MsgBase {
   public static final int type = 2095;
   public static final int size = 20;
   public long userID;
   public long sourceUserId;
   public int roomID;


   public MsgNotifyPlayerInRoom(byte[] data) {
      super(type, size);
      this.fromBytes(data);
   }

   public boolean pack(RawDataOutputStream ros) {
      ros.writeLong(this.userID);
      ros.writeLong(this.sourceUserId);
      ros.writeInt(this.roomID);
      return true;
   }

   public boolean unpack(RawDataInputStream ris) {
      this.userID = ris.readLong();
      this.sourceUserId = ris.readLong();
      this.roomID = ris.readInt();
      return true;
   }
}
