package com.renrelin.mp.flow.api.communicate;

import com.renrelin.mp.flow.api.communicate.dto.FlowCommunicateAddDto;
import com.renrelin.mp.flow.api.communicate.dto.FlowCommunicateListDto;
import com.renrelin.mp.flow.api.communicate.dto.FlowCommunicateTreeDto;
import com.renrelin.mp.flow.api.communicate.vo.FlowCommunicateTreeVo;
import com.renrelin.mp.flow.api.communicate.vo.FlowCommunicateVo;

import jakarta.validation.Valid;

import java.util.List;

/**
 * 流程沟通api
 */
public interface FlowCommunicateApi {

    /**
     * 添加沟通记录
     * @param dto 沟通记录入参
     * @return 沟通记录ID
     */
    long addCommunicate(@Valid FlowCommunicateAddDto dto);

    /**
     * 流程沟通记录列表
     * @param dto 查询条件
     * @return 沟通记录列表
     */
    List<FlowCommunicateVo> listFlowCommunicate(@Valid FlowCommunicateListDto dto);

    /**
     * 流程沟通记录树形列表
     * @param dto 查询条件
     * @return 沟通记录树形列表
     */
    List<FlowCommunicateTreeVo> treeFlowCommunicate(@Valid FlowCommunicateTreeDto dto);
}
