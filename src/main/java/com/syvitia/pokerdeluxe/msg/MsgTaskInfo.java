/*
 * Holds one task's id, progress and status, 2+2+1 = 5 bytes on the wire. It can be built from
 * values, as MsgTasks does for each parsed task, from a buffer, or empty. updateData copies
 * progress and status from another instance but keeps taskId, so both instances are expected to
 * describe the same task.
 */
package com.syvitia.pokerdeluxe.msg;

/**
 * Class Description:  新任务系统单个任务信息
 */
public class MsgTaskInfo extends MsgBase {
    public static final short type = 8457;
    public static final short size = 5;
    public short taskId;
    public short taskNum;
    public byte taskStatus;

    public MsgTaskInfo(short taskId, short taskNum, byte taskStatus) {
        super(type, size);
        this.taskId = taskId;
        this.taskNum = taskNum;
        this.taskStatus = taskStatus;
    }

    public MsgTaskInfo(byte[] buffer) {
        super(type, size);
        this.fromBytes(buffer);
    }

    public MsgTaskInfo() {
        super(type, size);
    }

    @Override
    public boolean unpack(RawDataInputStream dis) {
        taskId= dis.readShort();
        taskNum= dis.readShort();
        taskStatus= dis.readByte();
        return true;
    }

    @Override
    public boolean pack(RawDataOutputStream dos) {
        dos.writeShort(taskId);
        dos.writeShort(taskNum);
        dos.writeByte(taskStatus);
        return true;
    }

    public void updateData(MsgTaskInfo data){
        this.taskNum = data.taskNum;
        this.taskStatus = data.taskStatus;
    }
}
