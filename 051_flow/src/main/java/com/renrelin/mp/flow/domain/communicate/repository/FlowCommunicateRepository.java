package com.renrelin.mp.flow.domain.communicate.repository;

import com.renrelin.mp.bc.dal.GenericMapper;
import com.renrelin.mp.flow.domain.communicate.entity.FlowCommunicate;
import com.renrelin.mp.flow.domain.communicate.repository.query.FlowCommunicateQuery;

import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * 沟通实体Repository
 */
@Repository
public interface FlowCommunicateRepository extends GenericMapper<FlowCommunicate,Long> {

    /**
     * 获取沟通列表
     */
    List<FlowCommunicate> searchFlowCommunicate(FlowCommunicateQuery flowCommunicateQuery);

}
