/*
 * Decodes the task list, which arrives not as binary records but as one text string of
 * slash-separated values, three for each task. unpack reads the body into a byte array, converts
 * it to a string, then builds one MsgTaskInfo for each triple, in order.
 */
package com.syvitia.pokerdeluxe.msg;

import com.syvitia.pokerdeluxe.util.StringUtil;

import java.util.ArrayList;

/**
 * Class Description: 新任务系统任务接受包
 */
public class MsgTasks extends MsgBase {
    public static final short type = 8456;
    public static final short size = 1;
    public ArrayList<MsgTaskInfo> taskInfos = new ArrayList<MsgTaskInfo>();

    public MsgTasks(byte[] buffer) {
        super(type, size);
        this.fromBytes(buffer);
    }

    @Override
    public boolean unpack(RawDataInputStream dis) {
        // The number of bytes read is getSize() minus 4, taken from the base class rather than the
        // declared size of 1.
        byte []taskByte = new byte[getSize() - 4];
        dis.readBytes(taskByte);

        // 每个任务占三段: 任务ID/任务进度/任务状态
        String [] array = StringUtil.convertBytesToString(taskByte).split("/");
        // With fewer than three parts nothing is added. For example, "12/3/1/15/0/2" yields the
        // tasks (12,3,1) and (15,0,2).
        if( array.length >= 3){
            for(int i = 0; i < array.length; ){
                MsgTaskInfo tmpTaskInfo = new MsgTaskInfo(Short.valueOf(array[i]), Short.valueOf(array[i + 1]), Byte.valueOf(array[i + 2]));
                taskInfos.add(tmpTaskInfo);
                i = i + 3;
            }
        }
        return true;
    }

    @Override
    public boolean pack(RawDataOutputStream dos) {
        return true;
    }
}
