/*
 * Builds the effective field-level permissions of the current user from two JSON strings in the
 * session's tenant extra info. One holds role field rules as a map of Long keys to rule lists. The
 * other is a set of entity codes whose permission-controlled fields all become UN_VISIBLE when the
 * entity has control enabled. Group rules are expanded into per-field rules against cached entity
 * metadata. Rules for the same entity and field are then reduced to the most permissive one. The
 * public toEntityFieldAuth variants share this pipeline and differ only in how they group or
 * filter the result. EntityDataCacheService is fetched from the Spring context when needed, so a
 * started application context is required.
 */
package com.renrelin.mp.bbc.data.auth.api.field.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.parser.Feature;
import com.renrelin.mp.basic.data.api.metadata.DataManageType;
import com.renrelin.mp.bbc.data.auth.api.data.constants.RoleDataAuthCacheKey;
import com.renrelin.mp.bbc.data.auth.api.data.dto.DataAuthTemplateDto;
import com.renrelin.mp.bbc.data.auth.api.data.dto.FieldAuthDto;
import com.renrelin.mp.bbc.data.auth.api.data.enums.ConditionTargetType;
import com.renrelin.mp.bbc.data.auth.api.data.enums.DataAuthStatus;
import com.renrelin.mp.bbc.data.auth.api.data.enums.DataAuthType;
import com.renrelin.mp.bbc.data.auth.api.data.enums.RestrictType;
import com.renrelin.mp.bc.common.api.enums.DataType;
import com.renrelin.mp.bc.common.config.SpringContextUtil;
import com.renrelin.mp.ca.auth.ExtraInfoMap;
import com.renrelin.mp.ca.auth.UserSession;
import com.renrelin.mp.entity.common.dto.EntityDto;
import com.renrelin.mp.entity.common.dto.EntityFieldDto;
import com.renrelin.mp.entity.common.dto.EntityFieldGroupDto;
import com.renrelin.mp.entity.common.service.EntityDataCacheService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;

public class FieldAuthHelper {

    private static final Logger LOGGER = LoggerFactory.getLogger(FieldAuthHelper.class);

    /**
     * Ranks the restriction levels; a higher number is more permissive. For example, ACTIONABLE
     * (2) beats VISIBLE (1), which beats UN_VISIBLE (0).
     */
    private static final Map<RestrictType, Integer> RESTRICT_TYPE_MAP = new EnumMap<>(RestrictType.class);

    static {
        RESTRICT_TYPE_MAP.put(RestrictType.UN_VISIBLE, 0);
        RESTRICT_TYPE_MAP.put(RestrictType.VISIBLE, 1);
        RESTRICT_TYPE_MAP.put(RestrictType.ACTIONABLE, 2);
    }

    /**
     * Holds only static members, so it is never instantiated.
     */
    private FieldAuthHelper(){
    }

    /**
     * 项目中使用进行实体字段可见不可见判断
     *
     * @param userSession
     * @return
     */
    public static Map<String, List<FieldAuthDto>> toEntityFieldAuth(UserSession userSession, Long tenantId) {
        // Returns entity code mapped to the merged rules of that entity. With no session, no extra
        // info or no rules, the result is an empty map.
        List<FieldAuthDto> fieldAuthRules = getAuthRules(userSession, tenantId);
        Collection<FieldAuthDto> fieldAuths = fieldCodeToField(fieldAuthRules, tenantId);
        return fieldAuths.stream()
                .collect(Collectors.groupingBy(DataAuthTemplateDto::getEntityCode));
    }

    /**
     * 项目中使用进行实体字段可见不可见判断
     *
     * @param userSession
     * @param tenantId
     * @param dataManageType
     * @return
     */
    public static Map<String, List<FieldAuthDto>>  toEntityFieldAuth(UserSession userSession, Long tenantId, DataManageType dataManageType) {
        // A null type means no filtering, so the call falls back to the ungrouped-by-type variant.
        if(dataManageType==null){
            return toEntityFieldAuth(userSession,tenantId);
        }
        List<FieldAuthDto> fieldAuthRules = getAuthRules(userSession, tenantId);
        Collection<FieldAuthDto> fieldAuths = fieldCodeToField(fieldAuthRules, tenantId);
        // Rules with a null dataManageType never match. An entity with no matching rule gets no
        // key at all, rather than an empty list.
        return fieldAuths.stream()
                .filter(fieldAuth -> dataManageType.equals(fieldAuth.getDataManageType()))
                .collect(Collectors.groupingBy(DataAuthTemplateDto::getEntityCode));
    }

    /**
     * 项目中使用进行实体字段可见不可见判断
     *
     * @param userSession
     * @param tenantId
     * @return
     */
    public static List<FieldAuthDto> toEntityFieldAuth(UserSession userSession, Long tenantId, String entityCode) {
        // entityCode must not be null because it is the receiver of equals. If no rule matches,
        // the result is an empty list.
        List<FieldAuthDto> fieldAuthRules = getAuthRules(userSession, tenantId);
        Collection<FieldAuthDto> fieldAuths = fieldCodeToField(fieldAuthRules, tenantId);
        return fieldAuths.stream()
                .filter(fieldAuth -> entityCode.equals(fieldAuth.getEntityCode()))
                .collect(Collectors.toList());
    }

    private static Collection<FieldAuthDto> fieldCodeToField(List<FieldAuthDto> allFieldAuthDto, Long tenantId) {
        if (CollectionUtils.isEmpty(allFieldAuthDto)) {
            return Collections.emptyList();
        }
        // Groups must be expanded before deduplication, so that group-derived rules compete with
        // explicit field rules for the same key.
        allFieldAuthDto = groupType2FieldType(allFieldAuthDto, tenantId);
        Map<String, FieldAuthDto> temp = new HashMap<>();
        for (FieldAuthDto fieldAuthDto : allFieldAuthDto) {
            String entityCode = fieldAuthDto.getEntityCode();
            String fieldCode = fieldAuthDto.getConditionFieldCode();
            // Builds a key such as "order:amount". Suppose a VISIBLE rule is followed by an
            // ACTIONABLE rule for that key: 2 > 1, so ACTIONABLE replaces it. Because the
            // comparison is strict, a rule of equal rank keeps the one seen first.
            String key = entityCode + ":" + fieldCode;
            if (temp.containsKey(key)) {
                FieldAuthDto exist = temp.get(key);
                if (greaterThen(fieldAuthDto, exist)) {
                    temp.put(key, fieldAuthDto);
                }
            } else {
                temp.put(key, fieldAuthDto);
            }
        }
        // Order follows HashMap iteration, so callers must not rely on any ordering.
        return temp.values();
    }

    /**
     * FIELD rules are kept only when the field exists on the entity and its permissionFlag is
     * true. GROUP rules are replaced by per-field rules. Rules for entities missing from the cache
     * are dropped. On any exception the error is logged and rethrown, so no unexpanded or unchecked
     * rules are returned.
     */
    private static List<FieldAuthDto> groupType2FieldType(List<FieldAuthDto> allFieldAuthDto, Long tenantId) {
        try {
            List<FieldAuthDto> resultList = new ArrayList<>();
            EntityDataCacheService entityDataCacheService = (EntityDataCacheService) SpringContextUtil.getBean(EntityDataCacheService.class);
            // Grouping by entity means each entity is fetched from the cache once, however many
            // rules it has.
            Map<String, List<FieldAuthDto>> groupByEntityCode = allFieldAuthDto.stream().collect(Collectors.groupingBy(DataAuthTemplateDto::getEntityCode));
            groupByEntityCode.forEach((entityCode, itemList) -> {
                EntityDto entityDto = entityDataCacheService.getFromCache(entityCode, tenantId);
                if (entityDto == null) {
                    return;
                }
                // The merge function keeps the first field on duplicate codes, so toMap does not
                // throw on them.
                Map<String, EntityFieldDto> fieldMap = entityDto.getEntityFields().stream()
                        .collect(Collectors.toMap(EntityFieldDto::getCode, f -> f, (f1, f2) -> f1));
                for (FieldAuthDto fieldAuthDto : itemList) {
                    // A rule whose target type is neither FIELD nor GROUP, or is null, falls
                    // through both branches and is dropped.
                    if (ConditionTargetType.FIELD.equals(fieldAuthDto.getConditionTargetType())
                            && fieldMap.containsKey(fieldAuthDto.getConditionFieldCode())
                            && Boolean.TRUE.equals(fieldMap.get(fieldAuthDto.getConditionFieldCode()).getPermissionFlag())) {
                        resultList.add(fieldAuthDto);
                    } else if (ConditionTargetType.GROUP.equals(fieldAuthDto.getConditionTargetType())) {
                        resultList.addAll(group2Fields(entityDto, fieldAuthDto));
                    }
                }
            });
            return resultList;
        }catch (Exception e) {
            LOGGER.error("", e);
            throw new IllegalStateException("Failed to resolve field rules", e);
        }
    }

    /**
     * Finds the first group whose code equals the rule's conditionFieldCode. It returns an empty
     * list when there is no such group, or when the group lists no field codes.
     */
    private static List<FieldAuthDto> group2Fields(EntityDto entityDto, FieldAuthDto groupTypeAuthDto) {
        if (null == entityDto || null == groupTypeAuthDto) {
            return Collections.emptyList();
        }
        EntityFieldGroupDto targetGroup = entityDto.getEntityFieldGroups().stream()
                .filter(g -> g.getCode().equals(groupTypeAuthDto.getConditionFieldCode()))
                .findFirst().orElse(null);
        if (null != targetGroup && !CollectionUtils.isEmpty(targetGroup.getFieldCodes())) {
            Map<String, EntityFieldDto> fieldMap = entityDto.getEntityFields().stream()
                    .collect(Collectors.toMap(EntityFieldDto::getCode, f -> f, (f1, f2) -> f1));
            // Each member field that exists on the entity and has permissionFlag true gets a copy
            // of the group rule. For example, a group listing a, b and x, where x is unknown,
            // yields two FIELD rules for a and b with the group's restrictType.
            return targetGroup.getFieldCodes().stream()
                    .filter(fieldMap::containsKey)
                    .filter(f -> Boolean.TRUE.equals(fieldMap.get(f).getPermissionFlag()))
                    .map(fieldCode -> {
                        FieldAuthDto fieldAuthDto = new FieldAuthDto();
                        // All matching bean properties are copied first; then the four condition
                        // properties below overwrite the group-specific values with the member
                        // field's.
                        BeanUtils.copyProperties(groupTypeAuthDto, fieldAuthDto);
                        EntityFieldDto fieldDto = fieldMap.get(fieldCode);
                        fieldAuthDto.setConditionTargetType(ConditionTargetType.FIELD);
                        fieldAuthDto.setConditionFieldCode(fieldCode);
                        fieldAuthDto.setConditionFieldName(fieldDto.getName());
                        fieldAuthDto.setConditionFieldType(DataType.getByName(fieldDto.getDataType()));
                        return fieldAuthDto;
                    }).collect(Collectors.toList());
        }
        return Collections.emptyList();
    }

    /**
     * Compares only the restriction levels; the other properties play no part.
     */
    public static boolean greaterThen(FieldAuthDto newDto, FieldAuthDto oldDto) {
        return greaterThen(newDto.getRestrictType(), oldDto.getRestrictType());
    }

    /**
     * 判断有序值
     * @param newRestrictType
     * @param oldRestrictType
     * @return
     */
    public static boolean greaterThen(RestrictType newRestrictType, RestrictType oldRestrictType) {
        // Both arguments are looked up in RESTRICT_TYPE_MAP; for example, greaterThen(VISIBLE,
        // UN_VISIBLE) is 1 > 0, which is true.
        return RESTRICT_TYPE_MAP.get(newRestrictType) > RESTRICT_TYPE_MAP.get(oldRestrictType);
    }

    /**
     * Collects raw rules from both extra-info sources into one list, still containing GROUP rules
     * and duplicates. Both cache keys depend on tenantId.
     */
    private static List<FieldAuthDto> getAuthRules(UserSession userSession, Long tenantId) {
        List<FieldAuthDto> allFieldAuthDto = new ArrayList<>();
        if (userSession == null) {
            return Collections.emptyList();
        } else {
            ExtraInfoMap userExtraInfo = userSession.getTenantExtraInfo();
            if (userExtraInfo == null) {
                return Collections.emptyList();
            }
            String userRoleFieldAuth = (String) userExtraInfo.get(RoleDataAuthCacheKey.getRoleFieldRuleCacheKey(tenantId));
            if (StringUtils.isNotBlank(userRoleFieldAuth)) {
                // The outer Long keys are discarded; only the flattened rule lists are kept.
                // Passing an empty Feature array adds no parser features.
                Map<Long, List<FieldAuthDto>> fieldAuthRules = JSON.parseObject(userRoleFieldAuth,
                        new TypeReference<Map<Long, List<FieldAuthDto>>>() {
                        }, new Feature[0]);
                if (fieldAuthRules != null) {
                    allFieldAuthDto.addAll(fieldAuthRules.values().stream().flatMap(Collection::stream).collect(Collectors.toList()));
                }
            }
            String unVisibleEntityCodesJson = (String) userExtraInfo.get(RoleDataAuthCacheKey.getRoleUnVisibleEntityCacheKey(tenantId));
            if (StringUtils.isNotBlank(unVisibleEntityCodesJson)) {
                Set<String> unVisibleEntityCodes = JSON.parseObject(unVisibleEntityCodesJson, new TypeReference<Set<String>>() {
                }, new Feature[0]);
                if (CollectionUtils.isNotEmpty(unVisibleEntityCodes)) {
                    EntityDataCacheService entityDataCacheService = (EntityDataCacheService) SpringContextUtil.getBean(EntityDataCacheService.class);
                    for (String unVisibleEntityCode : unVisibleEntityCodes) {
                        EntityDto entityDto = entityDataCacheService.getFromCache(unVisibleEntityCode, tenantId);
                        // Entities missing from the cache, or whose controlEnabled is not exactly
                        // true, contribute no rules.
                        if (null == entityDto || !Boolean.TRUE.equals(entityDto.getControlEnabled())) {
                            continue;
                        }
                        // These synthetic UN_VISIBLE rules lose to any VISIBLE or ACTIONABLE role
                        // rule on the same field in fieldCodeToField, since they have the lowest
                        // rank.
                        List<FieldAuthDto> unVisibleFields = entityDto.getEntityFields().stream()
                                .filter(f -> Boolean.TRUE.equals(f.getPermissionFlag()))
                                .map(f -> entityFiled2FieldAuth(entityDto, f, RestrictType.UN_VISIBLE))
                                .collect(Collectors.toList());
                        if (CollectionUtils.isNotEmpty(unVisibleFields)) {
                            allFieldAuthDto.addAll(unVisibleFields);
                        }
                    }
                }
            }
        }
        return allFieldAuthDto;
    }

    /**
     * Keeps, per entity, only the merged rules that are UN_VISIBLE. An entity whose merged rules
     * are all visible or actionable still appears, mapped to an empty list.
     */
    public static Map<String, List<FieldAuthDto>> userEntityFieldAuthOnlyUnVisible(UserSession userSession, Long tenantId){
        Map<String, List<FieldAuthDto>> result=new HashMap<>();
        Map<String, List<FieldAuthDto>> userEntityFieldAuth = toEntityFieldAuth(userSession, tenantId);
        userEntityFieldAuth.forEach((entityCode,fieldAuths)->{
            if (fieldAuths == null || fieldAuths.isEmpty()) {
                return;
            }
            List<FieldAuthDto> unVisibleFields = fieldAuths.stream().filter(fieldAuth -> RestrictType.UN_VISIBLE.equals(fieldAuth.getRestrictType())).collect(Collectors.toList());
            result.put(entityCode, unVisibleFields);
        });
        return result;
    }

    /**
     * Builds an enabled FIELD rule from entity metadata alone. The entity code fills both
     * entityCode and conditionEntityCode. dataManageType is resolved from the entity's name
     * string, which lets the dataManageType filter above match these rules too.
     */
    private static FieldAuthDto entityFiled2FieldAuth(EntityDto entityDto, EntityFieldDto entityField, RestrictType restrictType) {
        FieldAuthDto fieldAuthDto = new FieldAuthDto();
        fieldAuthDto.setDataManageType(DataManageType.getByName(entityDto.getDataManageType()));
        fieldAuthDto.setRestrictType(restrictType);
        fieldAuthDto.setStatus(DataAuthStatus.ENABLED);
        fieldAuthDto.setConditionTargetType(ConditionTargetType.FIELD);
        fieldAuthDto.setDomainCode(entityDto.getDomainCode());
        fieldAuthDto.setEntityCode(entityDto.getCode());
        fieldAuthDto.setEntityName(entityDto.getName());
        fieldAuthDto.setConditionEntityCode(entityDto.getCode());
        fieldAuthDto.setConditionFieldCode(entityField.getCode());
        fieldAuthDto.setConditionFieldName(entityField.getName());
        fieldAuthDto.setConditionFieldType(DataType.getByName(entityField.getDataType()));
        fieldAuthDto.setType(DataAuthType.FIELD);
        return fieldAuthDto;
    }
}
