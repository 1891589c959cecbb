/*
 * Holds one tenant-owned application instance row mapped to user_app_instance and converts it to
 * and from the API's transfer objects. A new instance is built by fromAppInstanceCreateDto, with
 * the tenant id passed in separately. Later edits go through update. Each to...Vo method projects
 * a different subset of the fields for a different read view. The record id and tenant id are
 * inherited from BusinessEntityWithTenant and are read through getId and getTenantId.
 */
package com.renrelin.mp.user.domain.appinstance.entity;

import com.renrelin.mp.bc.dal.annotation.Table;
import com.renrelin.mp.bc.dal.model.BusinessEntityWithTenant;
import com.renrelin.mp.user.api.appinstance.dto.AppInstanceCreateDto;
import com.renrelin.mp.user.api.appinstance.dto.AppInstanceModifyBaseDto;
import com.renrelin.mp.user.api.appinstance.enums.AppInstanceStatus;
import com.renrelin.mp.user.api.appinstance.vo.AppInstanceBaseInfoVo;
import com.renrelin.mp.user.api.appinstance.vo.AppInstanceSimpleInfoVo;
import com.renrelin.mp.user.api.appinstance.vo.MyAppInstanceListInfoVo;
import com.renrelin.mp.user.api.common.vo.IdNameVo;

/**
 * 应用实例
 */
@Table(name = "user_app_instance")
public class AppInstance extends BusinessEntityWithTenant {

    /**
     * 应用模板id
     */
    private Long appTemplateId;

    /**
     * 编码
     */
    private String codeName;

    /**
     * 名字
     */
    private String name;

    /**
     * 访问地址
     **/
    private String accessUrl;

    /**
     * 状态
     */
    private AppInstanceStatus status;

    /**
     * logo
     **/
    private String logo;

    /**
     * 最大logo
     **/
    private String maximumLogo;
    /**
     * 最小logo
     **/
    private String minimumLogo;

    /**
     * 备注
     **/
    private String remark;

    /**
     * 应用类型
     **/
    private String appType;

    /**
     * 二维码链接
     **/
    private String qrCode;

    /**
     * 是否初始化了菜单
     */
    private Boolean initMenuFlag;

    /**
     * The field is a nullable Boolean, but fromAppInstanceCreateDto never leaves it null. The
     * update method does not touch it, so it keeps the value set at creation or by
     * setInitMenuFlag.
     */
    public Boolean getInitMenuFlag() {
        return initMenuFlag;
    }

    public void setInitMenuFlag(Boolean initMenuFlag) {
        this.initMenuFlag = initMenuFlag;
    }

    public String getMaximumLogo() {
        return maximumLogo;
    }

    public void setMaximumLogo(String maximumLogo) {
        this.maximumLogo = maximumLogo;
    }

    public String getMinimumLogo() {
        return minimumLogo;
    }

    public void setMinimumLogo(String minimumLogo) {
        this.minimumLogo = minimumLogo;
    }

    public String getAppType() {
        return appType;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public String getQrCode() {
        return qrCode;
    }

    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }

    public Long getAppTemplateId() {
        return appTemplateId;
    }

    public void setAppTemplateId(Long appTemplateId) {
        this.appTemplateId = appTemplateId;
    }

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

    public String getAccessUrl() {
        return accessUrl;
    }

    public void setAccessUrl(String accessUrl) {
        this.accessUrl = accessUrl;
    }

    public AppInstanceStatus getStatus() {
        return status;
    }

    public void setStatus(AppInstanceStatus status) {
        this.status = status;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * Copies the create-DTO fields one to one, with two exceptions: the tenant comes from the
     * tenantId argument rather than the DTO, and initMenuFlag is normalised to a non-null value.
     * Status is taken exactly as given, so any default must already be in the DTO. No id is
     * assigned here.
     */
    public static AppInstance fromAppInstanceCreateDto(AppInstanceCreateDto appInstanceCreateDto, Long tenantId) {
        AppInstance appInstance = new AppInstance();
        appInstance.setAppTemplateId(appInstanceCreateDto.getAppTemplateId());
        appInstance.setCodeName(appInstanceCreateDto.getCodeName());
        appInstance.setName(appInstanceCreateDto.getName());
        appInstance.setAccessUrl(appInstanceCreateDto.getAccessUrl());
        appInstance.setStatus(appInstanceCreateDto.getStatus());
        appInstance.setLogo(appInstanceCreateDto.getLogo());
        appInstance.setRemark(appInstanceCreateDto.getRemark());
        appInstance.setTenantId(tenantId);
        appInstance.setAppType(appInstanceCreateDto.getAppType());
        appInstance.setQrCode(appInstanceCreateDto.getQrCode());
        appInstance.setMaximumLogo(appInstanceCreateDto.getMaximumLogo());
        appInstance.setMinimumLogo(appInstanceCreateDto.getMinimumLogo());
        // Only TRUE yields true. For example, null gives false, FALSE gives false and TRUE gives
        // true, so the stored flag is never null.
        appInstance.setInitMenuFlag(appInstanceCreateDto.getInitMenuFlag() != null && appInstanceCreateDto.getInitMenuFlag());
        return appInstance;
    }

    /**
     * This is the lightest projection: only id, codeName, name and accessUrl reach the VO, while
     * status, logos and remark are left out.
     */
    public AppInstanceSimpleInfoVo toSimpleInfoVo() {
        AppInstanceSimpleInfoVo appInstanceSimpleInfoVo = new AppInstanceSimpleInfoVo();
        appInstanceSimpleInfoVo.setId(this.getId());
        appInstanceSimpleInfoVo.setCodeName(this.getCodeName());
        appInstanceSimpleInfoVo.setName(this.getName());
        appInstanceSimpleInfoVo.setAccessUrl(this.getAccessUrl());
        return appInstanceSimpleInfoVo;
    }

    /**
     * Carries only the record id and the owning tenant id.
     */
    public AppInstanceBaseInfoVo toBaseVo() {
        AppInstanceBaseInfoVo appInstanceBaseInfoVo = new AppInstanceBaseInfoVo();
        appInstanceBaseInfoVo.setId(this.getId());
        appInstanceBaseInfoVo.setTenantId(this.getTenantId());
        return appInstanceBaseInfoVo;
    }

    /**
     * Overwrites the editable fields with the DTO's values as they are, so a null in the DTO
     * clears the stored value. The appTemplateId, codeName, tenantId and initMenuFlag fields are
     * not touched and keep their values.
     */
    public void update(AppInstanceModifyBaseDto appInstanceModifyBaseDto) {
        this.setName(appInstanceModifyBaseDto.getName());
        this.setAccessUrl(appInstanceModifyBaseDto.getAccessUrl());
        this.setStatus(appInstanceModifyBaseDto.getStatus());
        this.setLogo(appInstanceModifyBaseDto.getLogo());
        this.setRemark(appInstanceModifyBaseDto.getRemark());
        this.setAppType(appInstanceModifyBaseDto.getAppType());
        this.setQrCode(appInstanceModifyBaseDto.getQrCode());
        this.setMaximumLogo(appInstanceModifyBaseDto.getMaximumLogo());
        this.setMinimumLogo(appInstanceModifyBaseDto.getMinimumLogo());
    }

    /**
     * Reduces the instance to its id and name.
     */
    public IdNameVo toIdNameVo() {
        IdNameVo idNameVo = new IdNameVo();
        idNameVo.setId(this.getId());
        idNameVo.setName(this.getName());
        return idNameVo;
    }

    /**
     * Adds logo, remark, status, qrCode and appType to the simple fields. It omits the maximum and
     * minimum logos, appTemplateId and initMenuFlag.
     */
    public MyAppInstanceListInfoVo toMyAppInstanceListInfoVo() {
        MyAppInstanceListInfoVo myAppInstanceListInfoVo = new MyAppInstanceListInfoVo();
        myAppInstanceListInfoVo.setId(this.getId());
        myAppInstanceListInfoVo.setCodeName(this.getCodeName());
        myAppInstanceListInfoVo.setName(this.getName());
        myAppInstanceListInfoVo.setAccessUrl(this.getAccessUrl());
        myAppInstanceListInfoVo.setLogo(this.getLogo());
        myAppInstanceListInfoVo.setRemark(this.getRemark());
        myAppInstanceListInfoVo.setStatus(this.getStatus());
        myAppInstanceListInfoVo.setQrCode(this.getQrCode());
        myAppInstanceListInfoVo.setAppType(this.getAppType());
        return myAppInstanceListInfoVo;
    }
}
