/*
 * Holds one process-wide table of task definitions and merges server progress into it. Server task
 * records passed to initNetTaskInfo or updateNetTaskInfo are kept in netTaskInfos. Records that
 * arrive before initTaskInfo are applied when the definitions load, and later ones are applied at
 * once.
 */
package com.syvitia.pokerdeluxe.modules.task;

import com.syvitia.pokerdeluxe.modules.task.TaskTemplate.TaskInfo;
import com.syvitia.pokerdeluxe.msg.MsgTaskInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class TaskMgr {
	private static TaskMgr instance = new TaskMgr();

	public static TaskMgr getInstance() {
		return instance;
	}

	private HashMap<Short, TaskInfo> taskInfos = new HashMap<Short, TaskInfo>();
	private HashMap<Short, MsgTaskInfo> netTaskInfos = new HashMap<Short, MsgTaskInfo>();

	public void clear() {
		taskInfos.clear();
		netTaskInfos.clear();
	}

	public HashMap<Short, TaskInfo> getTaskList() {
		return taskInfos;
	}

	public TaskInfo findTask(short taskId) {
		return taskInfos.get(taskId);
	}

	public void initNetTaskInfo(ArrayList<MsgTaskInfo> taskInfos) {
		for (MsgTaskInfo msgTaskInfo : taskInfos) {
			netTaskInfos.put(msgTaskInfo.taskId, msgTaskInfo);
		}
	}

	/**
	 * Runs only while the table is empty, so a second load is ignored until clear(). putAll stores
	 * references, so updateData also changes the TaskInfo objects in the caller's map.
	 */
	public void initTaskInfo(Map<Short, TaskInfo> map) {
		if (taskInfos.size() > 0){
			return;
		}
		
			
			taskInfos.putAll(map);
			
			
			for (short taskId : netTaskInfos.keySet()) {
				TaskInfo taskInfo = taskInfos.get(taskId);
				if (taskInfo != null) {
					taskInfo.updateData(netTaskInfos.get(taskId));
				}
			}
		

	}

	public void updateNetTaskInfo(MsgTaskInfo mti) {
		MsgTaskInfo msgTaskInfo = netTaskInfos.get(mti.taskId);
		if (msgTaskInfo != null) {
			msgTaskInfo.updateData(mti);
		} else {
			netTaskInfos.put(mti.taskId, mti);
		}

		TaskInfo taskinfo = taskInfos.get(mti.taskId);
		if (taskinfo != null) {
			taskinfo.updateData(mti);
		}
	}

}
