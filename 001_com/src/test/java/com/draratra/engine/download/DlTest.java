/*
 * Tests the download manager end to end against a local HTTP server that serves a seeded random
 * 256 KB file. While hold is set, each response stalls after 8 KB. This keeps tasks in flight so
 * they can be counted, paused and resumed. A local receiver records each state broadcast as
 * "id:code" and each progress broadcast as "id%progress" in events. until() passes every started
 * service intent to the Robolectric DlService controller and runs the main looper. The steps must
 * run in order, since each relies on the task states left by the one before.
 */
package com.draratra.engine.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.draratra.engine.LocalBroadcastEngine;
import com.draratra.engine.MD5Engine;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class DlTest {
    private final byte[] data = new byte[256 * 1024];
    /**
     * Holds the path, a space, then the Range header or "null"; it is volatile because server
     * threads write it.
     */
    private volatile String lastRange;
    /**
     * Copy-on-write so until() and the assertions can iterate it while the receiver appends.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();
    /**
     * active counts open responses, and maxActive keeps the highest count reached.
     */
    private final AtomicInteger active = new AtomicInteger(), maxActive = new AtomicInteger();
    /**
     * Volatile because server threads poll it; it is cleared again in finally so no handler is
     * left stalled when the server stops.
     */
    private volatile boolean hold = true;
    private File served;
    private Application app;
    private ServiceController<DlService> service;

    /** Serves the file with Range support; while hold is set each response stops after 8 KB. */
    private HttpServer startServer() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Each exchange gets its own pool thread, so a stalled response does not hold up the next
        // request; the two-at-once check depends on this.
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", exchange -> {
            maxActive.accumulateAndGet(active.incrementAndGet(), Math::max);
            String range = exchange.getRequestHeaders().getFirst("Range");
            lastRange = exchange.getRequestURI().getPath() + " " + range;
            byte[] data = Files.readAllBytes(served.toPath());
            // Keeps only the header's digits, so "bytes=8192-" gives 8192 and no header gives 0.
            int from = range == null ? 0 : Integer.parseInt(range.replaceAll("\\D", ""));
            try (OutputStream os = exchange.getResponseBody()) {
                // A length of 0 makes HttpServer send /chunked paths chunked; otherwise the length
                // is what remains, e.g. 262144 - 8192 = 253952.
                exchange.sendResponseHeaders(range == null ? 200 : 206,
                        exchange.getRequestURI().getPath().startsWith("/chunked") ? 0 : data.length - from);
                // Sends 4 KB blocks; while hold is set it waits before any block starting 8192 or
                // more bytes past from, so from 0 only the blocks at 0 and 4096 go out.
                for (int at = from; at < data.length; at += 4096) {
                    while (hold && at >= from + 8192) Thread.sleep(20);
                    os.write(data, at, Math.min(4096, data.length - at));
                    os.flush();
                }
            } catch (Exception e) {
                // the client went away (a paused task)
            } finally {
                active.decrementAndGet();
            }
        });
        server.start();
        return server;
    }

    private DlTaskData task(int id, String url, String md5, String path, String file) {
        DlTaskData t = new DlTaskData();
        t.id = id; t.url = url; t.md5 = md5; t.path = path; t.file = file;
        return t;
    }

    private List<Integer> ids(List<DlTaskData> tasks) {
        List<Integer> ids = new ArrayList<>();
        for (DlTaskData t : tasks) ids.add(t.id);
        return ids;
    }

    /** Hands the intents the app started to DlService and runs the main looper until done. */
    private void until(Callable<Boolean> done) throws Exception {
        long deadline = System.currentTimeMillis() + 30000;
        while (!done.call()) {
            assertTrue("timed out, events " + events, System.currentTimeMillis() < deadline);
            Intent intent;
            // Robolectric only records started services, so each queued intent is taken here and
            // those for DlService are started through the controller.
            while ((intent = shadowOf(app).getNextStartedService()) != null) {
                if (DlService.class.getName().equals(intent.getComponent().getClassName())) {
                    service.withIntent(intent).startCommand(0, 1);
                }
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void tasksRunTwoAtATimePauseResumeCheckCopyAndDelete() throws Exception {
        new Random(7).nextBytes(data);
        served = File.createTempFile("served", ".apk");
        Files.write(served.toPath(), data);
        HttpServer server = startServer();
        String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        app = RuntimeEnvironment.getApplication();
        File target = new File(app.getFilesDir(), "games");
        try {
            DL.init(app);
            service = Robolectric.buildService(DlService.class).create();
            new LocalBroadcastEngine() {
                @Override
                protected IntentFilter addAction(IntentFilter filter) {
                    filter.addAction(DlAction.DL_ACTION_STATE);
                    filter.addAction(DlAction.DL_ACTION_PROGRESS);
                    return filter;
                }

                @Override
                protected void onReceiveIntent(Intent intent) {
                    int id = intent.getIntExtra(DlAction.DL_TASKID, 0);
                    events.add(DlAction.DL_ACTION_STATE.equals(intent.getAction())
                            ? id + ":" + intent.getIntExtra(DlAction.DL_CODE, 0)
                            : id + "%" + intent.getIntExtra(DlAction.DL_PROGRESS, 0));
                }
            }.registerLocalReceiver();

            // Only 71 has an MD5 and a target, so only 71 goes through the check and the copy into
            // files/games/a.apk; 72 and 73 finish in TEMP_DOWNLOAD_DIR.
            DL.filterTask(task(71, base + "a.apk", MD5Engine.getMD5(served), target.getPath(), "a.apk"));
            DL.filterTask(task(72, base + "b.apk", null, null, null));
            DL.filterTask(task(73, base + "c.apk", null, null, null));
            // Passes once two tasks report -1 and the third -2 with exactly two responses open,
            // and 72's recorded length is the full 262144.
            until(() -> events.containsAll(Arrays.asList("71:-1", "72:-1", "73:-2")) && active.get() == 2
                    && DL.queryApkById(72).filelength == data.length);
            Thread.sleep(600); // past the 500 ms between progress reports
            // A peak of 2 shows the third request was not sent while two were open.
            assertEquals(2, maxActive.get());
            assertTrue(ids(DL.queryDownloading()).containsAll(Arrays.asList(71, 72, 73)));

            // the same id again pauses it, and its slot goes to the waiting task
            DL.filterTask(task(71, base + "a.apk", null, null, null));
            until(() -> events.contains("71:-3") && events.contains("73:-1"));
            // Responses now run to their end, which lets 72 and 73 finish.
            hold = false;
            until(() -> events.contains("72:1") && events.contains("73:1"));
            assertTrue(events.toString(), events.stream().anyMatch(e -> e.startsWith("72%")));
            assertTrue(DL.queryApkById(72).downloadprogress > 0);
            assertArrayEquals(data, Files.readAllBytes(new File(DL.TEMP_DOWNLOAD_DIR, "72.apk").toPath()));

            // again resumes from the temp file: a Range past 0, then md5 checked and copied
            DL.filterTask(task(71, base + "a.apk", null, null, null));
            until(() -> events.contains("71:1"));
            // Part of a.apk arrived before the pause, so the resumed request must carry a Range
            // that does not start at 0.
            assertTrue(lastRange, lastRange.startsWith("/a.apk bytes=") && !lastRange.endsWith("bytes=0-"));
            assertArrayEquals(data, Files.readAllBytes(new File(target, "a.apk").toPath()));
            assertFalse(new File(DL.TEMP_DOWNLOAD_DIR, "71.temp").exists());

            // a wrong md5 reports an error and the task stays unfinished
            DL.filterTask(task(74, base + "d.apk", "00", null, null));
            // The served file's MD5 cannot equal "00".
            until(() -> events.contains("74:-4"));
            assertTrue(new File(DL.TEMP_DOWNLOAD_DIR, "74.temp").exists());
            assertTrue(ids(DL.queryDownloading()).contains(74));

            // a reply without a length (chunked) is read to its end
            DL.filterTask(task(75, base + "chunked/e.apk", null, null, null));
            // The server gave no length for this path, so completion shows the client read until
            // the stream closed.
            until(() -> events.contains("75:1"));
            assertArrayEquals(data, Files.readAllBytes(new File(DL.TEMP_DOWNLOAD_DIR, "75.apk").toPath()));

            // a bad URL for a known id deletes that task and its file
            DL.filterTask(task(72, "ftp://127.0.0.1/b.apk", null, null, null));
            until(() -> DL.queryApkById(72) == null);
            assertFalse(new File(DL.TEMP_DOWNLOAD_DIR, "72.apk").exists());

            // Deleting removes the failed task's partial file and the copy 71 made in games.
            assertTrue(DL.deleteTask(74));
            assertTrue(DL.deleteTask(71));
            assertFalse(new File(DL.TEMP_DOWNLOAD_DIR, "74.temp").exists());
            assertFalse(new File(target, "a.apk").exists());
            assertNull(DL.queryApkById(71));
            List<Integer> done = ids(DL.queryDownloaded());
            assertTrue(done.toString(), done.contains(73) && !done.contains(71) && !done.contains(72));
        } finally {
            hold = false;
            server.stop(0);
            // Removes every task the test may have made, whichever step it stopped at.
            for (int id = 71; id <= 75; id++) DL.deleteTask(id);
        }
    }
}
