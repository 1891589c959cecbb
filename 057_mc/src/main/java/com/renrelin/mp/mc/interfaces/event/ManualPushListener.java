/*
 * Bridges Spring application events of type ManualPushEventDto to IManualPushApi.handler, passing
 * each event through unchanged.
 */
package com.renrelin.mp.mc.interfaces.event;

import com.renrelin.mp.mc.api.push.IManualPushApi;
import com.renrelin.mp.mc.api.push.dto.ManualPushEventDto;

import org.springframework.context.ApplicationListener;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Component;

@Component
public class ManualPushListener implements ApplicationListener<ManualPushEventDto>{

    private final IManualPushApi manualPushApi;

    public ManualPushListener(IManualPushApi manualPushApi) {
        this.manualPushApi = manualPushApi;
    }

    @Override
    @Async
    public void onApplicationEvent(ManualPushEventDto manualPushEventDto) {
        manualPushApi.handler(manualPushEventDto);
    }
}
