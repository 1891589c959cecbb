/*
 * Input for AppInstanceApi.initAppInstanceMenu: an instance id and a non-empty flat list of chosen
 * resources. Each item gives the resource's id, its parent's id and its type, so the list
 * describes a tree through the parent links.
 */
package com.renrelin.mp.user.api.appinstance.dto;

import com.renrelin.mp.user.api.resource.enums.ResourceType;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotEmpty;
import jakarta.validation.constraints.NotNull;

import java.util.List;

@Schema(title = "应用实例初始化菜单参数")
public class AppInstanceMenuInitDto {

    @NotNull
    @Schema(title = "应用实例ID")
    private Long appInstanceId;

    @NotEmpty
    @Schema(title = "选择的资源项")
    private List<SelectedResourceItem> selectedResourceItemList;

    /**
     * Declared static, so an item can be created without an enclosing AppInstanceMenuInitDto, as
     * field-by-field binding needs.
     */
    @Schema(title = "选择的资源项")
    public static class SelectedResourceItem {
        @Schema(title = "资源Id")
        private Long resourceId;

        @Schema(title = "资源上级Id")
        private Long resourceParentId;

        /**
         * This field is package-private, unlike its siblings. Binding still goes through
         * getResourceType and setResourceType, but classes in this package can also reach it
         * directly.
         */
        @Schema(title = "资源类型")
        ResourceType resourceType;

        public Long getResourceId() {
            return resourceId;
        }

        public void setResourceId(Long resourceId) {
            this.resourceId = resourceId;
        }

        public Long getResourceParentId() {
            return resourceParentId;
        }

        public void setResourceParentId(Long resourceParentId) {
            this.resourceParentId = resourceParentId;
        }

        public ResourceType getResourceType() {
            return resourceType;
        }

        public void setResourceType(ResourceType resourceType) {
            this.resourceType = resourceType;
        }
    }

    public Long getAppInstanceId() {
        return appInstanceId;
    }

    public void setAppInstanceId(Long appInstanceId) {
        this.appInstanceId = appInstanceId;
    }

    public List<SelectedResourceItem> getSelectedResourceItemList() {
        return selectedResourceItemList;
    }

    public void setSelectedResourceItemList(List<SelectedResourceItem> selectedResourceItemList) {
        this.selectedResourceItemList = selectedResourceItemList;
    }
}
