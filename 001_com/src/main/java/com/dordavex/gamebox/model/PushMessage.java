/*
 * Plain public fields only; nothing here checks that type agrees with which of url and articleId
 * is filled.
 */
package com.dordavex.gamebox.model;

/**
 * 推送消息：type为1时打开url，为2时打开文章articleId
 */
public class PushMessage {
    public String title;
    public String content;
    public int type;
    public String url;
    public String articleId;
}
