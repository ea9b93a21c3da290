/*
 * Reads MailActivity.currentPage once, at construction, so it must be set first.
 */
package com.dordavex.gamebox.activity;

/**
 * 取 MailActivity.currentPage 那一页邮件
 */
class MailRefreshTask extends MailListTask {

	MailRefreshTask() {
		super(MailActivity.currentPage);
	}
}
