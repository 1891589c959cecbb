/*
 * Queues start and end tasks for delegation rules on a private Spring ThreadPoolTaskScheduler with
 * ten threads. Each task carries only the rule id and the repositories it needs, and it reads the
 * rule again under the rule's lock when it fires, so it acts on the rule's state at that moment.
 * Times that are already past, or less than five seconds ahead, are moved to five seconds from
 * now. The constructor also queues DelegationScheduleInitTask, which requeues unhandled rules from
 * the database.
 */
package com.renrelin.mp.flow.domain.delegation.service;

import com.renrelin.mp.bc.lock.LockService;
import com.renrelin.mp.flow.domain.delegation.entity.DelegationRule;
import com.renrelin.mp.flow.domain.delegation.repository.DelegationRuleItemRepository;
import com.renrelin.mp.flow.domain.delegation.repository.DelegationRuleRepository;
import com.renrelin.mp.flow.domain.task.repository.FlowTaskRepository;
import com.renrelin.mp.flow.infra.service.FlowEngineService;

import java.util.Date;

import org.apache.commons.lang3.time.DateUtils;
import org.springframework.scheduling.concurrent.ThreadPoolTaskScheduler;

/**
 * @ClassName DelegationScheduleService
 * @Description 代理规则定时任务
 */
public class DelegationScheduleService {

    /**
     * Minimum lead time in seconds; for example, a start 2 seconds ahead or an hour ago runs at
     * now plus 5 seconds instead.
     */
    private static final int REDUNDANT_SECONDS = 5;

    private final DelegationRuleRepository delegationRuleRepository;

    private final DelegationRuleItemRepository delegationRuleItemRepository;

    private final FlowTaskRepository flowTaskRepository;

    private final FlowEngineService flowEngineService;

    private final LockService lockService;

    private final ThreadPoolTaskScheduler scheduler;

    public DelegationScheduleService(DelegationRuleRepository delegationRuleRepository,
                                     DelegationRuleItemRepository delegationRuleItemRepository,
                                     FlowTaskRepository flowTaskRepository, FlowEngineService flowEngineService,
                                     LockService lockService) {
        this.delegationRuleRepository = delegationRuleRepository;
        this.delegationRuleItemRepository = delegationRuleItemRepository;
        this.flowTaskRepository = flowTaskRepository;
        this.flowEngineService = flowEngineService;
        this.lockService = lockService;
        // Each instance creates and initializes its own scheduler, so queued tasks live only as
        // long as this object; the init task requeues them from stored flags.
        this.scheduler = new ThreadPoolTaskScheduler();
        this.scheduler.setPoolSize(10);
        this.scheduler.setThreadGroupName("delegation");
        this.scheduler.setThreadNamePrefix("delegation-");
        scheduler.initialize();

        // The init task runs 30 seconds after construction.
        scheduler.schedule(new DelegationScheduleInitTask(delegationRuleRepository, this), DateUtils.addSeconds(new Date(), 30));
    }

    public void addStartSchedule(DelegationRule delegationRule) {
        Date now = DateUtils.addSeconds(new Date(), REDUNDANT_SECONDS);
        // Each call creates a new task, so calling twice queues two runs; each task's own check
        // under the lock decides whether it does anything.
        StartDelegationTask startDelegationTask = new StartDelegationTask(delegationRule.getId(),
                delegationRuleRepository, delegationRuleItemRepository, flowTaskRepository,
                flowEngineService, lockService);
        if (delegationRule.getStartTime().before(now)) {
            scheduler.schedule(startDelegationTask, now);
        } else {
            scheduler.schedule(startDelegationTask, delegationRule.getStartTime());
        }
    }

    public void addEndSchedule(DelegationRule delegationRule) {
        Date now = DateUtils.addSeconds(new Date(), REDUNDANT_SECONDS);
        // Same as addStartSchedule but keyed on the end time; for example, an end time already
        // past runs at now plus 5 seconds.
        EndDelegationTask endDelegationTask = new EndDelegationTask(delegationRule.getId(), delegationRuleRepository,
                flowTaskRepository, flowEngineService, lockService);
        if (delegationRule.getEndTime().before(now)) {
            scheduler.schedule(endDelegationTask, now);
        } else {
            scheduler.schedule(endDelegationTask, delegationRule.getEndTime());
        }
    }
}
