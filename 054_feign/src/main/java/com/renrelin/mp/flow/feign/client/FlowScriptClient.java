package com.renrelin.mp.flow.feign.client;

import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.bc.common.controller.ResponseResult;
import com.renrelin.mp.flow.api.script.dto.FlowScriptCreateDto;
import com.renrelin.mp.flow.api.script.dto.FlowScriptModifyBaseDto;
import com.renrelin.mp.flow.api.script.dto.FlowScriptPageDto;
import com.renrelin.mp.flow.api.script.vo.FlowScriptInfoVo;
import com.renrelin.mp.flow.api.script.vo.FlowScriptListVo;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * 流程脚本表 客户端
 *
 */
@FeignClient(contextId = "FlowScriptClient", value = "${mp.flow-feign.server-name:fc-server}", path = "/api/flowScript")
public interface FlowScriptClient {

    /**
     * 新增流程脚本表
     *
     * @param createDto 数据
     * @return 新增流程脚本表
     */
    @PostMapping
    ResponseResult<Long> createFlowScript(@RequestBody FlowScriptCreateDto createDto);

    /**
     * 修改流程脚本表
     *
     * @param id 流程脚本表ID
     * @param modifyDto 数据
     * @return void
     */
    @PutMapping("{id}")
    ResponseResult<Void> modifyFlowScript(@PathVariable("id") long id, @RequestBody FlowScriptModifyBaseDto modifyDto);

    /**
     * 删除流程脚本表
     *
     * @param id 流程脚本表ID
     * @return void
     */
    @DeleteMapping("{id}")
    ResponseResult<Void> deleteFlowScript(@PathVariable("id") long id);

    /**
     * 分页查询流程脚本表
     *
     * @param pageDto 筛选条件
     * @return 分页结果
     */
    @PostMapping("query")
    ResponseResult<Page<FlowScriptListVo>> queryFlowScript(@RequestBody FlowScriptPageDto pageDto);

    /**
     * 获取流程脚本表权限内容信息
     *
     * @param id 流程脚本表ID
     * @return 流程脚本表基本信息
     */
    @GetMapping("{id}")
    ResponseResult<FlowScriptInfoVo> getFlowScript(@PathVariable("id")long id);

}
