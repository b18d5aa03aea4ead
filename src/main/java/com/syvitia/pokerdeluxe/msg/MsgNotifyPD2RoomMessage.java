/*
 * Decodes a room chat message: a sender id, a 32-byte name, a 1024-byte message buffer, then two
 * ints, 8 + 32 + 1024 + 4 + 4 = 1072 bytes as declared. unpack also converts the message bytes
 * into the inherited text field.
 */
package com.syvitia.pokerdeluxe.msg;

import com.syvitia.pokerdeluxe.util.StringUtil;

public class MsgNotifyPD2RoomMessage extends MsgBaseNotifyRoomMessage {
   public static final short type = 8569;
   public static final short size = 1072;
   byte[] szPlayerNameFrom;
   int nID;
   int nRoomID;
   byte[] message;


   public MsgNotifyPD2RoomMessage(byte[] data) {
      super(type, size);
      // The buffers are allocated here, before fromBytes, rather than at declaration; unpack fills
      // them in place, so their lengths set how many bytes each field takes.
      this.szPlayerNameFrom = new byte[32];
      this.message = new byte[1024];
      this.fromBytes(data);
   }

   public boolean pack(RawDataOutputStream ros) {
      return true;
   }

   public boolean unpack(RawDataInputStream ris) {
      this.senderUserID = ris.readLong();
      ris.readBytes(this.szPlayerNameFrom);
      ris.readBytes(this.message);
      // The conversion runs right after the buffer is filled and before the two trailing ints are
      // read, and it works on the whole 1024-byte array.
      this.strMessage = StringUtil.convertWideCharBytesToString(this.message);
      this.nID = ris.readInt();
      this.nRoomID = ris.readInt();
      return true;
   }
}
