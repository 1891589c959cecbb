/*
 * Thin domain service that hands message saves, lookups by ID and scope searches straight to
 * FlowCommunicateRepository, with no checks of its own.
 */
package com.renrelin.mp.flow.domain.communicate.service;

import com.renrelin.mp.flow.domain.communicate.entity.FlowCommunicate;
import com.renrelin.mp.flow.domain.communicate.repository.FlowCommunicateRepository;
import com.renrelin.mp.flow.domain.communicate.repository.query.FlowCommunicateQuery;

import java.util.List;

/**
 * 流程沟通服务Service
 */
public class FlowCommunicateService {

    private final FlowCommunicateRepository flowCommunicateRepository;

    public FlowCommunicateService(FlowCommunicateRepository flowCommunicateRepository){
        this.flowCommunicateRepository = flowCommunicateRepository;
    }

    public void createFlowCommunicate(FlowCommunicate flowCommunicate){
        flowCommunicateRepository.save(flowCommunicate);
    }

    public FlowCommunicate getFlowCommunicate(long id){
        //根据id获取实例
        return flowCommunicateRepository.findOne(id);
    }

    /**
     * Results follow the query's order fragment, which is ascending created_time unless it was
     * changed. A query built through its factories has already been rejected if it carried no ID.
     */
    public List<FlowCommunicate> listFlowCommunicate(FlowCommunicateQuery flowCommunicateQuery) {
        return flowCommunicateRepository.searchFlowCommunicate(flowCommunicateQuery);
    }

}
