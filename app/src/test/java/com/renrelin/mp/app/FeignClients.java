package com.renrelin.mp.app;

import com.renrelin.mp.bc.common.context.ServiceContext;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.cloud.openfeign.FeignClientBuilder;
import org.springframework.context.ApplicationContext;

/**
 * What the feign client tests share: a part's own client built against this test program at the path its
 * {@code @FeignClient} names, and the caller named in the ServiceContext, whose req.* headers 024's
 * interceptor sends.
 */
final class FeignClients {

    private FeignClients() {
    }

    static <T> T client(ApplicationContext context, int port, Class<T> type) {
        return new FeignClientBuilder(context).forType(type, type.getSimpleName()).url("http://localhost:" + port)
                .path(type.getAnnotation(FeignClient.class).path()).build();
    }

    static void signIn(Object tenantId, Object userId) {
        ServiceContext.getContext().set("req.tenantId", String.valueOf(tenantId));
        ServiceContext.getContext().set("req.userId", String.valueOf(userId));
        ServiceContext.getContext().set("req.userName", "tester");
    }
}
