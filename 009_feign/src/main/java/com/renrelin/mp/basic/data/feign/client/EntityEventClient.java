package com.renrelin.mp.basic.data.feign.client;

import com.renrelin.mp.basic.data.api.metadata.dto.EntityEventCreateDto;
import com.renrelin.mp.basic.data.api.metadata.dto.EntityEventModifyDto;
import com.renrelin.mp.basic.data.api.metadata.dto.EntityEventQueryDto;
import com.renrelin.mp.basic.data.api.metadata.vo.EntityEventVo;
import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.bc.common.controller.ResponseResult;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * 实体事件API
 * 负责事件定义的CRUD操作
 */
@FeignClient(contextId = "EntityEventClient", value = "${mp.basic-data-feign.server-name:bdc-server}", path = "/api/entityEvent")
public interface EntityEventClient {

    /**
     * 分页查询实体事件列表
     *
     * @param queryDto 查询条件
     * @return 分页事件列表
     */
    @PostMapping("/page")
    ResponseResult<Page<EntityEventVo>> page(@RequestBody EntityEventQueryDto queryDto);

    /**
     * 创建实体事件
     *
     * @param createDto 创建DTO
     * @return 事件ID
     */
    @PostMapping("/create")
    ResponseResult<Long> create(@RequestBody EntityEventCreateDto createDto);

    /**
     * 获取事件详情
     *
     * @param id 事件ID
     * @return 事件详情
     */
    @GetMapping("/get/{id}")
    ResponseResult<EntityEventVo> get(@PathVariable("id") Long id);

    /**
     * 修改事件
     *
     * @param id 事件ID
     * @param modifyDto 修改DTO
     * @return 操作结果
     */
    @PutMapping("/modify/{id}")
    ResponseResult<Void> modify(@PathVariable("id") Long id, @RequestBody EntityEventModifyDto modifyDto);

    /**
     * 删除事件
     *
     * @param id 事件ID
     * @return 操作结果
     */
    @DeleteMapping("/delete/{id}")
    ResponseResult<Void> delete(@PathVariable("id") Long id);

}
