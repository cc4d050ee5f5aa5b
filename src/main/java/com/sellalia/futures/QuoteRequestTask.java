/*
 * Sends one quote request on the thread it runs on, passing the presenter's app.mHqNet, the built
 * request, the constant 17 and both field-id byte arrays to QuoteSubscriber.request.
 */
package com.sellalia.futures;

import com.sellalia.bean.QuoteRequest;
import com.sellalia.protocol.QuoteSubscriber;

class QuoteRequestTask implements Runnable {
    final FuturesPresenter presenter;
    final byte[] pushFieldIds;
    final byte[] pushFieldBytes;
    final QuoteRequest request;

    QuoteRequestTask(FuturesPresenter presenter, QuoteRequest request, byte[] pushFieldBytes, byte[] pushFieldIds) {
        this.presenter = presenter;
        this.request = request;
        this.pushFieldBytes = pushFieldBytes;
        this.pushFieldIds = pushFieldIds;
    }

    @Override
    public void run() {
        QuoteSubscriber.request(presenter.app.mHqNet, request, 17, pushFieldBytes, pushFieldIds);
    }
}
