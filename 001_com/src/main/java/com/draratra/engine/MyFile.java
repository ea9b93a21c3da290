/*
 * Serializable record of a scanned item: four public fields, each with a setter, so callers may
 * assign either way; nothing is checked.
 */
package com.draratra.engine;

import java.io.Serializable;

/**
 * 扫描到的日志文件或缓存目录（ApkSearchUtils.FILELOG / CACHE）
 */
public class MyFile implements Serializable {

    public int FileType;
    public String FilePath;
    public String FileName;
    public long FileLength;

    public void setFileType(int fileType) {
        FileType = fileType;
    }

    public void setFilePath(String filePath) {
        FilePath = filePath;
    }

    public void setFileName(String fileName) {
        FileName = fileName;
    }

    public void setFileLength(long fileLength) {
        FileLength = fileLength;
    }
}
