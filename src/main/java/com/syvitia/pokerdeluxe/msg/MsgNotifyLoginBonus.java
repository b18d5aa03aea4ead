/*
 * Maps a login-bonus notice to and from a stream: user id, two login-count bytes, two padding
 * bytes and two padding longs, 8 + 1 + 1 + 2 + 16 = 28 bytes as declared, in the same order both
 * ways.
 */
package com.syvitia.pokerdeluxe.msg;

public class MsgNotifyLoginBonus extends MsgBase {
   public static final short type = 2064;
   public static final short size = 28;
   public long userID;
   public byte continuousLogin;
   public byte lastContinuousLogin;
   public byte[] _dummy = new byte[2];
   /**
    * These two longs are moved whole through readLongs and writeLongs and take the last 16 bytes,
    * so changing the array length changes the message size.
    */
   public long[] _dummy1 = new long[2];


   public MsgNotifyLoginBonus(byte[] data) {
      super(type, size);
      this.fromBytes(data);
   }

   public boolean pack(RawDataOutputStream ros) {
      ros.writeLong(this.userID);
      ros.writeByte(this.continuousLogin);
      ros.writeByte(this.lastContinuousLogin);
      ros.writeBytes(this._dummy);
      ros.writeLongs(this._dummy1);
      return true;
   }

   public boolean unpack(RawDataInputStream ris) {
      this.userID = ris.readLong();
      this.continuousLogin = ris.readByte();
      this.lastContinuousLogin = ris.readByte();
      ris.readBytes(this._dummy);
      ris.readLongs(this._dummy1);
      return true;
   }
}
