/*
 * Contract for managing function property metadata. create returns the new id as a primitive long,
 * and modify, get and delete address an entry by that id. Reads also go by function type or by
 * page.
 */
package com.renrelin.mp.org.api.organization;

import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.org.api.organization.dto.FunctionTypeMetaCreateDto;
import com.renrelin.mp.org.api.organization.dto.FunctionTypeMetaModifyDto;
import com.renrelin.mp.org.api.organization.dto.FunctionTypeMetaQueryDto;
import com.renrelin.mp.org.api.organization.vo.EnumVo;
import com.renrelin.mp.org.api.organization.vo.FunctionTypeMetaListVo;
import com.renrelin.mp.org.api.organization.vo.FunctionTypeMetaVo;

import jakarta.validation.Valid;

import java.util.List;

/**
 * 职能属性
 */
public interface OrgFunctionTypeMetaApi {

    long create(@Valid FunctionTypeMetaCreateDto publicOptionDto);

    void modify(long id,@Valid FunctionTypeMetaModifyDto publicOptionDto);

    FunctionTypeMetaVo get(long id);


    List<FunctionTypeMetaVo> getByFunctionType(String functionType);

    void delete(long id);

    Page<FunctionTypeMetaListVo> page(FunctionTypeMetaQueryDto dto);

    List<EnumVo> listFunctionPropertyInputType();

    List<EnumVo> listFunctionPropertyValueType();




}
