/*
 * Maps one application instance in the launch XML through JAXB field access. The instance code and
 * tenant code are read as attributes, and the instance's menu tree is read from its repeated menu
 * child elements.
 */
package com.renrelin.mp.user.api.launch;

import jakarta.validation.constraints.NotBlank;
import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;

import java.util.List;

@XmlAccessorType(XmlAccessType.FIELD)
public class AppInstanceNode {

    @XmlAttribute
    @NotBlank
    private String instanceCode;

    @XmlAttribute
    @NotBlank
    private String tenantCode;

    /**
     * Each child element named menu unmarshals into one MenuTreeNode entry of this list.
     */
    @XmlElement(name = "menu")
    private List<MenuTreeNode> menuList;

    public String getTenantCode() {
        return tenantCode;
    }

    public void setTenantCode(String tenantCode) {
        this.tenantCode = tenantCode;
    }

    public String getInstanceCode() {
        return instanceCode;
    }

    public void setInstanceCode(String instanceCode) {
        this.instanceCode = instanceCode;
    }

    public List<MenuTreeNode> getMenuList() {
        return menuList;
    }

    public void setMenuList(List<MenuTreeNode> menuList) {
        this.menuList = menuList;
    }
}
