/*
 * Records audit logs of changes to an entity definition and pages through them. Each public build
 * method starts a log through initLog, which copies the entity's identity plus the device, IP and
 * trace id from the current ServiceContext. The create and update methods then diff an old and a
 * new snapshot of the entity's settings, field groups, fields, relations and rules into the log's
 * change detail before saving it through the repository. Each collection is matched by key, and
 * each attribute goes through one of the typed value checkers, which append old and new display
 * strings only when the value really differs. Creation diffs against null and empty lists, so
 * every set value shows as added, while deletion saves a log with no diff.
 */
package com.renrelin.mp.basic.data.domain.metadata.service;

import com.renrelin.mp.basic.data.api.metadata.RelateType;
import com.renrelin.mp.basic.data.api.metadata.StructType;
import com.renrelin.mp.basic.data.api.metadata.dto.EntityChangeLogQueryDto;
import com.renrelin.mp.basic.data.api.metadata.dto.EntityDefineChangeDetail;
import com.renrelin.mp.basic.data.api.metadata.dto.EntityDefineItemChangeDetail;
import com.renrelin.mp.basic.data.api.metadata.dto.EntityDefineValueChangeDetail;
import com.renrelin.mp.basic.data.api.metadata.vo.EntityChangeLogVo;
import com.renrelin.mp.basic.data.api.rule.dto.resp.RuleExpressionListRespDto;
import com.renrelin.mp.basic.data.domain.metadata.entity.Entity;
import com.renrelin.mp.basic.data.domain.metadata.entity.EntityChangeLog;
import com.renrelin.mp.basic.data.domain.metadata.entity.EntityField;
import com.renrelin.mp.basic.data.domain.metadata.entity.EntityFieldGroup;
import com.renrelin.mp.basic.data.domain.metadata.entity.EntityRelate;
import com.renrelin.mp.basic.data.domain.metadata.repository.EntityChangeLogRepository;
import com.renrelin.mp.basic.data.domain.metadata.repository.query.EntityChangeLogQueryBean;
import com.renrelin.mp.basic.data.infra.util.PageUtils;
import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.bc.common.api.enums.DataType;
import com.renrelin.mp.bc.common.context.ServiceContext;
import com.renrelin.mp.entity.common.constants.EntityConstant;

import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.apache.skywalking.apm.toolkit.trace.TraceContext;

/**
 * Holds no per-call state: each build method creates and fills its own log object, and the only
 * shared data are the repository and the static label tables.
 */
public class EntityChangeLogService {

    /**
     * Persists the built logs and runs the count and page queries behind page.
     */
    private final EntityChangeLogRepository entityChangeLogRepository;

    /**
     * Labels for the struct types shown by checkEnumValueChange; only NORMAL and TREE are mapped,
     * so any other value is logged as null.
     */
    private static final EnumMap<StructType, String> STRUCT_TYPE_NAME_MAP = new EnumMap<>(StructType.class);

    /**
     * Filled from the display name of every DataType constant in the static block, so each data
     * type resolves to a label.
     */
    private static final EnumMap<DataType, String> DATA_TYPE_NAME_MAP = new EnumMap<>(DataType.class);

    /**
     * Filled the same way from every RelateType constant.
     */
    private static final EnumMap<RelateType, String> RELATE_TYPE_NAME_MAP = new EnumMap<>(RelateType.class);

    /**
     * Keyed by the integer allowEnum codes from EntityConstant; a code outside the three mapped
     * ones resolves to null in the log.
     */
    private static final Map<Integer, String> ALLOW_ENUM_NAME_MAP = new HashMap<>(16);

    /**
     * Maps the integer logTo of a relation to the label of where that relation's change log is
     * recorded.
     */
    private static final Map<Integer, String> RELATE_LOG_TO_NAME_MAP = new HashMap<>(16);

    /**
     * Keyed by the rule status string; only "ENABLED" and "DISABLED" have labels.
     */
    private static final Map<String, String> RULE_STATUS_NAME_MAP = new HashMap<>(16);

    static {
        // The labels are stored into the log as they are, so readers of the change detail see this
        // exact text.
        STRUCT_TYPE_NAME_MAP.put(StructType.NORMAL, "标准");
        STRUCT_TYPE_NAME_MAP.put(StructType.TREE, "树形");

        // Filling from values() means a newly added DataType constant gets its label without any
        // change here.
        for (DataType dataType : DataType.values()) {
            DATA_TYPE_NAME_MAP.put(dataType, dataType.getDisplayName());
        }

        for (RelateType relateType : RelateType.values()) {
            RELATE_TYPE_NAME_MAP.put(relateType, relateType.getDisplayName());
        }

        RELATE_LOG_TO_NAME_MAP.put(EntityConstant.RELATE_LOG_CHANGE_LOG_IN_RELATE, "关联实体");
        RELATE_LOG_TO_NAME_MAP.put(EntityConstant.RELATE_LOG_CHANGE_LOG_IN_MAIN, "主实体");

        ALLOW_ENUM_NAME_MAP.put(EntityConstant.ALLOW_ENUM_NO, "无");
        ALLOW_ENUM_NAME_MAP.put(EntityConstant.ALLOW_ENUM_SIMPLE, "自定义");
        ALLOW_ENUM_NAME_MAP.put(EntityConstant.ALLOW_ENUM_DICT, "数据字典");

        RULE_STATUS_NAME_MAP.put("ENABLED", "启用");
        RULE_STATUS_NAME_MAP.put("DISABLED", "禁用");
    }

    /**
     * The repository is the only collaborator; it is passed in rather than created here.
     */
    public EntityChangeLogService(EntityChangeLogRepository entityChangeLogRepository) {
        this.entityChangeLogRepository = entityChangeLogRepository;
    }

    /**
     * Logs the creation of an entity together with its full initial definition. Passing null as
     * the old entity and empty lists as the old collections makes every non-empty attribute appear
     * as a change from "" to its value, and every field, group, relation and rule appear as an ADD
     * item. None of the lists may be null, since each is streamed.
     */
    public void buildCreateLog(Entity entity, List<EntityField> fields, List<EntityFieldGroup> groups,
                               List<EntityRelate> relates, List<RuleExpressionListRespDto> rules) {

        EntityChangeLog entityChangeLog = initLog(EntityConstant.ENTITY_CHANGE_TYPE_ADD, entity);
        EntityDefineChangeDetail changeDetail = entityChangeLog.getChangeDetail();

        // Each check writes to its own list inside changeDetail, so this order only fixes call
        // order, not the content of the log.
        this.checkConfigChange(null, entity, changeDetail);
        this.checkGroupsChange(Collections.emptyList(), groups, changeDetail);
        this.checkFieldsChange(Collections.emptyList(), fields, changeDetail);
        this.checkRelatesChange(Collections.emptyList(), relates, changeDetail);
        this.checkRulesChange(Collections.emptyList(), rules, changeDetail);

        // Saved only after all diffs are in, so the log is persisted complete in one call.
        entityChangeLogRepository.save(entityChangeLog);
    }

    /**
     * Logs an edit by diffing the whole old snapshot against the new one. The log header (entity
     * id, code, name, center, domain) is taken from newEntity, so a renamed entity is logged under
     * its new name while the rename itself appears among the config changes. A log is saved even
     * when nothing differs, with empty change lists.
     */
    public void buildUpdateLog(Entity oldEntity, List<EntityField> oldFields, List<EntityFieldGroup> oldGroups,
                               List<EntityRelate> oldRelates, List<RuleExpressionListRespDto> oldRules,
                               Entity newEntity, List<EntityField> newFields, List<EntityFieldGroup> newGroups,
                               List<EntityRelate> newRelates, List<RuleExpressionListRespDto> newRules) {

        EntityChangeLog entityChangeLog = initLog(EntityConstant.ENTITY_CHANGE_TYPE_EDIT, newEntity);
        EntityDefineChangeDetail changeDetail = entityChangeLog.getChangeDetail();

        this.checkConfigChange(oldEntity, newEntity, changeDetail);
        this.checkGroupsChange(oldGroups, newGroups, changeDetail);
        this.checkFieldsChange(oldFields, newFields, changeDetail);
        this.checkRelatesChange(oldRelates, newRelates, changeDetail);
        this.checkRulesChange(oldRules, newRules, changeDetail);

        entityChangeLogRepository.save(entityChangeLog);
    }

    /**
     * Logs a deletion with only the header and an empty change detail; no attributes are compared.
     */
    public void buildDeleteLog(Entity entity) {

        EntityChangeLog entityChangeLog = initLog(EntityConstant.ENTITY_CHANGE_TYPE_DEL, entity);

        entityChangeLogRepository.save(entityChangeLog);
    }

    /**
     * Returns one page of change logs as view objects, with the total taken from a separate count
     * query.
     */
    public Page<EntityChangeLogVo> page(EntityChangeLogQueryDto pageParams) {

        EntityChangeLogQueryBean changeLogQueryBean = new EntityChangeLogQueryBean(pageParams);

        // Counting first lets an empty result skip the page query entirely.
        long total = entityChangeLogRepository.countByQueryBean(changeLogQueryBean);

        // No matches: returns an empty page with the requested page size and a zero total, without
        // calling searchPageByQueryBean.
        if (total == 0L) {
            return new Page<>(0, pageParams.getPageSize(), 0L, Collections.emptyList());
        }

        // Each stored log is turned into its view object by EntityChangeLog.toVo.
        List<EntityChangeLogVo> changeLogVos = entityChangeLogRepository.searchPageByQueryBean(changeLogQueryBean, pageParams).stream()
                .map(EntityChangeLog::toVo)
                .collect(Collectors.toList());

        // The count and the page are two separate queries, so the total can disagree with the rows
        // if logs are written between them.
        return PageUtils.buildPageResult(changeLogVos, pageParams, total);
    }

    /**
     * 对比变更基础配置信息
     * @param oldEntity 旧实体配置
     * @param newEntity 新实体配置
     * @param changeDetail 变更内容明细
     */
    private void checkConfigChange(Entity oldEntity, Entity newEntity, EntityDefineChangeDetail changeDetail) {

        // Entity-level differences go straight into the config list of the change detail rather
        // than into an item, since each log covers exactly one entity.
        List<EntityDefineValueChangeDetail> changeDetailList = changeDetail.getChangeConfigs();

        // The first argument is the key stored in the log and the second its display label; each
        // key here matches the property read by the getter beside it.
        this.checkStringValueChange("code", "实体编码", oldEntity, newEntity, Entity::getCode, changeDetailList);
        this.checkStringValueChange("name", "实体名称", oldEntity, newEntity, Entity::getName, changeDetailList);
        this.checkBooleanValueChange("controlEnabled", "是否受控", oldEntity, newEntity, Entity::getControlEnabled, changeDetailList);
        this.checkBooleanValueChange("arrangeEnabled", "是否可编排", oldEntity, newEntity, Entity::getArrangeEnabled, changeDetailList);
        this.checkBooleanValueChange("codeEnabled", "是否可编码", oldEntity, newEntity, Entity::getCodeEnabled, changeDetailList);
        this.checkBooleanValueChange("logChange", "操作日志", oldEntity, newEntity, Entity::getLogChange, changeDetailList);
        this.checkStringValueChange("centerName", "中心", oldEntity, newEntity, Entity::getCenterName, changeDetailList);
        this.checkStringValueChange("domainName", "领域", oldEntity, newEntity, Entity::getDomainName, changeDetailList);
        this.checkBooleanValueChange("supportVersion", "版本化", oldEntity, newEntity, Entity::getSupportVersion, changeDetailList);
        // structType is shown through its label table, so the log holds a label rather than the
        // constant name.
        this.checkEnumValueChange("structType", "实体数据结构类型", oldEntity, newEntity, Entity::getStructType, STRUCT_TYPE_NAME_MAP, changeDetailList);
        this.checkBooleanValueChange("logicDelete", "逻辑删除", oldEntity, newEntity, Entity::getLogicDelete, changeDetailList);
        this.checkStringValueChange("description", "描述", oldEntity, newEntity, Entity::getDescription, changeDetailList);
        this.checkBooleanValueChange("validateDraftEditor", "是否校验草稿修改人", oldEntity, newEntity, Entity::getValidateDraftEditor, changeDetailList);
    }

    /**
     * Diffs fields matched by code. Both lists become maps keyed by code; with duplicate codes the
     * later element wins and earlier ones are ignored.
     */
    private void checkFieldsChange(List<EntityField> oldFields, List<EntityField> newFields, EntityDefineChangeDetail changeDetail) {

        Map<String, EntityField> oldFieldMap = oldFields.stream()
                .collect(Collectors.toMap(EntityField::getCode, Function.identity(), (o, n) -> n));
        Map<String, EntityField> newFieldMap = newFields.stream()
                .collect(Collectors.toMap(EntityField::getCode, Function.identity(), (o, n) -> n));

        // Each old field is paired with the new field of the same code, which is removed from the
        // new map; no match gives null and so a DEL item. This removal is what leaves only added
        // fields for the next line, so the two loops must stay in this order.
        oldFieldMap.forEach((code, field) -> checkFieldChange(code, field, newFieldMap.remove(code), changeDetail));
        // What remains has no old counterpart and is logged as ADD. Example: old codes {a,b}, new
        // {b,c}: the first loop logs a DEL for a and diffs b, the second logs an ADD for c.
        newFieldMap.forEach((code, field) -> checkFieldChange(code, null, field, changeDetail));
    }

    /**
     * Builds one item for a field and adds it to the change fields when the field was deleted or
     * when at least one attribute differs. ADD and EDIT items run the same attribute checks; with
     * oldField null every non-empty attribute shows as added.
     */
    private void checkFieldChange(String code, EntityField oldField, EntityField newField, EntityDefineChangeDetail changeDetail) {

        EntityDefineItemChangeDetail itemChangeDetail = new EntityDefineItemChangeDetail();
        itemChangeDetail.setCode(code);

        if (oldField == null) { // 新增属性
            itemChangeDetail.setChangeType(EntityConstant.ENTITY_CHANGE_TYPE_ADD);
        } else {
            // A deleted field is recorded by code alone and returns before the checks, which would
            // otherwise list every attribute as removed.
            if (newField == null) { // 删除属性
                itemChangeDetail.setChangeType(EntityConstant.ENTITY_CHANGE_TYPE_DEL);
                changeDetail.getChangeFields().add(itemChangeDetail);
                return;
            } else { // 修改属性
                itemChangeDetail.setChangeType(EntityConstant.ENTITY_CHANGE_TYPE_EDIT);
            }
        }

        List<EntityDefineValueChangeDetail> changeDetailList = itemChangeDetail.getChangeDetails();

        // Fields are paired by code, so an EDIT never has a code difference; this entry appears
        // only on ADD items.
        this.checkStringValueChange("code", "属性编码", oldField, newField, EntityField::getCode, changeDetailList);
        this.checkStringValueChange("name", "属性名称", oldField, newField, EntityField::getName, changeDetailList);
        this.checkStringValueChange("description", "描述", oldField, newField, EntityField::getDescription, changeDetailList);
        // dataType and allowEnum are shown through label tables, while dataLength and dataScale
        // are compared by equals and shown via toString.
        this.checkEnumValueChange("dataType", "数据类型", oldField, newField, EntityField::getDataType, DATA_TYPE_NAME_MAP, changeDetailList);
        this.checkObjectValueChange("dataLength", "数据长度", oldField, newField, EntityField::getDataLength, changeDetailList);
        this.checkObjectValueChange("dataScale", "小数位", oldField, newField, EntityField::getDataScale, changeDetailList);
        this.checkBooleanValueChange("allowEmpty", "允许为空", oldField, newField, EntityField::getAllowEmpty, changeDetailList);
        this.checkStringValueChange("defaultValue", "默认值", oldField, newField, EntityField::getDefaultValue, changeDetailList);
        this.checkBooleanValueChange("permissionFlag", "参与权限运算", oldField, newField, EntityField::getPermissionFlag, changeDetailList);
        this.checkBooleanValueChange("desensitizationFlag", "脱敏", oldField, newField, EntityField::getDesensitizationFlag, changeDetailList);
        this.checkBooleanValueChange("encryptFlag", "加密", oldField, newField, EntityField::getEncryptFlag, changeDetailList);
        this.checkBooleanValueChange("extendFlag", "是否扩展字段", oldField, newField, EntityField::getExtendFlag, changeDetailList);
        this.checkBooleanValueChange("nameField", "是否名称字段", oldField, newField, EntityField::getNameField, changeDetailList);
        this.checkBooleanValueChange("langFlag", "多语言", oldField, newField, EntityField::getLangFlag, changeDetailList);
        this.checkBooleanValueChange("codeFlag", "是否可编码", oldField, newField, EntityField::getCodeFlag, changeDetailList);
        this.checkBooleanValueChange("logChange", "操作日志", oldField, newField, EntityField::getLogChange, changeDetailList);
        this.checkBooleanValueChange("logDetail", "是否记录日志详情", oldField, newField, EntityField::getLogDetail, changeDetailList);
        this.checkEnumValueChange("allowEnum", "开启枚举配置", oldField, newField, EntityField::getAllowEnum, ALLOW_ENUM_NAME_MAP, changeDetailList);
        this.checkStringValueChange("enumsConfig", "枚举设置", oldField, newField, EntityField::getEnumsConfig, changeDetailList);
        this.checkStringValueChange("dictCode", "枚举数据字典", oldField, newField, EntityField::getDictCode, changeDetailList);
        this.checkStringValueChange("groupCode", "所属属性组", oldField, newField, EntityField::getGroupCode, changeDetailList);

        // An EDIT whose attributes all match produces no item, so unchanged fields leave nothing
        // in the log. An added field with a non-empty code always has at least the code entry and
        // so is kept.
        if (!changeDetailList.isEmpty()) {
            changeDetail.getChangeFields().add(itemChangeDetail);
        }
    }

    /**
     * Same keyed diff as checkFieldsChange, for field groups matched by code, with the per-group
     * overload below doing the work.
     */
    private void checkGroupsChange(List<EntityFieldGroup> oldGroups, List<EntityFieldGroup> newGroups, EntityDefineChangeDetail changeDetail) {

        Map<String, EntityFieldGroup> oldFieldGroupMap = oldGroups.stream()
                .collect(Collectors.toMap(EntityFieldGroup::getCode, Function.identity(), (o, n) -> n));
        Map<String, EntityFieldGroup> newFieldGroupMap = newGroups.stream()
                .collect(Collectors.toMap(EntityFieldGroup::getCode, Function.identity(), (o, n) -> n));

        // As with fields, removing matches from the new map here is what makes the next loop see
        // only added groups.
        oldFieldGroupMap.forEach((code, group) -> checkGroupsChange(code, group, newFieldGroupMap.remove(code), changeDetail));
        newFieldGroupMap.forEach((code, group) -> checkGroupsChange(code, null, group, changeDetail));
    }

    /**
     * Per-group item built the same way as for fields: a deleted group is recorded by code and
     * returns early, and an edited group is kept only if its code, name or description changed.
     */
    private void checkGroupsChange(String code, EntityFieldGroup oldGroup, EntityFieldGroup newGroup, EntityDefineChangeDetail changeDetail) {

        EntityDefineItemChangeDetail itemChangeDetail = new EntityDefineItemChangeDetail();
        itemChangeDetail.setCode(code);

        if (oldGroup == null) { // 新增分组
            itemChangeDetail.setChangeType(EntityConstant.ENTITY_CHANGE_TYPE_ADD);
        } else {
            if (newGroup == null) { // 删除分组
                itemChangeDetail.setChangeType(EntityConstant.ENTITY_CHANGE_TYPE_DEL);
                changeDetail.getChangeFieldGroups().add(itemChangeDetail);
                return;
            } else { // 修改分组
                itemChangeDetail.setChangeType(EntityConstant.ENTITY_CHANGE_TYPE_EDIT);
            }
        }

        List<EntityDefineValueChangeDetail> changeDetailList = itemChangeDetail.getChangeDetails();

        this.checkStringValueChange("code", "属性编码", oldGroup, newGroup, EntityFieldGroup::getCode, changeDetailList);
        this.checkStringValueChange("name", "属性名称", oldGroup, newGroup, EntityFieldGroup::getName, changeDetailList);
        this.checkStringValueChange("description", "描述", oldGroup, newGroup, EntityFieldGroup::getDescription, changeDetailList);

        if (!changeDetailList.isEmpty()) {
            changeDetail.getChangeFieldGroups().add(itemChangeDetail);
        }
    }

    /**
     * Relations are keyed by relateCode, so changing a relation's code shows as one DEL plus one
     * ADD, never as an EDIT.
     */
    private void checkRelatesChange(List<EntityRelate> oldRelates, List<EntityRelate> newRelates, EntityDefineChangeDetail changeDetail) {

        Map<String, EntityRelate> oldRelateMap = oldRelates.stream()
                .collect(Collectors.toMap(EntityRelate::getRelateCode, Function.identity(), (o, n) -> n));
        Map<String, EntityRelate> newRelateMap = newRelates.stream()
                .collect(Collectors.toMap(EntityRelate::getRelateCode, Function.identity(), (o, n) -> n));

        oldRelateMap.forEach((code, relate) -> checkRelateChange(code, relate, newRelateMap.remove(code), changeDetail));
        newRelateMap.forEach((code, relate) -> checkRelateChange(code, null, relate, changeDetail));
    }

    /**
     * Per-relation item, following the same delete-first early return and skip-when-unchanged rule
     * as fields.
     */
    private void checkRelateChange(String code, EntityRelate oldRelate, EntityRelate newRelate, EntityDefineChangeDetail changeDetail) {

        EntityDefineItemChangeDetail itemChangeDetail = new EntityDefineItemChangeDetail();
        itemChangeDetail.setCode(code);

        if (oldRelate == null) { // 新增关联
            itemChangeDetail.setChangeType(EntityConstant.ENTITY_CHANGE_TYPE_ADD);
        } else {
            if (newRelate == null) { // 删除关联
                itemChangeDetail.setChangeType(EntityConstant.ENTITY_CHANGE_TYPE_DEL);
                changeDetail.getChangeRelates().add(itemChangeDetail);
                return;
            } else { // 修改关联
                itemChangeDetail.setChangeType(EntityConstant.ENTITY_CHANGE_TYPE_EDIT);
            }
        }

        List<EntityDefineValueChangeDetail> changeDetailList = itemChangeDetail.getChangeDetails();

        this.checkStringValueChange("relateCode", "关系编码", oldRelate, newRelate, EntityRelate::getRelateCode, changeDetailList);
        this.checkStringValueChange("relateName", "关系名称", oldRelate, newRelate, EntityRelate::getRelateName, changeDetailList);
        this.checkStringValueChange("relateEntityName", "实体名称", oldRelate, newRelate, EntityRelate::getRelateEntityName, changeDetailList);
        this.checkStringValueChange("relateEntityCode", "实体编码", oldRelate, newRelate, EntityRelate::getRelateEntityCode, changeDetailList);
        this.checkStringValueChange("relateEntityFiledCode", "关联键编码", oldRelate, newRelate, EntityRelate::getRelateEntityFiledCode, changeDetailList);
        this.checkEnumValueChange("relateType", "对应关系", oldRelate, newRelate, EntityRelate::getRelateType, RELATE_TYPE_NAME_MAP, changeDetailList);
        this.checkBooleanValueChange("logChange", "操作日志", oldRelate, newRelate, EntityRelate::getLogChange, changeDetailList);
        this.checkBooleanValueChange("logDetail", "是否记录到详情", oldRelate, newRelate, EntityRelate::getLogDetail, changeDetailList);
        // logTo uses the label-map overload of checkObjectValueChange, since it is an integer
        // code; a value outside the two mapped constants shows as null.
        this.checkObjectValueChange("logTo", "记录位置", oldRelate, newRelate, EntityRelate::getLogTo, RELATE_LOG_TO_NAME_MAP, changeDetailList);

        if (!changeDetailList.isEmpty()) {
            changeDetail.getChangeRelates().add(itemChangeDetail);
        }
    }

    /**
     * Rules are keyed by numeric id, not by name. Here the loops run over the new map first and
     * remove matches from the old map, so the old entries left over are the deleted rules.
     * Duplicate ids keep the last element.
     */
    private void checkRulesChange(List<RuleExpressionListRespDto> oldRules, List<RuleExpressionListRespDto> newRules, EntityDefineChangeDetail changeDetail) {

        Map<Long, RuleExpressionListRespDto> oldRuleMap = oldRules.stream()
                .collect(Collectors.toMap(RuleExpressionListRespDto::getId, Function.identity(), (o, n) -> n));
        Map<Long, RuleExpressionListRespDto> newRuleMap = newRules.stream()
                .collect(Collectors.toMap(RuleExpressionListRespDto::getId, Function.identity(), (o, n) -> n));

        // The item code is the rule name, taken from the new rule for an edit, so a renamed rule
        // is listed under its new name with the old name kept in its name entry.
        newRuleMap.forEach((id, rule) -> checkRuleChange(rule.getName(), oldRuleMap.remove(id), rule, changeDetail));
        // Old rules left here had no new rule with their id and are logged as DEL under their old
        // name.
        oldRuleMap.forEach((id, rule) -> checkRuleChange(rule.getName(), rule, null, changeDetail));
    }

    /**
     * Same item pattern as for fields, with the rule name standing in the code slot.
     */
    private void checkRuleChange(String code, RuleExpressionListRespDto oldRule, RuleExpressionListRespDto newRule, EntityDefineChangeDetail changeDetail) {

        EntityDefineItemChangeDetail itemChangeDetail = new EntityDefineItemChangeDetail();
        itemChangeDetail.setCode(code);

        if (oldRule == null) { // 新增规则
            itemChangeDetail.setChangeType(EntityConstant.ENTITY_CHANGE_TYPE_ADD);
        } else {
            if (newRule == null) { // 删除规则
                itemChangeDetail.setChangeType(EntityConstant.ENTITY_CHANGE_TYPE_DEL);
                changeDetail.getChangeRules().add(itemChangeDetail);
                return;
            } else { // 修改规则
                itemChangeDetail.setChangeType(EntityConstant.ENTITY_CHANGE_TYPE_EDIT);
            }
        }

        List<EntityDefineValueChangeDetail> changeDetailList = itemChangeDetail.getChangeDetails();

        this.checkStringValueChange("name", "规则名称", oldRule, newRule, RuleExpressionListRespDto::getName, changeDetailList);
        this.checkStringValueChange("expression", "表达式", oldRule, newRule, RuleExpressionListRespDto::getExpression, changeDetailList);
        // status is compared by equals and shown through RULE_STATUS_NAME_MAP; any status besides
        // ENABLED or DISABLED shows as null.
        this.checkObjectValueChange("status", "状态", oldRule, newRule, RuleExpressionListRespDto::getStatus, RULE_STATUS_NAME_MAP, changeDetailList);

        if (!changeDetailList.isEmpty()) {
            changeDetail.getChangeRules().add(itemChangeDetail);
        }
    }

    /**
     * Compares one string attribute of two possibly null objects, where a null object counts as a
     * null value. Null and "" count as the same empty value, so a change from "" to null records
     * nothing, and an empty side is written as "" in the log.
     */
    private <T> void checkStringValueChange(String code, String name, T oldObject, T newObject,
                                            Function<? super T, String> getMethod, List<EntityDefineValueChangeDetail> changeDetailList) {

        String oldValue = oldObject == null ? null : getMethod.apply(oldObject);
        String newValue = newObject == null ? null : getMethod.apply(newObject);

        boolean oldIsEmpty = StringUtils.isEmpty(oldValue);
        boolean newIsEmpty = StringUtils.isEmpty(newValue);

        // Only new non-empty means added, only old non-empty means removed, and both non-empty but
        // unequal means changed. The last test is reached only when both sides are non-empty, so
        // equals never sees a null. Example: "abc" to null logs old "abc" and new "".
        if (oldIsEmpty && !newIsEmpty) { // 新增数据
            changeDetailList.add(buildValueChangeDetail(code, name, "", newValue));
        } else if (!oldIsEmpty && newIsEmpty) {
            changeDetailList.add(buildValueChangeDetail(code, name, oldValue, ""));
        } else if (!oldIsEmpty && !oldValue.equals(newValue)) {
            changeDetailList.add(buildValueChangeDetail(code, name, oldValue, newValue));
        }
    }

    /**
     * Like checkStringValueChange, but for any value compared by equals and shown by toString;
     * only null counts as empty here. Example: dataLength 20 to 32 logs "20" and "32".
     */
    private <T> void checkObjectValueChange(String code, String name, T oldObject, T newObject,
                                           Function<? super T, Object> getMethod, List<EntityDefineValueChangeDetail> changeDetailList) {

        Object oldValue = oldObject == null ? null : getMethod.apply(oldObject);
        Object newValue = newObject == null ? null : getMethod.apply(newObject);

        // In the third branch newValue is non-null, because old non-null with new null was taken
        // by the second branch, so newValue.toString() cannot throw.
        if (oldValue == null && newValue != null) { // 新增数据
            changeDetailList.add(buildValueChangeDetail(code, name, "", newValue.toString()));
        } else if (oldValue != null && newValue == null) {
            changeDetailList.add(buildValueChangeDetail(code, name, oldValue.toString(), ""));
        } else if (oldValue != null && !oldValue.equals(newValue)) {
            changeDetailList.add(buildValueChangeDetail(code, name, oldValue.toString(), newValue.toString()));
        }
    }

    /**
     * Overload that shows values through nameMap instead of toString. The map is typed with a
     * wildcard key so keys of any type can be looked up, and a value missing from it is logged as
     * null.
     */
    private <T> void checkObjectValueChange(String code, String name, T oldObject, T newObject,
                                            Function<? super T, Object> getMethod, Map<?, String> nameMap,
                                            List<EntityDefineValueChangeDetail> changeDetailList) {

        Object oldValue = oldObject == null ? null : getMethod.apply(oldObject);
        Object newValue = newObject == null ? null : getMethod.apply(newObject);

        if (oldValue == null && newValue != null) { // 新增数据
            changeDetailList.add(buildValueChangeDetail(code, name, "", nameMap.get(newValue)));
        } else if (oldValue != null && newValue == null) {
            changeDetailList.add(buildValueChangeDetail(code, name, nameMap.get(oldValue), ""));
        } else if (oldValue != null && !oldValue.equals(newValue)) {
            changeDetailList.add(buildValueChangeDetail(code, name, nameMap.get(oldValue), nameMap.get(newValue)));
        }
    }

    /**
     * Boolean attributes are shown through formatBooleanValue, and null counts as unset, so null
     * to false is logged as an addition of the false label.
     */
    private <T> void checkBooleanValueChange(String code, String name, T oldObject, T newObject,
                                             Function<? super T, Boolean> getMethod, List<EntityDefineValueChangeDetail> changeDetailList) {

        Boolean oldValue = oldObject == null ? null : getMethod.apply(oldObject);
        Boolean newValue = newObject == null ? null : getMethod.apply(newObject);

        // formatBooleanValue takes a primitive, so each Boolean is unboxed; every branch passes
        // only values it has already shown to be non-null.
        if (oldValue == null && newValue != null) { // 新增数据
            changeDetailList.add(buildValueChangeDetail(code, name, "", formatBooleanValue(newValue)));
        } else if (oldValue != null && newValue == null) {
            changeDetailList.add(buildValueChangeDetail(code, name, formatBooleanValue(oldValue), ""));
        } else if (oldValue != null && !oldValue.equals(newValue)) {
            changeDetailList.add(buildValueChangeDetail(code, name, formatBooleanValue(oldValue), formatBooleanValue(newValue)));
        }
    }

    /**
     * Generic over the getter's value type V, which must match the key type of the label map; it
     * serves real enums and integer codes such as allowEnum alike.
     */
    private <T, V> void checkEnumValueChange(String code, String name, T oldObject, T newObject,
                                             Function<? super T, V> getMethod, Map<V, String> enumNameMap,
                                             List<EntityDefineValueChangeDetail> changeDetailList) {

        V oldValue = oldObject == null ? null : getMethod.apply(oldObject);
        V newValue = newObject == null ? null : getMethod.apply(newObject);

        if (oldValue == null && newValue != null) { // 新增数据
            changeDetailList.add(buildValueChangeDetail(code, name, "", enumNameMap.get(newValue)));
        } else if (oldValue != null && newValue == null) {
            changeDetailList.add(buildValueChangeDetail(code, name, enumNameMap.get(oldValue), ""));
        } else if (oldValue != null && !oldValue.equals(newValue)) {
            changeDetailList.add(buildValueChangeDetail(code, name, enumNameMap.get(oldValue), enumNameMap.get(newValue)));
        }
    }

    /**
     * Renders a boolean as the yes or no label stored in the log.
     */
    private String formatBooleanValue(boolean value) {
        return value ? "是" : "否";
    }

    /**
     * Builds one attribute change: its key, display label and old and new display strings.
     */
    private EntityDefineValueChangeDetail buildValueChangeDetail(String code, String name, String oldValue, String newValue) {

        EntityDefineValueChangeDetail detail = new EntityDefineValueChangeDetail();

        detail.setValueKey(code);
        detail.setValueName(name);
        detail.setOldValue(oldValue);
        detail.setNewValue(newValue);

        return detail;
    }

    /**
     * Builds the log header shared by all three change types and attaches a fresh, empty change
     * detail that the check methods then fill. The entity must be non-null, since its getters are
     * called at once.
     */
    private EntityChangeLog initLog(Integer changeType, Entity entity) {

        EntityChangeLog changeLog = new EntityChangeLog();

        changeLog.setChangeType(changeType);
        changeLog.setEntityId(entity.getId());
        changeLog.setEntityCode(entity.getCode());
        changeLog.setEntityName(entity.getName());
        changeLog.setCenterId(entity.getCenterId());
        changeLog.setCenterCode(entity.getCenterCode());
        changeLog.setCenterName(entity.getCenterName());
        changeLog.setDomainId(entity.getDomainId());
        changeLog.setDomainCode(entity.getDomainCode());
        changeLog.setDomainName(entity.getDomainName());

        // Device, IP and trace id come from the current ServiceContext, so these builders rely on
        // the context of the calling request.
        ServiceContext context = ServiceContext.getContext();
        changeLog.setDeviceId(context.getDeviceId());
        changeLog.setRequestIp(context.getRemoteIp());
        changeLog.setTraceId(getOrInitTraceId(context));

        // Every log gets its own empty detail, so the check methods can append to its lists
        // without any setup.
        changeLog.setChangeDetail(new EntityDefineChangeDetail());

        return changeLog;
    }

    /**
     * Chooses the trace id for the log: the request's own id when it is not blank, else the
     * SkyWalking trace id, else a random UUID.
     */
    private String getOrInitTraceId(ServiceContext context) {

        if (StringUtils.isNotBlank(context.getRequestTraceId())) {
            return context.getRequestTraceId();
        }

        // Reads the trace id from the SkyWalking toolkit; a blank result or the ignored-trace
        // marker both mean no usable trace and are replaced by a random UUID below.
        String traceId = TraceContext.traceId();
        final String IGNORED_TRACE_ID = "Ignored_Trace";
        if (StringUtils.isBlank(traceId) || IGNORED_TRACE_ID.equals(traceId)) {
            traceId = UUID.randomUUID().toString();
        }

        // The chosen id is stored on the context as the "req.traceId" attachment, so code reading
        // that attachment later in the same call sees the same id. Only the path that returns the
        // request's own id skips this write.
        context.setAttachment("req.traceId", traceId);

        return traceId;
    }
}
