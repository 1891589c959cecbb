/*
 * Keys shared by the role data-permission create requests: role and template ids, domain and
 * entity codes, and the condition entity, field and field type.
 */
package com.renrelin.mp.bbc.data.auth.api.data.dto;

import com.renrelin.mp.bc.common.api.enums.DataType;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.NotNull;

import lombok.Getter;
import lombok.Setter;

@Setter
@Getter
public class RoleDataAuthCreateCommonDto {

    @Schema(title = "\u89d2\u8272id")
    @NotNull
    private Long roleId;

    @Schema(title = "\u6a21\u677fid")
    @NotNull
    private Long templateId;

    /**
     * NotBlank rejects null, empty and whitespace-only codes, while the NotNull ids and field type
     * only reject null.
     */
    @Schema(title = "\u9886\u57df\u7f16\u7801")
    @NotBlank
    private String domainCode;

    @Schema(title = "\u5b9e\u4f53\u7f16\u7801")
    @NotBlank
    private String entityCode;

    @Schema(title = "\u6761\u4ef6\u5b9e\u4f53\u7f16\u7801")
    @NotBlank
    private String conditionEntityCode;

    @Schema(title = "\u6761\u4ef6\u5b57\u6bb5\u7f16\u7801")
    @NotBlank
    private String conditionFieldCode;

    @Schema(title = "\u6761\u4ef6\u5b57\u6bb5\u7c7b\u578b")
    @NotNull
    private DataType conditionFieldType;

}
