/*
 * Describes one channel area together with its sub-areas, so a whole area tree can be returned as
 * nested objects through areaVos. Each node carries its own id and a parentId pointing one level
 * up. It also carries the channel code it belongs to and the area code and name it maps to. Type
 * and status use AreaTypeEnum and BasicStatus, so they serialize as those enum values, not free
 * text.
 */
package com.renrelin.mp.basic.data.api.channel.dto.resp;

import com.renrelin.mp.basic.data.api.BasicStatus;
import com.renrelin.mp.basic.data.api.area.enums.AreaTypeEnum;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

@Schema(title = "渠道地域响应dto")
public class ChannelAreaRespDto {

    @Schema(title = "id")
    private Long id;

    @Schema(title = "渠道编码")
    private String channelCode;

    /**
     * Holds the parent area's id, so a node can be tied to its parent even when it appears outside
     * the nested areaVos list.
     */
    @Schema(title = "父地域id")
    private Long parentId;

    /**
     * Typed as AreaTypeEnum, so a value outside that enum cannot be held.
     */
    @Schema(title = "类型")
    private AreaTypeEnum type;

    @Schema(title = "名称")
    private String name;

    @Schema(title = "编码")
    private String code;

    /**
     * Full name, kept apart from name, which holds only this level's name.
     */
    @Schema(title = "全称")
    private String fullName;

    /**
     * The area code and name this channel area maps to; they sit beside the channel-side name and
     * code.
     */
    @Schema(title = "对应区域编码")
    private String areaCode;

    @Schema(title = "对应区域名称")
    private String areaName;

    @Schema(title = "状态")
    private BasicStatus status;

    @Schema(title = "排序号")
    private Integer sortNum;

    /**
     * Nested sub-areas of the same type, so the tree can go to any depth, e.g. a node with two
     * children holds a two-element list whose items have their own areaVos. The field is null
     * unless set, so a leaf may have null rather than an empty list.
     */
    @Schema(title = "子地域列表")
    private List<ChannelAreaRespDto> areaVos;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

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

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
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

    public BasicStatus getStatus() {
        return status;
    }

    public void setStatus(BasicStatus status) {
        this.status = status;
    }

    public Integer getSortNum() {
        return sortNum;
    }

    public void setSortNum(Integer sortNum) {
        this.sortNum = sortNum;
    }

    /**
     * Returns the held list itself, so changes made through it alter this node's children.
     */
    public List<ChannelAreaRespDto> getAreaVos() {
        return areaVos;
    }

    public void setAreaVos(List<ChannelAreaRespDto> areaVos) {
        this.areaVos = areaVos;
    }
}
