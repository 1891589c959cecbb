/*
 * Root XML document for launch data, mapped with JAXB field access. It holds the resource tree as
 * repeated resource elements and the application instances, each with its menus, as appInstance
 * elements.
 */
package com.renrelin.mp.user.api.launch;

import jakarta.validation.constraints.NotEmpty;
import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;

import java.util.List;

@XmlRootElement
@XmlAccessorType(XmlAccessType.FIELD)
public class ResourceMenuContent {

    @XmlElement(name = "resource")
    @NotEmpty
    private List<ResourceTreeNode> resourceTree;

    /**
     * No constraint applies here, so content that carries only the resource tree is accepted.
     */
    @XmlElement(name = "appInstance")
    private List<AppInstanceNode> appInstanceNodeList;

    public List<AppInstanceNode> getAppInstanceNodeList() {
        return appInstanceNodeList;
    }

    public void setAppInstanceNodeList(List<AppInstanceNode> appInstanceNodeList) {
        this.appInstanceNodeList = appInstanceNodeList;
    }

    public List<ResourceTreeNode> getResourceTree() {
        return resourceTree;
    }

    public void setResourceTree(List<ResourceTreeNode> resourceTree) {
        this.resourceTree = resourceTree;
    }
}
