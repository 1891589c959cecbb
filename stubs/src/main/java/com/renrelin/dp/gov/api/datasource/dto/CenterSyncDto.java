/*
 * Stand-in for com.renrelin.dp.gov.api.datasource.dto.CenterSyncDto of the data platform product (dp),
 * which is not part of this code: the data centre's connection settings the basic-data centre
 * (006_data) sends through DsDatasourceApi. Only the members 006_data sets.
 */
package com.renrelin.dp.gov.api.datasource.dto;

/**
 * 数据中心数据源信息
 */
public class CenterSyncDto {

    private Long id;

    private String name;

    private String dsType;

    private String dsHost;

    private Integer dsPort;

    private String dsDatabase;

    private String dsUsername;

    private String dsPassword;

    private String dsUrlParams;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDsType() {
        return dsType;
    }

    public void setDsType(String dsType) {
        this.dsType = dsType;
    }

    public String getDsHost() {
        return dsHost;
    }

    public void setDsHost(String dsHost) {
        this.dsHost = dsHost;
    }

    public Integer getDsPort() {
        return dsPort;
    }

    public void setDsPort(Integer dsPort) {
        this.dsPort = dsPort;
    }

    public String getDsDatabase() {
        return dsDatabase;
    }

    public void setDsDatabase(String dsDatabase) {
        this.dsDatabase = dsDatabase;
    }

    public String getDsUsername() {
        return dsUsername;
    }

    public void setDsUsername(String dsUsername) {
        this.dsUsername = dsUsername;
    }

    public String getDsPassword() {
        return dsPassword;
    }

    public void setDsPassword(String dsPassword) {
        this.dsPassword = dsPassword;
    }

    public String getDsUrlParams() {
        return dsUrlParams;
    }

    public void setDsUrlParams(String dsUrlParams) {
        this.dsUrlParams = dsUrlParams;
    }
}
