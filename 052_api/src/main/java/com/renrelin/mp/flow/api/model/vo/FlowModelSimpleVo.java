/*
 * Gives the short identity of a flow model (ID, code, name and version number) as a mutable bean
 * with plain accessors.
 */
package com.renrelin.mp.flow.api.model.vo;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * 流程模型简要信息. FlowModelListVo在此基础上加上分类与状态.
 */
public class FlowModelSimpleVo {

    @Schema(title = "ID")
    private Long id;

    /**
     * The code string is kept apart from the display name, and neither is validated here.
     */
    @Schema(title = "编码")
    private String codeName;

    @Schema(title = "名称")
    private String name;

    /**
     * A boxed Integer that is null until set, with no range check.
     */
    @Schema(title = "版本号")
    private Integer versionNo;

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

    public Integer getVersionNo() {
        return versionNo;
    }

    public void setVersionNo(Integer versionNo) {
        this.versionNo = versionNo;
    }
}
