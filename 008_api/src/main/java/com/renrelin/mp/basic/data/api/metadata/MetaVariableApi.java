/*
 * Create, modify, detail, delete and list operations for variables; modify takes no separate id,
 * so any identifier has to come within VariableModifyDto.
 */
package com.renrelin.mp.basic.data.api.metadata;

import com.renrelin.mp.basic.data.api.metadata.dto.VariableCreateDto;
import com.renrelin.mp.basic.data.api.metadata.dto.VariableModifyDto;
import com.renrelin.mp.basic.data.api.metadata.dto.VariableQueryDto;
import com.renrelin.mp.basic.data.api.metadata.vo.VariableVo;

import jakarta.validation.Valid;

import java.util.List;

public interface MetaVariableApi {
    long create(@Valid VariableCreateDto createDto);

    void modify(@Valid VariableModifyDto modifyDto);

    VariableVo detail(long id);

    void delete(long id);

    List<VariableVo> list(VariableQueryDto queryDto);
}
