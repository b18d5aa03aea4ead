/*
 * Keeps tasks in step with the server. onReceiveTaskInfo writes task updates into TaskMgr and then
 * notifies listeners. requestObtainTaskReward queues a claim for a task, and the reply comes back
 * through onRespClaimTaskReward, which is passed on to listeners. Both callbacks use the same
 * listener list, and each listener is added at most once.
 */
package com.syvitia.pokerdeluxe.handler;

import com.syvitia.pokerdeluxe.MessageSender;
import com.syvitia.pokerdeluxe.modules.task.TaskMgr;
import com.syvitia.pokerdeluxe.msg.MessageHandler;
import com.syvitia.pokerdeluxe.msg.MsgClaimTaskReward;
import com.syvitia.pokerdeluxe.msg.MsgRespClaimTaskReward;
import com.syvitia.pokerdeluxe.msg.MsgTaskInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class HandlerTask extends MessageHandler{
	private static HandlerTask instance = new HandlerTask();
	
	private List<OnReceiveTaskListener> listeners;
	
	public static HandlerTask getInstance(){
		return instance;
	}
	
	public HandlerTask(){
		listeners = new ArrayList<OnReceiveTaskListener>();
	}
	
	/**
	 * 客户端发奖
	 * @param taskId
	 */
	public void requestObtainTaskReward(short taskId){
		MsgClaimTaskReward motr = new MsgClaimTaskReward(taskId);
		// Only queues the claim; the result comes later through onRespClaimTaskReward.
		MessageSender.getInstance().addMessage(motr);
	}

	@Override
	public void onRegisterNetMessage() {
        registerNetMessage((short)0x2109, "onReceiveTaskInfo");
        registerNetMessage((short)0x210E, "onRespClaimTaskReward");
	}

	@Override
	public void onRegisterLocalMessage() {

	}
	
	public void addOnTaskListener(OnReceiveTaskListener listener){
		if(!listeners.contains(listener)){
			listeners.add(listener);
		}
	}
	
	public void removeOnTaskListener(OnReceiveTaskListener listener){
		listeners.remove(listener);
	}
	public void onRespClaimTaskReward(short msgType, short msgLen, byte[]buff){
		MsgRespClaimTaskReward reward = new MsgRespClaimTaskReward(buff);
		// A reply for a task that TaskMgr cannot find is dropped without notifying anyone.
		if(TaskMgr.getInstance().findTask(reward.taskId) != null){
			Iterator<OnReceiveTaskListener> it = listeners.iterator();
            while(it.hasNext()){
            	it.next().onRespCliamTask(reward);
            }
		}
	}

	/**
	 * 接收服务端更新任务内容
	 */
	public void onReceiveTaskInfo(short msgType, short msgLen, byte[]buff){
		MsgTaskInfo info = new MsgTaskInfo(buff);
		// TaskMgr is updated before listeners are called, so onReceiveTask can read the new task
		// state.
		TaskMgr.getInstance().updateNetTaskInfo(info);
		Iterator<OnReceiveTaskListener> it = listeners.iterator();
		while(it.hasNext()){
			it.next().onReceiveTask();
		}
	}
	
	public interface OnReceiveTaskListener{
		public void onReceiveTask();
		public void onRespCliamTask(MsgRespClaimTaskReward reward);
	}

}
