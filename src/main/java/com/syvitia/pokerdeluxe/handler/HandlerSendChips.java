/*
 * Receives the server's free-chip request messages and sends chip gifts and acceptances, storing
 * requests in RequestChipsMgr and notifying three lists of listeners. A batch send works in this
 * order: the caller fills the pending queue with setmFriendIdForSend, then calls
 * sendChipsToFriends. That starts sendChipsRunnable on the handler thread, which sends to one
 * friend per second, and a separate progress thread that raises a 0–1000 progress value every 50
 * ms. The progress value reaches listeners through the handler. When the queue is empty,
 * onSendChipsOver notifies result listeners and sets progress to 1000, which stops the progress
 * thread.
 */
package com.syvitia.pokerdeluxe.handler;

import android.os.Handler;
import android.os.Message;

import com.syvitia.pokerdeluxe.MessageSender;
import com.syvitia.pokerdeluxe.modules.friend.RequestChipsMgr;
import com.syvitia.pokerdeluxe.modules.main_menu.RoleMainPlayer;
import com.syvitia.pokerdeluxe.msg.MessageHandler;
import com.syvitia.pokerdeluxe.msg.MsgAcceptRequest;
import com.syvitia.pokerdeluxe.msg.MsgAddRequest;
import com.syvitia.pokerdeluxe.msg.MsgRequestData;
import com.syvitia.pokerdeluxe.msg.MsgRespAcceptFreeChips;
import com.syvitia.pokerdeluxe.msg.MsgSendRequest;
import com.syvitia.pokerdeluxe.msg.MsgSendRoleRequestList;
import com.syvitia.pokerdeluxe.msg.NetRequestData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Queue;

public class HandlerSendChips extends MessageHandler implements Runnable{
    /**
     * Created when the class loads, but the constructor is public, so any other instance has its
     * own queue, listeners and handler.
     */
    private static HandlerSendChips instance = new HandlerSendChips();
    private ArrayList<OnAcceptFreeChipsListener> oafcListeners;
    private ArrayList<OnSendFreeChipsListener> osfcListeners;
    private ArrayList<OnSendFreeChipsResultListerer> onSendFreeChipsResultListerers;
    /**
     * Drained by sendChipsRunnable with poll; because all holds the size at fill time, all minus
     * the current size is the number already processed.
     */
    private Queue<Long> mFriendIdForSend; // 需要发送金币邮件的好友ID

    /**
     * Batch size, set by setmFriendIdForSend and reset to 0 by onSendChipsOver; it is the divisor
     * of the progress step and decides whether onComplete is sent.
     */
    private int all = 0;
    /**
     * Written by the progress thread and by onSendChipsOver on the handler thread; volatile so the
     * unlocked loop test in run sees the 1000 written from the other thread.
     */
    private volatile float progress = 0.0f;
    /**
     * Marks the current progress thread; run exits when it no longer matches, so a new batch makes
     * any earlier progress thread stop.
     */
    private Thread progressThread;
    /**
     * Assumed milliseconds per send, equal to the 1000 ms delay between sends in
     * sendChipsRunnable; run derives its step from it.
     */
    float PER_SEND_USE_TIME =1000.0f ;
    private long userId;

    public float getProcress() {
        return progress;
    }
    /**
     * Created with the no-argument constructor, so it is bound to the Looper of the thread that
     * builds this object; listeners are called on that thread, not on the progress thread.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    Iterator<OnSendFreeChipsListener> it3 = osfcListeners.iterator();
                    while (it3.hasNext()){
                        // The first argument counts friends already taken from the queue: with all
                        // 5 and 2 still queued, listeners get 3, 5 and the posted progress.
                        it3.next().onProgress(all -mFriendIdForSend.size(),all, (Float) msg.obj);
                    }
                    break;
            }
        }
    };

    /**
     * Handles one friend per run and then reposts itself, so the queue drains on the handler
     * thread without blocking it.
     */
    private Runnable sendChipsRunnable = new Runnable() {
        @Override
        public void run() {
            if(!mFriendIdForSend.isEmpty()){
                long friendId = mFriendIdForSend.poll();
                if(RequestChipsMgr.getInstance().isAlreadySendToday(friendId)){
                    // A friend already sent to today is skipped by reposting at once, so skipped
                    // entries do not use up a one-second slot.
                    handler.post(sendChipsRunnable);
                }else {
                    sendChip(friendId,userId,false);
                    // Recording the send is what makes isAlreadySendToday skip this friend in
                    // later batches.
                    RequestChipsMgr.getInstance().addSendPreferences(friendId);
                    Iterator<OnSendFreeChipsListener> it2 = osfcListeners.iterator();
                    while (it2.hasNext()){
                        it2.next().onSendFreeChipsConfirm(friendId);
                    }
                    handler.postDelayed(sendChipsRunnable, 1000);
                }
            }else {
                // Also reached when clear empties the queue during a batch, so clearing ends the
                // batch and the progress thread.
                onSendChipsOver();
            }
        }
    };

    /**
     * Only empties the queue; all keeps its value until the runnable next finds the queue empty
     * and calls onSendChipsOver.
     */
    public void clear(){
        mFriendIdForSend.clear();
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public HandlerSendChips(){
        oafcListeners = new ArrayList<>();
        osfcListeners = new ArrayList<>();
        onSendFreeChipsResultListerers = new ArrayList<>();
        mFriendIdForSend = new LinkedList<>();
    }

    public static HandlerSendChips getInstance(){
        return instance;
    }

    @Override
    public void onRegisterNetMessage() {
        registerNetMessage((short)0x85F, "onGetRoleRequestList");   //获赠可发送和可领取的请求
        registerNetMessage((short)0x861, "onSendRequestReturn");  //对好友送金币的返回值
        registerNetMessage((short)0x864, "onAddRequest");         //增加新请求或删除请求
        registerNetMessage((short)0x801, "onRespAcceptFreeChips");   //领取免费请求的返回值
    }

    @Override
    public void onRegisterLocalMessage() {
    }

    /**
     * Copies each entry with requestID above 0 into RequestChipsMgr with result, chips and accept
     * reset; unlike onAddRequest, accept listeners are not told.
     */
    public void onGetRoleRequestList(short msgType,short msgLen,byte[] buff){
        MsgSendRoleRequestList srrl = new MsgSendRoleRequestList(buff);
        for(int i=0;i<srrl.count;i++){
            if(srrl.requestList[i].requestID > 0){
                NetRequestData nrd = srrl.requestList[i];
                MsgRequestData mrd = new MsgRequestData();
                mrd.requestID = nrd.requestID;
                mrd.sendID = nrd.sendID;
                mrd.acceptID = nrd.acceptID;
                mrd.requestType = nrd.requestType;
                mrd.result = 0;
                mrd.generatedChips = 0l;
                mrd.accept = false;
                RequestChipsMgr.getInstance().addRequestData(mrd);
            }
        }
    }

    public void onSendRequestReturn(short msgType,short msgLen,byte[] buff){

    }

    public void onSendChipsOver(){
        for (OnSendFreeChipsResultListerer isterer : onSendFreeChipsResultListerers){
            // Listeners hear onComplete only if the batch had entries; a call after all was reset
            // to 0 notifies nobody.
            if(all>0)
                isterer.onComplete();

        }
        // Uses the same lock as run, so the progress thread cannot add a step between the reset
        // and its next check.
        synchronized (this) {
            all=0;
            progress = 1000.0f;
        }
    }

    /**
     * Stores one new request, with userID as the sender and friendID as the accepter, then calls
     * onAcceptFreeChips on each accept listener.
     */
    public void onAddRequest(short msgType,short msgLen,byte[] buff){
        MsgAddRequest ar = new MsgAddRequest(buff);
        if(ar.requestID > 0){
            MsgRequestData mrd = new MsgRequestData();

            mrd.acceptID = ar.friendID;
            mrd.requestID = ar.requestID;
            mrd.requestType = ar.requestType;
            mrd.sendID = ar.userID;

            mrd.generatedChips = 0l;
            mrd.result = 0;
            mrd.accept = false;

            RequestChipsMgr.getInstance().addRequestData(mrd);

            notifyDataSetChange();
        }
    }

    /**
     * Maps acceptID to acceptUserID and sendID to requestUserID, then queues the message; the
     * server's answer is handled in onRespAcceptFreeChips.
     */
    public void sendAcceptRequest(MsgRequestData req){
        MsgAcceptRequest accept = new MsgAcceptRequest();
        accept.acceptUserID = req.acceptID;
        accept.requestUserID = req.sendID;
        accept.requestID = req.requestID;
        accept.requestType = req.requestType;

        MessageSender.getInstance().addMessage(accept);
    }
    /**
     * progressThread is set before the thread starts, so the new thread passes its first check and
     * an older thread fails its check and exits.
     */
    public void sendChipsToFriends(){
        Thread t = new Thread(this);
        synchronized (this) {
            progress=0.0f;
            progressThread = t;
        }
        userId = RoleMainPlayer.getInstance().getUserID();
        handler.post(sendChipsRunnable);
        t.start();
    }

    /**
     * Sends to one friend outside a batch: it records the send and notifies send listeners before
     * queuing, and it returns true in every case.
     */
    public boolean sendChips(long friendId,long userId,boolean show){
        RequestChipsMgr.getInstance().addSendPreferences(friendId);
        Iterator<OnSendFreeChipsListener> it2 = osfcListeners.iterator();
        while (it2.hasNext()){
            it2.next().onSendFreeChipsConfirm(friendId);
        }
        return sendChip(friendId, userId,show);
    }

    /**
     * Queues a request of type 1 from userId to friendId and returns true without waiting for any
     * reply.
     */
    private boolean sendChip(long friendId,long userId,boolean show){
        MsgSendRequest nrd = new MsgSendRequest();
        nrd.friendUserID = friendId;
        nrd.userID = userId;
        nrd.requestType = 1;
        MessageSender.getInstance().addMessage(nrd);
        return true;
    }

    /**领取免费金币
     */
    public void onRespAcceptFreeChips(short msgType, short msgLen, byte[] buff){
        MsgRespAcceptFreeChips rafc = new MsgRespAcceptFreeChips(buff);
        // Result 2 only calls onFreeChipsReachLimit; the stored request is left unchanged.
        if(rafc.result == 2){
            Iterator<OnAcceptFreeChipsListener> it = oafcListeners.iterator();
            while(it.hasNext()){
                it.next().onFreeChipsReachLimit();
            }

        }else {
            // Any other result marks the stored request accepted with the granted chips, stores it
            // again, and passes the raw result to listeners.
            MsgRequestData old = RequestChipsMgr.getInstance().getRequestData(rafc.requestID);
            old.generatedChips = rafc.generatedChips;
            old.accept = true;
            RequestChipsMgr.getInstance().addRequestData(old);
            RequestChipsMgr.getInstance().changeAccept(rafc.requestID, true);
            Iterator<OnAcceptFreeChipsListener> it = oafcListeners.iterator();
            while(it.hasNext()){
                it.next().onAcceptFreeChipsConfirm(rafc.result, rafc.requestID, rafc.generatedChips);
            }
        }
    }

    /**
     * Returns the live queue, so changes made by callers affect a batch that is already running.
     */
    public Queue<Long> getmFriendIdForSend() {
        return mFriendIdForSend;
    }

    public void setmFriendIdForSend(Queue<Long> mFriendIdForSend) {
        // Appends to the pending queue. all is set to the merged total of the pending queue.
        this.mFriendIdForSend.addAll(mFriendIdForSend);
        all =this.mFriendIdForSend.size();
    }

    private void notifyDataSetChange(){
        Iterator<OnAcceptFreeChipsListener> it = oafcListeners.iterator();
        while (it.hasNext()){
            it.next().onAcceptFreeChips();
        }
    }

    public void addOnAcceptFreeChipsListener(OnAcceptFreeChipsListener listener){
        if(!oafcListeners.contains(listener)){
            oafcListeners.add(listener);
        }
    }
    public void removeOnAcceptFreeChipsListener(OnAcceptFreeChipsListener listener){
        oafcListeners.remove(listener);
    }

    public void addOnSendFreeChipsListener(OnSendFreeChipsListener listener){
        if(!osfcListeners.contains(listener)){
            osfcListeners.add(listener);
        }
    }
    public void removeOnSendFreeChipsListener(OnSendFreeChipsListener listener){
        osfcListeners.remove(listener);
    }
    public void addOnSendFreeChipsResultListener(OnSendFreeChipsResultListerer listerer){
        if(!onSendFreeChipsResultListerers.contains(listerer)){
            onSendFreeChipsResultListerers.add(listerer);
        }
    }
    public void removeOnSendFreeChipsResultListener(OnSendFreeChipsResultListerer listerer){
        onSendFreeChipsResultListerers.remove(listerer);
    }

    public interface OnAcceptFreeChipsListener{
        public void onFreeChipsReachLimit();
        public void onAcceptFreeChips();// 请求被领取了

        public void onAcceptFreeChipsConfirm(byte result, long requestId, long chips);

    }

    public interface OnSendFreeChipsListener{
        public void onSendFreeChipsConfirm(long friendId);
        /**
         * index is the number of friends already taken from the queue, all is the batch size, and
         * progress is on the 0–1000 scale.
         */
        public void onProgress(int index,int all,float progress);
    }
    public interface OnSendFreeChipsResultListerer{
        public void onComplete();
    }
    @Override
    public void run() {
        while(progress<1000){
            synchronized (this) {
                // Exits if a newer batch has replaced this thread or onSendChipsOver has already
                // set 1000.
                if (progressThread != Thread.currentThread() || progress >= 1000) {
                    break;
                }
                // With all 0 the float division gives infinity, so after one message progress is
                // past 1000 and the loop ends.
                float x= 50000.0f/(PER_SEND_USE_TIME*all  );
                progress +=x;
                handler.obtainMessage(1,new Float(progress)).sendToTarget();
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
