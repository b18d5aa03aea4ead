/*
 * Represents a notice with no payload: size is 0, and pack and unpack move no bytes and return
 * true.
 */
package com.syvitia.pokerdeluxe.msg;

public class MsgNotifyFirstLogin extends MsgBase {
   public static final short type = 2090;
   public static final short size = 0;


   public MsgNotifyFirstLogin(byte[] data) {
      super(type, size);
      this.fromBytes(data);
   }

   public boolean pack(RawDataOutputStream ros) {
      return true;
   }

   public boolean unpack(RawDataInputStream ris) {
      return true;
   }
}
