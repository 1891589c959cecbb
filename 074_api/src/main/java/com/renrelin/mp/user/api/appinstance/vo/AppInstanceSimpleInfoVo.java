/*
 * Short summary of an application instance for lists and selectors: id, codeName, display name and
 * the address where it is reached.
 */
package com.renrelin.mp.user.api.appinstance.vo;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * 应用实例简要信息
 */
public class AppInstanceSimpleInfoVo {

    @Schema(title = "ID")
    private Long id;

    @Schema(title = "编号")
    private String codeName;

    @Schema(title = "名称")
    private String name;

    /**
     * Named as a URL, unlike the accessPath on resource views; its format is not checked here.
     */
    @Schema(title = "访问URL")
    private String accessUrl;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCodeName() {
        return codeName;
    }

    public void setCodeName(String codeName) {
        this.codeName = codeName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAccessUrl() {
        return accessUrl;
    }

    public void setAccessUrl(String accessUrl) {
        this.accessUrl = accessUrl;
    }
}
