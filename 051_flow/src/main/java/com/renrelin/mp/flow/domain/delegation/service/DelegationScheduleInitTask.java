/*
 * Requeues the start task for every rule still marked not start-handled, and the end task for
 * every rule not yet end-handled. This is needed because the scheduler that holds queued tasks
 * lives only in memory. DelegationScheduleService runs it once, 30 seconds after that service is
 * built.
 */
package com.renrelin.mp.flow.domain.delegation.service;

import com.renrelin.mp.flow.domain.delegation.entity.DelegationRule;
import com.renrelin.mp.flow.domain.delegation.repository.DelegationRuleRepository;

import java.util.List;

/**
 * @ClassName DelegationScheduleInitTask
 * @Description 代理规则定时任务初始化
 */
public class DelegationScheduleInitTask implements Runnable {

    private final DelegationRuleRepository delegationRuleRepository;

    private final DelegationScheduleService delegationScheduleService;

    public DelegationScheduleInitTask(DelegationRuleRepository delegationRuleRepository,
                                      DelegationScheduleService delegationScheduleService) {
        this.delegationRuleRepository = delegationRuleRepository;
        this.delegationScheduleService = delegationScheduleService;
    }

    @Override
    public void run() {
        List<DelegationRule> delegationRules = delegationRuleRepository.listNotStartHandled();
        for (DelegationRule delegationRule : delegationRules) {
            delegationScheduleService.addStartSchedule(delegationRule);
        }

        // The two lists are read separately, so a rule that has started but not ended gets only
        // its end task.
        delegationRules = delegationRuleRepository.listNotEndHandled();
        for (DelegationRule delegationRule : delegationRules) {
            delegationScheduleService.addEndSchedule(delegationRule);
        }
    }
}
