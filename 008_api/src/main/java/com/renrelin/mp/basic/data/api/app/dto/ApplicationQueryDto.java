/*
 * Filter for listing applications, inheriting paging and ordering from OrderPageParam. codeLike
 * and nameLike are titled as fuzzy-match filters, while type and status are exact values. Every
 * field is optional and has no default.
 */
package com.renrelin.mp.basic.data.api.app.dto;

import com.renrelin.mp.basic.data.api.app.enums.ApplicationStatus;
import com.renrelin.mp.bc.common.api.OrderPageParam;

import io.swagger.v3.oas.annotations.media.Schema;

@Schema(title = "应用查询参数")
public class ApplicationQueryDto extends OrderPageParam {

    @Schema(title = "编码，模糊查询")
    private String codeLike;

    @Schema(title = "名称，模糊查询")
    private String nameLike;

    @Schema(title = "应用类型")
    private String type;

    /**
     * Typed as ApplicationStatus, so only the DEVELOPING or RELEASED constant names bind from
     * JSON.
     */
    @Schema(title = "版本状态")
    private ApplicationStatus status;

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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public ApplicationStatus getStatus() {
        return status;
    }

    public void setStatus(ApplicationStatus status) {
        this.status = status;
    }
}
