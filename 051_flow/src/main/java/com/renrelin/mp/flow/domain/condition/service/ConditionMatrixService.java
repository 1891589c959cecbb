/*
 * Manages condition matrices: a matrix record, its ordered rules, and data rows that tie users to
 * per-rule stored values, plus create, update, delete, lookup and paging over each. The core is
 * filterUser, which loads the matrix, its rules and the relevant rows, then converts caller inputs
 * to each rule's value type. Each row's JSON of stored values is then tested rule by rule, and the
 * user ids of rows that match are returned. Rules combine by the matrix's AND/OR setting and
 * compare by number, string or date value type, with ten condition kinds. fixValue strips given
 * rule codes from stored rows.
 */
package com.renrelin.mp.flow.domain.condition.service;

import cn.hutool.core.convert.Convert;
import cn.hutool.core.date.DatePattern;
import cn.hutool.core.map.MapUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.renrelin.mp.bc.common.api.PageParam;
import com.renrelin.mp.bc.i18n.api.exception.BaseI18nException;
import com.renrelin.mp.flow.api.condition.enums.RuleComplexType;
import com.renrelin.mp.flow.api.condition.enums.RuleConditionType;
import com.renrelin.mp.flow.api.constants.FlowErrorCode;
import com.renrelin.mp.flow.domain.condition.entity.ConditionMatrix;
import com.renrelin.mp.flow.domain.condition.entity.ConditionMatrixRule;
import com.renrelin.mp.flow.domain.condition.entity.ConditionMatrixValue;
import com.renrelin.mp.flow.domain.condition.repository.ConditionMatrixRepository;
import com.renrelin.mp.flow.domain.condition.repository.ConditionMatrixRuleRepository;
import com.renrelin.mp.flow.domain.condition.repository.ConditionMatrixValueRepository;
import com.renrelin.mp.flow.domain.condition.repository.query.ConditionMatrixMainValueQuery;
import com.renrelin.mp.flow.domain.condition.repository.query.ConditionMatrixQuery;

import java.math.BigDecimal;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ConditionMatrixService {

    private final Logger logger = LoggerFactory.getLogger(getClass());
    /**
     * Matrix, rule and value repositories are injected through the constructor and are the
     * service's only state besides the logger.
     */
    private final ConditionMatrixRepository repository;
    private final ConditionMatrixRuleRepository ruleRepository;
    private final ConditionMatrixValueRepository valueRepository;

    public ConditionMatrixService(ConditionMatrixRepository repository,
                                  ConditionMatrixRuleRepository ruleRepository,
                                  ConditionMatrixValueRepository valueRepository) {
        this.repository = repository;
        this.ruleRepository = ruleRepository;
        this.valueRepository = valueRepository;
    }

    /**
     * 保存规则矩阵
     */
    public void saveConditionMatrix(ConditionMatrix conditionMatrix, List<ConditionMatrixRule> rules) {
        // The rules get their matrixId from conditionMatrix.getId() after this save, so the save
        // must come first when the repository assigns the id.
        repository.save(conditionMatrix);
        rules.forEach(r -> r.setMatrixId(conditionMatrix.getId()));
        ruleRepository.batchInsert(rules);
    }

    /**
     * 更新规则矩阵基本信息
     */
    public void updateConditionMatrix(ConditionMatrix conditionMatrix) {
        repository.updateById(conditionMatrix, conditionMatrix.getId());
    }

    /**
     * 更新规则矩阵
     */
    public void updateConditionMatrix(ConditionMatrix conditionMatrix, List<ConditionMatrixRule> rules) {
        repository.updateById(conditionMatrix, conditionMatrix.getId());
        // Rules are replaced, not merged: every old rule of the matrix is deleted and the given
        // list is inserted with this matrix id. Stored value rows are left as they are.
        ruleRepository.deleteByMatrixId(conditionMatrix.getId());
        rules.forEach(r -> r.setMatrixId(conditionMatrix.getId()));
        ruleRepository.batchInsert(rules);
    }

    /**
     * 删除规则矩阵及其规则、数据
     */
    public void deleteConditionMatrix(long id) {
        // The existence check and the in-use check both run before anything is removed, so a
        // matrix marked in use keeps its matrix, rules and data rows.
        ConditionMatrix conditionMatrix = getConditionMatrix(id);
        if (conditionMatrix == null) {
            throw new BaseI18nException(FlowErrorCode.CONDITION_MATRIX_ID_NOT_EXISTED);
        }
        if (Boolean.TRUE.equals(conditionMatrix.getAlreadyUse())) {
            throw new BaseI18nException(FlowErrorCode.CONDITION_MATRIX_ALREADY_USE);
        }
        repository.delete(id);
        ruleRepository.deleteByMatrixId(id);
        valueRepository.deleteByMatrixId(id);
    }

    /**
     * 校验编码是否重复，重复返回true，不重复返回false
     */
    public boolean checkMatrixCodeExisted(String matrixCode, Long excludeId) {
        // With excludeId set, that record is left out of the count, so an edited matrix that keeps
        // its own code does not count as a duplicate.
        if (excludeId != null) {
            return repository.countByMatrixCodeAndIdNot(matrixCode, excludeId) > 0;
        }
        return repository.countByMatrixCode(matrixCode) > 0;
    }

    public ConditionMatrix getConditionMatrix(long id) {
        return repository.findOne(id);
    }

    public List<ConditionMatrix> batchGetConditionMatrix(Collection<Long> ids) {
        // Empty input returns an empty list without a repository query. The batch methods below
        // use the same guard.
        if (ids.isEmpty()) {
            return Collections.emptyList();
        }
        return repository.findByIdIn(ids);
    }

    public ConditionMatrix getConditionMatrixByCode(String matrixCode) {
        return repository.findByMatrixCode(matrixCode);
    }

    public long countConditionMatrix(ConditionMatrixQuery query) {
        return repository.countConditionMatrix(query);
    }

    public List<ConditionMatrix> pageConditionMatrix(ConditionMatrixQuery query, PageParam pageParam) {
        return repository.searchConditionMatrix(query, pageParam);
    }

    public List<ConditionMatrixRule> listConditionMatrixRules(long matrixId) {
        return ruleRepository.findByMatrixIdOrderBySortNoAsc(matrixId);
    }


    public void addConditionMatrixValue(ConditionMatrixValue conditionMatrixValue) {
        valueRepository.save(conditionMatrixValue);
    }

    public void batchAddConditionMatrixValue(List<ConditionMatrixValue> conditionMatrixValues) {
        if (conditionMatrixValues.isEmpty()) {
            return;
        }
        valueRepository.batchInsert(conditionMatrixValues);
    }

    public void updateConditionMatrixValue(ConditionMatrixValue conditionMatrixValue) {
        valueRepository.updateById(conditionMatrixValue, conditionMatrixValue.getId());
    }

    public void cleanConditionMatrixValueByMainValue(long mainValueId) {
        valueRepository.deleteByMainValueId(mainValueId);
    }

    public void cleanConditionMatrixValueByMainValues(Collection<Long> mainValueIds) {
        if (mainValueIds.isEmpty()) {
            return;
        }
        valueRepository.deleteByMainValueIdIn(mainValueIds);
    }

    public void cleanConditionMatrixValueByMatrix(long matrixId) {
        valueRepository.deleteByMatrixId(matrixId);
    }

    public ConditionMatrixValue getConditionMatrixValue(long id) {
        return valueRepository.findOne(id);
    }

    /**
     * 获取规则矩阵是否已配置数据
     */
    public boolean alreadyHasValue(long matrixId) {
        // The query is built with no main-value filter, so any data row for the matrix makes the
        // result true.
        ConditionMatrixMainValueQuery query = new ConditionMatrixMainValueQuery();
        query.setMatrixId(matrixId);
        query.setMainValue(null);
        return valueRepository.countMainValue(query) > 0;
    }

    public long countConditionMatrixMainValue(ConditionMatrixMainValueQuery query) {
        return valueRepository.countMainValue(query);
    }

    public List<ConditionMatrixValue> pageConditionMatrixMainValue(ConditionMatrixMainValueQuery query, PageParam pageParam) {
        return valueRepository.searchMainValue(query, pageParam);
    }

    public List<ConditionMatrixValue> batchGetValue(Collection<Long> ids) {
        if (ids.isEmpty()) {
            return Collections.emptyList();
        }
        return valueRepository.findByIdIn(ids);
    }

    public List<ConditionMatrixValue> batchGetValueByMainValue(Collection<Long> mainValueIds) {
        if (mainValueIds.isEmpty()) {
            return Collections.emptyList();
        }
        return valueRepository.findByMainValueIdInOrderBySortNoAsc(mainValueIds);
    }

    public List<Long> filterUser(Long matrixId, Map<String, Object> ruleValueMap) {
        return filterUser(null, matrixId, ruleValueMap, false);
    }

    /**
     * A null or empty candidate list returns an empty list at once, so only the given users are
     * ever checked.
     */
    public List<Long> filterUser(Collection<Long> userIds, Long matrixId, Map<String, Object> ruleValueMap) {
        if (userIds == null || userIds.isEmpty()) {
            return Collections.emptyList();
        }
        return this.filterUser(userIds, matrixId, ruleValueMap, true);
    }

    /**
     * In filtering mode only rows whose user is in userIds are loaded. The result is a set and is
     * later reordered to the caller's order. Otherwise every row of the matrix is loaded, and
     * matches are kept in row order. A user appears once per matching row there.
     */
    private List<Long> filterUser(Collection<Long> userIds, Long matrixId,
                                  Map<String, Object> ruleValueMap, boolean filterUser) {
        ConditionMatrix matrix = repository.findOne(matrixId);
        List<ConditionMatrixRule> rules = ruleRepository.findByMatrixIdOrderBySortNoAsc(matrixId);
        List<ConditionMatrixValue> values;
        Collection<Long> result;
        if (filterUser) {
            values = valueRepository.findByMatrixIdAndUserIdIn(matrixId, userIds);
            result = new HashSet<>();
        } else {
            values = valueRepository.findByMatrixId(matrixId);
            // 保留数据原有顺序
            result = new ArrayList<>();
        }
        // Caches one outcome per mainValueId. The first row seen for a main value is evaluated,
        // and every later row with that id reuses its result without reading its own ruleValues.
        Map<Long, Boolean> calResultMap = MapUtil.newHashMap(values.size());
        // Inputs are converted once for all rows, not again for each row.
        Map<String, Object> convertedRuleValueMap = this.convertRuleValueMap(rules, ruleValueMap);
        for (ConditionMatrixValue value : values) {
            boolean calResult = calResultMap.computeIfAbsent(value.getMainValueId(),
                    k -> this.calCondition(rules, value, matrix.getComplexType(), convertedRuleValueMap));
            if (calResult) {
                result.add(value.getUserId());
            }
        }
        // Returning the shared empty list avoids building a new list when nothing matched.
        if (result.isEmpty()) {
            return Collections.emptyList();
        }
        if (filterUser) {
            // Walks the caller's userIds so its order and duplicates are kept. For example,
            // userIds [5, 3, 5] with matches {3, 5} gives [5, 3, 5].
            return userIds.stream().filter(result::contains).collect(ArrayList::new,
                    ArrayList::add, ArrayList::addAll);
        }
        return (List<Long>) result;
    }

    /**
     * Builds a map keyed by rule code holding the caller's value as BigDecimal, String or Date to
     * match the rule's value type. An input missing for a rule is stored as null. A value type
     * outside the three cases adds no entry, so the later lookup also yields null.
     */
    private Map<String, Object> convertRuleValueMap(List<ConditionMatrixRule> rules, Map<String, Object> ruleValueMap) {
        Map<String, Object> convertedRuleValueMap = MapUtil.newHashMap(ruleValueMap.size());
        for (ConditionMatrixRule rule : rules) {
            Object sourceValue = ruleValueMap.get(rule.getRuleCode());
            if (sourceValue == null) {
                convertedRuleValueMap.put(rule.getRuleCode(), null);
                continue;
            }
            switch (rule.getValueType()) {
                case NUMBER:
                    // toString first lets an Integer, Long or numeric String all become a
                    // BigDecimal, for example 7 becomes 7.
                    convertedRuleValueMap.put(rule.getRuleCode(), Convert.toBigDecimal(sourceValue.toString()));
                    break;
                case STRING:
                    convertedRuleValueMap.put(rule.getRuleCode(), sourceValue.toString());
                    break;
                case DATETIME:
                    convertedRuleValueMap.put(rule.getRuleCode(), Convert.toDate(sourceValue));
                    break;
                default:
            }
        }
        return convertedRuleValueMap;
    }

    private boolean calCondition(List<ConditionMatrixRule> rules, ConditionMatrixValue value,
                                 RuleComplexType complexType, Map<String, Object> ruleValueMap) {
        // ruleValues is JSON mapping each rule code to an array of stored strings. Its first one
        // or two elements are the comparison operands, or the whole array is the set for IN and
        // NOT_IN.
        Map<String, String[]> values = JSON.parseObject(value.getRuleValues(),
                new TypeReference<Map<String, String[]>>() {
                });
        // Rules are evaluated in sortNo order and short-circuit. OR stops at the first true rule,
        // AND at the first false one. If the loop finishes, the result is true only for AND. So
        // empty rules give true for AND, and false for OR or a null complex type.
        for (ConditionMatrixRule rule : rules) {
            boolean calResult = calCondition(rule, values.get(rule.getRuleCode()),
                    ruleValueMap.get(rule.getRuleCode()));
            if (RuleComplexType.OR.equals(complexType) && calResult) {
                return true;
            }
            if (RuleComplexType.AND.equals(complexType) && !calResult) {
                return false;
            }
        }
        return RuleComplexType.AND.equals(complexType);
    }

    private boolean calCondition(ConditionMatrixRule rule, String[] values, Object valueObj) {
        // A row with no stored values for this rule never matches it, whatever the condition type.
        if (values == null) {
            return false;
        }
        // A missing input can only satisfy the negative conditions NE and NOT_IN. Every other
        // condition type returns false.
        if (valueObj == null) {
            // 可参与筛选用以下情况：规则值不等于列表中的，规则值未存在在列表中
            return RuleConditionType.NE.equals(rule.getConditionType())
                    || RuleConditionType.NOT_IN.equals(rule.getConditionType());
        }
        switch (rule.getValueType()) {
            case NUMBER:
                return calNumberCondition(rule.getConditionType(), Boolean.TRUE.equals(rule.getIncludeLeft()),
                        Boolean.TRUE.equals(rule.getIncludeRight()), values, (BigDecimal) valueObj);
            case STRING:
                return calStringCondition(rule.getConditionType(), Boolean.TRUE.equals(rule.getIncludeLeft()),
                        Boolean.TRUE.equals(rule.getIncludeRight()), values, (String) valueObj);
            case DATETIME:
                return calDateCondition(rule.getConditionType(), Boolean.TRUE.equals(rule.getIncludeLeft()),
                        Boolean.TRUE.equals(rule.getIncludeRight()), values, (Date) valueObj);
            default:
                return false;
        }
    }

    /**
     * Each stored string is parsed with Hutool's UTC millisecond pattern with an XXX offset. One
     * unparseable element is logged and makes the whole rule false, even for NE and NOT_IN.
     */
    private boolean calDateCondition(RuleConditionType conditionType, boolean includeLeft, boolean includeRight,
                                     String[] values, Date valueObj) {
        Date[] convertedValues = new Date[values.length];
        for (int i = 0; i < values.length; i++) {
            try {
                convertedValues[i] = DatePattern.UTC_MS_WITH_XXX_OFFSET_FORMAT.parse(values[i]);
            } catch (ParseException e) {
                logger.error(e.getMessage(), e);
                return false;
            }
        }
        switch (conditionType) {
            case EQ:
                // Date equality compares the millisecond instant, so the same moment written with
                // different offsets is equal.
                return valueObj.equals(convertedValues[0]);
            case NE:
                return !valueObj.equals(convertedValues[0]);
            case GE:
                // GE is written as not-before, so equal instants pass. LE below is not-after for
                // the same reason.
                return !(valueObj.before(convertedValues[0]));
            case GT:
                return valueObj.after(convertedValues[0]);
            case LE:
                return !(valueObj.after(convertedValues[0]));
            case LT:
                return valueObj.before(convertedValues[0]);
            case BETWEEN:
                // Date bounds are passed in stored order. Numeric and string BETWEEN swap their
                // bounds when reversed, but this one does not.
                return betweenDate(valueObj, convertedValues[0], convertedValues[1], includeLeft, includeRight);
            case IN:
                return Arrays.asList(convertedValues).contains(valueObj);
            case NOT_IN:
                return !Arrays.asList(convertedValues).contains(valueObj);
            default:
                return false;
        }
    }

    /**
     * Each include flag chooses whether its end is closed. For example, value equal to leftValue
     * passes only when includeLeft is true.
     */
    private boolean betweenDate(Date valueObj, Date leftValue, Date rightValue,
                                boolean includeLeft, boolean includeRight) {
        if (includeLeft && includeRight) {
            return (!valueObj.before(leftValue)) && !valueObj.after(rightValue);
        }
        if (includeLeft) {
            return (!valueObj.before(leftValue)) && valueObj.before(rightValue);
        }
        if (includeRight) {
            return valueObj.after(leftValue) && !valueObj.after(rightValue);
        }
        return valueObj.after(leftValue) && valueObj.before(rightValue);
    }

    private boolean calNumberCondition(RuleConditionType conditionType, boolean includeLeft, boolean includeRight,
                                       String[] values, BigDecimal valueObj) {
        // new BigDecimal throws NumberFormatException on a non-numeric stored string. This
        // exception is not caught here, so it propagates out of filterUser.
        BigDecimal[] convertedValues = new BigDecimal[values.length];
        for (int i = 0; i < values.length; i++) {
            convertedValues[i] = new BigDecimal(values[i]);
        }
        switch (conditionType) {
            case EQ:
                // compareTo ignores scale, so input 1.0 equals stored "1", where BigDecimal.equals
                // would not.
                return valueObj.compareTo(convertedValues[0]) == 0;
            case NE:
                return valueObj.compareTo(convertedValues[0]) != 0;
            case GE:
                // compareTo returns -1, 0 or 1 for BigDecimal, so > -1 means greater or equal and
                // < 1 means less or equal.
                return valueObj.compareTo(convertedValues[0]) > -1;
            case GT:
                return valueObj.compareTo(convertedValues[0]) > 0;
            case LE:
                return valueObj.compareTo(convertedValues[0]) < 1;
            case LT:
                return valueObj.compareTo(convertedValues[0]) < 0;
            case BETWEEN:
                // Bounds are ordered before testing. For example, stored ["10", "5"] becomes left
                // 5 and right 10, so input 7 passes whatever the include flags are.
                boolean reverse = convertedValues[0].compareTo(convertedValues[1]) > 0;
                BigDecimal leftValue = reverse ? convertedValues[1] : convertedValues[0];
                BigDecimal rightValue = reverse ? convertedValues[0] : convertedValues[1];
                return betweenComparable(valueObj, leftValue, rightValue, includeLeft, includeRight);
            case IN:
                // Membership compares with compareTo, as EQ does, so an input of 1.0 is in ["1"].
                return Arrays.stream(convertedValues).anyMatch(v -> v.compareTo(valueObj) == 0);
            case NOT_IN:
                return Arrays.stream(convertedValues).noneMatch(v -> v.compareTo(valueObj) == 0);
            default:
                return false;
        }
    }

    /**
     * Shared by numbers and strings. The four branches pick open or closed ends from the flags.
     * For example, value 10 with bounds 5 and 10 passes only if includeRight is true.
     */
    private <T> boolean betweenComparable(Comparable<T> valueObj, T leftValue, T rightValue,
                                          boolean includeLeft, boolean includeRight) {
        if (includeLeft && includeRight) {
            return valueObj.compareTo(leftValue) > -1 && valueObj.compareTo(rightValue) < 1;
        }
        if (includeLeft) {
            return valueObj.compareTo(leftValue) > -1 && valueObj.compareTo(rightValue) < 0;
        }
        if (includeRight) {
            return valueObj.compareTo(leftValue) > 0 && valueObj.compareTo(rightValue) < 1;
        }
        return valueObj.compareTo(leftValue) > 0 && valueObj.compareTo(rightValue) < 0;
    }

    private boolean calStringCondition(RuleConditionType conditionType, boolean includeLeft, boolean includeRight,
                                       String[] values, String valueObj) {
        // Strings compare lexicographically by UTF-16 code units, so "10" is less than "9" and
        // case matters. includeLeft and includeRight only affect BETWEEN.
        switch (conditionType) {
            case EQ:
                return valueObj.equals(values[0]);
            case NE:
                return !valueObj.equals(values[0]);
            case GE:
                return valueObj.compareTo(values[0]) > -1;
            case GT:
                return valueObj.compareTo(values[0]) > 0;
            case LE:
                return valueObj.compareTo(values[0]) < 1;
            case LT:
                return valueObj.compareTo(values[0]) < 0;
            case BETWEEN:
                // As for numbers, bounds are swapped when stored in descending lexicographic order
                // before the range test.
                boolean reverse = values[0].compareTo(values[1]) > 0;
                String leftValue = reverse ? values[1] : values[0];
                String rightValue = reverse ? values[0] : values[1];
                return betweenComparable(valueObj, leftValue, rightValue, includeLeft, includeRight);
            case IN:
                // IN and NOT_IN use exact String equality, with no trimming or case folding.
                return Arrays.asList(values).contains(valueObj);
            case NOT_IN:
                return !Arrays.asList(values).contains(valueObj);
            default:
                return false;
        }
    }

    /**
     * Loads every row of the matrix and removes the given rule codes from each row's stored JSON.
     */
    public void fixValue(Long matrixId, Set<String> needCleanRuleCodes) {
        List<ConditionMatrixValue> values = valueRepository.findByMatrixId(matrixId);
        values.forEach(value -> {
            Map<String, String[]> valueMap = JSON.parseObject(value.getRuleValues(),
                    new TypeReference<Map<String, String[]>>() {
                    });
            int size = valueMap.size();
            needCleanRuleCodes.forEach(valueMap::remove);
            // A size change shows that at least one code was present, so only rows that actually
            // lost a key are written back.
            if (valueMap.size() != size) {
                value.setRuleValues(JSON.toJSONString(valueMap));
                valueRepository.updateById(value, value.getId());
            }
        });
    }

    public void markUsed(Collection<Long> ids) {
        // An empty collection returns early without a repository call.
        if (ids.isEmpty()) {
            return;
        }
        repository.markUsed(ids);
    }

}
