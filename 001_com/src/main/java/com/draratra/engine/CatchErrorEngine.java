/*
 * Installs a process-wide default uncaught exception handler that chooses per process. If the
 * current process name equals the package name, the crash goes to the previously installed default
 * handler; otherwise the process is killed at once. start takes the Application from an Activity,
 * Service or Application, and for anything else it returns false and installs nothing.
 */
package com.draratra.engine;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Application;
import android.app.Service;
import android.content.Context;

import java.lang.Thread.UncaughtExceptionHandler;

/**
 * 捕获应用程序全局异常并处理：主进程交给原有处理器，其他进程直接结束
 */
public class CatchErrorEngine implements UncaughtExceptionHandler {

    /**
     * 显示日志开关
     */
    private static final boolean KShowLog = true;

    /**
     * 开启异常捕捉引擎
     * <p/>
     * 调用该函数后，自动解析主进程，自动捕捉主进程异常
     * <p/>
     * 注意：必须在Activity,Service,Application的onCreate方法上调用此方法.
     * <p/>
     * <li/>
     * 推荐在Application的onCreate上使用
     * <p/>
     *
     * @param obj Object为Activity,Service,Application
     */
    public static boolean start(Object obj) {
        Application application;
        //注册异常处理引擎
        boolean result = false;
        if (obj instanceof Activity) {
            result = true;
            application = ((Activity) obj).getApplication();
        } else if (obj instanceof Service) {
            result = true;
            application = ((Service) obj).getApplication();
        } else if (obj instanceof Application) {
            result = true;
            application = (Application) obj;
        } else {
            return false;
        }
        // The constructor reads the current default handler before this call replaces it, so the
        // earlier handler is kept for delegation.
        Thread.setDefaultUncaughtExceptionHandler(new CatchErrorEngine(application));
        return result;
    }

    private static final String TAG = "CatchErrorEngine";

    private UncaughtExceptionHandler mUncaughtExceptionHandler = null;
    private Application mApplication = null;

    CatchErrorEngine(Application application) {
        mApplication = application;
        this.mUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    /*
     * 异常处理 来源于系统的回调
     */
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // For example, package "a.b" running in process "a.b" delegates, while process
        // "a.b:remote" does not match and is killed.
        if (mApplication.getPackageName().equals(getProcessName(mApplication))) {
            mUncaughtExceptionHandler.uncaughtException(thread, ex);
        } else {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    private String getProcessName(Context cxt) {
        int pid = android.os.Process.myPid();
        // The name stays empty if no running process has this pid, and an empty name never equals
        // the package name, so the crashing process is then killed.
        String processName = "";
        ActivityManager manager = (ActivityManager) cxt.getSystemService(Context.ACTIVITY_SERVICE);
        for (RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
            if (process.pid == pid) {
                processName = process.processName;
                break;
            }
        }
        return processName;
    }
}
