/*
 * Implements the entity-aware field-permission merge by ignoring the entity code and delegating to
 * the interface's default list merge.
 */
package com.renrelin.mp.flow.infra.service;

import com.renrelin.mp.flow.api.project.dto.FormFieldConfigDto;

import java.util.List;
import java.util.Map;

public class SimpleRoleFieldAuthHelperService implements RoleFieldAuthHelperService {
    @Override
    public Map<String, String> mergeFieldAuthConfig(String fieldEntityCode, List<FormFieldConfigDto> configs) {
        return mergeFieldAuthConfig(configs);
    }
}
