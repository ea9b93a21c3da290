/*
 * Card pay view: it receives its presenter and the pay items, or a load failure or an error
 * message.
 */
package com.galneza.module.pay.contract;

import com.galneza.data.model.OrderInfo;

import java.util.List;

public interface YeepayView {
    void setPresenter(YeepayPresenter presenter);

    void showPayItems(List<OrderInfo> items);

    void onLoadFailed(String message);

    void showError(String message);
}
