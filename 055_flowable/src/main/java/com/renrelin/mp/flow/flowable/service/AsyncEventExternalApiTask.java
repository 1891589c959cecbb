/*
 * Defers an outbound HTTP call: the client and the prepared request are held until execute passes
 * them to CustomApiUtils.callWebApi, with its last argument set to false.
 */
package com.renrelin.mp.flow.flowable.service;

import com.renrelin.mp.flow.flowable.util.CustomApiUtils;

import okhttp3.OkHttpClient;
import okhttp3.Request;

public class AsyncEventExternalApiTask extends AsyncEventActionTask {

    private final OkHttpClient okHttpClient;

    private final Request request;

    public AsyncEventExternalApiTask(OkHttpClient okHttpClient, Request request) {
        this.okHttpClient = okHttpClient;
        this.request = request;
    }

    @Override
    public void execute() {
        CustomApiUtils.callWebApi(okHttpClient, request, false);
    }
}
