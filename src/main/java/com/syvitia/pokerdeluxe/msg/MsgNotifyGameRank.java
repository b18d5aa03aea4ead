/*
 * Maps a game-rank notice to and from a stream: user id, rank, bonus type, game type, a padding
 * byte, then the bonus, 8 + 4 + 8 = 20 bytes as declared. It can be built from values or from
 * bytes, and two helpers test the decoded game-type code.
 */
package com.syvitia.pokerdeluxe.msg;

public class MsgNotifyGameRank extends MsgBase {
   public static final short type = 2074;
   public static final short size = 20;
   public long userID;
   public long bonus;
   public byte rank;
   public byte bonusType;
   public byte gameType;
   public byte _dummy;


   public MsgNotifyGameRank(byte[] data) {
      super(type, size);
      this.fromBytes(data);
   }
   /**
    * The parameters come in a different order from the wire layout, with gametype before bonustype
    * here but bonusType before gameType in pack; _dummy stays 0.
    */
   public MsgNotifyGameRank(long uid, byte rank, byte gametype, byte bonustype, long bonus) {
      super(type, size);
      this.userID = uid;
      this.rank = rank;
      this.gameType = gametype;
      this.bonusType = bonustype;
      this.bonus = bonus;
   }

   public boolean pack(RawDataOutputStream ros) {
      ros.writeLong(this.userID);
      ros.writeByte(this.rank);
      ros.writeByte(this.bonusType);
      ros.writeByte(this.gameType);
      ros.writeByte(this._dummy);
      // bonus is written last even though it is declared second, so the wire order follows pack
      // and unpack, not the field list.
      ros.writeLong(this.bonus);
      return true;
   }

   public boolean unpack(RawDataInputStream ris) {
      this.userID = ris.readLong();
      this.rank = ris.readByte();
      this.bonusType = ris.readByte();
      this.gameType = ris.readByte();
      this._dummy = ris.readByte();
      this.bonus = ris.readLong();
      return true;
   }

   /**
    * Returns true only when the game-type byte is 1; isWeekWinner below tests for 3 in the same
    * way.
    */
   public boolean isSng() {
      return this.gameType == 1;
   }

   public boolean isWeekWinner() {
      return this.gameType == 3;
   }
}
