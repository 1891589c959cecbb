/*
 * Holds the filter values for a query on the bd_channel_external table. These are tenant, purpose
 * and channel type, plus code, name and account, which are marked @Contains and which the field
 * comments call fuzzy. The request constructor copies five filters from a
 * ChannelExternalQueryReqDto, and the tenant comes from the request's service context, never from
 * the dto.
 */
package com.renrelin.mp.basic.data.domain.channel.repository.query;

import com.renrelin.mp.basic.data.api.channel.dto.req.ChannelExternalQueryReqDto;
import com.renrelin.mp.bc.common.context.ServiceContext;
import com.renrelin.mp.bc.dal.annotation.Predicate;
import com.renrelin.mp.bc.dal.annotation.query.Contains;

/**
 * 外部渠道查询
 */
@Predicate(dynamic = true, tableName = "bd_channel_external")
public class ChannelExternalQueryBean {

    /**
     * 租户
     */
    private Long tenantId;

    /**
     * 用途
     */
    private String purpose;

    /**
     * 渠道类型
     */
    private String channelType;

    /**
     * 编码（模糊）
     */
    @Contains
    private String code;

    /**
     * 名称（模糊）
     */
    @Contains
    private String name;

    /**
     * 账号（模糊）
     */
    @Contains
    private String account;

    public Long getTenantId() {
        return tenantId;
    }

    public void setTenantId(Long tenantId) {
        this.tenantId = tenantId;
    }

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
     * Empty bean with every filter null, tenant included. The caller sets the filters it needs
     * through the setters.
     */
    public ChannelExternalQueryBean() {
    }

    /**
     * queryReqDto must not be null, because a getter is called on it for each filter.
     */
    public ChannelExternalQueryBean(ChannelExternalQueryReqDto queryReqDto) {
        // The tenant is taken from the current ServiceContext, so this constructor only makes
        // sense inside a call that has a context.
        this.tenantId = ServiceContext.getContext().getRequestTenantId();
        this.purpose = queryReqDto.getPurpose();
        this.channelType = queryReqDto.getChannelType();
        this.code = queryReqDto.getCode();
        this.name = queryReqDto.getName();
        this.account = queryReqDto.getAccount();
    }

}
