/*
 * Thin application layer for metadata variables that hands each call to MetaVariableService.
 * Create returns only the new id, detail converts the domain Variable through toVo, and list
 * returns the view objects the service builds itself.
 */
package com.renrelin.mp.basic.data.application.service;

import com.renrelin.mp.basic.data.api.metadata.MetaVariableApi;
import com.renrelin.mp.basic.data.api.metadata.dto.VariableCreateDto;
import com.renrelin.mp.basic.data.api.metadata.dto.VariableModifyDto;
import com.renrelin.mp.basic.data.api.metadata.dto.VariableQueryDto;
import com.renrelin.mp.basic.data.api.metadata.vo.VariableVo;
import com.renrelin.mp.basic.data.domain.metadata.entity.Variable;
import com.renrelin.mp.basic.data.domain.metadata.service.MetaVariableService;

import java.util.List;

import org.springframework.validation.annotation.Validated;

/**
 * 元数据变量
 */
@Validated
public class MetaVariableApplicationService implements MetaVariableApi {

    private final MetaVariableService metaVariableService;

    public MetaVariableApplicationService(MetaVariableService metaVariableService) {
        this.metaVariableService = metaVariableService;
    }

    @Override
    public long create(VariableCreateDto dto) {
        // Only the id of the created Variable goes back to the caller.
        Variable variable = metaVariableService.create(dto);
        return variable.getId();
    }

    @Override
    public void modify(VariableModifyDto dto) {
        metaVariableService.modify(dto);
    }

    @Override
    public VariableVo detail(long id) {
        // The result is used without a null check, so this relies on getNotNull returning a
        // Variable for the id.
        Variable variable = metaVariableService.getNotNull(id);
        return variable.toVo();
    }

    @Override
    public void delete(long id) {
        metaVariableService.delete(id);
    }

    @Override
    public List<VariableVo> list(VariableQueryDto dto) {
        return metaVariableService.queryList(dto);
    }
}
