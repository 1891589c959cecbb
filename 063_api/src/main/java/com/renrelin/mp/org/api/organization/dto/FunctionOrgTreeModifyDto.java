/*
 * Request body for OrganizationApi.modifyFunctionOrgTree, made of a root virtual unit id and a
 * nested list of business units beneath it. The nesting recurses through
 * VirtualBusinessUnit.child, so its depth is bounded only by the payload.
 */
package com.renrelin.mp.org.api.organization.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotNull;

import java.util.List;

/**
 * 组织树修改dto
 */
@Schema(title = "职能树修改")
public class FunctionOrgTreeModifyDto {

    @Schema(title = "需要修改的根虚拟单元id")
    @NotNull
    private Long virtualUnitId;

    @Schema(title = "子单元")
    private List<VirtualBusinessUnit> child;


    /**
     * For example, virtualUnitId 5 with child [{businessUnitId 7, child [{businessUnitId 9}]}]
     * describes unit 7 under the root and unit 9 under unit 7. Only virtualUnitId is constrained,
     * so a node may have a null id or a null child list.
     */
    @Schema(title = "虚拟业务单元")
    public static class VirtualBusinessUnit {
        @Schema(title = "业务单元id")
        private Long businessUnitId;

        @Schema(title = "子单元")
        private List<VirtualBusinessUnit> child;

        public Long getBusinessUnitId() {
            return businessUnitId;
        }

        public void setBusinessUnitId(Long businessUnitId) {
            this.businessUnitId = businessUnitId;
        }

        public List<VirtualBusinessUnit> getChild() {
            return child;
        }

        public void setChild(List<VirtualBusinessUnit> child) {
            this.child = child;
        }
    }


    public Long getVirtualUnitId() {
        return virtualUnitId;
    }

    public void setVirtualUnitId(Long virtualUnitId) {
        this.virtualUnitId = virtualUnitId;
    }

    public List<VirtualBusinessUnit> getChild() {
        return child;
    }

    public void setChild(List<VirtualBusinessUnit> child) {
        this.child = child;
    }
}
