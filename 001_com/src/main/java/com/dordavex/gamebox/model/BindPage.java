/*
 * Plain holder with one public field and no behaviour or checks.
 */
package com.dordavex.gamebox.model;

/**
 * 绑定账号页面（服务器下发的 html）
 */
public class BindPage {
	public String html;
}
