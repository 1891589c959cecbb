/*
 * Maps one row of the bd_application table, where each row is a single version of an application,
 * so a code repeats once per version number. The static factory and newVersion build rows that
 * start as DEVELOPING; release later moves a row to RELEASED and stamps its time. modify changes
 * the descriptive fields and leaves code and version number alone. The two converters copy the row
 * into a list view and a version view. None of these methods persists anything, so the caller must
 * save or update the row afterwards.
 */
package com.renrelin.mp.basic.data.domain.app.entity;

import com.renrelin.mp.basic.data.api.app.dto.ApplicationCreateDto;
import com.renrelin.mp.basic.data.api.app.dto.ApplicationModifyDto;
import com.renrelin.mp.basic.data.api.app.enums.ApplicationStatus;
import com.renrelin.mp.basic.data.api.app.vo.ApplicationVersionVo;
import com.renrelin.mp.basic.data.api.app.vo.ApplicationVo;
import com.renrelin.mp.bc.common.utils.BeanUtils;
import com.renrelin.mp.bc.dal.annotation.Table;
import com.renrelin.mp.bc.dal.model.BusinessEntity;

import java.util.Date;

/**
 * 应用，一个版本一行（编码 + 版本号唯一）
 */
@Table(name = "bd_application")
public class Application extends BusinessEntity {

    /**
     * 编码
     */
    private String code;

    /**
     * 名称
     */
    private String name;

    /**
     * 版本号
     */
    private String versionNo;

    /**
     * 版本状态
     */
    private ApplicationStatus status;

    /**
     * 描述
     */
    private String description;

    /**
     * 应用Logo
     */
    private String logo;

    /**
     * 应用logo，大图
     */
    private String maximumLogo;

    /**
     * 应用logo，小图
     */
    private String minimumLogo;

    /**
     * 后端包名称
     */
    private String backendPackageName;

    /**
     * 应用类型
     */
    private String type;

    /**
     * 发布时间
     */
    private Date releaseTime;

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

    public String getVersionNo() {
        return versionNo;
    }

    public void setVersionNo(String versionNo) {
        this.versionNo = versionNo;
    }

    public ApplicationStatus getStatus() {
        return status;
    }

    public void setStatus(ApplicationStatus status) {
        this.status = status;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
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

    public String getBackendPackageName() {
        return backendPackageName;
    }

    public void setBackendPackageName(String backendPackageName) {
        this.backendPackageName = backendPackageName;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Date getReleaseTime() {
        return releaseTime;
    }

    public void setReleaseTime(Date releaseTime) {
        this.releaseTime = releaseTime;
    }

    /**
     * A new application starts as a developing version.
     */
    public static Application fromCreateDto(ApplicationCreateDto dto) {
        // The status is set after the copy, so the new row is DEVELOPING whatever the copy left in
        // status.
        Application application = BeanUtils.copyProperties(new Application(), dto);
        application.setStatus(ApplicationStatus.DEVELOPING);
        return application;
    }

    /**
     * A new developing version of the same code, with the application fields of the source
     * version and its own version number and description.
     */
    public Application newVersion(String newVersionNo, String versionDescription) {
        // The id, the audit fields and releaseTime are left out of the copy, so the new row does
        // not carry the source row's id, creator, modification stamps or release time. Code, name,
        // logos, backend package name and type carry over.
        Application version = BeanUtils.copyProperties(new Application(), this,
                "id", "createdUserId", "createdUserName", "createdTime",
                "lastModifiedUserId", "lastModifiedUserName", "lastModifiedTime", "releaseTime");
        // The copied version number and description are then replaced. The status is forced to
        // DEVELOPING even when the source row was RELEASED.
        version.setVersionNo(newVersionNo);
        version.setDescription(versionDescription);
        version.setStatus(ApplicationStatus.DEVELOPING);
        return version;
    }

    /**
     * The code and version number are fixed; the rest changes.
     */
    public void modify(ApplicationModifyDto dto) {
        // Every field is copied straight from the dto, including nulls, so a null name or logo in
        // the dto clears that field. Code, version number, status and release time are never
        // touched here.
        this.setName(dto.getName());
        this.setDescription(dto.getDescription());
        this.setLogo(dto.getLogo());
        this.setMaximumLogo(dto.getMaximumLogo());
        this.setMinimumLogo(dto.getMinimumLogo());
        this.setBackendPackageName(dto.getBackendPackageName());
        this.setType(dto.getType());
    }

    /**
     * Only the in-memory state changes. ApplicationService.release follows this with updateById.
     * The release time set here is what createNewVersion compares to find the latest released
     * version.
     */
    public void release() {
        this.setStatus(ApplicationStatus.RELEASED);
        this.setReleaseTime(new Date());
    }

    /**
     * Properties are matched by name, so which fields reach the view depends on the properties
     * ApplicationVo declares.
     */
    public ApplicationVo toVo() {
        return BeanUtils.copyProperties(new ApplicationVo(), this);
    }

    public ApplicationVersionVo toVersionVo() {
        return BeanUtils.copyProperties(new ApplicationVersionVo(), this);
    }
}
