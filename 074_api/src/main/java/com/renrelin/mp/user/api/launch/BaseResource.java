/*
 * Carries the attributes that resource nodes in the XML configuration share, and ResourceTreeNode
 * extends it so these attributes and api children apply to nodes at every depth. JAXB binds the
 * fields directly. Scalar properties come from attributes, and each nested api element becomes one
 * ApiWrap appended to apis in document order.
 */
package com.renrelin.mp.user.api.launch;

import com.renrelin.mp.user.api.resource.enums.ResourceStatus;

import jakarta.validation.constraints.NotBlank;
import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;

import java.util.ArrayList;
import java.util.List;

/**
 * 资源菜单配置中资源节点的公共属性
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class BaseResource {

    /**
     * 编码
     */
    @XmlAttribute
    @NotBlank
    private String code;

    /**
     * 曾用编码
     */
    @XmlAttribute
    private String lastedCode;

    /**
     * 名称
     */
    @XmlAttribute
    private String name;

    /**
     * 描述
     */
    @XmlAttribute
    private String description;

    /**
     * 状态
     */
    @XmlAttribute
    private ResourceStatus status;

    /**
     * 接口
     */
    @XmlElement(name = "api")
    private List<ApiWrap> apis = new ArrayList<>();

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getLastedCode() {
        return lastedCode;
    }

    public void setLastedCode(String lastedCode) {
        this.lastedCode = lastedCode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public ResourceStatus getStatus() {
        return status;
    }

    public void setStatus(ResourceStatus status) {
        this.status = status;
    }

    /**
     * Returns the stored list itself, not a copy. It starts empty, so a node without api elements
     * yields an empty list rather than null, unless setApis has been given null.
     */
    public List<ApiWrap> getApis() {
        return apis;
    }

    public void setApis(List<ApiWrap> apis) {
        this.apis = apis;
    }
}
