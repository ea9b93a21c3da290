/*
 * Copies text to the system clipboard through a lazily created shared instance. The clipboard
 * service is looked up from the application context that ContextEngine publishes when the instance
 * is built. If that context is still null, the manager stays null, and copyString returns false
 * until initContext supplies a context.
 */
package com.draratra.engine;

import android.content.Context;
import android.text.ClipboardManager;

/**
 * Android剪贴板处理
 */

public final class ClipboardEngine {

    /**
     * Stays null until a context is available, which is why copyString checks it before each use.
     */
    ClipboardManager clipboardManager = null;

    /**
     * 注册上下文
     */
	private Context mContext = ContextEngine.getApplicationContext();
	
	private static ClipboardEngine danlimoshi;

	/**
	 * 单例
	 */
	public synchronized static ClipboardEngine Danlimoshi() {
		if (null == danlimoshi) {
			danlimoshi = new ClipboardEngine();
		}

		return danlimoshi;
	}
	/**
	 * init
	 */
	public ClipboardEngine() {
		if (null == mContext)
			return;

		init();
	}
	
	/**
	 * 初始化上下文
	 * @param context
	 */
	public void initContext(Context context) {
		if (null != context) {
			mContext = context;
			if (null == clipboardManager)
				init();
		}
	}

	/**
	 *  初始化组件
	 */
	private void init() {
        clipboardManager = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
	}

	/**
	 * 复制一段字符串到剪贴板中
	 *
	 * @param text
	 */
	public boolean copyString(String text) {

		if (null == clipboardManager) return false;

		try {
			clipboardManager.setText(text);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;

	}

}
