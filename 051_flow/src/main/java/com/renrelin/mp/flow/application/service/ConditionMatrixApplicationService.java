/*
 * Serves the condition-matrix API by checking each request against the stored matrix and its
 * rules, then handing persistence to ConditionMatrixService. Every write runs inside both a Seata
 * global transaction and a local Spring transaction, so a thrown BaseI18nException rolls back
 * whatever was already written. A matrix owns rules keyed by rule code. A value is stored as
 * several rows grouped under one main-value id drawn from IdWorker, and the read methods regroup
 * those rows into one view with its user list. Page queries count first and skip the page fetch
 * when nothing matches.
 */
package com.renrelin.mp.flow.application.service;

import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.bc.dal.util.IdWorker;
import com.renrelin.mp.bc.i18n.api.exception.BaseI18nException;
import com.renrelin.mp.flow.api.common.dto.IdNameDto;
import com.renrelin.mp.flow.api.condition.ConditionMatrixApi;
import com.renrelin.mp.flow.api.condition.dto.ConditionMatrixCreateDto;
import com.renrelin.mp.flow.api.condition.dto.ConditionMatrixModifyDto;
import com.renrelin.mp.flow.api.condition.dto.ConditionMatrixPageDto;
import com.renrelin.mp.flow.api.condition.dto.ConditionMatrixRuleDto;
import com.renrelin.mp.flow.api.condition.dto.ConditionMatrixStatusChangeDto;
import com.renrelin.mp.flow.api.condition.dto.ConditionMatrixValueAddDto;
import com.renrelin.mp.flow.api.condition.dto.ConditionMatrixValueBatchAddDto;
import com.renrelin.mp.flow.api.condition.dto.ConditionMatrixValueBatchAddItemDto;
import com.renrelin.mp.flow.api.condition.dto.ConditionMatrixValueModifyDto;
import com.renrelin.mp.flow.api.condition.dto.ConditionMatrixValuePageDto;
import com.renrelin.mp.flow.api.condition.vo.ConditionMatrixListVo;
import com.renrelin.mp.flow.api.condition.vo.ConditionMatrixValueVo;
import com.renrelin.mp.flow.api.condition.vo.ConditionMatrixVo;
import com.renrelin.mp.flow.api.constants.FlowErrorCode;
import com.renrelin.mp.flow.domain.condition.entity.ConditionMatrix;
import com.renrelin.mp.flow.domain.condition.entity.ConditionMatrixRule;
import com.renrelin.mp.flow.domain.condition.entity.ConditionMatrixValue;
import com.renrelin.mp.flow.domain.condition.repository.query.ConditionMatrixMainValueQuery;
import com.renrelin.mp.flow.domain.condition.repository.query.ConditionMatrixQuery;
import com.renrelin.mp.flow.domain.condition.service.ConditionMatrixService;

import io.seata.spring.annotation.GlobalTransactional;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.validation.annotation.Validated;

/**
 * 条件矩阵应用服务
 */
@Validated
public class ConditionMatrixApplicationService implements ConditionMatrixApi {

    /**
     * Limit on buffered value rows in batchAddConditionMatrixValues. The buffer is flushed only
     * once its size goes past this, and one item can add several rows, so a flush may hold a
     * little over 1000 rows. With 3 rows per item, the flush happens after item 334, when the
     * buffer holds 1002 rows.
     */
    private static final int VALUE_BATCH_ADD_PAGE_SIZE = 1000;

    private final ConditionMatrixService conditionMatrixService;
    /**
     * Supplies main-value ids. Each single add, and each batch item, draws one id.
     */
    private final IdWorker idWorker;

    public ConditionMatrixApplicationService(ConditionMatrixService conditionMatrixService, IdWorker idWorker) {
        this.conditionMatrixService = conditionMatrixService;
        this.idWorker = idWorker;
    }

    /**
     * Rejects duplicate rule codes first, then rejects a matrix code already in use (the null
     * exclude id checks against every matrix), and saves the matrix together with its rules. The
     * returned id is read off the entity after saveConditionMatrix, so it is set by the time the
     * save returns.
     */
    @GlobalTransactional(rollbackFor = Exception.class)
    @Transactional(rollbackFor = Exception.class)
    @Override
    public long createConditionMatrix(ConditionMatrixCreateDto dto) {
        validateRules(dto.getRules());
        if (conditionMatrixService.checkMatrixCodeExisted(dto.getMatrixCode(), null)) {
            throw new BaseI18nException(FlowErrorCode.CONDITION_MATRIX_CODE_EXISTED);
        }
        ConditionMatrix conditionMatrix = ConditionMatrix.fromConditionMatrixCreateDto(dto);
        conditionMatrixService.saveConditionMatrix(conditionMatrix,
                dto.getRules().stream().map(ConditionMatrixRule::fromConditionMatrixRuleDto)
                        .collect(Collectors.toList()));
        return conditionMatrix.getId();
    }

    /**
     * Fails on the first code seen a second time and passes that code to the error. For codes [a,
     * b, a], the third entry throws with "a". An empty list passes, and two null codes also count
     * as a duplicate.
     */
    private void validateRules(List<ConditionMatrixRuleDto> rules) {
        Set<String> codes = new HashSet<>();
        rules.forEach(rule -> {
            if (codes.contains(rule.getRuleCode())) {
                throw new BaseI18nException(FlowErrorCode.CONDITION_MATRIX_RULE_CODE_DUPLICATE, rule.getRuleCode());
            }
            codes.add(rule.getRuleCode());
        });
    }

    /**
     * Validates rules, loads the matrix and checks code uniqueness only when the code changes,
     * excluding this matrix's own id. If values already exist, old rules are compared with the new
     * ones. Dropped rule codes are collected for value cleanup, and kept rules may not change
     * value type or condition type unless skipRuleModifyCheck is set. The matrix and its rules are
     * written first; fixValue runs only afterwards, and only for the dropped codes.
     */
    @GlobalTransactional(rollbackFor = Exception.class)
    @Transactional(rollbackFor = Exception.class)
    @Override
    public void modifyConditionMatrix(ConditionMatrixModifyDto dto) {
        validateRules(dto.getRules());
        ConditionMatrix conditionMatrix = conditionMatrixService.getConditionMatrix(dto.getId());
        if (conditionMatrix == null) {
            throw new BaseI18nException(FlowErrorCode.CONDITION_MATRIX_ID_NOT_EXISTED);
        }
        if (!conditionMatrix.getMatrixCode().equals(dto.getMatrixCode())) {
            if (conditionMatrixService.checkMatrixCodeExisted(dto.getMatrixCode(), conditionMatrix.getId())) {
                throw new BaseI18nException(FlowErrorCode.CONDITION_MATRIX_CODE_EXISTED);
            }
        }
        // Stays empty when the matrix has no values, so fixValue is never called in that case.
        Set<String> needCleanRuleCodes = new HashSet<>();
        if (conditionMatrixService.alreadyHasValue(conditionMatrix.getId())) {
            List<ConditionMatrixRule> oldRules = conditionMatrixService.listConditionMatrixRules(conditionMatrix.getId());
            // toMap throws on a duplicate key, but validateRules has already rejected duplicate
            // codes, so building this map cannot clash.
            Map<String, ConditionMatrixRuleDto> newRuleMap = dto.getRules().stream()
                    .collect(Collectors.toMap(ConditionMatrixRuleDto::getRuleCode, Function.identity()));
            oldRules.forEach(oldRule -> {
                // With old rules {a, b} and new rules {a, c}, b is queued for cleanup. c does not
                // exist among the old rules, so it gets no type check.
                if (!newRuleMap.containsKey(oldRule.getRuleCode())) {
                    needCleanRuleCodes.add(oldRule.getRuleCode());
                    return;
                }
                // The flag bypasses only the type comparison; removed rules have already been
                // collected above it.
                if (dto.isSkipRuleModifyCheck()) {
                    return;
                }
                ConditionMatrixRuleDto newRule = newRuleMap.get(oldRule.getRuleCode());
                if (!newRule.getValueType().equals(oldRule.getValueType())
                        || !newRule.getConditionType().equals(oldRule.getConditionType())) {
                    throw new BaseI18nException(FlowErrorCode.CONDITION_MATRIX_RULE_TYPE_MODIFIED,
                            oldRule.getRuleCode());
                }
            });
        }
        conditionMatrix.updateByConditionMatrixCreateDto(dto);
        conditionMatrixService.updateConditionMatrix(conditionMatrix,
                dto.getRules().stream().map(ConditionMatrixRule::fromConditionMatrixRuleDto)
                        .collect(Collectors.toList()));
        if (!needCleanRuleCodes.isEmpty()) {
            conditionMatrixService.fixValue(conditionMatrix.getId(), needCleanRuleCodes);
        }
    }

    @GlobalTransactional(rollbackFor = Exception.class)
    @Transactional(rollbackFor = Exception.class)
    @Override
    public void deleteConditionMatrix(long id) {
        conditionMatrixService.deleteConditionMatrix(id);
    }

    /**
     * The count uses a query built from the page DTO. When it is zero, an empty page with the
     * requested current and pageSize is returned and pageConditionMatrix is never called.
     */
    @Override
    public Page<ConditionMatrixListVo> queryConditionMatrix(ConditionMatrixPageDto dto) {
        ConditionMatrixQuery query = ConditionMatrixQuery.fromConditionMatrixPageDto(dto);
        long total = conditionMatrixService.countConditionMatrix(query);
        if (total == 0) {
            return new Page<>(dto.getCurrent(), dto.getPageSize(), 0, Collections.emptyList());
        }
        List<ConditionMatrix> dataList = conditionMatrixService.pageConditionMatrix(query, dto);
        return new Page<>(dto.getCurrent(), dto.getPageSize(), total,
                dataList.stream().map(ConditionMatrix::toConditionMatrixListVo).collect(Collectors.toList()));
    }

    /**
     * Throws when the id is unknown. The rules come from a separate lookup and are converted back
     * into rule DTOs on the view.
     */
    @Override
    public ConditionMatrixVo getConditionMatrix(long id) {
        ConditionMatrix conditionMatrix = conditionMatrixService.getConditionMatrix(id);
        if (conditionMatrix == null) {
            throw new BaseI18nException(FlowErrorCode.CONDITION_MATRIX_ID_NOT_EXISTED);
        }
        ConditionMatrixVo vo = conditionMatrix.toConditionMatrixVo();
        vo.setRules(conditionMatrixService.listConditionMatrixRules(id).stream()
                .map(ConditionMatrixRule::toConditionMatrixRuleDto).collect(Collectors.toList()));
        return vo;
    }

    /**
     * Changes only the status and saves through the updateConditionMatrix overload that takes no
     * rules, so the rules are not rewritten.
     */
    @GlobalTransactional(rollbackFor = Exception.class)
    @Transactional(rollbackFor = Exception.class)
    @Override
    public void changeConditionMatrixStatus(ConditionMatrixStatusChangeDto dto) {
        ConditionMatrix conditionMatrix = conditionMatrixService.getConditionMatrix(dto.getId());
        if (conditionMatrix == null) {
            throw new BaseI18nException(FlowErrorCode.CONDITION_MATRIX_ID_NOT_EXISTED);
        }
        conditionMatrix.setStatus(dto.getStatus());
        conditionMatrixService.updateConditionMatrix(conditionMatrix);
    }

    /**
     * Validates the rule values against the matrix's current rules and draws one main-value id.
     * fromAddDto then expands the DTO into value rows, which are saved in one batch. The returned
     * main-value id is the handle that modify, delete and get take later.
     */
    @GlobalTransactional(rollbackFor = Exception.class)
    @Transactional(rollbackFor = Exception.class)
    @Override
    public long addConditionMatrixValue(ConditionMatrixValueAddDto dto) {
        ConditionMatrix conditionMatrix = conditionMatrixService.getConditionMatrix(dto.getMatrixId());
        if (conditionMatrix == null) {
            throw new BaseI18nException(FlowErrorCode.CONDITION_MATRIX_ID_NOT_EXISTED);
        }
        List<ConditionMatrixRule> rules = conditionMatrixService.listConditionMatrixRules(conditionMatrix.getId());
        validateValueMatchRule(dto.getRuleValues(), rules);
        long mainValueId = idWorker.nextId();
        List<ConditionMatrixValue> values = ConditionMatrixValue.fromAddDto(dto, mainValueId);
        conditionMatrixService.batchAddConditionMatrixValue(values);
        return mainValueId;
    }

    /**
     * Each rule of the matrix must have an entry, while keys that match no rule are not checked;
     * an empty rule list accepts any map. The array length depends on condition type: BETWEEN
     * needs exactly 2, IN and NOT_IN need at least 1, and every other type needs exactly 1. For
     * example, BETWEEN with ["10"] fails, while IN with ["x", "y", "z"] passes.
     */
    private void validateValueMatchRule(Map<String, String[]> ruleValues, List<ConditionMatrixRule> rules) {
        for (ConditionMatrixRule rule : rules) {
            if (!ruleValues.containsKey(rule.getRuleCode())) {
                throw new BaseI18nException(FlowErrorCode.CONDITION_MATRIX_VALUE_MISS_RULE, rule.getRuleCode());
            }
            String[] ruleValue = ruleValues.get(rule.getRuleCode());
            switch (rule.getConditionType()) {
                case BETWEEN:
                    if (ruleValue.length != 2) {
                        throw new BaseI18nException(FlowErrorCode.CONDITION_MATRIX_VALUE_LENGTH_NOT_MATCH,
                                rule.getRuleCode());
                    }
                    break;
                case IN:
                case NOT_IN:
                    if (ruleValue.length < 1) {
                        throw new BaseI18nException(FlowErrorCode.CONDITION_MATRIX_VALUE_LENGTH_NOT_MATCH,
                                rule.getRuleCode());
                    }
                    break;
                default:
                    if (ruleValue.length != 1) {
                        throw new BaseI18nException(FlowErrorCode.CONDITION_MATRIX_VALUE_LENGTH_NOT_MATCH,
                                rule.getRuleCode());
                    }
                    break;
            }
        }
    }

    /**
     * Loads the value by id and validates the new rule values against the rules of that value's
     * matrix. It then deletes every row grouped under this main value and inserts rows built from
     * the DTO and the old main value. A modify is therefore a full replace, and the delete must
     * come before the insert so the old and new rows do not coexist.
     */
    @GlobalTransactional(rollbackFor = Exception.class)
    @Transactional(rollbackFor = Exception.class)
    @Override
    public void modifyConditionMatrixValue(ConditionMatrixValueModifyDto dto) {
        ConditionMatrixValue mainValue = conditionMatrixService.getConditionMatrixValue(dto.getId());
        if (mainValue == null) {
            throw new BaseI18nException(FlowErrorCode.CONDITION_MATRIX_VALUE_ID_NOT_EXISTED);
        }
        List<ConditionMatrixRule> rules = conditionMatrixService.listConditionMatrixRules(mainValue.getMatrixId());
        validateValueMatchRule(dto.getRuleValues(), rules);
        conditionMatrixService.cleanConditionMatrixValueByMainValue(dto.getId());
        List<ConditionMatrixValue> values = ConditionMatrixValue.fromModifyDto(dto, mainValue);
        conditionMatrixService.batchAddConditionMatrixValue(values);
    }

    /**
     * Each id is treated as a main-value id, and all rows grouped under it are removed.
     */
    @GlobalTransactional(rollbackFor = Exception.class)
    @Transactional(rollbackFor = Exception.class)
    @Override
    public void deleteConditionMatrixValue(List<Long> ids) {
        conditionMatrixService.cleanConditionMatrixValueByMainValues(ids);
    }

    /**
     * The count and page run over main values, but a page row may be a non-main row. Such a row is
     * swapped for its main row, looked up by mainValueId, and kept as is if no main row is found.
     * Then all rows under the resulting ids are fetched and grouped into (userId, userName) lists
     * per main-value id, which toVo reads. For example, page rows 7 (main) and 9 (non-main,
     * mainValueId 5) become rows 7 and 5, and then rows under {7, 5} are fetched.
     */
    @Override
    public Page<ConditionMatrixValueVo> queryConditionMatrixValue(ConditionMatrixValuePageDto dto) {
        ConditionMatrixMainValueQuery query = ConditionMatrixMainValueQuery.fromConditionMatrixValuePageDto(dto);
        long total = conditionMatrixService.countConditionMatrixMainValue(query);
        if (total == 0) {
            return new Page<>(dto.getCurrent(), dto.getPageSize(), 0, Collections.emptyList());
        }
        List<ConditionMatrixValue> mainValues = conditionMatrixService.pageConditionMatrixMainValue(query, dto);
        // Boolean.FALSE.equals leaves rows whose mainValue is null treated as main, so they are
        // not replaced.
        Set<Long> notMainValueIds = mainValues.stream().filter(v -> Boolean.FALSE.equals(v.getMainValue()))
                .map(ConditionMatrixValue::getMainValueId).collect(Collectors.toSet());
        if (!notMainValueIds.isEmpty()) {
            Map<Long, ConditionMatrixValue> mainValueMap = conditionMatrixService.batchGetValue(notMainValueIds)
                    .stream().collect(Collectors.toMap(ConditionMatrixValue::getId, Function.identity()));
            mainValues = mainValues.stream()
                    .map(v -> mainValueMap.getOrDefault(v.getMainValueId(), v))
                    .collect(Collectors.toList());
        }
        // Ids are collected into a set, so two page rows that resolve to the same main value
        // trigger one lookup, yet both stay in the returned page.
        List<ConditionMatrixValue> values = conditionMatrixService.batchGetValueByMainValue(mainValues.stream()
                .map(ConditionMatrixValue::getId).collect(Collectors.toSet()));
        Map<Long, List<IdNameDto>> userMap = values.stream()
                .collect(Collectors.groupingBy(ConditionMatrixValue::getMainValueId,
                        Collectors.mapping(v -> new IdNameDto(v.getUserId(), v.getUserName()), Collectors.toList())));
        return new Page<>(dto.getCurrent(), dto.getPageSize(), total,
                mainValues.stream().map(v -> v.toVo(userMap)).collect(Collectors.toList()));
    }

    /**
     * Finds the matrix by id when one is given, otherwise by a non-blank code, so the id wins when
     * both are set. Each item is validated and gets its own main-value id, and its rows are
     * buffered and flushed in chunks. An invalid item throws after earlier chunks may already be
     * written; the transaction annotations roll those back, along with any cleanOld delete.
     */
    @GlobalTransactional(rollbackFor = Exception.class)
    @Transactional(rollbackFor = Exception.class)
    @Override
    public void batchAddConditionMatrixValues(ConditionMatrixValueBatchAddDto dto) {
        ConditionMatrix conditionMatrix;
        if (dto.getMatrixId() != null) {
            conditionMatrix = conditionMatrixService.getConditionMatrix(dto.getMatrixId());
        } else if (StringUtils.isNotBlank(dto.getMatrixCode())) {
            conditionMatrix = conditionMatrixService.getConditionMatrixByCode(dto.getMatrixCode());
        } else {
            throw new BaseI18nException(FlowErrorCode.CONDITION_MATRIX_ID_AND_CODE_ALL_EMPTY);
        }
        if (conditionMatrix == null) {
            throw new BaseI18nException(FlowErrorCode.CONDITION_MATRIX_NOT_EXISTED);
        }
        // Boolean.TRUE.equals makes a null cleanOld mean keep the existing values.
        if (Boolean.TRUE.equals(dto.getCleanOld())) {
            conditionMatrixService.cleanConditionMatrixValueByMatrix(conditionMatrix.getId());
        }
        List<ConditionMatrixValue> values = new ArrayList<>();
        // Rules are read once and reused to validate every item.
        List<ConditionMatrixRule> rules = conditionMatrixService.listConditionMatrixRules(conditionMatrix.getId());
        for (ConditionMatrixValueBatchAddItemDto item : dto.getItems()) {
            validateValueMatchRule(item.getRuleValues(), rules);
            values.addAll(ConditionMatrixValue.fromItemAddDto(item, conditionMatrix.getId(), idWorker.nextId()));
            if (values.size() > VALUE_BATCH_ADD_PAGE_SIZE) {
                conditionMatrixService.batchAddConditionMatrixValue(values);
                values.clear();
            }
        }
        // Flushes the remainder. This is skipped when there were no items or the last flush
        // emptied the buffer.
        if (!values.isEmpty()) {
            conditionMatrixService.batchAddConditionMatrixValue(values);
        }
    }

    /**
     * Returns null rather than throwing when the id has no rows, or when none of its rows has
     * mainValue TRUE. All rows under the id are read, the first TRUE row is used as the head, and
     * the rows are grouped into the user map by mainValueId.
     */
    @Override
    public ConditionMatrixValueVo getConditionMatrixValue(long id) {
        List<ConditionMatrixValue> values = conditionMatrixService.batchGetValueByMainValue(Collections.singletonList(id));
        if (values.isEmpty()) {
            return null;
        }
        Optional<ConditionMatrixValue> mainValue = values.stream()
                .filter(v -> Boolean.TRUE.equals(v.getMainValue())).findFirst();
        if (mainValue.isEmpty()) {
            return null;
        }
        Map<Long, List<IdNameDto>> userMap = values.stream()
                .collect(Collectors.groupingBy(ConditionMatrixValue::getMainValueId,
                        Collectors.mapping(v -> new IdNameDto(v.getUserId(), v.getUserName()), Collectors.toList())));
        return mainValue.get().toVo(userMap);
    }
}
