/*
 * Decodes a room voice notice by reading, in order, an id, a float duration, the sender id, a
 * 32-byte name and a room id. Accessors expose the sender and a text label built from the
 * duration.
 */
package com.syvitia.pokerdeluxe.msg;

public class MsgNotifyPD2RoomVoiceMessage extends MsgBase {
   public static final short type = 8570;
   public static final short size = 44;
   float fDuration;
   int nID;
   long userID;
   int nRoomID;
   byte[] szPlayerNameFrom;


   public long getUserID() {
      return this.userID;
   }

   public MsgNotifyPD2RoomVoiceMessage(byte[] data) {
      super(type, size);
      // The name buffer must exist before fromBytes is called, because unpack reads exactly its 32
      // bytes into it.
      this.szPlayerNameFrom = new byte[32];
      this.fromBytes(data);
   }

   public String getMessage() {
      // The cast truncates toward zero and a double-quote character is appended, so a duration of
      // 3.7 gives 3".
      return (int)this.fDuration + "\"";
   }

   public boolean pack(RawDataOutputStream ros) {
      return true;
   }

   public boolean unpack(RawDataInputStream ris) {
      this.nID = ris.readInt();
      this.fDuration = ris.readFloat();
      this.userID = ris.readLong();
      ris.readBytes(this.szPlayerNameFrom);
      this.nRoomID = ris.readInt();
      return true;
   }
}
