/*
 * Binds the user module's settings under the mp.user prefix, with the bundled
 * mp-user-default-config.properties file loaded as a property source and field initializers as the
 * last fallback. Most fields are plain codes, names and sizes; tenantInit nests the whole tenant
 * setup template, so its keys sit under mp.user.tenant-init.
 */
package com.renrelin.mp.user.infra.config;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.PropertySource;

/**
 * 用户相关配置信息
 **/
@Configuration
@PropertySource("classpath:config/mp-user-default-config.properties")
@ConfigurationProperties("mp.user")
public class UserContextProperties {

  // 传递数字签名时的密钥
  private String digestSalt = "<digest-salt>";
  // 表示字典表中角色类型所属的字典组编码
  private String roleTypeDictCode = "role_type";
  // 所属密码策略中salt的log Rounds
  private Integer passwordEncodeSaltLogRounds = 4;
  // 员工基本信息地址
  private String employeeTable = "org_employee";
  // 租户初始化的配置信息
  private TenantInitProperties tenantInit = new TenantInitProperties();
  // 租户应用实例初始化时，同步的默认权限数据大小
  private int appInstanceResourceInitPageSize = 1000;
  // 手机号正则
  private String mobileRegexp = "\\+?\\d{6,15}";
  // 用户导出时最大单次获取数据数据，默认500条数据
  private int userExportMaxPageSize = 500;
  // 数据报表资源编码
  private String dataEaseResourceCode = "data-ease-dashboard";
  // 数据报表资源名称
  private String dataEaseResourceName = "DataEase报表";

  // 低代码页面资源编码
  private String lowCodePageResourceCode = "low-code-pages";
  // 低代码页面资源名称
  private String lowCodePageResourceName = "低代码页面";

  public String getDigestSalt() {
    return digestSalt;
  }

  public void setDigestSalt(String digestSalt) {
    this.digestSalt = digestSalt;
  }

  public String getRoleTypeDictCode() {
    return roleTypeDictCode;
  }

  public void setRoleTypeDictCode(String roleTypeDictCode) {
    this.roleTypeDictCode = roleTypeDictCode;
  }

  /**
   * The only boxed number here, so unlike the int fields it can be set to null; it defaults to 4.
   */
  public Integer getPasswordEncodeSaltLogRounds() {
    return passwordEncodeSaltLogRounds;
  }

  public void setPasswordEncodeSaltLogRounds(
      Integer passwordEncodeSaltLogRounds) {
    this.passwordEncodeSaltLogRounds = passwordEncodeSaltLogRounds;
  }

  public String getEmployeeTable() {
    return employeeTable;
  }

  public void setEmployeeTable(String employeeTable) {
    this.employeeTable = employeeTable;
  }

  /**
   * Starts as a fresh TenantInitProperties, so its defaults apply even when no tenant-init keys
   * are set; passing null to the setter removes them.
   */
  public TenantInitProperties getTenantInit() {
    return tenantInit;
  }

  public void setTenantInit(TenantInitProperties tenantInit) {
    this.tenantInit = tenantInit;
  }

  public int getAppInstanceResourceInitPageSize() {
    return appInstanceResourceInitPageSize;
  }

  public void setAppInstanceResourceInitPageSize(int appInstanceResourceInitPageSize) {
    this.appInstanceResourceInitPageSize = appInstanceResourceInitPageSize;
  }

  /**
   * The Java literal yields the regex \+?\d{6,15}: an optional plus then 6 to 15 digits, so
   * +1234567 fits while 12345 has too few digits.
   */
  public String getMobileRegexp() {
    return mobileRegexp;
  }

  public void setMobileRegexp(String mobileRegexp) {
    this.mobileRegexp = mobileRegexp;
  }

  /**
   * With 500 per fetch, exporting 1,200 users would take three fetches of 500, 500 and 200.
   */
  public int getUserExportMaxPageSize() {
    return userExportMaxPageSize;
  }

  public void setUserExportMaxPageSize(int userExportMaxPageSize) {
    this.userExportMaxPageSize = userExportMaxPageSize;
  }

  /**
   * The DataEase and low-code entries each pair a fixed resource code with a display name;
   * overriding a code without its name keeps the old label.
   */
  public String getDataEaseResourceCode() {
    return dataEaseResourceCode;
  }

  public void setDataEaseResourceCode(String dataEaseResourceCode) {
    this.dataEaseResourceCode = dataEaseResourceCode;
  }

  public String getDataEaseResourceName() {
    return dataEaseResourceName;
  }

  public void setDataEaseResourceName(String dataEaseResourceName) {
    this.dataEaseResourceName = dataEaseResourceName;
  }

    public String getLowCodePageResourceCode() {
        return lowCodePageResourceCode;
    }

    public void setLowCodePageResourceCode(String lowCodePageResourceCode) {
        this.lowCodePageResourceCode = lowCodePageResourceCode;
    }

    public String getLowCodePageResourceName() {
        return lowCodePageResourceName;
    }

    public void setLowCodePageResourceName(String lowCodePageResourceName) {
        this.lowCodePageResourceName = lowCodePageResourceName;
    }
}
