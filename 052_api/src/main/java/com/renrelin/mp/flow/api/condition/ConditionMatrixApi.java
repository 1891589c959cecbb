/*
 * Declares the maintenance operations for condition matrices and for the value rows stored under
 * each matrix. Single-matrix operations identify the matrix by ID, single value adds name it by
 * matrix ID, and batch import accepts either an ID or a code. DTO parameters are marked Valid, so
 * constraint checks apply wherever the implementation runs method validation.
 */
package com.renrelin.mp.flow.api.condition;

import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.flow.api.condition.dto.ConditionMatrixCreateDto;
import com.renrelin.mp.flow.api.condition.dto.ConditionMatrixModifyDto;
import com.renrelin.mp.flow.api.condition.dto.ConditionMatrixPageDto;
import com.renrelin.mp.flow.api.condition.dto.ConditionMatrixStatusChangeDto;
import com.renrelin.mp.flow.api.condition.dto.ConditionMatrixValueAddDto;
import com.renrelin.mp.flow.api.condition.dto.ConditionMatrixValueBatchAddDto;
import com.renrelin.mp.flow.api.condition.dto.ConditionMatrixValueModifyDto;
import com.renrelin.mp.flow.api.condition.dto.ConditionMatrixValuePageDto;
import com.renrelin.mp.flow.api.condition.vo.ConditionMatrixListVo;
import com.renrelin.mp.flow.api.condition.vo.ConditionMatrixValueVo;
import com.renrelin.mp.flow.api.condition.vo.ConditionMatrixVo;

import jakarta.validation.Valid;

import java.util.List;

/**
 * 条件矩阵维护接口
 */
public interface ConditionMatrixApi {

    /**
     * Returns a primitive long, so the result can never be null.
     */
    long createConditionMatrix(@Valid ConditionMatrixCreateDto createDto);

    void modifyConditionMatrix(@Valid ConditionMatrixModifyDto modifyDto);

    void deleteConditionMatrix(long id);

    Page<ConditionMatrixListVo> queryConditionMatrix(@Valid ConditionMatrixPageDto pageDto);

    ConditionMatrixVo getConditionMatrix(long id);

    void changeConditionMatrixStatus(@Valid ConditionMatrixStatusChangeDto statusChangeDto);

    long addConditionMatrixValue(@Valid ConditionMatrixValueAddDto valueAddDto);

    void modifyConditionMatrixValue(@Valid ConditionMatrixValueModifyDto valueModifyDto);

    /**
     * Takes a plain list without Valid, so constraints here do not reject a null or empty list.
     */
    void deleteConditionMatrixValue(List<Long> ids);

    Page<ConditionMatrixValueVo> queryConditionMatrixValue(@Valid ConditionMatrixValuePageDto valuePageDto);

    /**
     * Returns nothing, unlike the single value add, which returns a long.
     */
    void batchAddConditionMatrixValues(@Valid ConditionMatrixValueBatchAddDto valueBatchAddDto);

    ConditionMatrixValueVo getConditionMatrixValue(long id);
}
