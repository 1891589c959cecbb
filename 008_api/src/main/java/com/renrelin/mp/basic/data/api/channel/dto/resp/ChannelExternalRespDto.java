/*
 * Returns one external channel: its id, the purpose and type it belongs to, its code, name and
 * account, and the channel's configuration. Every field is a plain value with a getter and setter
 * and no logic.
 */
package com.renrelin.mp.basic.data.api.channel.dto.resp;

import io.swagger.v3.oas.annotations.media.Schema;

@Schema(title = "外部渠道响应dto")
public class ChannelExternalRespDto {

    @Schema(title = "id")
    private Long id;

    /**
     * Purpose string, e.g. a ChannelPurpostTypeEnum type value such as "message".
     */
    @Schema(title = "渠道用途")
    private String purpose;

    /**
     * Channel type held as a string code, the same form ChannelTypeRespDto uses for its code.
     */
    @Schema(title = "渠道类型")
    private String channelType;

    @Schema(title = "外部渠道编码")
    private String code;

    @Schema(title = "外部渠道名称")
    private String name;

    @Schema(title = "账号")
    private String account;

    /**
     * Configuration information kept as one opaque string; this class does not parse or check its
     * content.
     */
    @Schema(title = "配置信息")
    private String configInfo;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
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
     * Returns the configuration string exactly as it was set.
     */
    public String getConfigInfo() {
        return configInfo;
    }

    public void setConfigInfo(String configInfo) {
        this.configInfo = configInfo;
    }
}
