/*
 * Holds filter values for looking up flow instances by project code or id, starting user, business
 * key and a set of statuses. The predicate annotations on the class and fields turn these values
 * into query conditions. The static factory builds a query by copying the matching fields from a
 * list request dto.
 */
package com.renrelin.mp.flow.domain.instance.repository.query;

import com.renrelin.mp.bc.dal.annotation.Predicate;
import com.renrelin.mp.bc.dal.annotation.query.In;
import com.renrelin.mp.flow.api.instance.dto.FlowInstanceInfoListDto;
import com.renrelin.mp.flow.api.instance.enums.FlowInstanceStatus;

import java.util.List;

@Predicate(dynamic = true)
public class FlowInstanceQuery {

    private String flowProjectCode;

    private Long flowProjectId;

    private Long startUserId;

    private Long businessKey;

    @In
    private List<FlowInstanceStatus> status;

    public String getFlowProjectCode() {
        return flowProjectCode;
    }

    public void setFlowProjectCode(String flowProjectCode) {
        this.flowProjectCode = flowProjectCode;
    }

    public Long getFlowProjectId() {
        return flowProjectId;
    }

    public void setFlowProjectId(Long flowProjectId) {
        this.flowProjectId = flowProjectId;
    }

    public Long getStartUserId() {
        return startUserId;
    }

    public void setStartUserId(Long startUserId) {
        this.startUserId = startUserId;
    }

    public Long getBusinessKey() {
        return businessKey;
    }

    public void setBusinessKey(Long businessKey) {
        this.businessKey = businessKey;
    }

    public List<FlowInstanceStatus> getStatus() {
        return status;
    }

    public void setStatus(List<FlowInstanceStatus> status) {
        this.status = status;
    }

    /**
     * Copies the same five fields from the dto with no defaults or normalisation, so a null in the
     * dto stays null here. Any filtering of null or empty values is left to the predicate
     * handling.
     */
    public static FlowInstanceQuery fromFlowInstanceInfoListDto(FlowInstanceInfoListDto dto) {
        FlowInstanceQuery flowInstanceQuery = new FlowInstanceQuery();
        flowInstanceQuery.setFlowProjectCode(dto.getFlowProjectCode());
        flowInstanceQuery.setFlowProjectId(dto.getFlowProjectId());
        flowInstanceQuery.setStartUserId(dto.getStartUserId());
        flowInstanceQuery.setBusinessKey(dto.getBusinessKey());
        flowInstanceQuery.setStatus(dto.getStatus());
        return flowInstanceQuery;
    }
}
