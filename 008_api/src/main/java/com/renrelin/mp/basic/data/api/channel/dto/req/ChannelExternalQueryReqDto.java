/*
 * Holds filter fields for a paged external channel search, with paging fields inherited from
 * PageParam. No field carries a constraint, so any filter may be null.
 */
package com.renrelin.mp.basic.data.api.channel.dto.req;

import com.renrelin.mp.bc.common.api.PageParam;

import io.swagger.v3.oas.annotations.media.Schema;

@Schema(title = "外部渠道查询dto")
public class ChannelExternalQueryReqDto extends PageParam {

    /**
     * Matches the purpose string stored on a channel, such as the type of a ChannelPurpostTypeEnum
     * constant ("message" or "thirdOauth").
     */
    @Schema(title = "渠道用途")
    private String purpose;

    @Schema(title = "渠道类型")
    private String channelType;

    @Schema(title = "外部渠道编码")
    private String code;

    @Schema(title = "外部渠道名称")
    private String name;

    /**
     * The account filter is sent as a plain string, like every other filter here.
     */
    @Schema(title = "账号")
    private String account;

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
}
