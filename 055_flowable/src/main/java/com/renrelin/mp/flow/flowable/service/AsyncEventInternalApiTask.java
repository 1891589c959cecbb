/*
 * Defers a Feign call: the client, the request and the per-call options are held until execute
 * passes them to CustomApiUtils.callFeignApi, with a final argument of false, like the HTTP
 * variant.
 */
package com.renrelin.mp.flow.flowable.service;

import com.renrelin.mp.flow.flowable.util.CustomApiUtils;

import feign.Client;
import feign.Request;

public class AsyncEventInternalApiTask extends AsyncEventActionTask {

    private final Client feignClient;

    private final Request request;

    private final Request.Options options;

    public AsyncEventInternalApiTask(Client feignClient, Request request, Request.Options options) {
        this.feignClient = feignClient;
        this.request = request;
        this.options = options;
    }

    @Override
    public void execute() {
        CustomApiUtils.callFeignApi(feignClient, request, options, false);
    }
}
