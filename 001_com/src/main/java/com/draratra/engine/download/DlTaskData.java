package com.draratra.engine.download;

import java.io.Serializable;

/**
 * One download task as stored in DlDbManager.TABLE_NAME and sent to DlService in an Intent.
 */
public class DlTaskData implements Serializable {
    /** task id, chosen by the caller */
    public int id;
    public String url;
    /** expected md5 of the file, empty or null for no check */
    public String md5;
    /** target file name, "<id>.<extension>" when empty */
    public String file;
    /** target folder, DL.TEMP_DOWNLOAD_DIR when empty */
    public String path;
    /** caller's own data, see DlDbManager.queryTaskIdByOther */
    public String other;
    public long filelength;
    /** one of DlService.StateCode */
    public int downloadstate;
    /** percent */
    public int downloadprogress;
}
