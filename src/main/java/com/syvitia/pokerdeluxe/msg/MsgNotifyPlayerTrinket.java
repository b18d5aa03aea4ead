/*
 * Maps a trinket notice to and from a stream: user id, trinket, source user id, a seat byte, three
 * padding bytes and the week-tournament trinket, 8 + 4 + 8 + 1 + 3 + 4 = 28 bytes as declared.
 */
package com.syvitia.pokerdeluxe.msg;

public class MsgNotifyPlayerTrinket extends MsgBase {
   public static final short type = 2112;
   public static final short size = 28;
   public long userID;
   public long sourceUserId;
   public int trinket;
   public int weekTournamentTrinket;
   public byte seatId;
   public byte[] dummy = new byte[3];


   public MsgNotifyPlayerTrinket(byte[] data) {
      super(type, size);
      this.fromBytes(data);
   }

   public boolean pack(RawDataOutputStream ros) {
      ros.writeLong(this.userID);
      // Wire order differs from declaration order: trinket follows userID, and
      // weekTournamentTrinket comes last, after the padding; unpack keeps the same sequence.
      ros.writeInt(this.trinket);
      ros.writeLong(this.sourceUserId);
      ros.writeByte(this.seatId);
      ros.writeBytes(this.dummy);
      ros.writeInt(this.weekTournamentTrinket);
      return true;
   }

   public boolean unpack(RawDataInputStream ris) {
      this.userID = ris.readLong();
      this.trinket = ris.readInt();
      this.sourceUserId = ris.readLong();
      this.seatId = ris.readByte();
      ris.readBytes(this.dummy);
      this.weekTournamentTrinket = ris.readInt();
      return true;
   }
}
