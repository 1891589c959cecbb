/*
 * Serves the condition-matrix API by handing each call to an injected client. The calls cover both
 * the matrices and the values stored in them. Each method passes its argument to the client method
 * of the same name. Methods that return a result read it with getData() from the client's reply,
 * and void methods drop the reply. The only state is the client, so the methods can be called in
 * any order and the class adds no checks of its own.
 */
package com.renrelin.mp.flow.feign.service;

import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.flow.api.condition.ConditionMatrixApi;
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
import com.renrelin.mp.flow.feign.client.ConditionMatrixClient;

import java.util.List;

/**
 * 条件矩阵 Feign 实现
 */
public class ConditionMatrixFeignService implements ConditionMatrixApi {

    /**
     * The one collaborator. It is fixed at construction, and every method delegates to it.
     */
    private final ConditionMatrixClient conditionMatrixClient;

    /**
     * The client is supplied by whatever wires up this service and is stored as given.
     */
    public ConditionMatrixFeignService(ConditionMatrixClient conditionMatrixClient) {
        this.conditionMatrixClient = conditionMatrixClient;
    }

    @Override
    public long createConditionMatrix(ConditionMatrixCreateDto conditionMatrixCreateDto) {
        // The new matrix id is the payload of the client's reply, read through getData().
        return conditionMatrixClient.createConditionMatrix(conditionMatrixCreateDto).getData();
    }

    @Override
    public void modifyConditionMatrix(ConditionMatrixModifyDto conditionMatrixModifyDto) {
        // Unlike the modify methods of the other services below, only the DTO goes to the client,
        // with no separate id argument.
        conditionMatrixClient.modifyConditionMatrix(conditionMatrixModifyDto);
    }

    @Override
    public void deleteConditionMatrix(long matrixId) {
        conditionMatrixClient.deleteConditionMatrix(matrixId);
    }

    @Override
    public Page<ConditionMatrixListVo> queryConditionMatrix(ConditionMatrixPageDto conditionMatrixPageDto) {
        return conditionMatrixClient.queryConditionMatrix(conditionMatrixPageDto).getData();
    }

    @Override
    public ConditionMatrixVo getConditionMatrix(long matrixId) {
        return conditionMatrixClient.getConditionMatrix(matrixId).getData();
    }

    /**
     * A status change goes through its own DTO rather than separate enable and disable calls, as
     * in the delegation service.
     */
    @Override
    public void changeConditionMatrixStatus(ConditionMatrixStatusChangeDto conditionMatrixStatusChangeDto) {
        conditionMatrixClient.changeConditionMatrixStatus(conditionMatrixStatusChangeDto);
    }

    @Override
    public long addConditionMatrixValue(ConditionMatrixValueAddDto conditionMatrixValueAddDto) {
        // Adding a single value returns its new id, read from the reply in the same way as for
        // matrix creation.
        return conditionMatrixClient.addConditionMatrixValue(conditionMatrixValueAddDto).getData();
    }

    @Override
    public void modifyConditionMatrixValue(ConditionMatrixValueModifyDto conditionMatrixValueModifyDto) {
        conditionMatrixClient.modifyConditionMatrixValue(conditionMatrixValueModifyDto);
    }

    @Override
    public void deleteConditionMatrixValue(List<Long> valueIds) {
        // The id list is forwarded unchanged, so an empty list or repeated ids reach the client as
        // they are.
        conditionMatrixClient.deleteConditionMatrixValue(valueIds);
    }

    @Override
    public Page<ConditionMatrixValueVo> queryConditionMatrixValue(ConditionMatrixValuePageDto conditionMatrixValuePageDto) {
        // The paging parameters travel inside the DTO, and the resulting page is taken from the
        // reply's payload.
        return conditionMatrixClient.queryConditionMatrixValue(conditionMatrixValuePageDto).getData();
    }

    @Override
    public void batchAddConditionMatrixValues(ConditionMatrixValueBatchAddDto batchAddDto) {
        // The batch add returns nothing here, unlike addConditionMatrixValue, so callers get no
        // ids for the values they inserted.
        conditionMatrixClient.batchAddConditionMatrixValues(batchAddDto);
    }

    @Override
    public ConditionMatrixValueVo getConditionMatrixValue(long valueId) {
        // Fetches one matrix value by id and returns the payload of the reply.
        return conditionMatrixClient.getConditionMatrixValue(valueId).getData();
    }
}
