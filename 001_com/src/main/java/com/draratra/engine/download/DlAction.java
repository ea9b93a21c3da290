/*
 * Shared string keys that name intent actions and their extras for the download service and its
 * callers.
 */
package com.draratra.engine.download;

public class DlAction {
    /**
     * Action names for progress and state updates.
     */
    public static final String DL_ACTION_PROGRESS = "dl_progress";
    public static final String DL_ACTION_STATE = "dl_state";

    public static final String DL_REQ_FINISH = "dl_finish";
    public static final String DL_REQ_ERROR = "dl_error";


    /**
     * Extra keys that carry a task's file length, progress, code, URL, id or whole task data.
     */
    public static final String DL_FILELENGTH = "file_length";
    public static final String DL_PROGRESS = "progress";
    public static final String DL_CODE = "code";
    public static final String DL_URL = "url";
    public static final String DL_TASKID = "task_id";
    public static final String DL_TASK = "task";

    /**
     * Service commands; DL sends the init and filter ones.
     */
    public static final String DL_DLSERVICE_ACTION_FILTER = "dl_filter";
    public static final String DL_DLSERVICE_ACTION_INIT = "dl_init";
    public static final String DL_DLSERVICE_ACTION_QUERY = "dl_query";
    public static final String DL_DLSERVICE_ACTION_PAUSE_ALL_TASK = "dl_pause_all_task";
}
