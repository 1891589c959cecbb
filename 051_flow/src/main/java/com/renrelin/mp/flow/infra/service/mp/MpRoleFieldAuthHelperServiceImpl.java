/*
 * Merges form field permission configs into one restriction type per field code. Configs with a
 * blank restrictType are skipped. A GROUP target expands to every field code in that entity field
 * group, and any other target applies to its own field code. When several configs hit one field,
 * putIfGreaterThan keeps whichever restriction FieldAuthHelper.greaterThen ranks higher.
 */
package com.renrelin.mp.flow.infra.service.mp;

import com.renrelin.mp.bbc.data.auth.api.data.enums.ConditionTargetType;
import com.renrelin.mp.bbc.data.auth.api.data.enums.RestrictType;
import com.renrelin.mp.bbc.data.auth.api.field.utils.FieldAuthHelper;
import com.renrelin.mp.entity.common.dto.EntityDto;
import com.renrelin.mp.entity.common.dto.EntityFieldGroupDto;
import com.renrelin.mp.entity.common.service.EntityDataCacheService;
import com.renrelin.mp.flow.api.project.dto.FormFieldConfigDto;
import com.renrelin.mp.flow.infra.service.RoleFieldAuthHelperService;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;

public class MpRoleFieldAuthHelperServiceImpl implements RoleFieldAuthHelperService {

    private final EntityDataCacheService entityDataCacheService;

    public MpRoleFieldAuthHelperServiceImpl(EntityDataCacheService entityDataCacheService) {
        this.entityDataCacheService = entityDataCacheService;
    }

    @Override
    public Map<String, String> mergeFieldAuthConfig(String entityCode, List<FormFieldConfigDto> configs) {
        if (configs == null || configs.isEmpty()) {
            return Collections.emptyMap();
        }
        Map<String, String> result = new HashMap<>(16);
        Map<String, List<String>> groupFieldMap = null;
        for (FormFieldConfigDto config : configs) {
            if (StringUtils.isBlank(config.getRestrictType())) {
                continue;
            }
            if (ConditionTargetType.GROUP.name().equals(config.getConditionTargetType())) {
                // The group map is built lazily, at most once per call, and only if some config
                // targets a group.
                if (groupFieldMap == null) {
                    groupFieldMap = initGroupFieldMap(entityCode);
                }
                // An unknown group code expands to no fields.
                groupFieldMap.getOrDefault(config.getConditionFieldCode(), Collections.emptyList())
                        .forEach(fieldCode -> putIfGreaterThan(result, fieldCode, config.getRestrictType()));
            } else {
                putIfGreaterThan(result, config.getConditionFieldCode(), config.getRestrictType());
            }
        }
        return result;
    }

    /**
     * A blank entity code, an uncached entity, or null groups give an empty map. If two groups
     * share a code, the first one's field list is kept.
     */
    private Map<String, List<String>> initGroupFieldMap(String entityCode) {
        if (StringUtils.isBlank(entityCode)) {
            return Collections.emptyMap();
        }
        EntityDto entityDto = entityDataCacheService.getFromCache(entityCode);
        if (entityDto == null || entityDto.getEntityFieldGroups() == null) {
            return Collections.emptyMap();
        } else {
            return entityDto.getEntityFieldGroups().stream()
                    .collect(Collectors.toMap(EntityFieldGroupDto::getCode, EntityFieldGroupDto::getFieldCodes, (a, b) -> a));
        }
    }

    /**
     * Both restriction strings must be RestrictType names, or valueOf throws
     * IllegalArgumentException. An existing value is replaced only when greaterThen ranks the new
     * type above it.
     */
    private void putIfGreaterThan(Map<String, String> existedFields, String fieldCode, String restrictType) {
        if (existedFields.containsKey(fieldCode)) {
            if (FieldAuthHelper.greaterThen(RestrictType.valueOf(restrictType), RestrictType.valueOf(existedFields.get(fieldCode)))) {
                existedFields.put(fieldCode, restrictType);
            }
        } else {
            existedFields.put(fieldCode, restrictType);
        }
    }
}
