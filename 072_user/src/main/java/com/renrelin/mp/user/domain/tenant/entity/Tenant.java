/*
 * Models a tenant row in user_tenant, marked with @LogicDelete, and converts between it and the
 * tenant DTOs and view objects. Creation goes through fromTenantCreateDto, which fixes the status
 * and flag fields. Edits go through update, which ends by calling updateManageColumn, so every
 * base edit also rewrites the back-office contact fields. Reads go through the two toTenantInfoVo
 * overloads and toTenantShortNameVo. The two-argument toTenantInfoVo builds on the one-argument
 * version and only adds the industry name.
 */
package com.renrelin.mp.user.domain.tenant.entity;

import com.renrelin.mp.bc.dal.annotation.LogicDelete;
import com.renrelin.mp.bc.dal.annotation.Table;
import com.renrelin.mp.bc.dal.model.BusinessEntity;
import com.renrelin.mp.user.api.tenant.dto.TenantCreateDto;
import com.renrelin.mp.user.api.tenant.dto.TenantManageModifyBaseDto;
import com.renrelin.mp.user.api.tenant.dto.TenantModifyBaseDto;
import com.renrelin.mp.user.api.tenant.enums.TenantStatus;
import com.renrelin.mp.user.api.tenant.vo.TenantInfoVo;
import com.renrelin.mp.user.api.tenant.vo.TenantShortNameVo;
import com.renrelin.mp.user.infra.constant.UserConstant;

import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * 租户Entity
 */
@LogicDelete
@Table(name = "user_tenant")
public class Tenant extends BusinessEntity {

    /**
     * 编码
     */
    private String codeName;

    /**
     * 名称
     */
    private String name;

    /**
     * 简称
     */
    private String shortName;

    /**
     * 域名
     */
    private String hostname;

    /**
     * 租户状态
     */
    private TenantStatus status;

    /**
     * 是否系统保护
     */
    private Boolean systemProtected;

    /**
     * 营业名称
     */
    private String companyName;

    /**
     * 联系人
     */
    private String contacts;

    /**
     * 联系人电话
     */
    private String mobile;

    /**
     * 邮箱
     */
    private String email;

    /**
     * 地址
     */
    private String address;

    /**
     * 行业标识
     */
    private String industryCode;

    /**
     * 默认应用实例
     */
    private Long defaultAppInstanceId;

    /**
     * 数据开关
     */
    private Integer dataSwitch;

    /**
     * 原租户ID
     */
    private Long sourceTenantId;

    /**
     * 是否开启层级组织机制
     */
    private Boolean hierarchicalAuth;

    /**
     * 默认可操作部门
     */
    private Long defaultHierarchicalOrgId;

    public String getCodeName() {
        return codeName;
    }

    public void setCodeName(String codeName) {
        this.codeName = codeName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public String getHostname() {
        return hostname;
    }

    public void setHostname(String hostname) {
        this.hostname = hostname;
    }

    public TenantStatus getStatus() {
        return status;
    }

    public void setStatus(TenantStatus status) {
        this.status = status;
    }

    public Boolean getSystemProtected() {
        return systemProtected;
    }

    public void setSystemProtected(Boolean systemProtected) {
        this.systemProtected = systemProtected;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getContacts() {
        return contacts;
    }

    public void setContacts(String contacts) {
        this.contacts = contacts;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getIndustryCode() {
        return industryCode;
    }

    public void setIndustryCode(String industryCode) {
        this.industryCode = industryCode;
    }

    public Long getDefaultAppInstanceId() {
        return defaultAppInstanceId;
    }

    public void setDefaultAppInstanceId(Long defaultAppInstanceId) {
        this.defaultAppInstanceId = defaultAppInstanceId;
    }

    /**
     * dataSwitch is an Integer copied untouched in creation, update and view mapping, so a null
     * value survives all three.
     */
    public Integer getDataSwitch() {
        return dataSwitch;
    }

    public void setDataSwitch(Integer dataSwitch) {
        this.dataSwitch = dataSwitch;
    }

    /**
     * No method in this class sets sourceTenantId, and neither view object receives it.
     */
    public Long getSourceTenantId() {
        return sourceTenantId;
    }

    public void setSourceTenantId(Long sourceTenantId) {
        this.sourceTenantId = sourceTenantId;
    }

    public Boolean getHierarchicalAuth() {
        return hierarchicalAuth;
    }

    public void setHierarchicalAuth(Boolean hierarchicalAuth) {
        this.hierarchicalAuth = hierarchicalAuth;
    }

    public Long getDefaultHierarchicalOrgId() {
        return defaultHierarchicalOrgId;
    }

    public void setDefaultHierarchicalOrgId(Long defaultHierarchicalOrgId) {
        this.defaultHierarchicalOrgId = defaultHierarchicalOrgId;
    }

    /**
     * 从TenantCreateDto转换
     *
     * @param dto
     * @return
     */
    public static Tenant fromTenantCreateDto(TenantCreateDto dto) {
        // Status is forced to ENABLED, and systemProtected and hierarchicalAuth are forced to
        // false, whatever the DTO holds. defaultAppInstanceId and sourceTenantId are left null.
        Tenant tenant = new Tenant();
        tenant.setCodeName(dto.getCodeName());
        tenant.setName(dto.getName());
        tenant.setShortName(dto.getShortName());
        tenant.setHostname(dto.getHostname());
        tenant.setStatus(TenantStatus.ENABLED);
        tenant.setSystemProtected(false);
        tenant.setCompanyName(dto.getCompanyName());
        tenant.setContacts(dto.getContacts());
        tenant.setMobile(dto.getMobile());
        tenant.setEmail(dto.getEmail());
        tenant.setAddress(dto.getAddress());
        tenant.setIndustryCode(dto.getIndustryCode());
        tenant.setDataSwitch(dto.getDataSwitch());
        tenant.setHierarchicalAuth(false);
        // The default operable org is set to the shared empty-id constant rather than null, so a
        // new tenant without an org carries UserConstant.EMPTY_ID_VALUE in this field.
        tenant.setDefaultHierarchicalOrgId(UserConstant.EMPTY_ID_VALUE);

        return tenant;
    }

    /**
     * 更新租户基础信息
     *
     * @param dto
     */
    public void update(TenantModifyBaseDto dto) {
        // Only name, short name and hostname change here; codeName, status, systemProtected and
        // the hierarchy fields keep their values.
        setName(dto.getName());
        setShortName(dto.getShortName());
        setHostname(dto.getHostname());
        // The same DTO is passed on as a TenantManageModifyBaseDto, so a base edit also rewrites
        // every back-office column, including clearing any that the DTO leaves null.
        updateManageColumn(dto);
    }

    /**
     * 更新租户后台管理使用到的字段内容
     *
     * @param dto {@link TenantManageModifyBaseDto}
     */
    public void updateManageColumn(TenantManageModifyBaseDto dto) {
        // defaultString turns a null DTO value into an empty string, so an omitted contact field
        // is cleared rather than kept or stored as null. For example, a DTO with a null email
        // leaves email as "".
        setCompanyName(StringUtils.defaultString(dto.getCompanyName()));
        setContacts(StringUtils.defaultString(dto.getContacts()));
        setMobile(StringUtils.defaultString(dto.getMobile()));
        setEmail(StringUtils.defaultString(dto.getEmail()));
        setAddress(StringUtils.defaultString(dto.getAddress()));
        setIndustryCode(StringUtils.defaultString(dto.getIndustryCode()));
        // dataSwitch has no such default, so a null here overwrites the stored value with null.
        setDataSwitch(dto.getDataSwitch());
    }

    /**
     * 转换为租户信息Vo
     *
     * @param appInstanceUrlMap 默认应用实例ID对应的实例访问地址Map
     * @return
     */
    public TenantInfoVo toTenantInfoVo(Map<Long, String> appInstanceUrlMap) {
        TenantInfoVo tenantInfoVo = new TenantInfoVo();
        tenantInfoVo.setId(this.getId());
        tenantInfoVo.setStatus(this.getStatus());
        tenantInfoVo.setCreatedTime(this.getCreatedTime());
        tenantInfoVo.setCodeName(this.getCodeName());
        tenantInfoVo.setName(this.getName());
        tenantInfoVo.setShortName(this.getShortName());
        tenantInfoVo.setHostname(this.getHostname());
        tenantInfoVo.setDefaultAppInstanceId(this.getDefaultAppInstanceId());
        // The access URL is looked up by defaultAppInstanceId. A tenant whose id is absent from
        // the map gets a null URL, and a null map makes this line throw.
        tenantInfoVo.setDefaultAppInstanceAccessUrl(appInstanceUrlMap.get(this.getDefaultAppInstanceId()));
        tenantInfoVo.setAddress(this.getAddress());
        tenantInfoVo.setContacts(this.getContacts());
        tenantInfoVo.setEmail(this.getEmail());
        tenantInfoVo.setMobile(this.getMobile());
        // The industry code is copied, but this overload never sets the industry name.
        tenantInfoVo.setIndustryCode(this.getIndustryCode());
        tenantInfoVo.setCompanyName(this.getCompanyName());
        tenantInfoVo.setDataSwitch(this.getDataSwitch());
        tenantInfoVo.setHierarchicalAuth(this.getHierarchicalAuth());
        return tenantInfoVo;
    }

    /**
     * 转换为租户信息Vo，并填充行业名称
     *
     * @param appInstanceUrlMap     默认应用实例ID对应的实例访问地址Map
     * @param tenantIndustryNameMap 行业标识-行业名称 映射信息
     * @return
     */
    public TenantInfoVo toTenantInfoVo(Map<Long, String> appInstanceUrlMap, Map<String, String> tenantIndustryNameMap) {
        TenantInfoVo tenantInfoVo = toTenantInfoVo(appInstanceUrlMap);
        // The industry name is filled only when a map is given and the tenant has a non-blank
        // code. A code missing from the map yields "", while a blank code or a null map leaves the
        // name unset. For example, code "C1" with an empty map gives an empty name.
        if (tenantIndustryNameMap != null && StringUtils.isNotBlank(this.getIndustryCode())) {
            tenantInfoVo.setIndustryName(tenantIndustryNameMap.getOrDefault(this.getIndustryCode(), ""));
        }
        return tenantInfoVo;
    }

    /**
     * 转换成租户简名信息
     *
     * @return
     */
    public TenantShortNameVo toTenantShortNameVo() {
        // Only id, name and short name are copied; status, hostname and contact details are not.
        TenantShortNameVo vo = new TenantShortNameVo();
        vo.setId(this.getId());
        vo.setName(this.getName());
        vo.setShortName(this.getShortName());
        return vo;
    }

}
