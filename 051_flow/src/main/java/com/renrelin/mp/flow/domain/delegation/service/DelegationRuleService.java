/*
 * Creates, edits, deletes, enables and disables delegation rules and their project items, and
 * checks each rule against overlapping rules of the same owner. Every change to an existing rule
 * takes the lock key "DELEGATION_RULE_" plus the id. The scheduled start and end tasks take the
 * same key, so an edit and those tasks do not overlap while the lock is held. A change can have
 * two side effects: start and end tasks are queued through DelegationScheduleService while a
 * handled flag is false, and delegated flow tasks are cancelled through FlowEngineService when a
 * started rule is narrowed, retargeted, disabled or deleted. The remaining methods are plain
 * repository reads.
 */
package com.renrelin.mp.flow.domain.delegation.service;

import com.renrelin.mp.bc.i18n.api.exception.BaseI18nException;
import com.renrelin.mp.bc.lock.LockService;
import com.renrelin.mp.flow.api.constants.FlowErrorCode;
import com.renrelin.mp.flow.api.delegation.dto.DelegationRulePageDto;
import com.renrelin.mp.flow.api.delegation.enums.DelegationRuleStatus;
import com.renrelin.mp.flow.domain.delegation.entity.DelegationRule;
import com.renrelin.mp.flow.domain.delegation.entity.DelegationRuleItem;
import com.renrelin.mp.flow.domain.delegation.repository.DelegationRuleItemRepository;
import com.renrelin.mp.flow.domain.delegation.repository.DelegationRuleRepository;
import com.renrelin.mp.flow.domain.delegation.repository.query.DelegationRuleQuery;
import com.renrelin.mp.flow.domain.project.repository.FlowProjectRepository;
import com.renrelin.mp.flow.domain.task.entity.FlowTask;
import com.renrelin.mp.flow.domain.task.repository.FlowTaskRepository;
import com.renrelin.mp.flow.infra.service.FlowEngineService;

import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @ClassName DelegationRuleService
 * @Description 代理规则
 */
public class DelegationRuleService {

    /**
     * Passed as the last tryLock argument, with the same value BaseDelegationTask uses for the key
     * it shares with these methods.
     */
    private static final int LOCK_LEASE_MINUTES = 5;

    private final Logger logger = LoggerFactory.getLogger(this.getClass());

    private final DelegationRuleRepository delegationRuleRepository;

    private final DelegationRuleItemRepository delegationRuleItemRepository;

    private final FlowProjectRepository flowProjectRepository;

    private final FlowTaskRepository flowTaskRepository;

    private final FlowEngineService flowEngineService;

    private final LockService lockService;

    /**
     * Queues the start and end tasks for a rule; every method below that leaves a handled flag
     * false calls it.
     */
    private final DelegationScheduleService delegationScheduleService;

    public DelegationRuleService(DelegationRuleRepository delegationRuleRepository,
                                 DelegationRuleItemRepository delegationRuleItemRepository,
                                 FlowProjectRepository flowProjectRepository, FlowTaskRepository flowTaskRepository,
                                 FlowEngineService flowEngineService, LockService lockService,
                                 DelegationScheduleService delegationScheduleService) {
        this.delegationRuleRepository = delegationRuleRepository;
        this.delegationRuleItemRepository = delegationRuleItemRepository;
        this.flowProjectRepository = flowProjectRepository;
        this.flowTaskRepository = flowTaskRepository;
        this.flowEngineService = flowEngineService;
        this.lockService = lockService;
        this.delegationScheduleService = delegationScheduleService;
    }

    /**
     * Validates the rule and saves it. Then it saves the items with the id the saved rule carries,
     * and queues the start and end tasks when the rule is still to run.
     */
    public void createDelegationRule(DelegationRule delegationRule, Collection<DelegationRuleItem> delegationRuleItems) {
        validateDelegateRule(delegationRule, delegationRuleItems);

        Date now = new Date();
        // A rule whose end is already past can never become active, so both flags are set true and
        // nothing is queued below; for example, a window that ended an hour ago is stored as fully
        // handled.
        if (delegationRule.getEndTime().before(now)) {
            delegationRule.setStartHandled(true);
            delegationRule.setEndHandled(true);
        }
        delegationRuleRepository.save(delegationRule);

        if (Boolean.FALSE.equals(delegationRule.getDelegateAll()) && !delegationRuleItems.isEmpty()) {
            delegationRuleItems.forEach(i -> i.setRuleId(delegationRule.getId()));
            delegationRuleItemRepository.batchInsert(delegationRuleItems);
        }
        // Only Boolean.FALSE matches, so a null startHandled queues nothing; the end task is
        // always queued together with the start task.
        if (Boolean.FALSE.equals(delegationRule.getStartHandled())) {
            delegationScheduleService.addStartSchedule(delegationRule);
            delegationScheduleService.addEndSchedule(delegationRule);
        }
    }

    /**
     * Validates outside the lock, then replaces the rule and its items under the rule's lock. An
     * enabled rule goes through modifyEnableRule, which also reschedules and cancels delegations.
     * A disabled rule only has its row and items replaced, because enableDelegationRule queues its
     * tasks when it is turned on.
     */
    @SuppressWarnings("squid:S2139")
    public void modifyDelegationRule(DelegationRule delegationRule, Collection<DelegationRuleItem> delegationRuleItems) {
        validateDelegateRule(delegationRule, delegationRuleItems);

        String lockKey = "DELEGATION_RULE_" + delegationRule.getId();
        // If another holder has the key, such as an edit or a running start or end task, the call
        // fails with DELEGATION_RULE_LOCK_FAILED; nothing is retried here.
        if (!lockService.tryLock(lockKey, TimeUnit.MINUTES, 0, LOCK_LEASE_MINUTES)) {
            throw new BaseI18nException(FlowErrorCode.DELEGATION_RULE_LOCK_FAILED);
        }
        try {
            // The stored rule is read under the lock because its status, users, times and items
            // decide what must be rescheduled or cancelled.
            DelegationRule oldDelegationRule = delegationRuleRepository.findOne(delegationRule.getId());
            if (oldDelegationRule == null) {
                throw new BaseI18nException(FlowErrorCode.DELEGATION_RULE_ID_NOT_EXISTED);
            }
            if (DelegationRuleStatus.ENABLED.equals(oldDelegationRule.getStatus())) {
                modifyEnableRule(delegationRule, delegationRuleItems, oldDelegationRule);
            } else {
                delegationRuleRepository.updateById(delegationRule, delegationRule.getId());
                // Items are cleared by rule id before the new list is inserted, so a rule switched
                // to delegate-all ends up with no items.
                delegationRuleItemRepository.cleanByRuleId(delegationRule.getId());
                if (Boolean.FALSE.equals(delegationRule.getDelegateAll()) && !delegationRuleItems.isEmpty()) {
                    delegationRuleItemRepository.batchInsert(delegationRuleItems);
                }
            }
        } finally {
            // An unlock failure is only logged, so it cannot replace the result or the exception
            // of the work done above.
            try {
                lockService.unlock(lockKey);
            } catch (Exception e) {
                logger.error(e.getMessage(), e);
            }
        }
    }

    /**
     * Decides whether start and end must run again, writes the rule and swaps its item rows. It
     * then cancels the delegations the new rule no longer covers and requeues each task whose flag
     * is false.
     */
    private void modifyEnableRule(DelegationRule delegationRule, Collection<DelegationRuleItem> delegationRuleItems,
                                  DelegationRule oldDelegationRule) {
        Collection<DelegationRuleItem> oldDelegationRuleItems = Collections.emptyList();
        // The old items are loaded before they are deleted below, because calCancelProjects
        // compares them with the new list.
        if (Boolean.FALSE.equals(oldDelegationRule.getDelegateAll())) {
            oldDelegationRuleItems = delegationRuleItemRepository.findByRuleId(oldDelegationRule.getId());
        }
        // A new owner or a new delegate makes every existing delegation stale, so cleanDelegation
        // cancels all of them.
        boolean changeUser = !oldDelegationRule.getOwnerUserId().equals(delegationRule.getOwnerUserId())
                || !oldDelegationRule.getDelegationUserId().equals(delegationRule.getDelegationUserId());
        Date now = new Date();
        // Both flags are reset unless the users are unchanged and both the old and the new window
        // have already ended. For example, extending an ended rule to end tomorrow resets them, so
        // the start and end tasks are queued again. In the other case only startHandled is forced
        // true, and endHandled keeps the value passed in.
        if (changeUser || !oldDelegationRule.getEndTime().before(now) || !delegationRule.getEndTime().before(now)) {
            delegationRule.setStartHandled(false);
            delegationRule.setEndHandled(false);
        } else {
            delegationRule.setStartHandled(true);
        }

        delegationRuleRepository.updateById(delegationRule, delegationRule.getId());
        if (!oldDelegationRuleItems.isEmpty()) {
            delegationRuleItemRepository.deleteByIdIn(oldDelegationRuleItems.stream().map(DelegationRuleItem::getId)
                    .collect(Collectors.toList()));
        }
        if (Boolean.FALSE.equals(delegationRule.getDelegateAll()) && !delegationRuleItems.isEmpty()) {
            delegationRuleItemRepository.batchInsert(delegationRuleItems);
        }

        // When the users changed, every delegation is cancelled anyway, so no project set is
        // needed.
        Set<Long> cancelProjects = changeUser ? Collections.emptySet() :
                calCancelProjects(delegationRule, delegationRuleItems, oldDelegationRule, oldDelegationRuleItems);
        cleanDelegation(delegationRule, oldDelegationRule, cancelProjects, now, changeUser);

        // Start and end are queued separately because the else branch above can leave endHandled
        // false while startHandled is true.
        if (Boolean.FALSE.equals(delegationRule.getStartHandled())) {
            delegationScheduleService.addStartSchedule(delegationRule);
        }
        if (Boolean.FALSE.equals(delegationRule.getEndHandled())) {
            delegationScheduleService.addEndSchedule(delegationRule);
        }
    }

    /**
     * Returns the first version ids the old rule covered that the new rule does not; the result is
     * empty when the new rule delegates all. An old delegate-all rule counts as covering every
     * project's first version id. For example, old items {1,2,3} and new items {2,4} give {1,3}.
     */
    private Set<Long> calCancelProjects(DelegationRule delegationRule, Collection<DelegationRuleItem> delegationRuleItems,
                                        DelegationRule oldDelegationRule, Collection<DelegationRuleItem> oldDelegationRuleItems) {
        Set<Long> cancelProjects = new HashSet<>();
        if (Boolean.FALSE.equals(delegationRule.getDelegateAll())) {
            Set<Long> newProjects = delegationRuleItems.stream().map(DelegationRuleItem::getFirstVersionId).collect(Collectors.toSet());
            if (Boolean.TRUE.equals(oldDelegationRule.getDelegateAll())) {
                cancelProjects.addAll(flowProjectRepository.listAllFirstVersionId());
            } else {
                cancelProjects.addAll(oldDelegationRuleItems.stream().map(DelegationRuleItem::getFirstVersionId).collect(Collectors.toSet()));
            }
            cancelProjects.removeAll(newProjects);
        }
        return cancelProjects;
    }

    /**
     * Acts only if delegations may exist, that is, when the users changed or the old rule had
     * already started. It cancels all of the rule's delegated tasks when the users changed or the
     * new window is not current (it starts later or has ended). Otherwise it cancels only the
     * tasks in cancelProjects.
     */
    private void cleanDelegation(DelegationRule delegationRule, DelegationRule oldDelegationRule, Set<Long> cancelProjects,
                                 Date now, boolean changeUser) {
        // With changeUser true, oldDelegationRule and cancelProjects are never read, which lets
        // disableDelegationRule pass null for both.
        if (changeUser || !oldDelegationRule.getStartTime().after(now)) {
            List<FlowTask> flowTasks;
            if (changeUser || delegationRule.getStartTime().after(now) || delegationRule.getEndTime().before(now)) {
                // 取消所有代理
                flowTasks = flowTaskRepository.listToCancelDelegation(delegationRule.getId());
                for (FlowTask task : flowTasks) {
                    flowEngineService.cancelDelegateTask(task.getTaskId());
                }
            } else if (!cancelProjects.isEmpty()) {
                // 取消部分代理
                flowTasks = flowTaskRepository.listToCancelDelegationForProjects(delegationRule.getId(), cancelProjects);
                for (FlowTask task : flowTasks) {
                    flowEngineService.cancelDelegateTask(task.getTaskId());
                }
            }
        }
    }

    /**
     * Rejects a rule that has no items unless it delegates all, one with the same owner and
     * delegate, and one whose end is not strictly after its start (equal times fail). It then
     * counts the owner's rules whose windows overlap. A delegate-all rule is checked against all
     * of them, and any other rule by its items' first version ids. A rule that already has an id
     * is excluded from the count, so an edit does not conflict with itself.
     */
    private void validateDelegateRule(DelegationRule delegationRule, Collection<DelegationRuleItem> delegationRuleItems) {
        // A null delegateAll counts as not delegating all, so items are then required.
        boolean delegationAll = Boolean.TRUE.equals(delegationRule.getDelegateAll());
        if (!delegationAll && delegationRuleItems.isEmpty()) {
            throw new BaseI18nException(FlowErrorCode.DELEGATION_RULE_EMPTY_PROJECT);
        }
        if (delegationRule.getDelegationUserId().equals(delegationRule.getOwnerUserId())) {
            throw new BaseI18nException(FlowErrorCode.DELEGATION_RULE_SAME_USER);
        }
        if (!delegationRule.getEndTime().after(delegationRule.getStartTime())) {
            throw new BaseI18nException(FlowErrorCode.DELEGATION_RULE_TIME_ERROR);
        }
        boolean conflict;
        // A null id marks a rule that is not yet saved, as in createDelegationRule.
        if (delegationRule.getId() == null) {
            conflict = delegationAll ?
                    delegationRuleRepository.countConflictDelegateAll(delegationRule.getOwnerUserId(),
                            delegationRule.getStartTime(), delegationRule.getEndTime()) > 0 :
                    (!delegationRuleItems.isEmpty() && delegationRuleRepository.countConflict(delegationRule.getOwnerUserId(),
                            delegationRule.getStartTime(), delegationRule.getEndTime(),
                            delegationRuleItems.stream().map(DelegationRuleItem::getFirstVersionId)
                                    .collect(Collectors.toSet())) > 0);
        } else {
            conflict = delegationAll ?
                    delegationRuleRepository.countConflictDelegateAllExcludeId(delegationRule.getOwnerUserId(),
                            delegationRule.getStartTime(), delegationRule.getEndTime(), delegationRule.getId()) > 0 :
                    (!delegationRuleItems.isEmpty() && delegationRuleRepository.countConflictExcludeId(
                            delegationRule.getOwnerUserId(), delegationRule.getStartTime(), delegationRule.getEndTime(),
                            delegationRuleItems.stream().map(DelegationRuleItem::getFirstVersionId)
                                    .collect(Collectors.toSet()), delegationRule.getId()) > 0);
        }
        if (conflict) {
            throw new BaseI18nException(FlowErrorCode.DELEGATION_RULE_CONFLICT);
        }
    }

    /**
     * Deletes the rule, and its items unless it delegates all, under the lock. If the rule was
     * enabled and had started, every delegated task listed for it is cancelled. Start and end
     * tasks already queued stay in the scheduler; when they fire, they read the rule again and
     * receive null.
     */
    @SuppressWarnings("squid:S2139")
    public void deleteDelegationRule(long id) {
        String lockKey = "DELEGATION_RULE_" + id;
        if (!lockService.tryLock(lockKey, TimeUnit.MINUTES, 0, LOCK_LEASE_MINUTES)) {
            throw new BaseI18nException(FlowErrorCode.DELEGATION_RULE_LOCK_FAILED);
        }
        try {
            DelegationRule delegationRule = delegationRuleRepository.findOne(id);
            if (delegationRule == null) {
                throw new BaseI18nException(FlowErrorCode.DELEGATION_RULE_ID_NOT_EXISTED);
            }

            if (Boolean.FALSE.equals(delegationRule.getDelegateAll())) {
                delegationRuleItemRepository.cleanByRuleId(id);
            }
            delegationRuleRepository.delete(id);

            // A rule that has not started yet has no delegations to undo, and a disabled rule had
            // its delegations cancelled by disableDelegationRule.
            if (DelegationRuleStatus.ENABLED.equals(delegationRule.getStatus()) && !delegationRule.getStartTime().after(new Date())) {
                List<FlowTask> flowTasks = flowTaskRepository.listToCancelDelegation(delegationRule.getId());
                for (FlowTask task : flowTasks) {
                    flowEngineService.cancelDelegateTask(task.getTaskId());
                }
            }
        } finally {
            try {
                lockService.unlock(lockKey);
            } catch (Exception e) {
                logger.error(e.getMessage(), e);
            }
        }
    }

    /**
     * Turns a DISABLED rule ENABLED and leaves any other status untouched. If the end is still
     * ahead, both flags are reset and both tasks are queued; the start task runs almost at once
     * when its start time is already past. An ended rule keeps its stored flags, so nothing is
     * queued if they are true, as disableDelegationRule leaves them.
     */
    @SuppressWarnings("squid:S2139")
    public void enableDelegationRule(long id) {
        String lockKey = "DELEGATION_RULE_" + id;
        if (!lockService.tryLock(lockKey, TimeUnit.MINUTES, 0, LOCK_LEASE_MINUTES)) {
            throw new BaseI18nException(FlowErrorCode.DELEGATION_RULE_LOCK_FAILED);
        }
        try {
            DelegationRule delegationRule = delegationRuleRepository.findOne(id);
            if (delegationRule == null) {
                throw new BaseI18nException(FlowErrorCode.DELEGATION_RULE_ID_NOT_EXISTED);
            }

            if (DelegationRuleStatus.DISABLED.equals(delegationRule.getStatus())) {
                delegationRule.setStatus(DelegationRuleStatus.ENABLED);
                if (delegationRule.getEndTime().after(new Date())) {
                    delegationRule.setStartHandled(false);
                    delegationRule.setEndHandled(false);
                }
                delegationRuleRepository.updateById(delegationRule, delegationRule.getId());

                if (Boolean.FALSE.equals(delegationRule.getStartHandled())) {
                    delegationScheduleService.addStartSchedule(delegationRule);
                    delegationScheduleService.addEndSchedule(delegationRule);
                }
            }
        } finally {
            try {
                lockService.unlock(lockKey);
            } catch (Exception e) {
                logger.error(e.getMessage(), e);
            }
        }
    }

    /**
     * Turns an ENABLED rule DISABLED and sets both flags true, so a queued end task finds nothing
     * to do when it fires. If the rule had started, all of its delegated tasks are cancelled.
     */
    public void disableDelegationRule(long id) {
        String lockKey = "DELEGATION_RULE_" + id;
        if (!lockService.tryLock(lockKey, TimeUnit.MINUTES, 0, LOCK_LEASE_MINUTES)) {
            throw new BaseI18nException(FlowErrorCode.DELEGATION_RULE_LOCK_FAILED);
        }
        try {
            DelegationRule delegationRule = delegationRuleRepository.findOne(id);
            if (delegationRule == null) {
                throw new BaseI18nException(FlowErrorCode.DELEGATION_RULE_ID_NOT_EXISTED);
            }

            if (DelegationRuleStatus.ENABLED.equals(delegationRule.getStatus())) {
                delegationRule.setStartHandled(true);
                delegationRule.setEndHandled(true);
                delegationRule.setStatus(DelegationRuleStatus.DISABLED);
                delegationRuleRepository.updateById(delegationRule, delegationRule.getId());

                Date now = new Date();
                if (delegationRule.getStartTime().before(now)) {
                    // Passing changeUser true makes cleanDelegation skip the null old rule and
                    // project set and cancel every delegation of the rule.
                    cleanDelegation(delegationRule, null, null, now, true);
                }
            }
        } finally {
            try {
                lockService.unlock(lockKey);
            } catch (Exception e) {
                logger.error(e.getMessage(), e);
            }
        }
    }

    public DelegationRule getDelegationRule(long id) {
        return delegationRuleRepository.findOne(id);
    }

    public List<DelegationRule> pageQueryDelegationRule(DelegationRulePageDto dto) {
        return delegationRuleRepository.searchDelegationRule(DelegationRuleQuery.fromDelegationRulePageDto(dto), dto);
    }

    public long countDelegationRule(DelegationRuleQuery query) {
        return delegationRuleRepository.countDelegationRule(query);
    }

    public List<DelegationRuleItem> listItemInRule(long ruleId) {
        return delegationRuleItemRepository.findByRuleId(ruleId);
    }

    /**
     * Looks up, at the current time, the owner's rule that covers the given first version id.
     */
    public DelegationRule checkDelegation(long ownerUserId, long firstVersionId) {
        return delegationRuleRepository.checkDelegation(ownerUserId, firstVersionId, new Date());
    }
}
