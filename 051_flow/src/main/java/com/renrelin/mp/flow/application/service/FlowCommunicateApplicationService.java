/*
 * Records communication messages attached to flow replies, tasks, nodes or instances, and lists
 * them either flat or as reply trees. When adding, the anchor is chosen by precedence: reply id
 * first, then task, node and instance ids. The first non-null id wins even if later ones are set,
 * and its target must exist or a matching not-existed error is thrown. With none of the four ids
 * set, EMPTY_REQUIRED_PARAM is thrown. The tree view nests replies under earlier messages in a
 * single pass over the listed records.
 */
package com.renrelin.mp.flow.application.service;

import cn.hutool.core.map.MapUtil;

import com.renrelin.mp.bc.i18n.api.exception.BaseI18nException;
import com.renrelin.mp.flow.api.communicate.FlowCommunicateApi;
import com.renrelin.mp.flow.api.communicate.dto.FlowCommunicateAddDto;
import com.renrelin.mp.flow.api.communicate.dto.FlowCommunicateListDto;
import com.renrelin.mp.flow.api.communicate.dto.FlowCommunicateTreeDto;
import com.renrelin.mp.flow.api.communicate.vo.FlowCommunicateTreeVo;
import com.renrelin.mp.flow.api.communicate.vo.FlowCommunicateVo;
import com.renrelin.mp.flow.api.constants.FlowErrorCode;
import com.renrelin.mp.flow.domain.communicate.entity.FlowCommunicate;
import com.renrelin.mp.flow.domain.communicate.repository.query.FlowCommunicateQuery;
import com.renrelin.mp.flow.domain.communicate.service.FlowCommunicateService;
import com.renrelin.mp.flow.domain.instance.entity.FlowInstance;
import com.renrelin.mp.flow.domain.instance.service.FlowInstanceService;
import com.renrelin.mp.flow.domain.node.entity.FlowNode;
import com.renrelin.mp.flow.domain.node.service.FlowNodeService;
import com.renrelin.mp.flow.domain.task.entity.FlowTask;
import com.renrelin.mp.flow.domain.task.service.FlowTaskService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springframework.validation.annotation.Validated;

/**
 * 流程沟通相关服务定义。
 */
@Validated
public class FlowCommunicateApplicationService implements FlowCommunicateApi {

    private final FlowCommunicateService flowCommunicateService;

    private final FlowInstanceService flowInstanceService;

    private final FlowNodeService flowNodeService;

    private final FlowTaskService flowTaskService;

    public FlowCommunicateApplicationService(FlowCommunicateService flowCommunicateService, FlowInstanceService flowInstanceService, FlowNodeService flowNodeService, FlowTaskService flowTaskService) {
        this.flowCommunicateService = flowCommunicateService;
        this.flowInstanceService = flowInstanceService;
        this.flowNodeService = flowNodeService;
        this.flowTaskService = flowTaskService;
    }

    @Override
    public long addCommunicate(FlowCommunicateAddDto dto) {
        // Each branch loads its anchor only to let the matching FlowCommunicate factory derive the
        // new record from it and from the DTO.
        FlowCommunicate flowCommunicate;
        // 回复信息。
        if (dto.getReplyId() != null) {
            FlowCommunicate reply = flowCommunicateService.getFlowCommunicate(dto.getReplyId());
            if (reply == null) {
                throw new BaseI18nException(FlowErrorCode.FLOW_COMMUNICATE_ID_NOT_EXISTED);
            }
            // A reply is built from the message it answers, so a reply id takes priority over any
            // task, node or instance ids in the same DTO.
            flowCommunicate = FlowCommunicate.fromReply(reply, dto);
        } else if (dto.getFlowTaskId() != null) {
            // 流程任务相关信息。
            FlowTask flowTask = flowTaskService.getFlowTask(dto.getFlowTaskId());
            if (flowTask == null) {
                throw new BaseI18nException(FlowErrorCode.FLOW_TASK_ID_NOT_EXISTED);
            }
            flowCommunicate = FlowCommunicate.fromFlowTask(flowTask, dto);
        } else if (dto.getFlowNodeId() != null) {
            // 流程节点相关信息。
            FlowNode flowNode = flowNodeService.getFlowNode(dto.getFlowNodeId());
            if (flowNode == null) {
                throw new BaseI18nException(FlowErrorCode.FLOW_NODE_ID_NOT_EXISTED);
            }
            flowCommunicate = FlowCommunicate.fromFlowNode(flowNode, dto);
        } else if (dto.getFlowInstanceId() != null) {
            // 流程实例相关信息。
            FlowInstance flowInstance = flowInstanceService.getFlowInstance(dto.getFlowInstanceId());
            if (flowInstance == null) {
                throw new BaseI18nException(FlowErrorCode.FLOW_INSTANCE_ID_NOT_EXISTED);
            }
            flowCommunicate = FlowCommunicate.fromFlowInstance(flowInstance, dto);
        } else {
            throw new BaseI18nException(FlowErrorCode.EMPTY_REQUIRED_PARAM);
        }
        // The id is read back from the entity after creation, so it is whatever id the create call
        // leaves on it.
        flowCommunicateService.createFlowCommunicate(flowCommunicate);
        return flowCommunicate.getId();
    }

    @Override
    public List<FlowCommunicateVo> listFlowCommunicate(FlowCommunicateListDto dto) {
        // Converts the DTO to a query and maps each matching record to a flat VO without any
        // nesting.
        return flowCommunicateService.listFlowCommunicate(FlowCommunicateQuery.fromFlowCommunicateListDto(dto)).stream().map(FlowCommunicate::toFlowCommunicateVo).collect(Collectors.toList());
    }

    @Override
    public List<FlowCommunicateTreeVo> treeFlowCommunicate(FlowCommunicateTreeDto dto) {
        // Roots are records without a reply id. A reply attaches only if the message it answers
        // appeared earlier in the list; otherwise it is left out of the result. For example, [M1,
        // M2 replying M1, M3 replying M9] returns M1 holding M2, and M3 is not returned.
        List<FlowCommunicate> flowCommunicates = flowCommunicateService.listFlowCommunicate(FlowCommunicateQuery.fromFlowCommunicateTreeDto(dto));
        List<FlowCommunicateTreeVo> result = new ArrayList<>();
        Map<Long, FlowCommunicateTreeVo> voMap = MapUtil.newHashMap(flowCommunicates.size());
        for (FlowCommunicate flowCommunicate : flowCommunicates) {
            FlowCommunicateTreeVo vo = flowCommunicate.toFlowCommunicateTreeVo();
            if (vo.getReplyId() != null) {
                if (voMap.containsKey(vo.getReplyId())) {
                    voMap.get(vo.getReplyId()).getReplies().add(vo);
                }
            } else {
                result.add(vo);
            }
            // Every VO is registered after it is placed, so a later reply to a reply nests one
            // level deeper.
            voMap.put(vo.getId(), vo);
        }
        return result;
    }
}
