/*
 * Holds the input for IEventTypeApi.create, whose contract treats a non-null id as an edit and
 * returns the key. EventTypeRespDto extends this class, so page and detail results carry the same
 * four fields.
 */
package com.renrelin.mp.mc.api.event.dto.req;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * 事件类型创建dto
 *
 */
@Schema(title = "事件类型创建dto")
public class EventTypeCreateReqDto {

    @Schema(title = "主键")
    private Long id;

    @Schema(title = "事件类型编码")
    private String code;

    @Schema(title = "事件类型名称")
    private String name;

    @Schema(title = "所属领域")
    private String domain;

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
}
