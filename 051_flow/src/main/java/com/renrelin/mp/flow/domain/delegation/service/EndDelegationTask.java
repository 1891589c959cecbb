/*
 * Runs when a delegation rule's window ends, inside the lock and owner context that
 * BaseDelegationTask.run sets up. It cancels every delegated flow task the repository lists for
 * the rule, then marks the rule end-handled.
 */
package com.renrelin.mp.flow.domain.delegation.service;

import com.renrelin.mp.bc.lock.LockService;
import com.renrelin.mp.flow.api.delegation.enums.DelegationRuleStatus;
import com.renrelin.mp.flow.domain.delegation.entity.DelegationRule;
import com.renrelin.mp.flow.domain.delegation.repository.DelegationRuleRepository;
import com.renrelin.mp.flow.domain.task.entity.FlowTask;
import com.renrelin.mp.flow.domain.task.repository.FlowTaskRepository;
import com.renrelin.mp.flow.infra.service.FlowEngineService;

import java.util.Date;
import java.util.List;

/**
 * @ClassName EndDelegationTask
 * @Description 代理规则结束时任务
 */
public class EndDelegationTask extends BaseDelegationTask {

    private final FlowTaskRepository flowTaskRepository;

    private final FlowEngineService flowEngineService;

    public EndDelegationTask(long id, DelegationRuleRepository delegationRuleRepository,
                             FlowTaskRepository flowTaskRepository, FlowEngineService flowEngineService,
                             LockService lockService) {
        super(id, delegationRuleRepository, lockService);
        this.flowTaskRepository = flowTaskRepository;
        this.flowEngineService = flowEngineService;
    }

    @Override
    protected boolean checkNeedRun(DelegationRule delegationRule) {
        // Proceeds only for an existing ENABLED rule whose end is now or past and whose endHandled
        // is exactly FALSE. A deleted rule arrives as null and is skipped, and a second run after
        // the flag is written finds it true and stops.
        return delegationRule != null
                && DelegationRuleStatus.ENABLED.equals(delegationRule.getStatus())
                && !delegationRule.getEndTime().after(new Date())
                && Boolean.FALSE.equals(delegationRule.getEndHandled());
    }

    @Override
    protected void doRun(DelegationRule delegationRule) {
        List<FlowTask> tasks = flowTaskRepository.listToCancelDelegation(delegationRule.getId());
        for (FlowTask task : tasks) {
            flowEngineService.cancelDelegateTask(task.getTaskId());
        }

        // The flag is written after the cancellations, so if one of them throws, the flag stays
        // false and a later run, such as the init task after a restart, can try again. A new
        // entity holding only the id and the flag is passed, not the rule read earlier.
        DelegationRule updateRule = new DelegationRule();
        updateRule.setEndHandled(true);
        updateRule.setId(delegationRule.getId());
        delegationRuleRepository.updateById(updateRule, delegationRule.getId());
    }
}
