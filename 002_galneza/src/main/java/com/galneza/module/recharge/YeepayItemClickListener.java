/*
 * Reacts to a tap on a recharge option. The option becomes the selected index and adapter
 * position, and the amount buttons are rebuilt from its comma-separated amounts. The tapped row
 * gets a gray-line background, and the product and amount texts are cleared because the earlier
 * choice no longer applies.
 */
package com.galneza.module.recharge;

import android.view.View;
import android.widget.AdapterView;

import com.galneza.utils.ResUtils;

class YeepayItemClickListener implements AdapterView.OnItemClickListener{
        final YeepayChargeFragment owner;

        YeepayItemClickListener(YeepayChargeFragment owner) {
            this.owner = owner;
        }

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
            owner.selectedIndex = position;
            owner.adapter.notifyDataSetChanged();
            owner.adapter.setSelectedPosition(position);
            String[] moneys = owner.payItems.get(position).getAmounts().split(",");
            owner.buildRadioButtons(moneys);
            view.setBackgroundResource(ResUtils.getResId(owner.getActivity(), "sj_shape_gray_line", "drawable"));
            owner.productView.setText("");
            owner.amountView.setText("");
        }
    }
