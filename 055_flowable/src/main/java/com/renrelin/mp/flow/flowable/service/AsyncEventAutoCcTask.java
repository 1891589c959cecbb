/*
 * Defers a carbon copy of either one flow task or a whole flow instance to the flow engine
 * service. The constructor used decides which pair of fields is set, and execute chooses ccTask
 * when a flow task is present and ccInstance otherwise.
 */
package com.renrelin.mp.flow.flowable.service;

import com.renrelin.mp.flow.api.instance.dto.FlowInstanceCcDto;
import com.renrelin.mp.flow.api.task.dto.FlowTaskCcDto;
import com.renrelin.mp.flow.domain.instance.entity.FlowInstance;
import com.renrelin.mp.flow.domain.task.entity.FlowTask;
import com.renrelin.mp.flow.infra.service.FlowEngineService;

public class AsyncEventAutoCcTask extends AsyncEventActionTask {

    private final FlowEngineService flowEngineService;

    private final FlowTask flowTask;

    private final FlowInstance flowInstance;

    private final FlowTaskCcDto flowTaskCcDto;

    private final FlowInstanceCcDto flowInstanceCcDto;

    public AsyncEventAutoCcTask(FlowEngineService flowEngineService, FlowTask flowTask, FlowTaskCcDto flowTaskCcDto) {
        this.flowEngineService = flowEngineService;
        this.flowTask = flowTask;
        this.flowTaskCcDto = flowTaskCcDto;
        // The instance-side fields stay null, so execute's flowTask check takes the task branch
        // whenever a non-null task was given.
        this.flowInstance = null;
        this.flowInstanceCcDto = null;
    }

    public AsyncEventAutoCcTask(FlowEngineService flowEngineService, FlowInstance flowInstance, FlowInstanceCcDto flowInstanceCcDto) {
        this.flowEngineService = flowEngineService;
        this.flowInstance = flowInstance;
        this.flowInstanceCcDto = flowInstanceCcDto;
        this.flowTask = null;
        this.flowTaskCcDto = null;
    }

    @Override
    void execute() {
        if (flowTask != null) {
            if (flowTaskCcDto != null) {
                // Marks the copy as asynchronous before handing it over. A null DTO is passed on
                // unchanged, and the instance path never sets this flag.
                flowTaskCcDto.setAsyncCc(true);
            }
            flowEngineService.ccTask(flowTask, flowTaskCcDto);
        } else {
            flowEngineService.ccInstance(flowInstance, flowInstanceCcDto);
        }
    }
}
