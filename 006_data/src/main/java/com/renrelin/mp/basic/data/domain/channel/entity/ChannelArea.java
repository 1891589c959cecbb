/*
 * Maps one node of a channel's own tree of administrative areas, stored in bd_channel_area. Each
 * node holds its parent id and a full name made of the ancestor names joined with "|".
 * initChinaRoot builds the top node of a channel, with parentId 0 and type COUNTRY.
 * fromCreateReqDto builds a child below a given parent, taking its channel, its type and its
 * full-name prefix from that parent. Each node may also link to a standard area through areaCode
 * and areaName.
 */
package com.renrelin.mp.basic.data.domain.channel.entity;

import com.renrelin.mp.basic.data.api.BasicStatus;
import com.renrelin.mp.basic.data.api.area.enums.AreaTypeEnum;
import com.renrelin.mp.basic.data.api.channel.dto.req.ChannelAreaCreateReqDto;
import com.renrelin.mp.basic.data.api.channel.dto.resp.ChannelAreaRespDto;
import com.renrelin.mp.bc.common.utils.BeanUtils;
import com.renrelin.mp.bc.dal.annotation.Table;
import com.renrelin.mp.bc.dal.model.BusinessEntity;
import org.springframework.util.Assert;

/**
 * 渠道行政区划
 */
@Table(name = "bd_channel_area")
public class ChannelArea extends BusinessEntity {

    /**
     * 渠道编码
     */
    private String channelCode;

    /**
     * 渠道名称
     */
    private String channelName;

    /**
     * 父id
     */
    private Long parentId;

    /**
     * 类型
     */
    private AreaTypeEnum type;

    /**
     * 名称
     */
    private String name;

    /**
     * 渠道行政区划代码
     */
    private String code;

    /**
     * 全名，以|分割
     */
    private String fullName;

    /**
     * 对应的行政区划代码
     */
    private String areaCode;

    /**
     * 对应的行政区划名称
     */
    private String areaName;

    /**
     * 状态
     */
    private BasicStatus status;

    /**
     * 排序
     */
    private Integer sortNum;

    public String getChannelCode() {
        return channelCode;
    }

    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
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
     * Builds a child of parentArea, like Area.fromCreateReqDto: parent id, channel, type and full
     * name come from the parent; status is ENABLED.
     */
    public static ChannelArea fromCreateReqDto(ChannelAreaCreateReqDto createReqDto, ChannelArea parentArea) {
        // Spring's Assert throws IllegalArgumentException with this message when the parent is
        // null, before anything is built.
        Assert.notNull(parentArea, "parentArea not allow null");
        // The dto is copied first, and the lines below overwrite it. Status, parent id, channel,
        // full name and type therefore always come from this method, never from the dto.
        ChannelArea area = BeanUtils.copyProperties(new ChannelArea(), createReqDto);
        area.setStatus(BasicStatus.ENABLED);
        area.setParentId(parentArea.getId());
        area.setChannelCode(parentArea.getChannelCode());
        area.setChannelName(parentArea.getChannelName());
        // Appends the new name to the parent's path. For example, a child named "北京" under the
        // root gives "中国|北京", and a child under that gives "中国|北京|" plus its own name.
        area.setFullName(parentArea.getFullName() + "|" + area.getName());
        // The child's type is derived from the parent's type, so a node's level follows from its
        // depth and not from the request.
        area.setType(parentArea.getType().getChildType());
        return area;
    }

    /**
     * 渠道的中国根节点（编码 86, parentId 0）
     */
    public static ChannelArea initChinaRoot(String channelCode) {
        // parentId 0 marks the node with no parent. Channel name, area code and area name are left
        // null on the root.
        ChannelArea area = new ChannelArea();
        area.setChannelCode(channelCode);
        area.setFullName("中国");
        area.setStatus(BasicStatus.ENABLED);
        area.setParentId(0L);
        area.setType(AreaTypeEnum.COUNTRY);
        area.setName("中国");
        area.setCode("86");
        area.setSortNum(0);
        return area;
    }

    /**
     * Despite its name, this builds a response dto from the entity. The id is set after the copy
     * so that the result carries it.
     */
    public ChannelAreaRespDto fromVo() {
        ChannelAreaRespDto vo = BeanUtils.copyProperties(new ChannelAreaRespDto(), this);
        vo.setId(this.getId());
        return vo;
    }

}
