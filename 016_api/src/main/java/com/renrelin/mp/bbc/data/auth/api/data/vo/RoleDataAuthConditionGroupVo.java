/*
 * View of one role condition group: the fields inherited from RoleGroupConditionDto plus a list of
 * RoleDataAuthConditionVo conditions.
 */
package com.renrelin.mp.bbc.data.auth.api.data.vo;

import com.renrelin.mp.bbc.data.auth.api.data.dto.RoleGroupConditionDto;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class RoleDataAuthConditionGroupVo extends RoleGroupConditionDto {

    @Schema(title = "\u89d2\u8272\u6761\u4ef6\u5217\u8868")
    private List<RoleDataAuthConditionVo> roleConditions;

}
