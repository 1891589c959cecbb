/*
 * A paged and ordered query request that adds exact and fuzzy match fields, a list of codes to
 * exclude and some optional flags to OrderPageParam. Every field is a plain property with a getter
 * and setter, and none is set by default.
 */
package com.renrelin.mp.bbc.code.maker.api.dto.req;

import com.renrelin.mp.bc.common.api.OrderPageParam;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

public class EntityReleaseQueryReqDto extends OrderPageParam {

    @Schema(title = "编码")
    private String code;

    @Schema(title = "编码，模糊查询条件")
    private String codeLike;

    @Schema(title = "名称，模糊查询条件")
    private String nameLike;

    /**
     * The setter stores the caller's list and the getter hands back that same list, so later
     * changes to it show up in this request.
     */
    @Schema(title = "排除编码")
    private List<String> codeNotIn;

    @Schema(title = "版本号")
    private String version;

    /**
     * Boxed like codeEnabled below, so each flag can be left null as well as set to true or false.
     */
    @Schema(title = "是否当前最新版本标识")
    private Boolean currentFlag;

    @Schema(title = "编码允许")
    private Boolean codeEnabled;

    @Schema(title = "实体id")
    private Long entityId;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCodeLike() {
        return codeLike;
    }

    public void setCodeLike(String codeLike) {
        this.codeLike = codeLike;
    }

    public String getNameLike() {
        return nameLike;
    }

    public void setNameLike(String nameLike) {
        this.nameLike = nameLike;
    }

    public List<String> getCodeNotIn() {
        return codeNotIn;
    }

    public void setCodeNotIn(List<String> codeNotIn) {
        this.codeNotIn = codeNotIn;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public Boolean getCurrentFlag() {
        return currentFlag;
    }

    public void setCurrentFlag(Boolean currentFlag) {
        this.currentFlag = currentFlag;
    }

    public Boolean getCodeEnabled() {
        return codeEnabled;
    }

    public void setCodeEnabled(Boolean codeEnabled) {
        this.codeEnabled = codeEnabled;
    }

    public Long getEntityId() {
        return entityId;
    }

    public void setEntityId(Long entityId) {
        this.entityId = entityId;
    }
}
