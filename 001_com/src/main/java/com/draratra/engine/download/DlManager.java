/*
 * Schedules download tasks so that at most two run at once. Every other known task sits either in
 * a FIFO waiting queue or in a paused map keyed by the task data id. Each transition writes the
 * new state through DlDbManager, broadcasts it through DlService.sendDLStateCode, and then moves
 * the task between collections; freeing a running slot starts the head of the waiting queue.
 * initQueue rebuilds the collections from unfinished database rows. The check methods let one
 * request act as a toggle: a running or waiting task is paused, a paused one resumes.
 */
package com.draratra.engine.download;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

class DlManager {
    /**
     * Maximum size of the running map; runOrWait and the fill loop in initQueue compare against
     * it.
     */
    private final static int TASK_SIZE = 2;
    private final ConcurrentHashMap<Integer, DlTask> mRunningTaskMap;
    private final ConcurrentLinkedQueue<DlTask> mWaitingTaskQueue;
    private final ConcurrentHashMap<Integer, DlTask> mPausingTaskMap;
    /**
     * volatile so the double-checked lock in getInstance cannot publish a partly built instance.
     */
    private volatile static DlManager sManager;
 
    public static DlManager getInstance() {
        if (sManager == null) {
            synchronized (DlManager.class) {
                if (sManager == null) {
                    sManager = new DlManager();
                }
            }
        }
        return sManager;
    }

    private DlManager() {
    	mRunningTaskMap = new ConcurrentHashMap<Integer, DlTask>();
    	mWaitingTaskQueue = new ConcurrentLinkedQueue<DlTask>();
    	mPausingTaskMap = new ConcurrentHashMap<Integer, DlTask>();
    }
    
    /**
     * Clears all three collections, then refills them from unfinished database rows; rows in any
     * state other than running, waiting or pausing are skipped.
     */
    void initQueue() {
    	mRunningTaskMap.clear();
    	mWaitingTaskQueue.clear();
    	mPausingTaskMap.clear();
        // direct from database init data.
        List<DlTaskData> pausing_tasks = DlDbManager.queryUnfinishTaskList();

    	for (DlTaskData data : pausing_tasks) {
    		switch (data.downloadstate) {
    		case DlService.StateCode.RUNNING:
    			mRunningTaskMap.put(data.id, new DlTask(data));
    			break;
    		case DlService.StateCode.WAITING:
    			mWaitingTaskQueue.offer(new DlTask(data));
    			break;
    		case DlService.StateCode.PAUSING:
    			mPausingTaskMap.put(data.id, new DlTask(data));
    			break;
    		default:
    			break;
    		}
    	}

        // Restored running tasks are restarted with no database write or broadcast, since their
        // stored state is already RUNNING. The fill loop then uses free slots: one restored
        // running task and three waiting ones starts one waiting task and leaves two queued.
        for (Map.Entry<Integer, DlTask> entry : mRunningTaskMap.entrySet()) {
        	DlTask running_task = entry.getValue();
        	running_task.setStart();
    	    DlThreadPool.getInstance().execute(running_task);
        }
        // 还有空位时启动等待中的任务
        while (mRunningTaskMap.size() < TASK_SIZE && !mWaitingTaskQueue.isEmpty()) {
        	startTaskFromWaitingQueue();
        }
    }
    
    /**
     * Only clears each running task's user flag, so its read loop stops; the tasks stay in the
     * running map and stay RUNNING in the database, so the next initQueue restarts them.
     */
    public void pauseAllRunningTask() {
        for (Map.Entry<Integer, DlTask> entry : mRunningTaskMap.entrySet()) {
        	DlTask running_task = entry.getValue();
        	running_task.setPause();
        }
    }
    
    /**
     * If the id is running, pauses it and returns true. filterDlTask tries this, then
     * checkWaitingTask, then checkPausingTask, and adds a new task only when all three return
     * false.
     */
    public boolean checkRunningTask(int taskid) {
    	DlTask task = mRunningTaskMap.get(taskid);
    	if (task != null) {
    		pauseRunningTask(task);
        	return true;
    	}
    	return false;
    }
    
    /**
     * Scans the queue in order because it has no index by id; a match is paused and leaves the
     * queue.
     */
    public boolean checkWaitingTask(int taskid) {
        for (DlTask task : mWaitingTaskQueue) {
        	if (task.mTaskData.id == taskid) {
        		pauseWaitingTask(task);
            	return true;
        	}
        }
    	return false;
    }
    
    /**
     * A match is resumed through startPausingTask, so it either runs or joins the waiting queue.
     */
    public boolean checkPausingTask(int taskid) {
    	DlTask task = mPausingTaskMap.get(taskid);
    	if (task != null) {
    		startPausingTask(task);
        	return true;
    	}
    	return false;
    }

	/**
	 * The row is inserted before runOrWait so the state updates that follow change an existing
	 * row.
	 */
	public void addNewTask(DlTask task) {
		DlDbManager.insertTask(task.mTaskData);
		runOrWait(task);
	}
    
    /**
     * Starts the task when fewer than TASK_SIZE run. Otherwise it stores and broadcasts WAITING
     * and appends the task to the queue tail, so waiting tasks start in arrival order.
     */
    void runOrWait(DlTask task) {
		if (mRunningTaskMap.size() < TASK_SIZE) {
			startTask(task);
		} else {
			task.mTaskData.downloadstate = DlService.StateCode.WAITING;
			DlDbManager.updateTaskState(task.mTaskData.id, DlService.StateCode.WAITING);
			DlService.sendDLStateCode(task, DlService.StateCode.WAITING);

			mWaitingTaskQueue.offer(task);
		}
    }
    
    /**
     * setStart must come before execute, because DlTask.run returns at once while the user flag is
     * false.
     */
    public void startTask(DlTask task) {
		task.mTaskData.downloadstate = DlService.StateCode.RUNNING;
		DlDbManager.updateTaskState(task.mTaskData.id, DlService.StateCode.RUNNING);
		DlService.sendDLStateCode(task, DlService.StateCode.RUNNING);
		
		mRunningTaskMap.put(task.mTaskData.id, task);

		task.setStart();
	    DlThreadPool.getInstance().execute(task);
    }
    
    /**
     * Ids not in the running map, such as the -1 default for a missing extra, are ignored. A
     * finished task leaves the map and its slot goes to the head of the waiting queue.
     */
    public void finishTask(int taskid) {
		DlTask task = mRunningTaskMap.get(taskid);
		if (task != null) {
			task.mTaskData.downloadstate = DlService.StateCode.FINISH;
			DlDbManager.updateTaskState(task.mTaskData.id, DlService.StateCode.FINISH);
			DlService.sendDLStateCode(task, DlService.StateCode.FINISH);
			
			mRunningTaskMap.remove(task.mTaskData.id);
			
			startTaskFromWaitingQueue();
		}
    }
    
    /**
     * Does not check TASK_SIZE itself; it is called after a slot frees or inside the initQueue
     * fill loop. poll can still return null if another thread empties the queue between the two
     * checks.
     */
    public void startTaskFromWaitingQueue() {
    	if (!mWaitingTaskQueue.isEmpty()) {
			DlTask sTask = mWaitingTaskQueue.poll();
			if (sTask != null) {
				startTask(sTask);
			}
    	}
    }
    
    /**
     * setPause comes first so the download loop breaks at its next read; the bytes in the temp
     * file stay for a later resume. The freed slot goes to the next waiting task.
     */
    public void pauseRunningTask(DlTask task) {
    	task.setPause();
    	
		task.mTaskData.downloadstate = DlService.StateCode.PAUSING;
		DlDbManager.updateTaskState(task.mTaskData.id, DlService.StateCode.PAUSING);
		DlService.sendDLStateCode(task, DlService.StateCode.PAUSING);

		mRunningTaskMap.remove(task.mTaskData.id);
		mPausingTaskMap.put(task.mTaskData.id, task);
		
		startTaskFromWaitingQueue();
    }

    /**
     * A waiting task holds no slot, so nothing else is started here.
     */
    public void pauseWaitingTask(DlTask task) {
		task.mTaskData.downloadstate = DlService.StateCode.PAUSING;
		DlDbManager.updateTaskState(task.mTaskData.id, DlService.StateCode.PAUSING);
		DlService.sendDLStateCode(task, DlService.StateCode.PAUSING);
		
		mWaitingTaskQueue.remove(task);
		mPausingTaskMap.put(task.mTaskData.id, task);
    }
    
    /**
     * The task may still be stopping from its earlier run; DlTask.run polls until that run ends
     * before downloading again.
     */
    public void startPausingTask(DlTask task) {
    	mPausingTaskMap.remove(task.mTaskData.id);
    	runOrWait(task);
    }
    
    /**
     * Drops the id from all three collections only. The task's flag and database row are left
     * unchanged, and no waiting task is started.
     */
    public void deleteTaskByID(int taskid) {
    	try {
    		mRunningTaskMap.remove(taskid);
		} catch (Exception e) {
		}
    	try {
    		// the waiting queue holds tasks, so match them by id
    		for (DlTask task : mWaitingTaskQueue) {
    			if (task.mTaskData.id == taskid) {
    				mWaitingTaskQueue.remove(task);
    			}
    		}
		} catch (Exception e) {
		}
    	try {
    		mPausingTaskMap.remove(taskid);
		} catch (Exception e) {
		}

    }
}
