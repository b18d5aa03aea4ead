/*
 * Shows the task list for the tab chosen in a SwitchTab and lets the player claim rewards.
 * onCreate loads task templates into TaskMgr, and each onItemSelected rebuilds taskListData for
 * that category and binds it through a new SimpleAdapter whose ViewBinder draws status, reward and
 * icon. A claim button sends a request through HandlerTask; the reply arrives in onRespCliamTask,
 * which fills and shows DialogCliamTaskSuccess. Registration with HandlerTask lasts from onResume
 * to onPause, and onDestroy clears the templates and the icon cache.
 */
package com.syvitia.pokerdeluxe.modules.task;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.syvitia.pokerdeluxe.BaseActivity;
import com.syvitia.pokerdeluxe.R;
import com.syvitia.pokerdeluxe.handler.HandlerTask;
import com.syvitia.pokerdeluxe.msg.MsgRespClaimTaskReward;
import com.syvitia.pokerdeluxe.util.StringUtil;
import com.syvitia.pokerdeluxe.widget.SwitchTab;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActivityTasks extends BaseActivity implements SwitchTab.Listener, HandlerTask.OnReceiveTaskListener{
    SwitchTab switchTab;
    ListView lvTask;
    DialogCliamTaskSuccess cliamTaskSuccess;
    
    private SimpleAdapter taskListAdapter;
    private List<Map<String, Object>> taskListData = new ArrayList<Map<String, Object>>();
    
    @Override
    public void onCreate(final Bundle icicle) {
        super.onCreate(icicle);
        // Templates must be loaded before TaskMgr is seeded from them, and both before any tab
        // selection reads TaskMgr.
        TaskTemplate.initialize(this);
        TaskMgr.getInstance().initTaskInfo(TaskTemplate.getTaskInfos());
        
        
        
        setContentView(R.layout.layout_tasks);
        setupControls();
        
        
        
        // setupControls must have assigned switchTab before the first tab is selected here.
        switchTab.setSelection(0);
    }
    
    private void setupControls() {
        lvTask = (ListView)findViewById(R.id.layout_dialy_tasks_listview2);
        lvTask.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {
                
            }
        });
        // Built once and reused for every claim reply.
        cliamTaskSuccess = new DialogCliamTaskSuccess(this);
        switchTab = (SwitchTab)findViewById(R.id.layout_task_switchtab);
        switchTab.setLisntener(this);
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // Task updates and claim replies reach this activity only while it is in the foreground.
        HandlerTask.getInstance().addOnTaskListener(this);
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        HandlerTask.getInstance().removeOnTaskListener(this);
    }
    
    /**
     * Returns TaskMgr's entries for the ids listed under type, in template order; ids TaskMgr does
     * not know are skipped, and a type with no ids gives an empty list.
     */
    private List<TaskTemplate.TaskInfo> createListData(final int type) {
        List<TaskTemplate.TaskInfo> list = new ArrayList<TaskTemplate.TaskInfo>();
        
        final short[] itemIds = TaskTemplate.getItemsByType(type);
        if (itemIds != null) {
            for (final short id : itemIds) {
                final TaskTemplate.TaskInfo data = TaskMgr.getInstance().findTask(id);
                if (data != null) {
                    list.add(data);
                }
            }
        }
        
        return list;
    }
    
    /**
     * Refills taskListData in place, one map per task; the keys must match the from array in
     * initTaskAdapter.
     */
    private void initTaskData(final short category) {
        final List<TaskTemplate.TaskInfo> taskData = new ArrayList<TaskTemplate.TaskInfo>(createListData(category));
        taskListData.clear();
        
        for (int i = 0; i < taskData.size(); i++) {
            TaskTemplate.TaskInfo info = taskData.get(i);
            
            final Map<String, Object> map = new HashMap<String, Object>();
            // First row gets the top image, last the bottom, others the middle; a single row gets
            // the top image because i == 0 is checked first.
            int bgRes = R.drawable.listitem_bg_mid;
            if (i == 0) {
                bgRes = R.drawable.listitem_bg_top;
            } else if (i == taskData.size() - 1) {
                bgRes = R.drawable.listitem_bg_bottom;
            }
            map.put("item_bg", bgRes);
            // The whole TaskInfo is stored so the binder can read status, progress, times and id.
            map.put("status", info);
            map.put("image", info.id);
            map.put("name", info.name);
            map.put("chips", info.chips);
            map.put("experience", info.experience);
            // Tasks with times above 1 have times formatted into their description; others show it
            // as stored.
            map.put("description", (info.times > 1 ? String.format(info.description, info.times) : info.description));
            
            taskListData.add(map);
        }
    }
    
    private void initTaskAdapter() {
        // Keys and view ids pair by position: item_bg to the row, status to the action bar, image
        // to the logo, and so on.
        taskListAdapter = new SimpleAdapter(this, taskListData, R.layout.listitem_task, new String[] {
                "item_bg", "status", "image", "name", "chips", "experience", "description"
        }, new int[] {
                R.id.listitem_task, R.id.listitem_task_action_bar, R.id.listitem_task_logo,
                R.id.listitem_task_name, R.id.listitem_task_reward, R.id.listitem_task_exp, R.id.listitem_task_desc
        });
        // Returning true means the view was set here; returning false lets SimpleAdapter bind the
        // value itself, as for name and description.
        taskListAdapter.setViewBinder(new SimpleAdapter.ViewBinder() {
            @Override
            public boolean setViewValue(final View view, final Object data, final String textRepresentation) {
                switch (view.getId()) {
                    case R.id.listitem_task:
                        try{
                            // A background that fails to load for lack of memory leaves the row as
                            // it was instead of crashing.
                            view.setBackgroundResource((Integer)data);
                        }catch (OutOfMemoryError e) {
                        }
                        return true;
                    case R.id.listitem_task_logo:
                        // Leaves the switch to reach the icon binding below, where the data is the
                        // task id.
                        break;
                    case R.id.listitem_task_action_bar:
                        final TaskTemplate.TaskInfo info = (TaskTemplate.TaskInfo)data;
                        // Each branch sets visibility on both the progress text and the button,
                        // since a recycled row may have shown the other state.
                        switch (info.status) {
                            case 0:
                                view.findViewById(R.id.listitem_task_action).setVisibility(View.GONE);
                                final TextView progressView = (TextView)view.findViewById(R.id.listitem_task_progress);
                                progressView.setVisibility(View.VISIBLE);
                                final String progress = getString(R.string.dialy_tasks_progress, info.progress,
                                        info.times);
                                progressView.setText(progress);
                                return true;
                            case 1:
                                view.findViewById(R.id.listitem_task_progress).setVisibility(View.GONE);
                                final Button button = (Button)view.findViewById(R.id.listitem_task_action);
                                button.setVisibility(View.VISIBLE);
                                button.setText(getString(R.string.dialy_tasks_claim_reward));
                                button.setTextColor(Color.WHITE);
                                button.setBackgroundResource(R.drawable.btn_yellow1);
                                // The task id travels in the tag and is read back as Short in
                                // onClick.
                                button.setTag(info.id);
                                button.setOnClickListener(new View.OnClickListener() {
                                    
                                    @Override
                                    public void onClick(View v) {
                                        short taskId = (Short)v.getTag();
                                        // Only sends the request; the result comes back through
                                        // onRespCliamTask.
                                        HandlerTask.getInstance().requestObtainTaskReward(taskId);
                                        
                                    }
                                });
                                return true;
                            case 2:
                                view.findViewById(R.id.listitem_task_progress).setVisibility(View.GONE);
                                final Button completeButton = (Button)view.findViewById(R.id.listitem_task_action);
                                completeButton.setVisibility(View.VISIBLE);
                                completeButton.setText(getString(R.string.dialy_tasks_completed));
                                completeButton.setTextColor(Color.BLACK);
                                try{
                                    completeButton.setBackgroundResource(R.drawable.listitem_task_complete);
                                }catch (OutOfMemoryError e) {
                                }
                                return true;
                        }
                        break;
                    case R.id.listitem_task_reward:
                        // The value is unboxed as Long, so chips must box to Long.
                        final String reward = getString(R.string.dialy_tasks_rewards,
                                StringUtil.getValueWithComma((Long)data));
                        final TextView tv = (TextView)view;
                        tv.setText(reward);
                        return true;
                    case R.id.listitem_task_exp:
                        final int expVal = (Integer)data;
                        final TextView tvExp = (TextView)view;
                        // Tasks with no positive experience get an empty label rather than a
                        // number.
                        if (expVal > 0) {
                            tvExp.setText(getString(R.string.dialy_tasks_exp, expVal));
                        } else {
                            tvExp.setText("");
                        }
                        return true;
                    default:
                        return false;
                }
                ((ImageView)view).setImageBitmap(getBitmap((Short)data));
                return true;
            }
        });
        lvTask.setAdapter(taskListAdapter);
    }
    
    private Bitmap getBitmap(final Short id) {
        Bitmap bm = null;
        try{
            bm = TaskBitmapCache.getInstance().getBitmap(id, this);
        }catch (OutOfMemoryError e) {
        }
        return bm;
    }

    @Override
    public void onBackClicked(View view) {
        goHome();
    }
    
    private void goHome() {
        finish();
        // Runs after finish() so the exit uses the slide animation.
        overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
    }
    
    @Override
    public void onItemSelected(View view, int index) {
        // The tab index is the task category; a new adapter replaces the old one on every
        // selection.
        initTaskData((short)index);
        initTaskAdapter();
    }

    @Override
    public void onReceiveTask() {
        // Re-applies the current tab rather than changing it; the list itself is rebuilt only
        // through onItemSelected.
        int index = switchTab.getSelection();
        switchTab.setSelection(index);
    }
    
    @Override
    public void onRespCliamTask(MsgRespClaimTaskReward respClaimTaskReward) {
        String taskInfo = "";
        // Zero or negative exp selects the message without experience; both look up the task name
        // by the reply's taskId.
        if(respClaimTaskReward.exp <=0){
            taskInfo = getString(R.string.dialog_cliam_task_no_exp_tip,TaskMgr.getInstance().findTask(respClaimTaskReward.taskId).name,StringUtil.getValueWithComma(respClaimTaskReward.coins));
        
        }else{
            taskInfo = getString(R.string.dialog_cliam_task_tip,TaskMgr.getInstance().findTask(respClaimTaskReward.taskId).name,StringUtil.getValueWithComma(respClaimTaskReward.coins),respClaimTaskReward.exp);
        
        }
        // Must precede show(), since the dialog copies the text into its view in onStart.
        cliamTaskSuccess.setTaskInfo(taskInfo);
        cliamTaskSuccess.show();
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees templates and cached icons; onCreate loads the templates again next time.
        TaskTemplate.clear();
        TaskBitmapCache.getInstance().clearCache();
        
    }
}
