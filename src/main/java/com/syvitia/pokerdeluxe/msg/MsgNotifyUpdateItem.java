/*
 * Item change notice made of a user ID, a one-byte change kind and three unread bytes, followed by
 * a nested item record that packs and unpacks itself on the same stream. The helper methods below
 * test the change kind.
 */
package com.syvitia.pokerdeluxe.msg;

public class MsgNotifyUpdateItem extends MsgBase {
    public static final short type = 0x833;
    public static final short size = 0x30;

    public long userID;
    public byte itemType;
    public byte[] dummy = new byte[3];
    /**
     * Created up front so that unpack can fill it in place; its bytes follow the first 12 bytes of
     * this message.
     */
    public NetItemInfoWithCount item = new NetItemInfoWithCount();

    public MsgNotifyUpdateItem(byte[] bytes) {
        super(type, size);
        fromBytes(bytes);
    }

    @Override
    public boolean pack(RawDataOutputStream output) {
        output.writeLong(this.userID);
        output.writeByte(this.itemType);
        output.writeBytes(this.dummy);
        this.item.pack(output);
        return true;
    }

    @Override
    public boolean unpack(RawDataInputStream input) {
        userID = input.readLong();
        itemType = input.readByte();
        input.readBytes(dummy);
        item.unpack(input);
        return true;
    }

    /**
     * 是否新增
     * 0表示删除道具 1表示增加道具  2表示更新道具
     */
    public boolean isAdd(){
        return itemType == 1;
    }

    public boolean isDelete() {
        return itemType == 0;
    }

    public boolean isUpdate() {
        return itemType == 2;
    }
}
