package com.renrelin.mp.flow.domain.delegation.service;

import com.renrelin.mp.bc.common.context.ServiceContext;
import com.renrelin.mp.bc.lock.LockService;
import com.renrelin.mp.flow.domain.delegation.entity.DelegationRule;
import com.renrelin.mp.flow.domain.delegation.repository.DelegationRuleRepository;

import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @ClassName BaseDelegationTask
 * @Description 任务
 */
public abstract class BaseDelegationTask implements Runnable {

    protected final Logger logger = LoggerFactory.getLogger(this.getClass());

    private static final int LOCK_LEASE_MINUTES = 5;

    protected final long id;

    protected final DelegationRuleRepository delegationRuleRepository;

    protected final LockService lockService;

    protected BaseDelegationTask(long id, DelegationRuleRepository delegationRuleRepository, LockService lockService) {
        this.id = id;
        this.delegationRuleRepository = delegationRuleRepository;
        this.lockService = lockService;
    }

    @Override
    public void run() {
        // Same key format as DelegationRuleService, so a scheduled task and a user edit of the
        // same rule never run at the same time.
        String lockKey = "DELEGATION_RULE_" + id;
        // Wait time is 0: if the rule is locked, this run is skipped with no retry. The lock lease
        // ends after 5 minutes.
        if (lockService.tryLock(lockKey, TimeUnit.MINUTES, 0, LOCK_LEASE_MINUTES)) {
            try {
                // The rule is read again under the lock, in any tenant: this thread has none. It may
                // have been deleted, so checkNeedRun receives null.
                DelegationRule delegationRule = delegationRuleRepository.getForSchedule(id);
                if (checkNeedRun(delegationRule)) {
                    // doRun executes with the rule owner's tenant, zone, app instance and user in
                    // a service context of its own, not the one a pool thread shares with the thread
                    // that made it; it is cleared after.
                    ServiceContext.removeContext();
                    ServiceContext ctx = ServiceContext.getContext();
                    ctx.set("req.tenantId", delegationRule.getTenantId().toString());
                    ctx.set("req.businessZoneId", delegationRule.getBusinessZoneId().toString());
                    ctx.set("req.appInstanceId", delegationRule.getAppInstanceId().toString());
                    ctx.set("req.userId", delegationRule.getOwnerUserId().toString());
                    ctx.set("req.userName", delegationRule.getOwnerUserName());
                    try {
                        doRun(delegationRule);
                    } finally {
                        ServiceContext.removeContext();
                    }
                }
            } finally {
                try {
                    // An unlock failure is only logged, so it never hides an exception thrown by
                    // doRun.
                    lockService.unlock(lockKey);
                } catch (Exception e) { //NOSONAR
                    logger.error(e.getMessage(), e);
                }
            }
        }
    }

    protected abstract boolean checkNeedRun(DelegationRule delegationRule);

    protected abstract void doRun(DelegationRule delegationRule);
}
