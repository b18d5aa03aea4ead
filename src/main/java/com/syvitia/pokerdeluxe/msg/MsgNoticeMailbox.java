/*
 * Decodes a mailbox notice by reading, in order, a long id, an int timestamp, a short length and a
 * fixed content buffer.
 */
package com.syvitia.pokerdeluxe.msg;

public class MsgNoticeMailbox extends MsgBase {
   public static final short type = 8473;
   public static final short size = 1038;
   public long mailID;
   public int timestamp;
   public short strLen;
   /**
    * The buffer is fixed at 1024 bytes, so the fields total 8 + 4 + 2 + 1024 = 1038, the declared
    * size; the separate strLen field is read alongside the buffer.
    */
   public byte[] content = new byte[1024];


   public MsgNoticeMailbox(byte[] data) {
      super(type, size);
      this.fromBytes(data);
   }

   public boolean unpack(RawDataInputStream ris) {
      this.mailID = ris.readLong();
      this.timestamp = ris.readInt();
      this.strLen = ris.readShort();
      ris.readBytes(this.content);
      return true;
   }

   public boolean pack(RawDataOutputStream ros) {
      return true;
   }
}
