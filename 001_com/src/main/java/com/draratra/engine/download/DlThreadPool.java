package com.draratra.engine.download;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Threads for DlTask runs. DlManager limits how many tasks run; a resumed task may wait here for
 * its earlier run to end, so the pool itself is not bounded.
 */
class DlThreadPool {
    private static DlThreadPool sPool;
    private final ExecutorService mExecutor = Executors.newCachedThreadPool();

    public static synchronized DlThreadPool getInstance() {
        if (sPool == null) {
            sPool = new DlThreadPool();
        }
        return sPool;
    }

    public void execute(Runnable runnable) {
        mExecutor.execute(runnable);
    }
}
