/*
 * Menu-to-resource link that also carries the linked resource's name, link type and access path.
 */
package com.renrelin.mp.user.domain.menu.entity;

import com.renrelin.mp.bc.dal.annotation.Alias;
import com.renrelin.mp.user.api.appinstance.enums.AppInstanceResourceLinkType;

public class MenuItemResourceWithName extends MenuItemResource {
    /**
     * Each Alias name points its field at a column of the query source aliased ar, so these fields
     * are filled by queries that join that source under that alias.
     */
    @Alias(name="ar.name")
    private String resourceName;
    @Alias(name="ar.link_type")
    private AppInstanceResourceLinkType resourceLinkType;
    @Alias(name="ar.access_path")
    private String resourceAccessPath;

    public String getResourceAccessPath() {
        return resourceAccessPath;
    }

    public void setResourceAccessPath(String resourceAccessPath) {
        this.resourceAccessPath = resourceAccessPath;
    }

    public AppInstanceResourceLinkType getResourceLinkType() {
        return resourceLinkType;
    }

    public void setResourceLinkType(AppInstanceResourceLinkType resourceLinkType) {
        this.resourceLinkType = resourceLinkType;
    }

    public String getResourceName() {
        return resourceName;
    }

    public void setResourceName(String resourceName) {
        this.resourceName = resourceName;
    }
}
