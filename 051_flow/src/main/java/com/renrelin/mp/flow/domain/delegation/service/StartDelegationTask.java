/*
 * Starts a delegation rule. An enabled rule whose start time has passed, and whose start and end
 * have not been handled, has its owner's pending flow tasks delegated through the flow engine to
 * the rule's delegation user. The rule is then flagged as start-handled. checkNeedRun decides
 * whether the rule qualifies, and doRun does the delegation and the flag update. The id, rule
 * repository and lock service go to BaseDelegationTask.
 */
package com.renrelin.mp.flow.domain.delegation.service;

import com.renrelin.mp.bc.lock.LockService;
import com.renrelin.mp.flow.api.delegation.enums.DelegationRuleStatus;
import com.renrelin.mp.flow.domain.delegation.entity.DelegationRule;
import com.renrelin.mp.flow.domain.delegation.repository.DelegationRuleItemRepository;
import com.renrelin.mp.flow.domain.delegation.repository.DelegationRuleRepository;
import com.renrelin.mp.flow.domain.task.entity.FlowTask;
import com.renrelin.mp.flow.domain.task.repository.FlowTaskRepository;
import com.renrelin.mp.flow.infra.service.FlowEngineService;

import java.util.Date;
import java.util.List;

/**
 * @description 开始委托执行
 */
public class StartDelegationTask extends BaseDelegationTask {

    private final DelegationRuleItemRepository delegationRuleItemRepository;
    private final FlowTaskRepository flowTaskRepository;
    private final FlowEngineService flowEngineService;


    public StartDelegationTask(long id, DelegationRuleRepository delegationRuleRepository,
                               DelegationRuleItemRepository delegationRuleItemRepository,
                               FlowTaskRepository flowTaskRepository, FlowEngineService flowEngineService,
                               LockService lockService) {
        super(id, delegationRuleRepository, lockService);
        this.delegationRuleItemRepository = delegationRuleItemRepository;
        this.flowTaskRepository = flowTaskRepository;
        this.flowEngineService = flowEngineService;
    }

    @Override
    protected boolean checkNeedRun(DelegationRule rule) {
        // A start time equal to now already counts as due. Both handled flags must be exactly
        // Boolean.FALSE, so a null flag blocks the run just as true does.
        return rule != null &&
                DelegationRuleStatus.ENABLED.equals(rule.getStatus()) &&
                !rule.getStartTime().after(new Date()) &&
                Boolean.FALSE.equals(rule.getStartHandled()) &&
                Boolean.FALSE.equals(rule.getEndHandled());
    }

    @Override
    protected void doRun(DelegationRule rule) {
        // Only an explicit TRUE delegates every pending task of the owner; a null or false
        // delegateAll takes the project-limited branch.
        if (Boolean.TRUE.equals(rule.getDelegateAll())) {
            List<FlowTask> tasks = flowTaskRepository.listToDelegation(rule.getOwnerUserId());
            for (FlowTask task : tasks) {
                flowEngineService.delegateTask(task.getTaskId(), rule.getDelegationUserId(), rule.getId());
            }
        } else {
            // The rule's items supply first-version ids, and only the owner's tasks under those
            // ids are fetched for delegation.
            List<Long> firstVersionIds = delegationRuleItemRepository.listFirstVersionIds(rule.getId());
            List<FlowTask> tasks = flowTaskRepository.listToDelegationForProjects(rule.getOwnerUserId(),
                    firstVersionIds);
            for (FlowTask task : tasks) {
                flowEngineService.delegateTask(task.getTaskId(), rule.getDelegationUserId(), rule.getId());
            }
        }
        // 更新状态
        DelegationRule updateRule = new DelegationRule();
        updateRule.setStartHandled(true);
        updateRule.setId(rule.getId());
        delegationRuleRepository.updateById(updateRule, rule.getId());
    }
}
