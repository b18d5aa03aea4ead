/*
 * Maps a stand-up notice carrying two int room ids, the first-room id then the room id, to and
 * from a stream in the same order, and prints both in toString.
 */
package com.syvitia.pokerdeluxe.msg;

public class MsgNotifyDealTimeoutStandUp extends MsgBase {
   public static final short type = 8598;
   public static final short size = 12;
   public int firstRoomId;
   public int roomId;

   public MsgNotifyDealTimeoutStandUp(byte[] data) {
      super(type, size);
      this.fromBytes(data);
   }

   public boolean pack(RawDataOutputStream ros) {
      ros.writeInt(this.firstRoomId);
      ros.writeInt(this.roomId);
      return true;
   }

   public boolean unpack(RawDataInputStream ris) {
      this.firstRoomId = ris.readInt();
      this.roomId = ris.readInt();
      return true;
   }

   public String toString() {
      // With firstRoomId 5 and roomId 7 this yields MsgNotifyDealTimeoutStandUp{firstRoomId=5,
      // roomId=7}, where the closing brace is a char literal appended to the string.
      return "MsgNotifyDealTimeoutStandUp{firstRoomId=" + this.firstRoomId + ", roomId=" + this.roomId + '}';
   }
}
