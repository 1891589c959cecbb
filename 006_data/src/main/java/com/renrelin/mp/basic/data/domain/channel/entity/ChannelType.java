/*
 * Maps a channel type of bd_channel_type, holding a purpose, a code and a name. The one converter
 * turns the row into a response dto.
 */
package com.renrelin.mp.basic.data.domain.channel.entity;

import com.renrelin.mp.basic.data.api.channel.dto.resp.ChannelTypeRespDto;
import com.renrelin.mp.bc.common.utils.BeanUtils;
import com.renrelin.mp.bc.dal.annotation.Table;
import com.renrelin.mp.bc.dal.model.BusinessEntity;

/**
 * 渠道类型
 */
@Table(name = "bd_channel_type")
public class ChannelType extends BusinessEntity {

    /**
     * 用途
     */
    private String purpose;

    /**
     * 编码
     */
    private String code;

    /**
     * 名称
     */
    private String name;

    public String getPurpose() {
        return purpose;
    }

    public void setPurpose(String purpose) {
        this.purpose = purpose;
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


    /**
     * Copies the fields by name, then sets the id explicitly so the dto can identify the row.
     */
    public ChannelTypeRespDto convertDto() {
        ChannelTypeRespDto respDto = BeanUtils.copyProperties(new ChannelTypeRespDto(), this);
        respDto.setId(this.getId());
        return respDto;
    }

}
