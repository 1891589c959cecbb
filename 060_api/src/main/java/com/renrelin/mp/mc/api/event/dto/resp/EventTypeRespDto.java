package com.renrelin.mp.mc.api.event.dto.resp;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Date;

/**
 * 事件类型返回dto
 *
 */
@Schema(title = "事件类型返回dto")
public class EventTypeRespDto {

    @Schema(title = "主键")
    private Long id;

    @Schema(title = "事件类型编码")
    private String code;

    @Schema(title = "事件类型名称")
    private String name;

    @Schema(title = "所属领域")
    private String domain;

    @Schema(title = "状态：DISABLE=禁用，ENABLE=启用")
    private String status;

    @Schema(title = "更新人")
    private String lastModifiedUserName;

    @Schema(title = "更新时间")
    private Date lastModifiedTime;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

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

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getLastModifiedUserName() {
        return lastModifiedUserName;
    }

    public void setLastModifiedUserName(String lastModifiedUserName) {
        this.lastModifiedUserName = lastModifiedUserName;
    }

    public Date getLastModifiedTime() {
        return lastModifiedTime;
    }

    public void setLastModifiedTime(Date lastModifiedTime) {
        this.lastModifiedTime = lastModifiedTime;
    }
}
