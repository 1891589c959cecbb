/*
 * Starts many flow instances of one flow project in a single request. The project, version, node
 * form URLs and appended event configs are given once through the inherited start fields, while
 * each entry in items carries its own business key, variables, extension fields and instance code.
 * The nested builder collects these values and copies them into a new DTO at build().
 */
package com.renrelin.mp.flow.api.instance.dto;

import com.renrelin.mp.flow.api.project.dto.EventConfigDto;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FlowInstanceBatchStartDto extends FlowInstanceStartBaseDto {
    /**
     * No constraint here, so items may be null or empty after deserialization.
     */
    @Schema(title = "明细参数")
    private List<FlowInstanceBatchStartItemDto> items;

    public List<FlowInstanceBatchStartItemDto> getItems() {
        return items;
    }

    public void setItems(List<FlowInstanceBatchStartItemDto> items) {
        this.items = items;
    }

    public static final class FlowInstanceBatchStartDtoBuilder {
        /**
         * Starts as an empty ArrayList, so addItem works without an earlier items() call.
         */
        private List<FlowInstanceBatchStartItemDto> items = new ArrayList<>();
        private Long flowProjectId;
        private String flowProjectCodeName;
        private Integer versionNo;
        private Map<String, String> nodeFormUrl;
        private List<EventConfigDto> appendEventConfigs;

        private FlowInstanceBatchStartDtoBuilder() {
        }

        public static FlowInstanceBatchStartDtoBuilder newBuilder() {
            return new FlowInstanceBatchStartDtoBuilder();
        }

        /**
         * Appends to whatever list is current: after items(list) it adds to the caller's list,
         * throws NullPointerException if items(null) was called, and throws
         * UnsupportedOperationException if that list is immutable, such as one from List.of.
         */
        public FlowInstanceBatchStartDtoBuilder addItem(FlowInstanceBatchStartItemDto item) {
            items.add(item);
            return this;
        }

        /**
         * Replaces the list and drops earlier addItem calls; for example addItem(a) then
         * items(List.of(b)) builds with only b.
         */
        public FlowInstanceBatchStartDtoBuilder items(List<FlowInstanceBatchStartItemDto> items) {
            this.items = items;
            return this;
        }

        public FlowInstanceBatchStartDtoBuilder flowProjectId(Long flowProjectId) {
            this.flowProjectId = flowProjectId;
            return this;
        }

        public FlowInstanceBatchStartDtoBuilder flowProjectCodeName(String flowProjectCodeName) {
            this.flowProjectCodeName = flowProjectCodeName;
            return this;
        }

        public FlowInstanceBatchStartDtoBuilder versionNo(Integer versionNo) {
            this.versionNo = versionNo;
            return this;
        }

        public FlowInstanceBatchStartDtoBuilder nodeFormUrl(Map<String, String> nodeFormUrl) {
            this.nodeFormUrl = nodeFormUrl;
            return this;
        }

        public FlowInstanceBatchStartDtoBuilder appendEventConfigs(List<EventConfigDto> appendEventConfigs) {
            this.appendEventConfigs = appendEventConfigs;
            return this;
        }

        /**
         * The builder's own list is handed over, so addItem after build() also changes the DTO
         * already built.
         */
        public FlowInstanceBatchStartDto build() {
            FlowInstanceBatchStartDto flowInstanceBatchStartDto = new FlowInstanceBatchStartDto();
            flowInstanceBatchStartDto.setItems(items);
            flowInstanceBatchStartDto.setFlowProjectId(flowProjectId);
            flowInstanceBatchStartDto.setFlowProjectCodeName(flowProjectCodeName);
            flowInstanceBatchStartDto.setVersionNo(versionNo);
            flowInstanceBatchStartDto.setNodeFormUrl(nodeFormUrl);
            flowInstanceBatchStartDto.setAppendEventConfigs(appendEventConfigs);
            return flowInstanceBatchStartDto;
        }
    }
}
