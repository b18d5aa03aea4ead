/*
 * Carries a purchase notice of two shorts, an int and a long, which total 2 + 2 + 4 + 8 = 16
 * bytes, the declared size. It is built either from a chip amount or from received bytes, and pack
 * and unpack use the same field order.
 */
package com.syvitia.pokerdeluxe.msg;

public class MsgNoticePurchase extends MsgBase {
   public static final short type = 1151;
   public static final short size = 16;
   public int golds;
   public long chips;
   public short mClientType;
   public short chargeResource;

   /**
    * Both short fields start at 1 and golds keeps its default of 0, so only chips varies between
    * messages built this way.
    */
   public MsgNoticePurchase(long chips) {
      super(type, size);
      this.mClientType = 1;
      this.chargeResource = 1;
      this.chips = chips;
   }

   public MsgNoticePurchase(byte[] data) {
      super(type, size);
      this.fromBytes(data);
   }

   public boolean unpack(RawDataInputStream ris) {
      this.mClientType = ris.readShort();
      this.chargeResource = ris.readShort();
      this.golds = ris.readInt();
      this.chips = ris.readLong();
      return true;
   }

   public boolean pack(RawDataOutputStream ros) {
      ros.writeShort(this.mClientType);
      ros.writeShort(this.chargeResource);
      ros.writeInt(this.golds);
      ros.writeLong(this.chips);
      return true;
   }
}
