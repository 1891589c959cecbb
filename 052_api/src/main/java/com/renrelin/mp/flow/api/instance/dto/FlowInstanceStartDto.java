/*
 * Describes one request to start a flow instance, adding a business key, extra variables,
 * extension fields and an instance code to the shared project selection in
 * FlowInstanceStartBaseDto. Those four are also exposed through FlowInstanceStartItem, so code can
 * read them without the concrete type. A nested builder gathers all nine values and copies them
 * into a new DTO through its setters.
 */
package com.renrelin.mp.flow.api.instance.dto;

import com.renrelin.mp.flow.api.project.dto.EventConfigDto;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotNull;

import java.util.List;
import java.util.Map;

public class FlowInstanceStartDto extends FlowInstanceStartBaseDto implements FlowInstanceStartItem {

    @NotNull
    @Schema(title = "关联业务主键")
    private Long businessKey;

    /**
     * Kept as the raw map passed in; nothing here copies it or checks its keys.
     */
    @Schema(title = "附加流程变量")
    private Map<String, Object> appendVariables;

    @Schema(title = "扩展字段")
    private FlowInstanceExtDto extFields;

    @Schema(title = "流程实例编码")
    private String instanceCode;

    @Override
    public String getInstanceCode() {
        return instanceCode;
    }

    public void setInstanceCode(String instanceCode) {
        this.instanceCode = instanceCode;
    }

    @Override
    public Long getBusinessKey() {
        return businessKey;
    }

    public void setBusinessKey(Long businessKey) {
        this.businessKey = businessKey;
    }

    @Override
    public Map<String, Object> getAppendVariables() {
        return appendVariables;
    }


    public void setAppendVariables(Map<String, Object> appendVariables) {
        this.appendVariables = appendVariables;
    }

    @Override
    public FlowInstanceExtDto getExtFields() {
        return extFields;
    }

    public void setExtFields(FlowInstanceExtDto extFields) {
        this.extFields = extFields;
    }


    /**
     * Each build() call creates a fresh DTO but passes on the same map, list and extension object
     * references. Two DTOs built from one builder therefore share those objects.
     */
    public static final class FlowInstanceStartDtoBuilder {
        private Long flowProjectId;
        private String flowProjectCodeName;
        private Integer versionNo;
        private Long businessKey;
        private Map<String, Object> appendVariables;
        private Map<String, String> nodeFormUrl;
        private List<EventConfigDto> appendEventConfigs;
        private FlowInstanceExtDto extFields;
        private String instanceCode;

        /**
         * Private, so newBuilder() is the only way to get an instance; every field starts as null.
         */
        private FlowInstanceStartDtoBuilder() {
        }

        public static FlowInstanceStartDtoBuilder newBuilder() {
            return new FlowInstanceStartDtoBuilder();
        }

        public FlowInstanceStartDtoBuilder instanceCode(String instanceCode) {
            this.instanceCode = instanceCode;
            return this;
        }

        public FlowInstanceStartDtoBuilder flowProjectId(Long flowProjectId) {
            this.flowProjectId = flowProjectId;
            return this;
        }

        public FlowInstanceStartDtoBuilder flowProjectCodeName(String flowProjectCodeName) {
            this.flowProjectCodeName = flowProjectCodeName;
            return this;
        }

        public FlowInstanceStartDtoBuilder versionNo(Integer versionNo) {
            this.versionNo = versionNo;
            return this;
        }

        public FlowInstanceStartDtoBuilder businessKey(Long businessKey) {
            this.businessKey = businessKey;
            return this;
        }

        public FlowInstanceStartDtoBuilder appendVariables(Map<String, Object> appendVariables) {
            this.appendVariables = appendVariables;
            return this;
        }

        public FlowInstanceStartDtoBuilder nodeFormUrl(Map<String, String> nodeFormUrl) {
            this.nodeFormUrl = nodeFormUrl;
            return this;
        }

        public FlowInstanceStartDtoBuilder appendEventConfigs(List<EventConfigDto> appendEventConfigs) {
            this.appendEventConfigs = appendEventConfigs;
            return this;
        }

        public FlowInstanceStartDtoBuilder extFields(FlowInstanceExtDto extFields) {
            this.extFields = extFields;
            return this;
        }

        /**
         * Copies all nine builder fields onto the new object, including the five inherited ones
         * and the deprecated nodeFormUrl. A field never set on the builder stays null, and build()
         * performs no validation, so a missing businessKey only shows up if validation runs later.
         */
        public FlowInstanceStartDto build() {
            FlowInstanceStartDto flowInstanceStartDto = new FlowInstanceStartDto();
            flowInstanceStartDto.setFlowProjectId(flowProjectId);
            flowInstanceStartDto.setFlowProjectCodeName(flowProjectCodeName);
            flowInstanceStartDto.setVersionNo(versionNo);
            flowInstanceStartDto.setBusinessKey(businessKey);
            flowInstanceStartDto.setAppendVariables(appendVariables);
            flowInstanceStartDto.setNodeFormUrl(nodeFormUrl);
            flowInstanceStartDto.setAppendEventConfigs(appendEventConfigs);
            flowInstanceStartDto.setExtFields(extFields);
            flowInstanceStartDto.setInstanceCode(instanceCode);
            return flowInstanceStartDto;
        }
    }
}
