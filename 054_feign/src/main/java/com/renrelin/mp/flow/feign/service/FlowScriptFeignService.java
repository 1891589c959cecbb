/*
 * Implements FlowScriptApi by sending each call to the injected FlowScriptClient, so callers use
 * the script API without handling the remote client themselves. Methods with a result return the
 * data taken from the client's response with getData(). Void methods make the call and do not read
 * any result.
 */
package com.renrelin.mp.flow.feign.service;

import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.flow.api.script.FlowScriptApi;
import com.renrelin.mp.flow.api.script.dto.FlowScriptCreateDto;
import com.renrelin.mp.flow.api.script.dto.FlowScriptModifyDto;
import com.renrelin.mp.flow.api.script.dto.FlowScriptPageDto;
import com.renrelin.mp.flow.api.script.vo.FlowScriptInfoVo;
import com.renrelin.mp.flow.api.script.vo.FlowScriptListVo;
import com.renrelin.mp.flow.feign.client.FlowScriptClient;

public class FlowScriptFeignService implements FlowScriptApi {
    private final FlowScriptClient flowScriptClient;

    public FlowScriptFeignService(FlowScriptClient flowScriptClient) {
        this.flowScriptClient = flowScriptClient;
    }

    /**
     * 创建脚本
     *
     * @param dto 数据对象
     **/
    @Override
    public long createFlowScript(FlowScriptCreateDto dto) {
        // If getData() yields a boxed null, unboxing it to the primitive long return type throws
        // NullPointerException.
        return flowScriptClient.createFlowScript(dto).getData();

    }

    /**
     * 修改脚本
     *
     * @param dto 数据对象
     **/
    @Override
    public void	modifyFlowScript(FlowScriptModifyDto dto) {
        // dto must be non-null, because getId() is called on it before anything is sent; the id
        // then goes to the client as its own argument alongside the same dto.
        flowScriptClient.modifyFlowScript(dto.getId(),dto);
    }

    /**
     * 根据主键删除脚本
     *
     * @param id 脚本id
     **/
    @Override
    public void deleteFlowScript(long id) {
        flowScriptClient.deleteFlowScript(id);
    }

    /**
     * 根据条件分页查询脚本
     *
     * @param dto 数据对象
     * @return Page<FlowScriptListVo>
     **/
    @Override
    public Page<FlowScriptListVo> queryFlowScript(FlowScriptPageDto dto) {
        return flowScriptClient.queryFlowScript(dto).getData();
    }

    /**
     * 获取脚本信息
     *
     * @param id 脚本id
     **/
    @Override
    public FlowScriptInfoVo getFlowScript(long id) {
        return flowScriptClient.getFlowScript(id).getData();
    }
}
