/*
 * Queues outgoing messages and hands them to GameServerConnection from one background thread,
 * which starts when the singleton is created. Callers add messages with addMessage, and the
 * thread's loop polls the queue and sends each message in arrival order.
 */
package com.syvitia.pokerdeluxe;

import com.syvitia.pokerdeluxe.msg.MsgBase;
import com.syvitia.pokerdeluxe.util.DebugUtil;

import java.util.Queue;
import java.util.concurrent.ArrayBlockingQueue;

public class MessageSender implements Runnable {

    private Queue<MsgBase> queue = null;
    private static MessageSender ourInstance = new MessageSender();

    public static MessageSender getInstance() {
        return ourInstance;
    }

    private MessageSender() {
        // Capacity is 100. Once 100 messages are waiting, addMessage logs an error and returns
        // false instead of blocking.
        queue = new ArrayBlockingQueue<>(100);
        Thread t = new Thread(this);
        t.start();
    }

    private void handleMsgQueue() {
        if (queue.size() > 0) {
            MsgBase msg = queue.poll();
            if (null != msg) {
                DebugUtil.debug("Handle Msg %d OK", msg.getType());
                GameServerConnection.getInstance().sendMessage(msg);
            }
        }
    }

    synchronized public boolean addMessage(MsgBase msg) {
        DebugUtil.debug("add Msg %d", msg.getType());
        boolean bRet = queue.offer(msg);
        if (!bRet) {
            DebugUtil.error("Msg Queue is Full");
        }
        return bRet;
    }

    @Override
    public void run() {
        // The loop never exits, so the sender thread runs for the life of the process.
        while (true) {
            handleMsgQueue();
        }
    }
}
