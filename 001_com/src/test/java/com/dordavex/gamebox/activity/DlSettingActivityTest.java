/*
 * Checks the download-settings switches against PrefsUtil. With nothing stored, the Wi-Fi-only
 * switch starts on and delete-after-install starts off. Each click writes the new value under its
 * key, and a second activity reads those stored values back.
 */
package com.dordavex.gamebox.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.SwitchCompat;

import com.dordavex.gamebox.R;
import com.dordavex.gamebox.util.PrefsUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DlSettingActivityTest {

    @Test
    public void switchesStartAtTheDefaultsAndKeepWhatTheUserSets() {
        DlSettingActivity activity = Robolectric.buildActivity(DlSettingActivity.class).setup().get();
        assertEquals("下载安装设定", activity.getSupportActionBar().getTitle());
        SwitchCompat wifi = (SwitchCompat) activity.findViewById(R.id.switch_download);
        SwitchCompat delete = (SwitchCompat) activity.findViewById(R.id.switch_delete_apk);
        assertTrue(wifi.isChecked());
        assertFalse(delete.isChecked());
        wifi.performClick();
        delete.performClick();
        // The defaults passed to get are the opposite of what the clicks wrote, so these asserts
        // pass only if the new values were actually stored.
        assertEquals(false, PrefsUtil.get("only_wifi_download", true));
        assertEquals(true, PrefsUtil.get("delete_after_install", false));

        // A new activity must start from the stored values rather than the defaults.
        DlSettingActivity again = Robolectric.buildActivity(DlSettingActivity.class).setup().get();
        assertFalse(((SwitchCompat) again.findViewById(R.id.switch_download)).isChecked());
        assertTrue(((SwitchCompat) again.findViewById(R.id.switch_delete_apk)).isChecked());
    }
}
