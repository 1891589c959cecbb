/*
 * Models one resource in the XML configuration as a recursive tree and adds page-specific
 * attributes to those inherited from BaseResource. Nested element entries bind into PageElement
 * objects and nested resource entries bind into child ResourceTreeNode objects. A whole resource
 * hierarchy, with its page elements and APIs, therefore unmarshals in one pass. Field access is
 * declared here as well as on the parent, so JAXB reads the subclass fields directly too.
 */
package com.renrelin.mp.user.api.launch;

import com.renrelin.mp.user.api.resource.enums.PageType;
import com.renrelin.mp.user.api.resource.enums.ResourceType;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;

import java.util.ArrayList;
import java.util.List;

/**
 * 资源菜单配置中的资源节点
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class ResourceTreeNode extends BaseResource implements TreeNode<ResourceTreeNode> {

    /**
     * 资源类型
     */
    @XmlAttribute
    private ResourceType resourceType;

    /**
     * 页面路径
     */
    @XmlAttribute
    private String resourcePath;

    /**
     * 访问路径
     */
    @XmlAttribute
    private String accessPath;

    /**
     * 页面类型
     */
    @XmlAttribute
    private PageType pageType;

    /**
     * 关联表单页面ID
     */
    @XmlAttribute
    private Long formPageId;

    /**
     * 关联报表页面ID
     */
    @XmlAttribute
    private String reportPageId;

    /**
     * 下属页面元素资源
     */
    @XmlElement(name = "element")
    private List<PageElement> elements = new ArrayList<>();

    /**
     * 子资源
     */
    @XmlElement(name = "resource")
    private List<ResourceTreeNode> children = new ArrayList<>();

    /**
     * resourceType is bound from its own resourceType attribute and is separate from the type
     * attribute carried by each ApiWrap in the inherited apis list.
     */
    public ResourceType getResourceType() {
        return resourceType;
    }

    public void setResourceType(ResourceType resourceType) {
        this.resourceType = resourceType;
    }

    public String getResourcePath() {
        return resourcePath;
    }

    public void setResourcePath(String resourcePath) {
        this.resourcePath = resourcePath;
    }

    public String getAccessPath() {
        return accessPath;
    }

    public void setAccessPath(String accessPath) {
        this.accessPath = accessPath;
    }

    public PageType getPageType() {
        return pageType;
    }

    public void setPageType(PageType pageType) {
        this.pageType = pageType;
    }

    /**
     * The two linked page IDs differ in type: formPageId is numeric and may be null when the
     * attribute is absent, while reportPageId is kept as text.
     */
    public Long getFormPageId() {
        return formPageId;
    }

    public void setFormPageId(Long formPageId) {
        this.formPageId = formPageId;
    }

    public String getReportPageId() {
        return reportPageId;
    }

    public void setReportPageId(String reportPageId) {
        this.reportPageId = reportPageId;
    }

    /**
     * Both elements and children start empty, so a leaf resource yields empty lists. Both getters
     * return the stored list itself, so changes made through them alter this node.
     */
    public List<PageElement> getElements() {
        return elements;
    }

    public void setElements(List<PageElement> elements) {
        this.elements = elements;
    }

    public List<ResourceTreeNode> getChildren() {
        return children;
    }

    public void setChildren(List<ResourceTreeNode> children) {
        this.children = children;
    }
}
