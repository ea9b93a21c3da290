/*
 * Runs download commands on one background HandlerThread. Each start intent becomes a Message, and
 * the handler processes them one at a time, dispatching on the action to DlManager, so the calls
 * made here reach DlManager from that single thread. A "dl_filter" intent carries task data and
 * toggles that task: it pauses it if running or waiting, resumes it if paused, or adds it if
 * unknown. The static LocalBroadcastEngine sends the state and progress broadcasts, and its
 * receiver writes progress percentages to the database.
 */
package com.draratra.engine.download;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.draratra.engine.LocalBroadcastEngine;
import com.draratra.engine.UrlEngine;

/**
 * <ul>
 *      <li>Start the service, and waiting for the intent.</li>
 *      <li>Requesting or cancel an intent, the service will get in the
 *      message queue.In this case, we need consider thread safety problem.</li>
 * </ul>
 */
public class DlService extends Service {
    private static final String TAG = "DlService";
    private String mName = TAG;
    private volatile ServiceHandler mServiceHandler;
    private volatile Looper mServiceLooper;
    /**
     * When true, onStartCommand returns START_REDELIVER_INTENT so the system restarts the service
     * with the last intent; the default false gives START_NOT_STICKY.
     */
    private boolean mRedelivery;

    
    public void setIntentRedelivery(boolean enabled) {
        mRedelivery = enabled;
    }
    
    @Override
    public void onCreate() {
        // The thread is started before getLooper, which blocks until that thread's looper exists.
        // The shared receiver is registered here.
        super.onCreate();
        Log.i(TAG, "construct");
        HandlerThread thread = new HandlerThread("IntentService[" + mName + "]");
        thread.start();

        mServiceLooper = thread.getLooper();
        mServiceHandler = new ServiceHandler(mServiceLooper);
        
        mBroadcastEngine.registerLocalReceiver();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        // startId goes in arg1 and the intent in obj; handleMessage reads only obj.
        Message msg = mServiceHandler.obtainMessage();
        msg.arg1 = startId;
        msg.obj = intent;
        mServiceHandler.sendMessage(msg);
    }
    
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        onStart(intent, startId);
        return mRedelivery ? START_REDELIVER_INTENT : START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // Quitting the looper ends the handler thread and discards messages still queued.
        mServiceLooper.quit();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so the service can be started but not bound.
        return null;
    }

    /**
     * All message from here to handle.
     */
    private final class ServiceHandler extends Handler {
        public ServiceHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // Runs on the handler thread, so intents are handled strictly in arrival order.
            onHandleIntent((Intent) msg.obj);
        }
    }

    private void onHandleIntent(Intent intent) {
    	Log.i(TAG, "thread=" + Thread.currentThread().toString());
        String action = intent.getAction();
        // Actions other than the five below fall through and are ignored.
        if ("dl_init".equals(action)) {
          // direct from database init data.
          DlManager.getInstance().initQueue();
        } else if ("dl_filter".equals(action)) {
          filterDlTask(intent);
        } else if ("dl_finish".equals(action)) {
          // save to database.
          int taskid = intent.getIntExtra("task_id", -1);
          // A missing task_id gives -1, which finishTask ignores unless a running task has that
          // id.
          DlManager.getInstance().finishTask(taskid);
        } else if ("dl_pause_all_task".equals(action)) {
            DlManager.getInstance().pauseAllRunningTask();
        } else if ("dl_error".equals(action)) {
        	// filterDlTask also reaches this branch by a direct call, with the same task_id extra.
        	int taskid = intent.getIntExtra("task_id", -1);
        	DL.deleteTask(taskid);
        }
    }
    
    private void filterDlTask(Intent intent){
        // filter must be single thread.
        DlManager dl = DlManager.getInstance();
        // Task data comes as a Serializable extra under "task"; without it the intent is dropped.
        DlTaskData tdata = (DlTaskData) intent.getSerializableExtra(EXTRA_TASK);
        if (tdata == null) {
        	return;
        	
        } else if (tdata.url != null && (tdata.url.startsWith("http://") || tdata.url.startsWith("https://"))) {
        } else {
        	Intent errorintent = new Intent("dl_error");
            errorintent.putExtra(EXTRA_TASK_ID, tdata.id);
        	onHandleIntent(errorintent);
        	return;
        }
        
        // Each check both tests and acts, so the chain stops at the first collection that holds
        // the id.
        if (dl.checkRunningTask(tdata.id)) {
        } else if (dl.checkWaitingTask(tdata.id)) {
        } else if (dl.checkPausingTask(tdata.id)) {
        } else {
		    // save to database new task.
		    if (tdata.path == null || tdata.path.length() <= 0) {
			    // Defaults are filled only for a task none of the collections holds, and only when
			    // path or file is null or empty.
			    tdata.path = DL.TEMP_DOWNLOAD_DIR;
		    }
		    if (tdata.file == null || tdata.file.length() <= 0) {
			    // For example, id 7 with the extension "zip" from UrlEngine gives the file name
			    // "7.zip".
			    tdata.file = tdata.id + "." + UrlEngine.getFileExFromUrl(tdata.url);
		    }
		    dl.addNewTask(new DlTask(tdata));
        }
    }
    
    /**
     * Static so DlTask and DlManager can broadcast without a service reference; it goes through
     * the engine registered in onCreate.
     */
    public static boolean sendLocalBroadcast(Intent intent) {
    	return mBroadcastEngine.sendLocalBroadcast(intent);
    }
    
    /**
     * Each state broadcast carries the code, the task data and its id; DlManager calls this after
     * every state write it makes.
     */
    public static boolean sendDLStateCode(DlTask task, int code) {
    	Intent progressintent = new Intent(ACTION_BROADCAST_DL_STATE);
    	progressintent.putExtra(EXTRA_CODE, code);
        progressintent.putExtra(EXTRA_TASK, task.mTaskData);
        progressintent.putExtra(EXTRA_TASK_ID, task.mTaskData.id);
    	return DlService.sendLocalBroadcast(progressintent);
    }

    private static final String ACTION_BROADCAST_DL_STATE = "dl_state";
    private static final String ACTION_BROADCAST_DL_PROGRESS = "dl_progress";

    /**
     * initQueue restores only the three negative states PAUSING, WAITING and RUNNING; rows in any
     * other state are skipped there.
     */
    public interface StateCode {
    	public final static int ERROR = -4;
        public final static int PAUSING = -3;
        public final static int WAITING = -2;
        public final static int RUNNING = -1;
        public final static int NORMAL = 0;
        public final static int FINISH = 1;
        public final static int DELETED = 2;
        public final static int DEFAULT = 3;
    }
    
    private static final String EXTRA_CODE = "code";
    private static final String EXTRA_TASK = "task";
    public static final String EXTRA_TASK_ID = "task_id";
    
    /**
     * Static so the static send methods can use it without a service instance.
     */
    private static LocalBroadcastEngine mBroadcastEngine = new LocalBroadcastEngine() {
		
		@Override
		public IntentFilter addAction(IntentFilter filter) {
			// Both actions are registered, but onReceiveIntent acts only on progress.
			filter.addAction(ACTION_BROADCAST_DL_STATE);
	        filter.addAction(ACTION_BROADCAST_DL_PROGRESS);
	        return filter;
		}

		@Override
		public void onReceiveIntent(Intent intent) {
			if (ACTION_BROADCAST_DL_PROGRESS.equals(intent.getAction())) {
	        	// Stores the percent that DlTask.sendProgressMessage puts under "progress", keyed
	        	// by "task_id"; a missing value becomes 0.
	        	DlDbManager.updateTaskProgress(intent.getIntExtra(DlService.EXTRA_TASK_ID, 0), 
	        			intent.getIntExtra("progress", 0));
	        }
		}
	};
}
