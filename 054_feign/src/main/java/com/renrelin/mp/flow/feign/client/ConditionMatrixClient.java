/*
 * Declares the HTTP contract for condition matrices and the value rows that belong to them on the
 * flow server. Spring Cloud OpenFeign turns this interface into a proxy, and each method call
 * becomes one request under /api/conditionMatrix. The first block handles the matrix itself, and
 * the second handles its values, including a batch add. Each reply body is decoded as a
 * ResponseResult wrapping the declared type, so callers unwrap it themselves.
 */
package com.renrelin.mp.flow.feign.client;

import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.bc.common.controller.ResponseResult;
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

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * The value attribute resolves mp.flow-feign.server-name and falls back to fc-server as the target
 * service name. contextId gives this client its own Feign context, separate from the other clients
 * that share that service name. Each request path is the prefix joined to the mapping value:
 * getConditionMatrix(7) sends GET /api/conditionMatrix/getConditionMatrix/7.
 * deleteConditionMatrixValue has no path variable, so its ids, for example [3, 4], are sent as the
 * request body of a DELETE. Every id parameter is a primitive long, so a null id cannot reach a
 * request.
 */
@FeignClient(contextId = "ConditionMatrixClient", value = "${mp.flow-feign.server-name:fc-server}", path = "/api/conditionMatrix")
public interface ConditionMatrixClient {

    ///////////////////////// 矩阵配置开始 /////////////////////////

    /**
     * 新建矩阵
     */
    @PostMapping(value = "createConditionMatrix")
    ResponseResult<Long> createConditionMatrix(@RequestBody ConditionMatrixCreateDto createDto);

    /**
     * 修改矩阵
     */
    @PostMapping(value = "modifyConditionMatrix")
    ResponseResult<Void> modifyConditionMatrix(@RequestBody ConditionMatrixModifyDto modifyDto);

    /**
     * 删除矩阵
     */
    @DeleteMapping(value = "deleteConditionMatrix/{id}")
    ResponseResult<Void> deleteConditionMatrix(@PathVariable(value = "id") long id);

    /**
     * 查询矩阵
     */
    @PostMapping(value = "queryConditionMatrix")
    ResponseResult<Page<ConditionMatrixListVo>> queryConditionMatrix(@RequestBody ConditionMatrixPageDto pageDto);

    /**
     * 获取矩阵详情
     * @param id 矩阵id
     */
    @GetMapping(value = "getConditionMatrix/{id}")
    ResponseResult<ConditionMatrixVo> getConditionMatrix(@PathVariable(value = "id") long id);

    /**
     * 修改矩阵状态
     */
    @PostMapping(value = "changeConditionMatrixStatus")
    ResponseResult<ConditionMatrixVo> changeConditionMatrixStatus(@RequestBody ConditionMatrixStatusChangeDto statusChangeDto);

    ///////////////////////// 矩阵配置结束	 /////////////////////////



    ///////////////////////// 矩阵取值开始 /////////////////////////

    /**
     * 添加取值
     */
    @PostMapping(value = "addConditionMatrixValue")
    ResponseResult<Long> addConditionMatrixValue(@RequestBody ConditionMatrixValueAddDto addDto);

    /**
     * 修改取值
     */
    @PostMapping(value = "modifyConditionMatrixValue")
    ResponseResult<Void> modifyConditionMatrixValue(@RequestBody ConditionMatrixValueModifyDto modifyDto);

    /**
     * 删除取值
     */
    @DeleteMapping(value = "deleteConditionMatrixValue")
    ResponseResult<Void> deleteConditionMatrixValue(@RequestBody List<Long> ids);

    /**
     * 查询取值
     */
    @PostMapping(value = "queryConditionMatrixValue")
    ResponseResult<Page<ConditionMatrixValueVo>> queryConditionMatrixValue(@RequestBody ConditionMatrixValuePageDto pageDto);


    /**
     * 批量添加矩阵取值
     */
    @PostMapping(value = "batchAddConditionMatrixValues")
    ResponseResult<Void> batchAddConditionMatrixValues(@RequestBody ConditionMatrixValueBatchAddDto batchAddDto);

    /**
     * 获取矩阵取值详细信息
     */
    @GetMapping(value = "getConditionMatrixValue/{id}")
    ResponseResult<ConditionMatrixValueVo> getConditionMatrixValue(@PathVariable(value = "id") long id);

    ///////////////////////// 矩阵取值结束 /////////////////////////
}
