/*
 * Gives the detailed view of one center: identity, addressing, status and part of the data source
 * connection. It omits the username, password, connection parameters and data source type that the
 * request DTOs accept, and it carries no domain list.
 */
package com.renrelin.mp.basic.data.api.center.vo;

import com.renrelin.mp.basic.data.api.BasicStatus;

import io.swagger.v3.oas.annotations.media.Schema;

@Schema(title = "中心vo")
public class CenterVo {

    @Schema(title = "id")
    private Long id;

    @Schema(title = "名称")
    private String name;

    @Schema(title = "编码")
    private String code;

    @Schema(title = "接口地址前缀")
    private String urlPrefix;

    @Schema(title = "版本")
    private String version;

    @Schema(title = "注册中心服务名")
    private String registerName;

    @Schema(title = "数据源地址")
    private String dsHost;

    /**
     * dsHost, dsPort and dsDatabase share names and types with the request DTOs, so they copy one
     * to one into a CenterModifyDto.
     */
    @Schema(title = "数据源端口")
    private Integer dsPort;

    @Schema(title = "数据库名")
    private String dsDatabase;

    /**
     * Has no input field in CenterCreateDto or CenterModifyDto, so it is filled from elsewhere
     * when the view is built. It is an Integer, while the center id is a Long.
     */
    @Schema(title = "数据源id")
    private Integer dsDatasourceId;

    @Schema(title = "描述")
    private String description;

    /**
     * Neither CenterCreateDto nor CenterModifyDto carries a status, so this value is read-only
     * from the point of view of those two requests.
     */
    @Schema(title = "状态")
    private BasicStatus status;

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

    public Integer getDsDatasourceId() {
        return dsDatasourceId;
    }

    public void setDsDatasourceId(Integer dsDatasourceId) {
        this.dsDatasourceId = dsDatasourceId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public BasicStatus getStatus() {
        return status;
    }

    public void setStatus(BasicStatus status) {
        this.status = status;
    }
}
