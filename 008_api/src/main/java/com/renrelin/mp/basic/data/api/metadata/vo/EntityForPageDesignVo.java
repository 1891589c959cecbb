/*
 * Adds the data a page designer needs on top of EntityMinVo: domain name, URL prefix,
 * data-management type, change-log flag and version. Everything is a plain getter and setter.
 * Unlike EntityListVo, the version here is stored and returned as given, so it can be null.
 */
package com.renrelin.mp.basic.data.api.metadata.vo;

import com.renrelin.mp.basic.data.api.metadata.DataManageType;

import io.swagger.v3.oas.annotations.media.Schema;

public class EntityForPageDesignVo extends EntityMinVo{

    @Schema(title = "领域名称")
    private String domainName;

    @Schema(title = "实体中心url前缀")
    private String urlPrefix;

    @Schema(title = "数据维护类型")
    private DataManageType dataManageType;

    /**
     * Has no default, so it is null until set. Callers must not read null as false without
     * checking.
     */
    @Schema(title = "开启实体变动记录")
    private Boolean logChange;

    @Schema(title = "版本号")
    private String version;

    public String getVersion() {
        return version;
    }

    /**
     * No normalisation happens here. A null version stays null.
     */
    public void setVersion(String version) {
        this.version = version;
    }

    public String getDomainName() {
        return domainName;
    }

    public void setDomainName(String domainName) {
        this.domainName = domainName;
    }

    public String getUrlPrefix() {
        return urlPrefix;
    }

    public void setUrlPrefix(String urlPrefix) {
        this.urlPrefix = urlPrefix;
    }

    public DataManageType getDataManageType() {
        return dataManageType;
    }

    public void setDataManageType(DataManageType dataManageType) {
        this.dataManageType = dataManageType;
    }

    public Boolean getLogChange() {
        return logChange;
    }

    public void setLogChange(Boolean logChange) {
        this.logChange = logChange;
    }
}
