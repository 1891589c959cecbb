/*
 * Stores property values per org unit, keyed by function type and code, and pairs them with the
 * metadata from FunctionTypeMetaService that defines those codes. Reads group both metadata and
 * values by function type into one OrgPropertyVo per type. Writes flatten a function-type-to-DTO
 * map into rows and batch insert them, and a modify replaces all of a unit's rows by deleting and
 * then inserting.
 */
package com.renrelin.mp.org.domain.org.service;

import com.renrelin.mp.org.api.organization.dto.OrgPropertyDto;
import com.renrelin.mp.org.api.organization.vo.OrgPropertyVo;
import com.renrelin.mp.org.domain.org.entity.FunctionProperty;
import com.renrelin.mp.org.domain.org.entity.FunctionTypeMeta;
import com.renrelin.mp.org.domain.org.entity.OrgUnit;
import com.renrelin.mp.org.domain.org.repository.FunctionPropertyRepository;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springframework.util.CollectionUtils;

/**
 * 功能属性
 */
public class FunctionPropertyService {
    private final FunctionPropertyRepository repository;
    private final FunctionTypeMetaService functionTypeMetaService;

    public FunctionPropertyService(FunctionPropertyRepository repository, FunctionTypeMetaService functionTypeMetaService) {
        this.repository = repository;
        this.functionTypeMetaService = functionTypeMetaService;
    }

    /**
     * 删除指定属性相关的属性值
     *
     * @param functionTypeMeta
     */
    public void deleteByFunctionTypeMeta(FunctionTypeMeta functionTypeMeta) {
        // Only code and tenant id narrow the delete, so values with that code under any function
        // type in the tenant are removed.
        if (null != functionTypeMeta) {
            this.repository.deleteByCodeAndTenantId(functionTypeMeta.getCode(), functionTypeMeta.getTenantId());
        }
    }

    /**
     * Only function types that have metadata become keys. Stored values for a type without
     * metadata are left out, and a type with metadata but no values gets an empty values map.
     */
    public Map<String, OrgPropertyVo> getFunctionPropertyGroup(OrgUnit orgUnit) {
        if (null == orgUnit || CollectionUtils.isEmpty(orgUnit.getFunctionTypeList())) {
            return Collections.emptyMap();
        }
        List<FunctionTypeMeta> metaList = functionTypeMetaService.getByFunctionTypeList(orgUnit.getFunctionTypeList());
        if (CollectionUtils.isEmpty(metaList)) {
            return Collections.emptyMap();
        }
        // Narrowed to the unit's function types, the codes defined in the metadata, and this
        // unit's id.
        List<FunctionProperty> propertyList = this.repository.findByFunctionTypeInAndCodeInAndOrgUnitId(orgUnit.getFunctionTypeList(),
                metaList.stream().map(FunctionTypeMeta::getCode).collect(Collectors.toList()), orgUnit.getId());
        // 功能类型元数据
        Map<String, List<FunctionTypeMeta>> functionTypeMetaGroup = metaList.stream().collect(Collectors.groupingBy(FunctionTypeMeta::getFunctionType));
        // 功能类型属性
        Map<String, List<FunctionProperty>> functionTypePropertyGroup = propertyList.stream().collect(Collectors.groupingBy(FunctionProperty::getFunctionType));
        Map<String, OrgPropertyVo> result = new HashMap<>(functionTypeMetaGroup.size());
        functionTypeMetaGroup.forEach((functionType, subMetaList) -> {
            OrgPropertyVo vo = new OrgPropertyVo();
            List<FunctionProperty> subPropertyList = functionTypePropertyGroup.get(functionType);
            // Two values with the same code within one function type make toMap throw
            // IllegalStateException; the same applies to the metas on the next line.
            vo.setValues(CollectionUtils.isEmpty(subPropertyList)?Collections.emptyMap() : subPropertyList.stream().collect(Collectors.toMap(FunctionProperty::getCode, FunctionProperty::getVal)));
            vo.setMetas(subMetaList.stream().collect(Collectors.toMap(FunctionTypeMeta::getCode, FunctionTypeMeta::toVo)));
            result.put(functionType, vo);
        });
        return result;
    }

    /**
     * Writes one row per function type, code and value. Types with empty values add nothing, and
     * no insert runs when no rows result.
     */
    public void createFunctionProperty(OrgUnit orgUnit, Map<String, OrgPropertyDto> orgPropertyGroup) {
        if (null == orgUnit || CollectionUtils.isEmpty(orgPropertyGroup)) {
            return;
        }
        List<FunctionProperty> propertyList = new ArrayList<>();
        orgPropertyGroup.forEach((functionType, dto) -> {
            if (!CollectionUtils.isEmpty(dto.getValues())) {
                dto.getValues().forEach((code, val) -> {
                    propertyList.add(new FunctionProperty(orgUnit.getId(), functionType, code, val));
                });
            }
        });
        if (!propertyList.isEmpty()) {
            this.repository.batchInsert(propertyList);
        }
    }

    public void modifyFunctionProperty(OrgUnit orgUnit, Map<String, OrgPropertyDto> orgPropertyGroup) {
        if (null == orgUnit) {
            return;
        }
        // The unit's rows are deleted before the null or empty check in createFunctionProperty.
        // Passing an empty group therefore clears all of the unit's properties.
        this.repository.deleteByOrgUnitId(orgUnit.getId());
        createFunctionProperty(orgUnit, orgPropertyGroup);
    }
}
