/*
 * Holds the filters for listing flow instances: project code and ID, starting user ID, business
 * key and a list of statuses. A nested builder fills the same five fields. The builder gathers
 * values in its own fields, and build() creates a new DTO and copies them in through the setters.
 * Calling build() twice therefore yields two separate DTOs that share the same status list object.
 */
package com.renrelin.mp.flow.api.instance.dto;

import com.renrelin.mp.flow.api.instance.enums.FlowInstanceStatus;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

public class FlowInstanceInfoListDto {

    @Schema(title = "流程方案编码")
    private String flowProjectCode;

    @Schema(title = "流程方案ID")
    private Long flowProjectId;

    @Schema(title = "发起人ID")
    private Long startUserId;

    @Schema(title = "业务主键")
    private Long businessKey;

    /**
     * Because this is a list, several statuses can be given. The field keeps the caller's list
     * reference, and an unset field is null rather than empty.
     */
    @Schema(title = "状态")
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

    public static final class FlowInstanceInfoListDtoBuilder {
        private String flowProjectCode;
        private Long flowProjectId;
        private Long startUserId;
        private Long businessKey;
        private List<FlowInstanceStatus> status;

        /**
         * The constructor is private, so instances come only from newBuilder().
         */
        private FlowInstanceInfoListDtoBuilder() {
        }

        public static FlowInstanceInfoListDtoBuilder newBuilder() {
            return new FlowInstanceInfoListDtoBuilder();
        }

        public FlowInstanceInfoListDtoBuilder flowProjectCode(String flowProjectCode) {
            this.flowProjectCode = flowProjectCode;
            return this;
        }

        public FlowInstanceInfoListDtoBuilder flowProjectId(Long flowProjectId) {
            this.flowProjectId = flowProjectId;
            return this;
        }

        public FlowInstanceInfoListDtoBuilder startUserId(Long startUserId) {
            this.startUserId = startUserId;
            return this;
        }

        public FlowInstanceInfoListDtoBuilder businessKey(Long businessKey) {
            this.businessKey = businessKey;
            return this;
        }

        /**
         * Stores the list reference, so edits made to that list after build() are visible in DTOs
         * already built.
         */
        public FlowInstanceInfoListDtoBuilder status(List<FlowInstanceStatus> status) {
            this.status = status;
            return this;
        }

        /**
         * Every builder field is copied, including nulls, so any field not set on the builder is
         * null on the result. The builder stays usable after build(), and later calls affect only
         * DTOs built later.
         */
        public FlowInstanceInfoListDto build() {
            FlowInstanceInfoListDto flowInstanceInfoListDto = new FlowInstanceInfoListDto();
            flowInstanceInfoListDto.setFlowProjectCode(flowProjectCode);
            flowInstanceInfoListDto.setFlowProjectId(flowProjectId);
            flowInstanceInfoListDto.setStartUserId(startUserId);
            flowInstanceInfoListDto.setBusinessKey(businessKey);
            flowInstanceInfoListDto.setStatus(status);
            return flowInstanceInfoListDto;
        }
    }
}
