/*
 * Full component view that getFrontendComponent returns: every paged-row field plus metadata JSON.
 * Its metadataJson is declared here, separately from the one in FrontendComponentListVo.
 */
package com.renrelin.mp.basic.data.api.frontendcomponent.vo;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * @description 前端组件VO
 */
public class FrontendComponentVo extends FrontendComponentPageVo {

    @Schema(title = "元数据信息")
    private String metadataJson;

    public String getMetadataJson() {
        return metadataJson;
    }

    public void setMetadataJson(String metadataJson) {
        this.metadataJson = metadataJson;
    }
}
