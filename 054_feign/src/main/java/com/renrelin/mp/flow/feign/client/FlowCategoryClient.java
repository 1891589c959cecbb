/*
 * Declares the HTTP contract for flow categories on the flow server under /api/flowCategory. It
 * covers single-category create, modify, read and delete, a paged list, the whole category tree
 * and a paged query over the tree structure. The proxy built from this interface turns each call
 * into one request and decodes the reply as a ResponseResult.
 */
package com.renrelin.mp.flow.feign.client;

import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.bc.common.controller.ResponseResult;
import com.renrelin.mp.flow.api.category.dto.FlowCategoryCreateDto;
import com.renrelin.mp.flow.api.category.dto.FlowCategoryModifyBaseDto;
import com.renrelin.mp.flow.api.category.dto.FlowCategoryPageDto;
import com.renrelin.mp.flow.api.category.dto.FlowCategoryTreePageDto;
import com.renrelin.mp.flow.api.category.vo.FlowCategoryListVo;
import com.renrelin.mp.flow.api.category.vo.FlowCategoryTreeVo;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;

@FeignClient(contextId = "FlowCategoryClient", value = "${mp.flow-feign.server-name:fc-server}", path = "/api/flowCategory")
public interface FlowCategoryClient {

    /**
     * 创建流程分组。
     *
     * @param createDto 创建对象
     * @return 流程分组id
     */
    @PostMapping
    ResponseResult<Long> createFlowCategory(@RequestBody FlowCategoryCreateDto createDto);


    /**
     * 修改流程分组。
     *
     * @param id        流程分组id
     * @param modifyDto 修改dto
     * @return void
     */
    @PutMapping(value = "{id}")
    ResponseResult<Void> modifyFlowCategory(@PathVariable(value = "id") long id,
                                            @RequestBody FlowCategoryModifyBaseDto modifyDto);

    /**
     * 查询流程分组。
     *
     * @param id 流程分组id
     * @return 流程分组信息
     */
    @GetMapping(value = "{id}")
    ResponseResult<FlowCategoryListVo> getFlowCategory(@PathVariable(value = "id") long id);

    /**
     * 分页查询流程分组。
     *
     * @param pageDto 分组查询对象
     * @return 流程分组分页信息
     */
    @PostMapping(value = "query")
    ResponseResult<Page<FlowCategoryListVo>> queryFlowCategory(@RequestBody FlowCategoryPageDto pageDto);

    /**
     * 删除流程分组
     *
     * @param id 流程分组id
     * @return void
     */
    @DeleteMapping(value = "{id}")
    ResponseResult<Void> deleteFlowCategory(@PathVariable(value = "id") long id);


    /**
     * 查询流程分组树形结构
     *
     * @return List<FlowCategoryTreeVo>
     */
    @GetMapping(value = "tree")
    ResponseResult<List<FlowCategoryTreeVo>> tree();

    /**
     * 分页查询流程分组树形结构
     *
     * @param treePageDto 树形结构分组分页查询对象
     * @return 流程分组分页信息
     */
    @PostMapping(value = "page")
    ResponseResult<Page<FlowCategoryListVo>> queryFlowCategoryTreeStructure(@RequestBody FlowCategoryTreePageDto treePageDto);
}
