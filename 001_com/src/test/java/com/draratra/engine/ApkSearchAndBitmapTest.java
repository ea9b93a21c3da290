/*
 * Tests two engine helpers: an APK search that walks a folder tree and sorts what it finds into
 * APKs, logs and caches, and a bitmap sampler that picks a decode scale from the size wanted. The
 * search reads each APK's package data and compares it with the installed packages to set an
 * install state. Here that state is 1 while no package of that name is installed and 2 once one is
 * installed at version 2.
 */
package com.draratra.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ApkSearchAndBitmapTest {
    /** An APK made by aapt from a manifest alone: package com.foo.android, versionCode 3. */
    private static final String FOO_APK = "UEsDBBQAAgAIAAAAIQAeSwg9kgEAANQDAAATAAAAQW5kcm9pZE1hbmlmZXN0LnhtbJVSO1LDMBRcRSQx5ENgKPgEDkBh8yuAEmYoKWCGgi7kQzIkjscO1FTU1BScIQeg5gQMJeegg9VDJsYhMyBlY3nfvqd9sjQcvGhAoYp2BpjHaDQS62Vihzgn7olHYkg4CigSa8QJcUc8EE/EM/FKvBHvRAE3aCJEhA768HHI/waZ8cgxauhJZA51Mj0EjHTJnDLjCmc/1MDSH1Txbv537Sy1NVxw3eVbnmufipC6jvS+jjYGnAH24XFG3KVNdY/KCG5K71oPHvmAu3uMNKnzxupCdgvI16mr4VLcLJIxfgZoURmy0gGupZ/GhE7+kzM6UUf8++Rb4m9AbtZ6d6VOf6w3QGOb7AZXOWzy6VoAGWxhT76h6dv46bCa8RR/HY0jqWrGrXJ404CVjFJVIswqFREK5ldhR+YuAh8cWdmNO5AfJngzClwvcObteebs08QcoKItZ3JK0jV0Ka6X0K1azujLVlcexVG0XNFy03Jawkmu4WZSucbvbspvxfpVCb9Tcr+/8sxTp/qP837jTf9qwnl9AlBLAQIXAxQAAgAIAAAAIQAeSwg9kgEAANQDAAATAAAAAAAAAAAAIAC2gQAAAABBbmRyb2lkTWFuaWZlc3QueG1sUEsFBgAAAAABAAEAQQAAAMMBAAAAAA==";

    /**
     * Registers a package with the shadow package manager, with only its name and version code
     * set.
     */
    private void install(String packageName, int versionCode) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionCode = versionCode;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    @Test
    public void apkSearchFindsApksLogsAndCachesAndMatchesWholePackageNames() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new ContextEngine(app);
        File root = new File(app.getFilesDir(), "sd");
        new File(root, "a").mkdirs();
        new File(root, "img_cache").mkdirs();
        // The decoded bytes form a real APK, so the search can read a package name and version
        // from it.
        try (FileOutputStream os = new FileOutputStream(new File(root, "a/foo.apk"))) {
            os.write(Base64.decode(FOO_APK, Base64.DEFAULT));
        }
        new File(root, "a/run.log").createNewFile();
        new File(root, "log.txt").createNewFile();
        try (FileOutputStream os = new FileOutputStream(new File(root, "img_cache/a.tmp"))) {
            os.write(new byte[5]);
        }
        // Installs a package named android, which is only the last part of the APK's package name;
        // the install state still comes out as 1.
        install("android", 3);

        ApkSearchUtils search = new ApkSearchUtils(app);
        search.FindAllAPKFile(root);
        assertEquals(1, search.getMyApks().size());
        MyApk apk = search.getMyApks().get(0);
        assertEquals("com.foo.android", apk.getPackageName());
        assertEquals(3, apk.getVersionCode());
        assertEquals(1, apk.getInstalled()); // "android" is another package
        assertTrue(new File(apk.getApk_icon()).length() > 0);
        // Three entries sit beside the APK, and one of them is a cache entry whose length, 5,
        // matches the five bytes written into img_cache.
        assertEquals(3, search.getMyFiles().size());
        assertTrue(search.getMyFiles().stream().anyMatch(f -> f.FileType == ApkSearchUtils.CACHE && f.FileLength == 5));
        search.addAllSize(root); // a cache folder counts what it holds
        assertTrue(search.getOtherFileSize().contains(5L));

        install("com.foo.android", 2);
        // A new search, run after com.foo.android is installed at version 2, reports install state
        // 2 for the same APK.
        search = new ApkSearchUtils(app);
        search.FindAllAPKFile(root);
        assertEquals(2, search.getMyApks().get(0).getInstalled());
    }

    @Test
    public void bitmapSamplingKeepsBothSidesAtOrAboveTheRequest() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.outWidth = 2000;
        options.outHeight = 600;
        // The image is 2000 by 600 and the request 300 by 300: a factor of 2 gives 1000 by 300,
        // both sides at or above the request, while 4 would bring the height down to 150, below
        // it.
        assertEquals(2, BitmapEngine.calculateInSampleSize(options, 300, 300));

        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(800, 800, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // An 800-pixel square decoded for 200 by 200 comes out 200 wide, so the factor reaches 4
        // here, where 800 / 4 meets the request exactly.
        Bitmap bitmap = BitmapEngine.decodeSampledBitmapFromStream(new ByteArrayInputStream(png.toByteArray()), 200, 200);
        assertEquals(200, bitmap.getWidth());
    }
}
