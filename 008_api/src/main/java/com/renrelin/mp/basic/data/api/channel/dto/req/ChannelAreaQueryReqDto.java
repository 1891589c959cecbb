/*
 * Holds the query parameters for paging channel area nodes. Paging comes from PageParam, and this
 * class filters by channel code, parent node id, area type, name and code. Each filter is a
 * nullable reference that stays null until set.
 */
package com.renrelin.mp.basic.data.api.channel.dto.req;

import com.renrelin.mp.basic.data.api.area.enums.AreaTypeEnum;
import com.renrelin.mp.bc.common.api.PageParam;

import io.swagger.v3.oas.annotations.media.Schema;

@Schema(title = "区域查询dto")
public class ChannelAreaQueryReqDto extends PageParam {
    @Schema(title = "渠道编码")
    private String channelCode;
    /**
     * Holds the id of the parent node in the area tree; as a boxed Long it can be left null.
     */
    @Schema(title = "父节点id")
    private Long parentId;
    /**
     * type accepts only AreaTypeEnum constants or null.
     */
    @Schema(title = "区域类型")
    private AreaTypeEnum type;
    @Schema(title = "名称")
    private String name;
    @Schema(title = "编码")
    private String code;
    //region getter setter
    public String getChannelCode() {
        return channelCode;
    }

    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }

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
    //endregion
}
