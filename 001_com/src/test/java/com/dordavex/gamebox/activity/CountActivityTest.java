/*
 * Checks the account records screen. Orders placed on the test server are split by user and by
 * type into a recharge tab and an exchange tab, and each tab is a fragment with its own ListView.
 * list waits until a fragment's empty-state text has left its loading value before returning that
 * fragment's list. text renders one adapter row to read a single field from it.
 */
package com.dordavex.gamebox.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dordavex.gamebox.R;
import com.dordavex.gamebox.fragment.ExchangeRecordFragment;
import com.dordavex.gamebox.fragment.RechargeRecordFragment;
import com.galneza.user.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CountActivityTest extends InfoScreenTestBase {

    /**
     * Builds one server order. Status is always 0 and the time is the current millisecond clock,
     * and every value is stored as a string.
     */
    private static Map<String, String> order(String username, String type, String orderid, String amount) {
        Map<String, String> order = new HashMap<>();
        order.put("username", username);
        order.put("type", type);
        order.put("orderid", orderid);
        order.put("amount", amount);
        order.put("status", "0");
        order.put("time", "" + System.currentTimeMillis());
        return order;
    }

    private static ListView list(CountActivity activity, Class<? extends Fragment> type) throws Exception {
        // A one-element array lets the lambda hand back the list it finds, because a lambda may
        // only capture effectively final locals.
        ListView[] found = new ListView[1];
        waitFor(() -> {
            for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
                // A fragment whose view does not exist yet is skipped until the next waitFor
                // attempt.
                if (type.isInstance(fragment) && fragment.getView() != null) {
                    TextView empty = (TextView) fragment.getView().findViewById(R.id.records_empty_tv);
                    // The list is taken only once the empty text no longer shows the loading text,
                    // which means the records request has returned.
                    if (!"加载中…".equals(empty.getText().toString())) {
                        found[0] = (ListView) fragment.getView().findViewById(R.id.records_lv);
                    }
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static String text(ListView listView, int position, int id) {
        // Passing a null convertView makes the adapter inflate a fresh row for that position.
        View row = listView.getAdapter().getView(position, null, listView);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheSignedInUsersRechargeAndExchangeRecords() throws Exception {
        UserManager.getInstance().saveAccount("counter", "pw", "token");
        // Of the four orders, R1 and R3 are counter's recharges, E1 is counter's exchange, and R2
        // belongs to someone else. So the recharge list must hold 2 rows and the exchange list 1.
        server.orders.add(order("counter", "recharge", "R1", "10"));
        server.orders.add(order("someone", "recharge", "R2", "20"));
        server.orders.add(order("counter", "exchange", "E1", "5"));
        server.orders.add(order("counter", "recharge", "R3", "30"));
        CountActivity activity = start(CountActivity.class, new Intent());

        assertEquals("账户记录", activity.getSupportActionBar().getTitle());
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tab_layout);
        assertEquals("获取兑换", tabs.getTabAt(1).getText());
        ListView recharge = list(activity, RechargeRecordFragment.class);
        assertEquals(2, recharge.getAdapter().getCount());
        assertEquals("订单号：R1", text(recharge, 0, R.id.records_order_tv));
        // Rows keep the server order, R1 then R3. Status 0 appears as the unpaid suffix at the end
        // of the time text.
        assertEquals("订单号：R3", text(recharge, 1, R.id.records_order_tv));
        assertTrue(text(recharge, 1, R.id.records_time_tv).endsWith("未支付"));
        ListView exchange = list(activity, ExchangeRecordFragment.class);
        assertEquals(1, exchange.getAdapter().getCount());
        // An amount of 5 renders as text that starts with 5元.
        assertTrue(text(exchange, 0, R.id.records_amount_tv).startsWith("5元"));
    }
}
