/*
 * A dialog that lists payment channels, one icon and name per row, and passes row taps and
 * dismissal to the caller's listeners.
 */
package com.dordavex.gamebox.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.dordavex.gamebox.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择支付方式的对话框：每个渠道一行（图标、名称）
 */
public class PayChannelDialog extends Dialog {

    public PayChannelDialog(Context context, int theme, SparseArray names, SparseIntArray icons,
                            AdapterView.OnItemClickListener itemClickListener, DialogInterface.OnDismissListener dismissListener) {
        super(context, theme);
        setContentView(R.layout.pay_channel_dialog);
        List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
        // Names and icons are read by key i, not by position, so both must use keys 0 to size
        // minus 1; a missing icon key gives 0.
        for (int i = 0; i < names.size(); i++) {
            Map<String, Object> item = new HashMap<String, Object>();
            item.put("icon", icons.get(i));
            item.put("name", names.get(i));
            items.add(item);
        }
        ListView listView = (ListView) findViewById(R.id.pay_channel_list);
        // SimpleAdapter copies each map's icon and name values into the row views with the
        // matching ids.
        listView.setAdapter(new SimpleAdapter(context, items, R.layout.pay_channel_item,
                new String[]{"icon", "name"}, new int[]{R.id.pay_channel_icon, R.id.pay_channel_name}));
        // Rows are added in key order, so the position the listener receives equals the channel's
        // key.
        listView.setOnItemClickListener(itemClickListener);
        setOnDismissListener(dismissListener);
    }
}
