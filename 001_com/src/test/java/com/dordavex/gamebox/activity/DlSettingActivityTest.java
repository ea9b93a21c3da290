package com.dordavex.gamebox.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.SwitchCompat;

import com.dordavex.gamebox.R;
import com.dordavex.gamebox.util.PrefsUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DlSettingActivityTest extends InfoScreenTestBase {

    @Test
    public void switchesStartAtTheDefaultsAndKeepWhatTheUserSets() throws Exception {
        DlSettingActivity activity = start(DlSettingActivity.class, new Intent());
        assertEquals("下载安装设定", activity.getSupportActionBar().getTitle());
        SwitchCompat wifi = (SwitchCompat) activity.findViewById(R.id.switch_download);
        SwitchCompat delete = (SwitchCompat) activity.findViewById(R.id.switch_delete_apk);
        assertTrue(wifi.isChecked());
        assertFalse(delete.isChecked());
        wifi.performClick();
        delete.performClick();
        assertEquals(false, PrefsUtil.get("only_wifi_download", true));
        assertEquals(true, PrefsUtil.get("delete_after_install", false));

        DlSettingActivity again = start(DlSettingActivity.class, new Intent());
        assertFalse(((SwitchCompat) again.findViewById(R.id.switch_download)).isChecked());
        assertTrue(((SwitchCompat) again.findViewById(R.id.switch_delete_apk)).isChecked());
    }
}
