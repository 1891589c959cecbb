/*
 * Carries a new area node for a channel's hierarchy. The node names its parent by id, gives its
 * own name and code, and may map itself to a separate region through areaCode and areaName.
 * parentId, name and code are required. channelCode, the region mapping and sortNum are optional.
 */
package com.renrelin.mp.basic.data.api.channel.dto.req;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.NotNull;

@Schema(title = "渠道地域新增dto")
public class ChannelAreaCreateReqDto {

    /**
     * Carries no constraint, so a request may leave the channel code null.
     */
    @Schema(title = "渠道编码")
    private String channelCode;

    @Schema(title = "父地域id")
    @NotNull
    private Long parentId;

    @Schema(title = "名称")
    @NotBlank
    private String name;

    @Schema(title = "编码")
    @NotBlank
    private String code;

    /**
     * areaCode and areaName are independent optional strings, so one may be sent without the
     * other.
     */
    @Schema(title = "对应区域编码")
    private String areaCode;

    @Schema(title = "对应区域名称")
    private String areaName;

    /**
     * Integer, so an omitted sort number stays null instead of becoming 0.
     */
    @Schema(title = "排序号")
    private Integer sortNum;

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

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public Integer getSortNum() {
        return sortNum;
    }

    public void setSortNum(Integer sortNum) {
        this.sortNum = sortNum;
    }
}
