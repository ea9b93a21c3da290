/*
 * Tests the engine package's small helpers one behaviour per test on Robolectric's Android
 * runtime, plus the HTTP engine against a local HttpServer whose single handler echoes the method,
 * query and body back. setUp builds a ContextEngine from the application before every test, and
 * contextAndClipboard shows that this makes the application the value
 * ContextEngine.getApplicationContext returns. The tests that change state shared across the JVM,
 * the default uncaught exception handler and the HTTP server, restore it in finally blocks.
 */
package com.draratra.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.net.wifi.WifiConfiguration;
import android.os.Build;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class EngineCallsTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        new ContextEngine(app);
    }

    @Test
    public void crashHandlerHandsMainProcessErrorsToTheEarlierHandler() {
        // Saves the JVM's default handler and puts a recording one in its place, so the crash
        // engine has an earlier handler to pass errors to; finally puts the saved handler back.
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        final List<Throwable> seen = new ArrayList<>();
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> seen.add(error));
        try {
            // A plain string is refused, and the application is accepted, which installs the
            // engine's handler as the new default.
            assertFalse(CatchErrorEngine.start("no component"));
            assertTrue(CatchErrorEngine.start(app));
            RuntimeException crash = new RuntimeException("crash");
            // Calling the installed handler directly on the test thread passes the same exception
            // object on to the recording handler, and only once.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
            assertEquals(Arrays.asList(crash), seen);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }

    @Test
    public void contextAndClipboard() {
        assertSame(app, ContextEngine.getApplicationContext());
        assertTrue(new ClipboardEngine().copyString("下载 abc"));
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("下载 abc", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void deviceInfoNamesEachValueAfterItsGetter() throws Exception {
        DeviceEngine.Danlimoshi().init(app);
        // toJSON(null) yields entries such as osVer and packageName and has no entry under an
        // empty key.
        JSONObject json = DeviceEngine.Danlimoshi().toJSON(null);
        assertEquals(Build.VERSION.RELEASE, json.getString("osVer"));
        assertFalse(json.has(""));
        assertEquals(app.getPackageName(), json.getString("packageName"));
    }

    @Test
    public void propertiesStoreKeepsEarlierKeys() {
        PropertiesEngine store = PropertiesEngine.Danlimoshi();
        store.init(app);
        // Saving a second key to the same file must keep the first, so both read back afterwards,
        // and a key never saved reads as null.
        assertTrue(store.PropertiesSave("a.properties", "agent", "326"));
        assertTrue(store.PropertiesSave("a.properties", "uid", "7"));
        assertEquals("326", store.PropertiesGet("a.properties", "agent"));
        assertEquals("7", store.PropertiesGet("a.properties", "uid"));
        assertNull(store.PropertiesGet("a.properties", "none"));
        // Counts this process's open file descriptors and then runs twenty save and read pairs;
        // the margin of ten leaves room for descriptors opened elsewhere, while leaking one per
        // call would add twenty or more.
        int open = new File("/proc/self/fd").list().length;
        for (int i = 0; i < 20; i++) { // each call closes the files it opens
            store.PropertiesSave("a.properties", "uid", "" + i);
            store.PropertiesGet("a.properties", "uid");
        }
        assertTrue(new File("/proc/self/fd").list().length < open + 10);
    }

    @Test
    public void jsonGivesValuesOrDefaults() {
        // getInt and getString return the given default when the key is missing or when the text
        // is not JSON at all.
        JsonEngine json = JsonEngine.newJsonEngine("{\"n\":3,\"s\":\"x\"}");
        assertEquals(3, json.getInt("n", 0));
        assertEquals(9, json.getInt("missing", 9));
        assertEquals("d", JsonEngine.newJsonEngine("not json").getString("s", "d"));
    }

    @Test
    public void localBroadcastReachesOnlyAfterRegistering() {
        final List<String> got = new ArrayList<>();
        LocalBroadcastEngine engine = new LocalBroadcastEngine() {
            @Override
            protected IntentFilter addAction(IntentFilter filter) {
                filter.addAction("ping");
                return filter;
            }

            @Override
            protected void onReceiveIntent(Intent intent) {
                got.add(intent.getAction());
            }
        };
        // The send reports false before registration and true after it.
        assertFalse(engine.sendLocalBroadcast(new Intent("ping")));
        engine.registerLocalReceiver();
        engine.registerLocalReceiver(); // again: still delivered once
        assertTrue(engine.sendLocalBroadcast(new Intent("ping")));
        // Runs the main looper so any posted delivery happens before the check; ping arrives once
        // even though registerLocalReceiver was called twice.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("ping"), got);
    }

    @Test
    public void packageUtilsCheckNamesFindAppsAndInstall() throws Exception {
        // checkPKG takes the package name out of the JSON array form and returns null for a bare
        // string; isAppInstalled returns false for a broken array instead of throwing.
        assertEquals("com.a.b", PkgUtils.checkPKG("[\"com.a.b\"]"));
        assertNull(PkgUtils.checkPKG("abc"));
        assertTrue(PkgUtils.isAppInstalled(app.getPackageName()));
        assertFalse(PkgUtils.isAppInstalled("com.not.installed"));
        assertFalse(PkgUtils.isAppInstalled("[\"com.a.b"));
        // installApk refuses a file that does not exist, and for an existing file, even an empty
        // one, it starts the package archive view intent.
        assertFalse(PkgUtils.installApk(new File(app.getFilesDir(), "none.apk")));
        File apk = new File(app.getFilesDir(), "game.apk");
        assertTrue(apk.createNewFile());
        assertTrue(PkgUtils.installApk(apk));
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void stringsRoundTripUtf8() {
        assertEquals("下载a", StringEngine.getUTF8String(StringEngine.getUTF8Bytes("下载a")));
        // sureString turns an empty string into null.
        assertNull(StringEngine.sureString(""));
    }

    @Test
    public void timeFormatsAndParsesBack() {
        long time = TimeEngine.format2long4YMDHMS("2020-01-02 03:04:05");
        assertEquals("2020-01-02 03:04:05", TimeEngine.format2YMDHMS4long(time));
        // delayTime2YMDHMS(90) gives the time 90 seconds from now as text; parsed back, it lies
        // between 85 and 90 seconds ahead, because the text drops milliseconds and time passes
        // while the test runs.
        long later = TimeEngine.format2long4YMDHMS(TimeEngine.delayTime2YMDHMS(90)) - System.currentTimeMillis();
        assertTrue(later > 85000 && later <= 90000);
    }

    @Test
    public void wifiSwitchesAndFormatsAddresses() {
        WifiEngine wifi = WifiEngine.Danlimoshi();
        wifi.init(app);
        wifi.switch4Close();
        assertFalse(wifi.switch4IsOpened());
        wifi.switch4Open();
        assertTrue(wifi.switch4IsOpened());
        assertTrue(wifi.config4Create("home", "k3y", 2, "wifi").allowedKeyManagement.get(WifiConfiguration.KeyMgmt.NONE));
        // The int holds the address lowest byte first: C0 is 192, A8 is 168, 00 is 0 and 01 is 1.
        assertEquals("192.168.0.1", WifiEngine.ipIntToString(0x0100A8C0));
    }

    @Test
    public void desDecodesWhatItEncodesWithTheSameKeyOnly() {
        // initKEY sets the key that the static encode and decode calls use; a ciphertext decoded
        // under a different key gives null instead of text.
        DesEngine.initKEY("k3y4test");
        String secret = DesEngine.DesEnCode("下载 abc");
        assertEquals("下载 abc", DesEngine.DesDecode(secret));
        DesEngine.initKEY("other#key");
        assertNull(DesEngine.DesDecode(secret));
    }

    @Test
    public void checkAlwaysRefuses() {
        assertFalse(CheckEngine.check("anything"));
    }

    /** Delivers the click to the receiver the manifest declares for it, as the system does. */
    private void click(String action) throws Exception {
        // Setting the package limits the query to this app's own receivers. The first match is
        // created by reflection and handed the intent directly, and the main looper then runs so
        // that anything it posted happens.
        Intent intent = new Intent(action).setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().queryBroadcastReceivers(intent, 0).get(0);
        ((BroadcastReceiver) Class.forName(info.activityInfo.name).newInstance()).onReceive(app, intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void buttonClicksAreRelayedInTheAppAndCancelTheirNotification() throws Exception {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = new Notification.Builder(app, "dl").setSmallIcon(android.R.drawable.stat_sys_download).build();
        // Posts notifications with ids 0 and 1, so each click can be shown to cancel only its own
        // id.
        manager.notify(0, notification);
        manager.notify(1, notification);
        final List<String> relayed = new ArrayList<>();
        // A local receiver for both actions records each click the receivers pass on inside the
        // app.
        new LocalBroadcastEngine() {
            @Override
            protected IntentFilter addAction(IntentFilter filter) {
                filter.addAction("com.notification.intent.action.updateClick");
                filter.addAction("com.notification.intent.action.cleanClick");
                return filter;
            }

            @Override
            protected void onReceiveIntent(Intent intent) {
                relayed.add(intent.getAction());
            }
        }.registerLocalReceiver();

        // updateClick cancels notification 0 and leaves 1 in place; cleanClick then cancels 1, and
        // both actions reach the local receiver, with the clean click second.
        click("com.notification.intent.action.updateClick");
        assertNull(shadowOf(manager).getNotification(0));
        assertNotNull(shadowOf(manager).getNotification(1));

        click("com.notification.intent.action.cleanClick");
        assertNull(shadowOf(manager).getNotification(1));
        assertEquals(2, relayed.size());
        assertEquals("com.notification.intent.action.cleanClick", relayed.get(1));
    }

    @Test
    public void getAndPostReportWhatTheServerAnswers() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The handler answers with the method, the raw query and the whole body, separated by
        // spaces; a missing query shows as null and an empty body as nothing after the last space.
        server.createContext("/echo", exchange -> {
            Scanner body = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A");
            byte[] reply = (exchange.getRequestMethod() + " " + exchange.getRequestURI().getRawQuery()
                    + " " + (body.hasNext() ? body.next() : "")).getBytes("UTF-8");
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(reply);
            }
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        final BlockingQueue<String> results = new LinkedBlockingQueue<>();
        // Callbacks can arrive on another thread, so results go into a blocking queue and each
        // poll waits up to ten seconds.
        HttpEngineCallback callback = (tag, success, data) -> results.add(tag + " " + success + " " + data);
        try {
            HttpURLConnectionEngine engine = HttpURLConnectionEngine.Danlimoshi();
            engine.init(app);
            engine.setCallback(callback);
            Map<String, String> params = new LinkedHashMap<>();
            params.put("uid", "7");
            // This startGet passes a null callback and its result still arrives, through the
            // callback set on the engine with setCallback.
            engine.startGet(1, base + "echo", params, null);
            assertEquals("1 true GET uid=7 ", results.poll(10, TimeUnit.SECONDS));

            params.put("name", "下载 a");
            engine.startPost(2, base + "echo", params, callback);
            // POST sends the parameters as a form body, UTF-8 percent-encoded with a plus for the
            // space, and leaves the query null; GET puts the same encoding into the query and
            // sends an empty body.
            assertEquals("2 true POST null uid=7&name=%E4%B8%8B%E8%BD%BD+a", results.poll(10, TimeUnit.SECONDS));
            engine.startGet(4, base + "echo", params, callback);
            assertEquals("4 true GET uid=7&name=%E4%B8%8B%E8%BD%BD+a ", results.poll(10, TimeUnit.SECONDS));
            // An empty map gives an empty POST body.
            engine.startPost(5, base + "echo", new LinkedHashMap<String, String>(), callback);
            assertEquals("5 true POST null ", results.poll(10, TimeUnit.SECONDS));

            // A 404 reports failure, with the status code wrapped in the engine's KHTTPERRSTART
            // and KHTTPERREND markers.
            engine.startGet(3, base + "missing", new LinkedHashMap<String, String>(), callback);
            assertEquals("3 false " + HttpURLConnectionEngine.KHTTPERRSTART + "404" + HttpURLConnectionEngine.KHTTPERREND,
                    results.poll(10, TimeUnit.SECONDS));
        } finally {
            // Stopping with a delay of 0 closes the server at once, even when an assertion above
            // has failed.
            server.stop(0);
        }
    }
}
