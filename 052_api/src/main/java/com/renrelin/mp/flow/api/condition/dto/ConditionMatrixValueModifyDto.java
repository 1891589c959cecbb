/*
 * Request body for editing one existing matrix value: its id, the users it maps to, and values
 * keyed by condition code, all checked by Bean Validation.
 */
package com.renrelin.mp.flow.api.condition.dto;

import com.renrelin.mp.flow.api.common.dto.IdNameDto;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotEmpty;
import jakarta.validation.constraints.NotNull;

import java.util.List;
import java.util.Map;

public class ConditionMatrixValueModifyDto {

	@NotNull
	@Schema(title = "值ID")
	private Long id;

	@NotEmpty
	@Schema(title = "对应用户")
	private List<IdNameDto> users;

	/**
	 * Only the map is checked for entries; the per-code array lengths are not validated here.
	 */
	@NotEmpty
	@Schema(title = "条件值",
			description = "键为条件编码, 值为条件值(BETWEEN条件传长度为2的数组, 其他条件传长度为1的数组)")
	private Map<String, String[]> ruleValues;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public List<IdNameDto> getUsers() {
		return users;
	}

	public void setUsers(List<IdNameDto> users) {
		this.users = users;
	}

	public Map<String, String[]> getRuleValues() {
		return ruleValues;
	}

	public void setRuleValues(Map<String, String[]> ruleValues) {
		this.ruleValues = ruleValues;
	}

}
