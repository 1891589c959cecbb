/*
 * Implements the function-type metadata API mostly by delegating to FunctionTypeMetaService.
 * delete adds one step: it also removes the type's properties through FunctionPropertyService, in
 * the same transaction. Two methods expose the property input-type and value-type enums as name
 * and display-name pairs.
 */
package com.renrelin.mp.org.application.service;

import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.org.api.organization.FunctionPropertyValueType;
import com.renrelin.mp.org.api.organization.OrgFunctionTypeMetaApi;
import com.renrelin.mp.org.api.organization.dto.FunctionPropertyInputType;
import com.renrelin.mp.org.api.organization.dto.FunctionTypeMetaCreateDto;
import com.renrelin.mp.org.api.organization.dto.FunctionTypeMetaModifyDto;
import com.renrelin.mp.org.api.organization.dto.FunctionTypeMetaQueryDto;
import com.renrelin.mp.org.api.organization.vo.EnumVo;
import com.renrelin.mp.org.api.organization.vo.FunctionTypeMetaListVo;
import com.renrelin.mp.org.api.organization.vo.FunctionTypeMetaVo;
import com.renrelin.mp.org.domain.org.entity.FunctionTypeMeta;
import com.renrelin.mp.org.domain.org.service.FunctionPropertyService;
import com.renrelin.mp.org.domain.org.service.FunctionTypeMetaService;

import java.util.ArrayList;
import java.util.List;

import org.springframework.transaction.annotation.Transactional;
import org.springframework.validation.annotation.Validated;

/**
 * Lets Spring check constraint annotations on method parameters when the bean is called through
 * its proxy.
 */
@Validated
public class OrgFunctionTypeMetaApplicationService implements OrgFunctionTypeMetaApi {

    private final FunctionTypeMetaService functionTypeMetaService;

    private final FunctionPropertyService functionPropertyService;

    public OrgFunctionTypeMetaApplicationService(FunctionTypeMetaService functionTypeMetaService, FunctionPropertyService functionPropertyService){
        this.functionTypeMetaService = functionTypeMetaService;
        this.functionPropertyService = functionPropertyService;
    }

    @Override
    public long create(FunctionTypeMetaCreateDto dto) {
        return functionTypeMetaService.create(dto);
    }

    /**
     * Rolls back on checked exceptions too, not only on runtime ones.
     */
    @Transactional(rollbackFor = Exception.class)
    @Override
    public void modify(long id, FunctionTypeMetaModifyDto dto) {
        functionTypeMetaService.modify(id, dto);
    }

    @Override
    public FunctionTypeMetaVo get(long id) {
        return functionTypeMetaService.getVo(id);
    }

    @Override
    public List<FunctionTypeMetaVo> getByFunctionType(String functionType) {
        return functionTypeMetaService.getByFunctionType(functionType);
    }

    @Transactional(rollbackFor = Exception.class)
    @Override
    public void delete(long id) {
        // The entity is loaded once and passed to both deletes. Its properties are removed after
        // the meta itself, and a failure in either step rolls both back.
        FunctionTypeMeta functionTypeMeta = functionTypeMetaService.get(id);
        functionTypeMetaService.delete(functionTypeMeta);
        functionPropertyService.deleteByFunctionTypeMeta(functionTypeMeta);
    }

    @Override
    public Page<FunctionTypeMetaListVo> page(FunctionTypeMetaQueryDto dto) {
        return functionTypeMetaService.page(dto);
    }

    @Override
    public List<EnumVo> listFunctionPropertyInputType() {
        // values() gives the constants in declaration order, so the list keeps that order. Its
        // capacity matches the constant count exactly.
        FunctionPropertyInputType[] arr = FunctionPropertyInputType.values();
        List<EnumVo> list = new ArrayList<>(arr.length);
        for(FunctionPropertyInputType value : arr){
            // name() is the stable identifier clients send back, and getDisplayName supplies the
            // label shown to users.
            list.add(new EnumVo(value.name(), value.getDisplayName()));
        }
        return list;
    }

    @Override
    public List<EnumVo> listFunctionPropertyValueType() {
        // Builds the list the same way as the input types, in declaration order with one entry per
        // constant.
        FunctionPropertyValueType[] arr = FunctionPropertyValueType.values();
        List<EnumVo> list = new ArrayList<>(arr.length);
        for(FunctionPropertyValueType value : arr){
            list.add(new EnumVo(value.name(), value.getDisplayName()));
        }
        return list;
    }
}
