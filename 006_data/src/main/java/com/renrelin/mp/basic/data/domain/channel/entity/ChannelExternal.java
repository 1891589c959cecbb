/*
 * Maps an external channel of bd_channel_external, holding one third-party application setup per
 * row under a tenant, since it extends the tenant-aware base entity. Each row records a purpose, a
 * channel type, a code, a name, an account and a block of settings. The settings are held as an
 * unparsed JSON string. toRespDto copies the fields out by name for responses.
 */
package com.renrelin.mp.basic.data.domain.channel.entity;

import com.renrelin.mp.basic.data.api.channel.dto.resp.ChannelExternalRespDto;
import com.renrelin.mp.bc.common.utils.BeanUtils;
import com.renrelin.mp.bc.dal.annotation.Table;
import com.renrelin.mp.bc.dal.model.BusinessEntityWithTenant;

/**
 * 外部渠道（第三方应用配置）
 */
@Table(name = "bd_channel_external")
public class ChannelExternal extends BusinessEntityWithTenant {

    /**
     * 用途
     */
    private String purpose;

    /**
     * 渠道类型
     */
    private String channelType;

    /**
     * 编码
     */
    private String code;

    /**
     * 名称
     */
    private String name;

    /**
     * 账号
     */
    private String account;

    /**
     * 配置信息（JSON）
     */
    private String configInfo;

    public String getPurpose() {
        return purpose;
    }

    public void setPurpose(String purpose) {
        this.purpose = purpose;
    }

    public String getChannelType() {
        return channelType;
    }

    public void setChannelType(String channelType) {
        this.channelType = channelType;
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

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    /**
     * Returned exactly as stored; the JSON text is not parsed or checked here.
     */
    public String getConfigInfo() {
        return configInfo;
    }

    public void setConfigInfo(String configInfo) {
        this.configInfo = configInfo;
    }


    /**
     * The copy includes the account and the raw config text along with the rest, and the id is set
     * explicitly afterwards.
     */
    public ChannelExternalRespDto toRespDto() {
        ChannelExternalRespDto respDto = BeanUtils.copyProperties(new ChannelExternalRespDto(), this);
        respDto.setId(this.getId());
        return respDto;
    }

}
