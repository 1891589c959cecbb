/*
 * Resource subtype that holds a mutable list of child nodes for assembling an in-memory tree.
 * children starts as an empty ArrayList, so callers can add to it without a null check.
 * fromResource copies a plain Resource field by field, including its id and audit fields, into a
 * new node with no children.
 */
package com.renrelin.mp.user.domain.resource.entity;

import java.util.ArrayList;
import java.util.List;

public class ResourceWithChildren extends Resource {

    private List<ResourceWithChildren> children = new ArrayList<>();

    public List<ResourceWithChildren> getChildren() {
        return children;
    }

    /**
     * Replaces the list outright, so passing null removes the empty-list default and later calls
     * to getChildren return null.
     */
    public void setChildren(List<ResourceWithChildren> children) {
        this.children = children;
    }

    /**
     * linkType is not copied, so the new node keeps its DEFAULT initial value whatever the source
     * held. A field added to Resource is lost when building a tree unless it is also copied here.
     */
    public static ResourceWithChildren fromResource(Resource resource) {
        ResourceWithChildren resourceWithChildren = new ResourceWithChildren();
        resourceWithChildren.setCodeName(resource.getCodeName());
        resourceWithChildren.setName(resource.getName());
        resourceWithChildren.setParentId(resource.getParentId());
        resourceWithChildren.setAllParentId(resource.getAllParentId());
        resourceWithChildren.setAccessPath(resource.getAccessPath());
        resourceWithChildren.setResourcePath(resource.getResourcePath());
        resourceWithChildren.setBindEntityId(resource.getBindEntityId());
        resourceWithChildren.setDescription(resource.getDescription());
        resourceWithChildren.setStatus(resource.getStatus());
        resourceWithChildren.setType(resource.getType());
        resourceWithChildren.setSortNo(resource.getSortNo());
        resourceWithChildren.setCreatedTime(resource.getCreatedTime());
        resourceWithChildren.setLastModifiedTime(resource.getLastModifiedTime());
        resourceWithChildren.setCreatedUserId(resource.getCreatedUserId());
        resourceWithChildren.setCreatedUserName(resource.getCreatedUserName());
        resourceWithChildren.setLastModifiedUserId(resource.getLastModifiedUserId());
        resourceWithChildren.setLastModifiedUserName(resource.getLastModifiedUserName());
        resourceWithChildren.setId(resource.getId());

        resourceWithChildren.setPageType(resource.getPageType());
        resourceWithChildren.setFormPageId(resource.getFormPageId());
        resourceWithChildren.setReportPageId(resource.getReportPageId());
        return resourceWithChildren;
    }
}
