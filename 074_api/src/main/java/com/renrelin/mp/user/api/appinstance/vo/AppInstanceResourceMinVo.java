/*
 * Lightest view of an application instance resource: id, codeName and accessPath, enough to match
 * a resource by code or route without its names or hierarchy.
 */
package com.renrelin.mp.user.api.appinstance.vo;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * 应用实例资源最小信息
 */
public class AppInstanceResourceMinVo {

    @Schema(title = "ID")
    private Long id;

    @Schema(title = "编号")
    private String codeName;

    /**
     * Nothing here requires a value, so it may be null.
     */
    @Schema(title = "访问路径")
    private String accessPath;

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

    public String getAccessPath() {
        return accessPath;
    }

    public void setAccessPath(String accessPath) {
        this.accessPath = accessPath;
    }
}
