/*
 * Request body for creating one condition group of a role's data permission, adding a template
 * detail id, condition type, combine type and role conditions to the role, template and field keys
 * inherited from RoleDataAuthCreateCommonDto.
 */
package com.renrelin.mp.bbc.data.auth.api.data.dto;

import com.renrelin.mp.bbc.data.auth.api.data.constants.DataAuthConstant;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotNull;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Setter
@Getter
public class RoleDataAuthConditionGroupCreateDto extends RoleDataAuthCreateCommonDto {

    @Schema(title = "\u6a21\u677f\u8be6\u60c5id")
    @NotNull
    private Long templateDetailId;

    //function 为 函数条件。 dictionary 为 数据字典表达式
    @Schema(title = "\u6761\u4ef6\u7c7b\u578b\uff1aFUNC \u51fd\u6570\uff1bEXPRESSION \u8868\u8fbe\u5f0f\uff1bDICTIONARY \u6570\u636e\u5b57\u5178")
    @NotNull
    private DataAuthConstant.ConditionType conditionType;

    @Schema(title = "\u8fde\u63a5\u7b26\uff1aAND \u4e0e\uff1bOR \u6216;\u51fd\u6570\u6761\u4ef6\u9ed8\u8ba4OR")
    @NotNull
    private DataAuthConstant.CombineType combineType;

    /**
     * This is the only field here without a constraint, so validation accepts a null or empty
     * list.
     */
    @Schema(title = "\u89d2\u8272\u6761\u4ef6\u5217\u8868")
    private List<RoleDataAuthConditionCreateDto> roleConditions;

}
