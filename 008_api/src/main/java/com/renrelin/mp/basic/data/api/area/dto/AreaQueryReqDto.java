/*
 * Paged area filter extending PageParam, in which every filter is optional. parentId and type
 * narrow by exact value, while name and code are titled as fuzzy matches.
 */
package com.renrelin.mp.basic.data.api.area.dto;

import com.renrelin.mp.basic.data.api.area.enums.AreaTypeEnum;
import com.renrelin.mp.bc.common.api.PageParam;

import io.swagger.v3.oas.annotations.media.Schema;

@Schema(title = "区域分页查询参数")
public class AreaQueryReqDto extends PageParam {

    @Schema(title = "父区域id")
    private Long parentId;

    /**
     * Binds to AreaTypeEnum constants by name. With default JSON binding, an unknown value fails
     * the request rather than being ignored.
     */
    @Schema(title = "区域类型")
    private AreaTypeEnum type;

    @Schema(title = "名称，模糊查询")
    private String name;

    @Schema(title = "编码，模糊查询")
    private String code;

    public Long getParentId() {
        return parentId;
    }

    public void setParentId(Long parentId) {
        this.parentId = parentId;
    }

    public AreaTypeEnum getType() {
        return type;
    }

    public void setType(AreaTypeEnum type) {
        this.type = type;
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
}
