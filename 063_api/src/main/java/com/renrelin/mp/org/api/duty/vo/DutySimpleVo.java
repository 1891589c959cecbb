/*
 * Short duty view with id, code, name and status, plus whatever BaseExternalVo adds. It holds no
 * unit list, and every field has a plain getter and setter with no constraints.
 */
package com.renrelin.mp.org.api.duty.vo;

import com.renrelin.mp.org.api.BasicStatus;
import com.renrelin.mp.org.api.external.vo.BaseExternalVo;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * 岗位简要信息
 */
@Schema(title = "岗位简要信息")
public class DutySimpleVo extends BaseExternalVo {

    @Schema(title = "id")
    private Long id;

    @Schema(title = "编码")
    private String code;

    @Schema(title = "名称")
    private String name;

    /**
     * Null when no status was set; otherwise one of the two BasicStatus values, ENABLED or
     * DISABLED.
     */
    @Schema(title = "状态")
    private BasicStatus status;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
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

    public BasicStatus getStatus() {
        return status;
    }

    public void setStatus(BasicStatus status) {
        this.status = status;
    }
}
