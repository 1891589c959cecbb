/*
 * Gives a compact view of a center for listing: its identity, addressing and status. Its domains
 * are reduced to one text field instead of nested objects, and it has no data source details at
 * all.
 */
package com.renrelin.mp.basic.data.api.center.vo;

import com.renrelin.mp.basic.data.api.BasicStatus;

import io.swagger.v3.oas.annotations.media.Schema;

@Schema(title = "中心简要vo")
public class CenterSimpleVo {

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

    @Schema(title = "描述")
    private String description;

    /**
     * Same BasicStatus type as the domain objects use, so center and domain statuses compare
     * directly.
     */
    @Schema(title = "状态")
    private BasicStatus status;

    /**
     * A single string rather than a list, so a reader splits it to get the names back. For
     * example, "A,B" stands for the two domains A and B.
     */
    @Schema(title = "领域名称，逗号分隔")
    private String domainNames;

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

    public String getDomainNames() {
        return domainNames;
    }

    public void setDomainNames(String domainNames) {
        this.domainNames = domainNames;
    }
}
