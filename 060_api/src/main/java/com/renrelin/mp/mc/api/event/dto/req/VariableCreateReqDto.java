/*
 * Holds the input for IVariableApi.create, whose contract treats a non-null id as an edit and
 * returns the variable's key. VariableRespDto extends this class for page and detail results.
 */
package com.renrelin.mp.mc.api.event.dto.req;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

/**
 * 变量创建dto
 *
 */
@Schema(title = "变量创建dto")
public class VariableCreateReqDto {

    @Schema(title = "主键")
    private Long id;

    @Schema(title = "变量编码")
    private String code;

    @Schema(title = "变量名称")
    private String name;

    /**
     * A variable can be linked to several event types, so their keys come as a list. The response
     * type adds the matching event type objects.
     */
    @Schema(title = "事件类型id集合")
    private List<Long> eventTypeIds;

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

    public List<Long> getEventTypeIds() {
        return eventTypeIds;
    }

    public void setEventTypeIds(List<Long> eventTypeIds) {
        this.eventTypeIds = eventTypeIds;
    }
}
