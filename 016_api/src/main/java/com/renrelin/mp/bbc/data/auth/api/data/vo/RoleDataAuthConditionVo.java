/*
 * View of one role condition: the fields of RoleConditionDto plus conditionValueObj, an untyped
 * Object holding the condition value in object form.
 */
package com.renrelin.mp.bbc.data.auth.api.data.vo;

import com.renrelin.mp.bbc.data.auth.api.data.dto.RoleConditionDto;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class RoleDataAuthConditionVo extends RoleConditionDto {

    @Schema(title = "\u6761\u4ef6\u503c\u5bf9\u8c61")
    private Object conditionValueObj;

}
