/*
 * Decodes a notice of two ints, an item id followed by a count, which together fill the declared 8
 * bytes.
 */
package com.syvitia.pokerdeluxe.msg;

public class MsgNotifyAddWeekTicket extends MsgBase {
   public static final short type = 8603;
   public static final short size = 8;
   public int itemid;
   public int addItemNum;


   public MsgNotifyAddWeekTicket(byte[] data) {
      super(type, size);
      this.fromBytes(data);
   }

   public boolean unpack(RawDataInputStream ris) {
      // Order matters: the first int is taken as the item id and the second as the count.
      this.itemid = ris.readInt();
      this.addItemNum = ris.readInt();
      return true;
   }

   public boolean pack(RawDataOutputStream ros) {
      return false;
   }
}
