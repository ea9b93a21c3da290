/*
 * Sets up a storage tree and rows in the download table, then checks that the game manager screen
 * shows finished downloads on one tab and loose packages, logs and cache folders on another. A
 * downloaded game shows 启动 when its package is installed and 安装 when it is not, and 安装 starts a
 * view intent with the APK mime type. On the package tab, delete removes both the file and its
 * row.
 */
package com.dordavex.gamebox.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dordavex.gamebox.R;
import com.dordavex.gamebox.fragment.GameManageFragment;
import com.dordavex.gamebox.fragment.PackageManageFragment;
import com.draratra.engine.download.DL;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Properties;

@RunWith(RobolectricTestRunner.class)
public class RecentGameActivityTest {

    /**
     * Runs the main looper until a fragment of the given type has a view whose records list holds
     * exactly count rows, then returns that list; after ten seconds it fails with the count in the
     * message. Requiring the exact count makes the test wait until the fragment's background load
     * has delivered every row.
     */
    private static ListView list(RecentGameActivity activity, Class<? extends Fragment> type, int count) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
                if (type.isInstance(fragment) && fragment.getView() != null) {
                    ListView listView = (ListView) fragment.getView().findViewById(R.id.records_lv);
                    if (listView.getAdapter().getCount() == count) {
                        return listView;
                    }
                }
            }
            assertTrue("not " + count + " items", System.currentTimeMillis() < deadline);
            Thread.sleep(20);
        }
    }

    /** The engine's database helper and the FileProvider keep the first storage paths of the JVM: forget them. */
    @Before
    @After
    public void forgetStoragePaths() throws Exception {
        reset("com.draratra.engine.download.DlDbHelper", "instance", null);
        reset("android.support.v4.content.FileProvider", "sCache", new HashMap<>());
    }

    /**
     * Writes a private static field through reflection; the target object passed to set is null
     * because the field is static.
     */
    private static void reset(String type, String name, Object value) throws Exception {
        Field field = Class.forName(type).getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    private static View row(ListView listView, int position) {
        return listView.getAdapter().getView(position, null, listView);
    }

    /**
     * Looks a row up by the name it shows, building each row fresh from the adapter; if no row has
     * that name, the test fails with the name as the message.
     */
    private static View row(ListView listView, String name) {
        for (int i = 0; i < listView.getAdapter().getCount(); i++) {
            if (name.equals(text(row(listView, i), R.id.records_name_tv))) {
                return row(listView, i);
            }
        }
        throw new AssertionError(name);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsDownloadedGamesAndPackagesOnStorage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File root = new File(app.getFilesDir(), "sdcard");
        // Points external storage at a folder inside the app's files, so every file this test
        // writes and every file the screen scans stays under root.
        ShadowEnvironment.setExternalStorageDirectory(root.toPath());
        DL.init(app);
        // two downloads the engine finished: one game installed, one not
        DL.queryDownloaded();
        SQLiteDatabase db = SQLiteDatabase.openDatabase(DL.EXTERNAL_DB_NAME, null, SQLiteDatabase.OPEN_READWRITE);
        // Both rows have download_state 1. Row 1 names a package that is installed below; row 2
        // gives its package inside the JSON array form, and the game tab shows that package in the
        // row's info line.
        db.execSQL("INSERT INTO dl_table(id, cl_file, cl_path, cl_other, download_state) VALUES (1, '1.apk', ?, 'com.example.played', 1),"
                + " (2, '2.apk', ?, '[\"com.example.fresh\"]', 1)", new Object[]{DL.TEMP_DOWNLOAD_DIR, DL.TEMP_DOWNLOAD_DIR});
        db.close();
        // Only 2.apk gets a 2048-byte file on disk; row 1 has no file and still appears, labelled
        // with the installed package's name.
        Files.write(new File(DL.TEMP_DOWNLOAD_DIR, "2.apk").toPath(), new byte[2048]);
        PackageInfo played = new PackageInfo();
        played.packageName = "com.example.played";
        played.applicationInfo = new ApplicationInfo();
        played.applicationInfo.packageName = played.packageName;
        played.applicationInfo.nonLocalizedLabel = "已玩的游戏";
        // Installing com.example.played with a non-localized label is what gives row 1 that label
        // and the 启动 button.
        shadowOf(app.getPackageManager()).installPackage(played);
        // on storage: a package (this app's own resource package), a log and a cache folder
        File log = new File(root, "games/play.log");
        File cache = new File(root, "games/imgcache");
        cache.mkdirs();
        Files.write(log.toPath(), new byte[100]);
        Files.write(new File(cache, "a.png").toPath(), new byte[10]);
        Properties config = new Properties();
        // The test build's properties file names the APK that holds this app's resources, and
        // copying it under games gives the scan a real package to read, shown as version 1.0 and
        // installed.
        config.load(getClass().getResourceAsStream("/com/android/tools/test_config.properties"));
        Files.copy(new File(config.getProperty("android_resource_apk")).toPath(), new File(root, "games/box.apk").toPath());

        RecentGameActivity activity = Robolectric.buildActivity(RecentGameActivity.class,
                new Intent(app, RecentGameActivity.class)).setup().get();
        assertEquals("Acme游戏管理", activity.getSupportActionBar().getTitle());

        // Row 0 is the installed game, and row 1 is 2.apk, whose info line starts with the package
        // name taken out of its JSON array.
        ListView games = list(activity, GameManageFragment.class, 2);
        View first = row(games, 0);
        assertEquals("已玩的游戏", text(first, R.id.records_name_tv));
        assertEquals("启动", text(first, R.id.records_open_btn));
        View second = row(games, 1);
        assertEquals("2.apk", text(second, R.id.records_name_tv));
        assertTrue(text(second, R.id.records_info_tv).startsWith("com.example.fresh"));
        assertEquals("安装", text(second, R.id.records_open_btn));
        // Clicking 安装 records the install intent on the shadow application instead of opening an
        // installer.
        second.findViewById(R.id.records_open_btn).performClick();
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());

        // The package tab has three rows, the APK, the cache folder and the log; the test looks
        // each row up by name, so it does not depend on their order.
        ListView packages = list(activity, PackageManageFragment.class, 3);
        assertTrue(text(row(packages, "box.apk"), R.id.records_info_tv).startsWith("版本1.0  已安装"));
        assertTrue(text(row(packages, "imgcache"), R.id.records_info_tv).startsWith("缓存"));
        View logRow = row(packages, "play.log");
        assertTrue(text(logRow, R.id.records_info_tv).startsWith("日志"));
        // The install button is hidden on a log row; delete removes the log from storage and its
        // row from the list right away, leaving two rows.
        assertEquals(View.GONE, logRow.findViewById(R.id.records_install_btn).getVisibility());
        logRow.findViewById(R.id.records_delete_btn).performClick();
        assertFalse(log.exists());
        assertEquals(2, packages.getAdapter().getCount());
    }
}
