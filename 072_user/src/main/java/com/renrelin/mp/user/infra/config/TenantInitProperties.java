/*
 * Carries the template for what the user center creates when a tenant is set up: an initial app
 * instance and its template, a tenant admin role, a menu tree, dictionary groups, org units and
 * the named init handlers. It has no binding annotation of its own; UserContextProperties holds
 * one instance in its tenantInit field, so values arrive through that class's mp.user prefix under
 * tenant-init. Scalar fields carry working defaults, while the three lists start as null.
 */
package com.renrelin.mp.user.infra.config;

import java.util.List;
import java.util.Map;

/**
 * 租户创建时用户中心侧的初始化配置模板
 */
public class TenantInitProperties {

  // 初始应用模板编码
  private String appTemplateCode = "mct-001";
  // 初始应用实例编码
  private String appInstanceCode = "PLATFORM_MANAGER";
  // 初始应用实例名称
  private String appInstanceName = "运营平台应用";
  // 初始应用实例LOGO
  private String appInstanceLogo;
  // 初始应用实例展开LOGO
  private String appInstanceMaximumLogo;
  // 初始应用实例折叠LOGO
  private String appInstanceMinimumLogo;
  // 默认主机地址
  private String defaultHost = "127.0.0.1";
  // 默认应用地址
  private String defaultInstancePath = "/admin#/";
  // 应用实例备注
  private String appInstanceRemark;
  // 租户管理员角色类型
  private String tenantAdminRoleType = "tenant_admin";
  // 租户管理员角色编码
  private String tenantAdminRoleCode = "tenant_admin";
  // 租户管理员角色名称
  private String tenantAdminRoleName = "租户管理员";
  // 菜单资源配置信息
  private List<MenuInitProperties> menus;
  // 租户初始化的字典类型编码
  private List<String> dictGroupCodes;
  // 租户初始化的组织单元
  private List<OrgUnitInitProperties> orgUnits;
  // 租户初始化逻辑的处理方法Bean名及详细名称
  private Map<String, String> initHandlerNames =
      Map.of("TenantCopyConfigurationHandler", "配置项", "TenantCopyBdcHandler", "密码策略与数据字典",
          "TenantCopyAfterDictHandler", "权限模板", "TenantCopyOrgInitHandler", "组织初始化",
          "TenantCopyIconHandler", "图标库");

  public String getAppTemplateCode() {
    return appTemplateCode;
  }

  public void setAppTemplateCode(String appTemplateCode) {
    this.appTemplateCode = appTemplateCode;
  }

  public String getAppInstanceCode() {
    return appInstanceCode;
  }

  public void setAppInstanceCode(String appInstanceCode) {
    this.appInstanceCode = appInstanceCode;
  }

  public String getAppInstanceName() {
    return appInstanceName;
  }

  public void setAppInstanceName(String appInstanceName) {
    this.appInstanceName = appInstanceName;
  }

  /**
   * The plain, expanded and collapsed logos have no default and stay null when none is configured,
   * so readers of these getters must handle a missing logo.
   */
  public String getAppInstanceLogo() {
    return appInstanceLogo;
  }

  public String getAppInstanceMaximumLogo() {
    return appInstanceMaximumLogo;
  }

  public void setAppInstanceMaximumLogo(String appInstanceMaximumLogo) {
    this.appInstanceMaximumLogo = appInstanceMaximumLogo;
  }

  public String getAppInstanceMinimumLogo() {
    return appInstanceMinimumLogo;
  }

  public void setAppInstanceMinimumLogo(String appInstanceMinimumLogo) {
    this.appInstanceMinimumLogo = appInstanceMinimumLogo;
  }

  public void setAppInstanceLogo(String appInstanceLogo) {
    this.appInstanceLogo = appInstanceLogo;
  }

  public String getDefaultHost() {
    return defaultHost;
  }

  public void setDefaultHost(String defaultHost) {
    this.defaultHost = defaultHost;
  }

  public String getDefaultInstancePath() {
    return defaultInstancePath;
  }

  public void setDefaultInstancePath(String defaultInstancePath) {
    this.defaultInstancePath = defaultInstancePath;
  }

  public String getAppInstanceRemark() {
    return appInstanceRemark;
  }

  public void setAppInstanceRemark(String appInstanceRemark) {
    this.appInstanceRemark = appInstanceRemark;
  }

  /**
   * Type and code both default to tenant_admin, but they are separate fields, so changing one
   * leaves the other at its default.
   */
  public String getTenantAdminRoleType() {
    return tenantAdminRoleType;
  }

  public void setTenantAdminRoleType(String tenantAdminRoleType) {
    this.tenantAdminRoleType = tenantAdminRoleType;
  }

  public String getTenantAdminRoleCode() {
    return tenantAdminRoleCode;
  }

  public void setTenantAdminRoleCode(String tenantAdminRoleCode) {
    this.tenantAdminRoleCode = tenantAdminRoleCode;
  }

  public String getTenantAdminRoleName() {
    return tenantAdminRoleName;
  }

  public void setTenantAdminRoleName(String tenantAdminRoleName) {
    this.tenantAdminRoleName = tenantAdminRoleName;
  }

  /**
   * Null, not an empty list, when no menus are configured; each entry may nest further entries
   * through its children.
   */
  public List<MenuInitProperties> getMenus() {
    return menus;
  }

  public void setMenus(List<MenuInitProperties> menus) {
    this.menus = menus;
  }

  public List<String> getDictGroupCodes() {
    return dictGroupCodes;
  }

  public void setDictGroupCodes(List<String> dictGroupCodes) {
    this.dictGroupCodes = dictGroupCodes;
  }

  /**
   * Null when no org units are configured, the same as menus and dictGroupCodes.
   */
  public List<OrgUnitInitProperties> getOrgUnits() {
    return orgUnits;
  }

  public void setOrgUnits(List<OrgUnitInitProperties> orgUnits) {
    this.orgUnits = orgUnits;
  }

  /**
   * The default is built with Map.of, so it cannot be modified, rejects null keys and values, and
   * has no defined iteration order; code running the handlers cannot take an order from this map.
   * Keys are handler bean names and values their display labels, five entries by default.
   */
  public Map<String, String> getInitHandlerNames() {
    return initHandlerNames;
  }

  /**
   * Replaces the whole map rather than merging, so a map passed here drops all five default
   * entries unless it repeats them.
   */
  public void setInitHandlerNames(Map<String, String> initHandlerNames) {
    this.initHandlerNames = initHandlerNames;
  }

  /**
   * One node of the menu tree; children holds nodes of the same type, so menus can nest to any
   * depth.
   */
  public static class MenuInitProperties {
    // 菜单编码
    private String menuCode;
    // 菜单名称
    private String menuName;
    // 菜单图标/图片地址
    private String menuIcon;
    // 可打开的页面编码
    private String pageCode;
    // 子菜单
    private List<MenuInitProperties> children;

    public String getMenuCode() {
      return menuCode;
    }

    public void setMenuCode(String menuCode) {
      this.menuCode = menuCode;
    }

    public String getMenuName() {
      return menuName;
    }

    public void setMenuName(String menuName) {
      this.menuName = menuName;
    }

    public String getMenuIcon() {
      return menuIcon;
    }

    public void setMenuIcon(String menuIcon) {
      this.menuIcon = menuIcon;
    }

    public String getPageCode() {
      return pageCode;
    }

    public void setPageCode(String pageCode) {
      this.pageCode = pageCode;
    }

    /**
     * Null for a node configured without children, or an empty list if configuration gave one, so
     * code walking the tree has to check both.
     */
    public List<MenuInitProperties> getChildren() {
      return children;
    }

    public void setChildren(List<MenuInitProperties> children) {
      this.children = children;
    }
  }

  // 租户初始的组织单元配置
  public static class OrgUnitInitProperties {
    // 组织编码
    private String code;
    // 组织名称
    private String name;

    /**
     * Neither code nor name has a default, so an org unit entry left incomplete in configuration
     * keeps null there.
     */
    public String getCode() {
      return code;
    }

    public void setCode(String code) {
      this.code = code;
    }

    public String getName() {
      return name;
    }

    public void setName(String name) {
      this.name = name;
    }
  }
}
