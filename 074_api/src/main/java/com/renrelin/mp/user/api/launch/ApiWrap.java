/*
 * Holds one API entry from the resource and menu XML configuration. Field access is declared, so
 * JAXB binds the four fields straight to XML attributes of the same names. The getters and setters
 * are not used during binding.
 */
package com.renrelin.mp.user.api.launch;

import com.renrelin.mp.user.api.resource.enums.ResourceType;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;

/**
 * 资源菜单配置中的接口节点
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class ApiWrap {

    /**
     * 资源类型
     */
    @XmlAttribute
    private ResourceType type;

    /**
     * 请求方法，如POST
     */
    @XmlAttribute
    private String method;

    /**
     * 请求路径
     */
    @XmlAttribute
    private String path;

    /**
     * 接口分组
     */
    @XmlAttribute
    private String group;

    public ResourceType getType() {
        return type;
    }

    public void setType(ResourceType type) {
        this.type = type;
    }

    public String getMethod() {
        return method;
    }

    /**
     * Holds the request method exactly as written in the XML attribute; nothing here checks or
     * normalizes its case or value.
     */
    public void setMethod(String method) {
        this.method = method;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }
}
