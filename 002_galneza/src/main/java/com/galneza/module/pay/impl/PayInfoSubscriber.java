/*
 * Handles the pay info answer for the pay centre. It copies account settings into static config,
 * filters the channels through the presenter, and then tells the view either to show them with the
 * bulletin or that loading failed. Errors raised by the request itself also end in onLoadFailed.
 */
package com.galneza.module.pay.impl;

import com.galneza.config.AppConfig;
import com.galneza.config.Constants;
import com.galneza.data.model.OrderInfo;
import com.galneza.data.model.PayRecords;
import com.galneza.net.http.response.ApiResponse;
import com.galneza.utils.Logger;

import java.util.List;

import rx.Subscriber;

class PayInfoSubscriber extends Subscriber<ApiResponse<PayRecords>> {
    final PaySdkPresenter presenter;

    PayInfoSubscriber(PaySdkPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onCompleted() {
        Logger.info("onCompleted");
    }

    @Override
    public void onError(Throwable e) {
        presenter.view.onLoadFailed(e.getMessage());
    }

    @Override
    public void onNext(ApiResponse<PayRecords> result) {
        handleResult(result);
    }

    // Only the enabled channels are shown; with none the pay centre closes. The answer also tells whether the
    // identity dialog must come before a channel
    public void handleResult(ApiResponse<PayRecords> result) {
        if (result.isSuccess() && result.getData() != null) {
            // These static values are written before the channel check, so they change even when
            // no channel is enabled and the pay centre closes.
            AppConfig.servicePhone = result.getData().getServicePhone();
            Constants.needBindPhone = result.getData().isNeedBindPhone();
            Constants.needRealName = result.getData().isNeedRealName();
            List<OrderInfo> channels = presenter.filterEnabled(result.getData().getChannels());
            // A null filtered list and an empty one both count as having no channel.
            if (channels != null && !channels.isEmpty()) {
                presenter.view.showRecords(result.getData().getBulletin(), channels);
            } else {
                presenter.view.onLoadFailed("暂无可用的充值方式");
            }
        } else {
            presenter.view.onLoadFailed(result.getMessage());
        }
    }
}
