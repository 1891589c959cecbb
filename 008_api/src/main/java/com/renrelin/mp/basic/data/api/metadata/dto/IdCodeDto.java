/*
 * Pairs an id with a code so a record can be named by either; both are optional and unvalidated.
 */
package com.renrelin.mp.basic.data.api.metadata.dto;

import io.swagger.v3.oas.annotations.media.Schema;

@Schema(title = "id与编码")
public class IdCodeDto {

    @Schema(title = "id")
    private Long id;

    @Schema(title = "编码")
    private String code;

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
}
