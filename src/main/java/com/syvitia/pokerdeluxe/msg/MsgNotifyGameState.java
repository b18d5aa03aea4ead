/*
 * Maps a game-state notice to and from a stream: user id, five single-byte seat and status values,
 * two hand-card bytes and one padding byte, 8 + 5 + 2 + 1 = 16 bytes as declared, in the same
 * order both ways. isGameStart reads the decoded status.
 */
package com.syvitia.pokerdeluxe.msg;

public class MsgNotifyGameState extends MsgBase {
   public static final short type = 2012;
   public static final short size = 16;
   public long userID;
   public byte bankerSeatId;
   public byte smallBlindSeatId;
   public byte bigBlindSeatId;
   public byte gameStatus;
   public byte roomStatus;
   /**
    * It must be exactly two bytes: the whole array is passed to the read and write calls, so any
    * other length would shift _dummy and change the 16-byte total.
    */
   public byte[] handCards = new byte[2];
   public byte _dummy;


   public MsgNotifyGameState(byte[] data) {
      super(type, size);
      this.fromBytes(data);
   }

   public boolean pack(RawDataOutputStream ros) {
      ros.writeLong(this.userID);
      ros.writeByte(this.bankerSeatId);
      ros.writeByte(this.smallBlindSeatId);
      ros.writeByte(this.bigBlindSeatId);
      ros.writeByte(this.gameStatus);
      ros.writeByte(this.roomStatus);
      ros.writeBytes(this.handCards);
      ros.writeByte(this._dummy);
      return true;
   }

   public boolean unpack(RawDataInputStream ris) {
      this.userID = ris.readLong();
      this.bankerSeatId = ris.readByte();
      this.smallBlindSeatId = ris.readByte();
      this.bigBlindSeatId = ris.readByte();
      this.gameStatus = ris.readByte();
      this.roomStatus = ris.readByte();
      ris.readBytes(this.handCards);
      this._dummy = ris.readByte();
      return true;
   }

   public boolean isGameStart() {
      // It tests only gameStatus and does not consult roomStatus, so a status byte of 1 counts as
      // started whatever the room value is.
      return this.gameStatus == 1;
   }
}
