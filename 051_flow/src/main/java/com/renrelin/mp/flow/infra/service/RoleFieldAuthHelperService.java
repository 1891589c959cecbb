/*
 * Builds the field-permission view of one approval node from its config. The top-level form and
 * each sub-form get two maps: per-field restrict types from mergeFieldAuthConfig, and per-group
 * restrict types taken from GROUP-targeted entries. Implementors supply the entity-aware merge.
 * The default list merge ignores the entity code and keeps only FIELD entries.
 */
package com.renrelin.mp.flow.infra.service;

import com.renrelin.mp.bbc.data.auth.api.data.enums.ConditionTargetType;
import com.renrelin.mp.bbc.data.auth.api.data.enums.RestrictType;
import com.renrelin.mp.bbc.data.auth.api.field.utils.FieldAuthHelper;
import com.renrelin.mp.flow.api.project.dto.ApprovalNodeConfigDto;
import com.renrelin.mp.flow.api.project.dto.FormFieldConfigDto;
import com.renrelin.mp.flow.api.task.vo.NodeFormFieldConfigVo;
import com.renrelin.mp.flow.api.task.vo.NodeSubFormFieldConfigVo;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;

/**
 * 用于处理可能从角色中获取的相关字段权限的辅助服务
 *
 */
public interface RoleFieldAuthHelperService {
    /**
     * 获取当前用户对应的角色的指定字段权限配置
     * @param fieldEntityCode 字段对应的实体编码
     * @param configs 当前字段的配置列表
     * @return 当前字段的最终权限配置（取最高权限）
     */
    Map<String, String> mergeFieldAuthConfig(String fieldEntityCode, List<FormFieldConfigDto> configs);

    default NodeFormFieldConfigVo convertNodeFormFieldConfigVo(String entityCode, ApprovalNodeConfigDto approvalNodeConfig) {
        NodeFormFieldConfigVo vo = new NodeFormFieldConfigVo();
        vo.setEntityCode(entityCode);

        // A missing node config still yields a usable view with empty maps and an empty list
        // rather than null collections.
        if (approvalNodeConfig == null) {
            vo.setFieldConfigs(Collections.emptyMap());
            vo.setFieldGroupConfigs(Collections.emptyMap());
            vo.setSubFormConfigs(Collections.emptyList());
            return vo;
        }

        if (approvalNodeConfig.getFormFieldConfigs() != null) {
            // Entries with a blank condition field code are dropped here, before either map is
            // built, because that code becomes the map key.
            List<FormFieldConfigDto> formFieldConfigs = approvalNodeConfig.getFormFieldConfigs().stream().filter(c -> StringUtils.isNotBlank(c.getConditionFieldCode())).collect(Collectors.toList());
            vo.setFieldConfigs(mergeFieldAuthConfig(entityCode, formFieldConfigs));
            // This toMap has no merge function, so two GROUP entries with the same code make it
            // throw IllegalStateException; entries with a blank restrict type are skipped.
            vo.setFieldGroupConfigs(formFieldConfigs.stream().filter(c -> ConditionTargetType.GROUP.name().equals(c.getConditionTargetType()) && StringUtils.isNotBlank(c.getRestrictType())).collect(Collectors.toMap(FormFieldConfigDto::getConditionFieldCode, FormFieldConfigDto::getRestrictType)));
        } else {
            vo.setFieldConfigs(Collections.emptyMap());
            vo.setFieldGroupConfigs(Collections.emptyMap());
        }

        if (approvalNodeConfig.getSubFormFieldConfigs() != null) {
            vo.setSubFormConfigs(approvalNodeConfig.getSubFormFieldConfigs().stream().map(dto -> {
                NodeSubFormFieldConfigVo subVo = new NodeSubFormFieldConfigVo();
                subVo.setEntityCode(dto.getEntityCode());
                subVo.setAllowAdd(dto.getAllowAdd());
                subVo.setAllowEdit(dto.getAllowEdit());
                subVo.setAllowDel(dto.getAllowDel());
                // Sub-form entries go to the merge unfiltered and may be a null list, which the
                // default merge turns into an empty map.
                subVo.setFieldConfigs(mergeFieldAuthConfig(dto.getEntityCode(), dto.getFormFieldConfigs()));
                if (dto.getFormFieldConfigs() == null) {
                    subVo.setFieldGroupConfigs(Collections.emptyMap());
                } else {
                    // The same GROUP rule as the top-level form applies, including the exception
                    // on duplicate group codes.
                    subVo.setFieldGroupConfigs(dto.getFormFieldConfigs().stream().filter(c -> ConditionTargetType.GROUP.name().equals(c.getConditionTargetType()) && StringUtils.isNotBlank(c.getRestrictType())).collect(Collectors.toMap(FormFieldConfigDto::getConditionFieldCode, FormFieldConfigDto::getRestrictType)));
                }
                return subVo;
            }).collect(Collectors.toList()));
        } else {
            vo.setSubFormConfigs(Collections.emptyList());
        }

        return vo;
    }

    /**
     * Only FIELD entries with a non-blank restrict type are kept; a null or empty list gives an
     * empty map. When two entries share a field code with types A and B, A stays if greaterThen(A,
     * B) is true, otherwise B. RestrictType.valueOf runs only for such duplicates and throws
     * IllegalArgumentException for a name that is not a constant.
     */
    default Map<String, String> mergeFieldAuthConfig(List<FormFieldConfigDto> configs) {
        return configs != null && !configs.isEmpty() ?
                configs.stream().filter(item -> ConditionTargetType.FIELD.name().equals(item.getConditionTargetType())
                        && StringUtils.isNotBlank(item.getRestrictType()))
                        .collect(Collectors.toMap(
                                FormFieldConfigDto::getConditionFieldCode,
                                FormFieldConfigDto::getRestrictType,
                                (a, b) -> FieldAuthHelper.greaterThen(RestrictType.valueOf(a), RestrictType.valueOf(b)) ? a : b)
                        ) : Collections.emptyMap();
    }
}
