/*
 * Maps a news-feed notice to and from a stream: a user id, a feed id byte, then four arguments 1,
 * 2, 8 and 8 bytes wide, 28 bytes in all as declared, in the same order both ways.
 */
package com.syvitia.pokerdeluxe.msg;

public class MsgNotifyNewsFeed extends MsgBase {
   public static final short type = 2073;
   public static final short size = 28;
   public long userId;
   /**
    * It is a signed byte, so feed ids above 127 read back as negative.
    */
   public byte newsFeedId;
   public byte arg1;
   public short arg2;
   public long arg3;
   public long arg4;


   public MsgNotifyNewsFeed(byte[] data) {
      super(type, size);
      this.fromBytes(data);
   }

   public boolean unpack(RawDataInputStream ris) {
      this.userId = ris.readLong();
      this.newsFeedId = ris.readByte();
      this.arg1 = ris.readByte();
      this.arg2 = ris.readShort();
      this.arg3 = ris.readLong();
      this.arg4 = ris.readLong();
      return true;
   }

   public boolean pack(RawDataOutputStream ros) {
      ros.writeLong(this.userId);
      ros.writeByte(this.newsFeedId);
      ros.writeByte(this.arg1);
      ros.writeShort(this.arg2);
      ros.writeLong(this.arg3);
      ros.writeLong(this.arg4);
      return true;
   }
}
