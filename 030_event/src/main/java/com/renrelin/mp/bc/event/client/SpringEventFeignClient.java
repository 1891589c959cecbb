/*
 * Declares a Feign client that POSTs a SpringFrameworkEvent as the JSON body to
 * /springEvent/consumer, the path that SpringFrameworkEventController serves.
 */
package com.renrelin.mp.bc.event.client;

import com.renrelin.mp.bc.common.controller.ResponseResult;
import com.renrelin.mp.bc.event.SpringFrameworkEvent;

import java.net.URI;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

@FeignClient(contextId = "springEventFeignClient",value = "springEventFeignClient")
public interface SpringEventFeignClient {

    /**
     * The URI parameter has no annotation, so under Feign's rules it sets the base address for
     * each call, overriding the client's configured value.
     */
    @PostMapping("/springEvent/consumer")
    ResponseResult<Void> consumer(URI uri,@RequestBody SpringFrameworkEvent springFrameworkEvent);

}
