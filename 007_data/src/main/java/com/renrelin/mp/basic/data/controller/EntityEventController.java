/*
 * Serves create, read, modify, delete and paging for entity events as thin HTTP routes. Each route
 * passes its id or body straight to EntityEventApi and wraps the answer in a ResponseResult; void
 * operations reply with an empty success result. There is no tenant parameter, so any scoping
 * happens inside EntityEventApi or its DTOs. The bean is created unless mp.basic-data.enabled is
 * set to something other than true.
 */
package com.renrelin.mp.basic.data.controller;

import com.renrelin.mp.basic.data.api.metadata.EntityEventApi;
import com.renrelin.mp.basic.data.api.metadata.dto.EntityEventCreateDto;
import com.renrelin.mp.basic.data.api.metadata.dto.EntityEventModifyDto;
import com.renrelin.mp.basic.data.api.metadata.dto.EntityEventQueryDto;
import com.renrelin.mp.basic.data.api.metadata.vo.EntityEventVo;
import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.bc.common.controller.ResponseResult;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.tags.Tag;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 实体事件: the routes 009's EntityEventClient calls.
 */
@RestController
@RequestMapping("/api/entityEvent")
@ConditionalOnProperty(prefix = "mp.basic-data", name = "enabled", havingValue = "true", matchIfMissing = true)
@Tag(name = "entityEvent", description = "实体事件")
public class EntityEventController {

    private final EntityEventApi entityEventApi;

    public EntityEventController(EntityEventApi entityEventApi) {
        this.entityEventApi = entityEventApi;
    }

    @Operation(summary = "分页查询实体事件")
    @PostMapping("/page")
    public ResponseResult<Page<EntityEventVo>> page(@RequestBody EntityEventQueryDto queryDto) {
        // Paging criteria travel in the POST body rather than in the query string.
        return ResponseResult.successResult(entityEventApi.page(queryDto));
    }

    @Operation(summary = "新增实体事件")
    @PostMapping("/create")
    public ResponseResult<Long> create(@RequestBody EntityEventCreateDto createDto) {
        // Responds with the Long that EntityEventApi.create returns.
        return ResponseResult.successResult(entityEventApi.create(createDto));
    }

    @Operation(summary = "实体事件详情")
    @GetMapping("/get/{id}")
    public ResponseResult<EntityEventVo> get(@PathVariable("id") Long id) {
        return ResponseResult.successResult(entityEventApi.get(id));
    }

    @Operation(summary = "修改实体事件")
    @PutMapping("/modify/{id}")
    public ResponseResult<Void> modify(@PathVariable("id") Long id, @RequestBody EntityEventModifyDto modifyDto) {
        // The target comes from the path id and the changes from the body, so the DTO does not
        // need to carry the id.
        entityEventApi.modify(id, modifyDto);
        return ResponseResult.successResult();
    }

    @Operation(summary = "删除实体事件")
    @DeleteMapping("/delete/{id}")
    public ResponseResult<Void> delete(@PathVariable("id") Long id) {
        // Deletion is by id alone. Any rule about whether an event may be removed belongs to
        // EntityEventApi.
        entityEventApi.delete(id);
        return ResponseResult.successResult();
    }
}
