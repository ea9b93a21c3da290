/*
 * Extracts a file extension from a URL by cutting off the query, the fragment and the folders
 * first.
 */
package com.draratra.engine;

/**
 * URL常用功能
 */
public class UrlEngine {

    /**
     * 取URL中文件的扩展名（不含点），如 http://h/a/b.apk?x=1 得到 apk；没有扩展名时返回""
     */
    public static String getFileExFromUrl(String aUrl) {
        String path = aUrl;
        int end = path.indexOf('?');
        if (end >= 0) path = path.substring(0, end);
        end = path.indexOf('#');
        if (end >= 0) path = path.substring(0, end);
        String name = path.substring(path.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1);
    }
}
