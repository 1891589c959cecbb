/*
 * Carries everything needed to create a center. That covers its identity (name, code), how it is
 * reached (URL prefix, version, registry name), the connection details of its data source, and the
 * domains to create with it. Only name and code are required, and both must be non-blank. The data
 * source fields are optional and unchecked here.
 */
package com.renrelin.mp.basic.data.api.center.dto;

import com.renrelin.mp.basic.data.api.center.DataSourceType;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.Valid;
import jakarta.validation.constraints.NotBlank;

import java.util.List;

@Schema(title = "中心新增参数")
public class CenterCreateDto {

    @Schema(title = "名称")
    @NotBlank
    private String name;

    @Schema(title = "编码")
    @NotBlank
    private String code;

    @Schema(title = "接口地址前缀")
    private String urlPrefix;

    @Schema(title = "版本")
    private String version;

    @Schema(title = "注册中心服务名")
    private String registerName;

    /**
     * dsType through dsUrlParams describe one connection, but each field is independent. A partial
     * set, for example a host with no port, passes this class unchanged.
     */
    @Schema(title = "数据源类型")
    private DataSourceType dsType;

    @Schema(title = "数据源地址")
    private String dsHost;

    /**
     * Integer, not int, so an omitted port arrives as null rather than 0.
     */
    @Schema(title = "数据源端口")
    private Integer dsPort;

    @Schema(title = "数据库名")
    private String dsDatabase;

    @Schema(title = "数据源连接参数")
    private String dsUrlParams;

    @Schema(title = "数据源用户名")
    private String dsUsername;

    @Schema(title = "数据源密码")
    private String dsPassword;

    @Schema(title = "描述")
    private String description;

    @Schema(title = "领域列表")
    @Valid
    private List<CenterDomainDto> domainList;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getUrlPrefix() {
        return urlPrefix;
    }

    public void setUrlPrefix(String urlPrefix) {
        this.urlPrefix = urlPrefix;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getRegisterName() {
        return registerName;
    }

    public void setRegisterName(String registerName) {
        this.registerName = registerName;
    }

    public DataSourceType getDsType() {
        return dsType;
    }

    public void setDsType(DataSourceType dsType) {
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

    public String getDsUrlParams() {
        return dsUrlParams;
    }

    public void setDsUrlParams(String dsUrlParams) {
        this.dsUrlParams = dsUrlParams;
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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List<CenterDomainDto> getDomainList() {
        return domainList;
    }

    public void setDomainList(List<CenterDomainDto> domainList) {
        this.domainList = domainList;
    }
}
