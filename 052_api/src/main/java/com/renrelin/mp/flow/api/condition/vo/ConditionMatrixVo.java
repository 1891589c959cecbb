/*
 * Detail view of a condition matrix: every list field inherited from ConditionMatrixListVo, plus
 * its rule entries typed as ConditionMatrixRuleDto.
 */
package com.renrelin.mp.flow.api.condition.vo;

import com.renrelin.mp.flow.api.condition.dto.ConditionMatrixRuleDto;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

public class ConditionMatrixVo extends ConditionMatrixListVo {

	@Schema(title = "条件明细列表")
	private List<ConditionMatrixRuleDto> rules;

	public List<ConditionMatrixRuleDto> getRules() {
		return rules;
	}

	public void setRules(List<ConditionMatrixRuleDto> rules) {
		this.rules = rules;
	}

}
