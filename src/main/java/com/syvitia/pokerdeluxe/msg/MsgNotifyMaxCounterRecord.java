/*
 * Maps a record notice of six longs and a final int to and from a stream, 6 × 8 + 4 = 52 bytes as
 * declared. The fields are the user id, the old and new record holders with their counters, a
 * small-blind value and a count, in the same order both ways.
 */
package com.syvitia.pokerdeluxe.msg;

public class MsgNotifyMaxCounterRecord extends MsgBase {
   public static final short type = 2103;
   public static final short size = 52;
   public long userID;
   public long oldRecordUserId;
   public long oldRecordCounter;
   public long newRecordUserId;
   public long newRecordCounter;
   public long smallBlind;
   /**
    * This is the only int and it comes last; moving it ahead of any long would change the offset
    * of every field after it.
    */
   public int count;


   public MsgNotifyMaxCounterRecord(byte[] data) {
      super(type, size);
      this.fromBytes(data);
   }

   public boolean pack(RawDataOutputStream ros) {
      ros.writeLong(this.userID);
      ros.writeLong(this.oldRecordUserId);
      ros.writeLong(this.oldRecordCounter);
      ros.writeLong(this.newRecordUserId);
      ros.writeLong(this.newRecordCounter);
      ros.writeLong(this.smallBlind);
      ros.writeInt(this.count);
      return true;
   }

   public boolean unpack(RawDataInputStream ris) {
      this.userID = ris.readLong();
      this.oldRecordUserId = ris.readLong();
      this.oldRecordCounter = ris.readLong();
      this.newRecordUserId = ris.readLong();
      this.newRecordCounter = ris.readLong();
      this.smallBlind = ris.readLong();
      this.count = ris.readInt();
      return true;
   }
}
