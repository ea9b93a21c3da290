/*
 * Downloads one task's URL over HttpURLConnection into a temp file named after the task id,
 * resuming from the bytes already on disk with a Range request. DlManager submits run to a thread
 * pool, and atomic flags gate it. setStart and setPause flip the user flag that both admits a run
 * and breaks the read loop, while the running and waiting flags keep two runs of the same task
 * from downloading at once. Progress goes out as local broadcasts. On completion the file is
 * checked against an optional md5 and copied to its target path, and a "dl_finish" intent tells
 * DlService so DlManager can free the slot.
 */
package com.draratra.engine.download;

import android.content.Context;
import android.content.Intent;

import com.draratra.engine.ContextEngine;
import com.draratra.engine.FileEngine;
import com.draratra.engine.MD5Engine;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * HttpUrlConnection download for download.
 */
class DlTask implements Runnable {
    private final static String TAG = "DlTask";
    /**
     * Shared with DlManager and DlService, which read its id and write its download state.
     */
    public DlTaskData mTaskData;
    /**
     * Bytes already in the temp file plus bytes received; it is both the Range start and the
     * read-loop counter.
     */
    private long mCurrent = 0;
    private boolean mAppend = false;
    /**
     * Last broadcast percent, kept so the same value is not sent twice.
     */
    private int progress = 0;
    /**
     * Set by setStart and cleared by setPause; a run starts only while it is true, and the read
     * loop breaks once it is false.
     */
    private AtomicBoolean mUserAction;
    private AtomicBoolean mIsRunning;
    /**
     * Marks that one run is already polling for the previous run to end, so any further run
     * returns at once.
     */
    private AtomicBoolean mHasWaiting;
    private AtomicBoolean mIsFinish;

    public DlTask(DlTaskData task) {
        mAppend = false;
        progress = 0;
        mCurrent = 0;
        mUserAction = new AtomicBoolean(false);
        mIsRunning = new AtomicBoolean(false);
        mHasWaiting = new AtomicBoolean(false);
        mIsFinish = new AtomicBoolean(false);
        mTaskData = task;
    }

    /**
     * Returns at once if the task is finished, already has a waiting run, or was not started
     * through setStart.
     */
    public void run() {
        if (mIsFinish.get()) {//already finish
            return;
        }
        
        if (mHasWaiting.get()) {// another run of this task is already waiting
            return;
        }

        // prepare for running
        if (mUserAction.get()) {// user action to start
            // waiting
            while (mIsRunning.get()) {
                // A resumed task can be resubmitted while its paused run is still closing its
                // stream, so this run polls every 500 ms until that run clears the running flag.
                mHasWaiting.set(true);
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            mHasWaiting.set(false);

        } else {// not started by the user
            return;
        }

        // for already finish state.
        if (mIsFinish.get()) {//already finish
            return;
        }

        // for user already cancel download
        if (!mUserAction.get()) {
            // setPause may have been called during the wait, so the user flag is checked again.
            return;
        }

        // now go running
        mIsRunning.set(true);

        // The temp file name depends only on the id, so a later run finds the bytes an earlier one
        // wrote.
        File file = new File(DL.TEMP_DOWNLOAD_DIR, mTaskData.id + ".temp");
        if (!file.exists()) {
            try {
                if (file.getParent() != null) {
                    file.getParentFile().mkdirs();
                }
                file.createNewFile();

            } catch (IOException e) {
                e.printStackTrace();
                mIsRunning.set(false);
                return;
            }
        }
        if (file.canWrite()) {
            // The existing length becomes the resume point: 1024 bytes on disk sends "Range:
            // bytes=1024-", and an empty file sends "bytes=0-".
            mCurrent = file.length();
        }
        if (mCurrent > 0) {
            mAppend = true;
        }

        HttpURLConnection conn = null;
        try {
            URL url = new URL(mTaskData.url);
            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            conn.setRequestMethod("GET");
            conn.setRequestProperty("Range", "bytes=" + mCurrent + "-");
            conn.connect();
            int code = conn.getResponseCode();
            // data incomplete, continue
            if (code == HttpURLConnection.HTTP_PARTIAL) {
                // 206 means the server honoured the range, so new bytes are appended after
                // mCurrent.
                getResponseData(conn, file);

            // full data, start over
            } else if (code == HttpURLConnection.HTTP_OK) {
                // 200 means the range was ignored and the whole body follows, so the counter
                // restarts at zero and the file is truncated.
                mAppend = false;
                mCurrent = 0;
                getResponseData(conn, file);
                
            } else if (code == 416) {// request not satisfiable
            	// 416 is taken as the file already being complete, so it goes straight to the md5
            	// check and copy; any other code just ends the run.
            	sendFinishMessage(file);
            }
            
            // Clearing the running flag lets a run waiting in the poll loop go ahead.
            mIsRunning.set(false);

        } catch (IOException e) {
            e.printStackTrace();
            mIsRunning.set(false);

        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    protected void getResponseData(HttpURLConnection conn, File file) throws IOException{
        if (conn != null) {
            InputStream inputstream = conn.getInputStream();
            // Content length counts only the remaining bytes, so 1024 on disk plus 3000 gives
            // 4024. Without a length (a chunked reply) the body is read to its end.
            int contentLength = conn.getContentLength();
            long length = contentLength < 0 ? Long.MAX_VALUE : mCurrent + contentLength;
            // The expected total is stored before reading so progress broadcasts can report it as
            // file_length.
            mTaskData.filelength = length;
            DlDbManager.updateTaskLength(mTaskData.id, length);
            
            // With mAppend false the stream truncates the temp file.
            FileOutputStream os = new FileOutputStream(file, mAppend);
            if (inputstream != null) {
                try {
                    long reporttime = System.currentTimeMillis();
                    byte[] b = new byte[4096];
                    int l = -1;
                    // The loop stops at the expected length, at end of stream, on thread
                    // interrupt, or after setPause; bytes written so far stay in the temp file for
                    // the next Range request.
                    while (mCurrent < length) {
                        if ((l = inputstream.read(b)) == -1 ||
                        		Thread.currentThread().isInterrupted() ||
                        		!mUserAction.get()) {
                            break;
                        }
                        mCurrent += l;
                        os.write(b, 0, l);
                        // report progress
                        long now = System.currentTimeMillis();
                        // Progress is offered at most every 500 ms, and sendProgressMessage drops
                        // it again if the percent has not changed.
                        if (now - reporttime >= 500) {
                            sendProgressMessage(mCurrent, length);
                            reporttime = now;
                        }
                    }
                    // For a body without a length, reaching end of stream fixes the real length,
                    // so the check below finishes the task. A pause leaves length at
                    // Long.MAX_VALUE and the task unfinished.
                    if (contentLength < 0 && l == -1) {
                        length = mCurrent;
                        mTaskData.filelength = length;
                        DlDbManager.updateTaskLength(mTaskData.id, length);
                    }
                    // A pause or short read leaves mCurrent below length, so nothing is sent.
                    if (mCurrent >= length) {
                        // finish message with md5
                    	sendFinishMessage(file);
                    }

                } finally {
                    // Closing in finally releases the stream and file even when a read or write
                    // throws; the IOException then reaches run.
                    inputstream.close();
                    os.flush();
                    os.close();
                }
            }
        }
    	
    }
    
    /**
     * Uses integer division: 2012 of 4024 bytes gives 50. It broadcasts only when the percent
     * differs from the last one sent.
     */
    private void sendProgressMessage(long current, long length) {
        // report progress
        int percent = (int) (current * 100 / length);

        if (percent == progress) {
            return;

        } else {
            progress = percent;
        }
        Intent progressintent = new Intent("dl_progress");
        progressintent.putExtra("progress", progress);
        progressintent.putExtra("task_id", mTaskData.id);
        progressintent.putExtra("file_length", mTaskData.filelength);
        
        DlService.sendLocalBroadcast(progressintent);
    }
    
    /**
     * A wrong md5, a failed copy or an exception broadcasts ERROR and returns before dl_finish is
     * sent or mIsFinish is set.
     */
    private void sendFinishMessage(File file) {
    	progress = 100;
        Context context = ContextEngine.Danlimoshi().mApplicationContext;
        try {
			// The md5 compare ignores case and is skipped when no md5 is given.
			if (mTaskData.md5 != null && mTaskData.md5.length() > 0 &&
				!MD5Engine.getMD5(file).toLowerCase().equals(mTaskData.md5.toLowerCase())) {
				DlService.sendDLStateCode(this, DlService.StateCode.ERROR);
	    		return;
			}
		} catch (Exception e1) {
			DlService.sendDLStateCode(this, DlService.StateCode.ERROR);
			return;
		}

        try {
        	File apkfile = new File(mTaskData.path, mTaskData.file);
        	if (apkfile.exists()) {
        		// An existing target file is deleted before the copy.
        		apkfile.delete();
        	}
        	
			// The temp file is removed only after a successful copy. A failed copy reports ERROR
			// and returns, like a wrong md5.
			if (FileEngine.copyFile(file.getAbsolutePath(), apkfile.getAbsolutePath())) {
				file.delete();
			} else {
				DlService.sendDLStateCode(this, DlService.StateCode.ERROR);
				return;
			}
		} catch (Exception e1) {
			DlService.sendDLStateCode(this, DlService.StateCode.ERROR);
			return;
		}
        
        try {
            Intent intent = new Intent(context, DlService.class);
            intent.setAction("dl_finish");
            intent.putExtra("task", mTaskData);
    	    intent.putExtra(DlService.EXTRA_TASK_ID, mTaskData.id);
            // Finishing goes through a service intent, so DlManager.finishTask runs on the
            // service's handler thread; an exception while starting the service is ignored.
            context.startService(intent);
		} catch (Exception e) {
		}
        // Once set, every later run of this task returns at once.
        mIsFinish.set(true);
    }

    // By the control logic.
    public void setStart() {
        mUserAction.set(true);
    }

    public void setPause() {
        mUserAction.set(false);
    }
}
