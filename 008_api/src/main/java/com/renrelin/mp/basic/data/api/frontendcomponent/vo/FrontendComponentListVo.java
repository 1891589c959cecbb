/*
 * Compact component view: the shared base fields plus the component's metadata as a JSON string.
 */
package com.renrelin.mp.basic.data.api.frontendcomponent.vo;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * @description 前端组件精简VO
 */
public class FrontendComponentListVo extends FrontendComponentBaseVo {

    /**
     * Kept as an unparsed String, so callers parse it themselves.
     */
    @Schema(title = "元数据信息")
    private String metadataJson;

    public String getMetadataJson() {
        return metadataJson;
    }

    public void setMetadataJson(String metadataJson) {
        this.metadataJson = metadataJson;
    }
}
