/*
 * Response shape for one matrix value: its id, the matrix that owns it, the users it maps to, and
 * condition values keyed by condition code. The users and ruleValues fields have the same shapes
 * as in the modify request.
 */
package com.renrelin.mp.flow.api.condition.vo;

import com.renrelin.mp.flow.api.common.dto.IdNameDto;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;
import java.util.Map;

public class ConditionMatrixValueVo {

	@Schema(title = "ID")
	private Long id;

	@Schema(title = "矩阵ID")
	private Long matrixId;

	@Schema(title = "对应用户")
	private List<IdNameDto> users;

	@Schema(title = "条件值",
			description = "键为条件编码, 值为条件值(BETWEEN条件传长度为2的数组, 其他条件传长度为1的数组)")
	private Map<String, String[]> ruleValues;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getMatrixId() {
		return matrixId;
	}

	public void setMatrixId(Long matrixId) {
		this.matrixId = matrixId;
	}

	public List<IdNameDto> getUsers() {
		return users;
	}

	public void setUsers(List<IdNameDto> users) {
		this.users = users;
	}

	/**
	 * The getter and setter pass the map and its arrays by reference, so callers share them with
	 * this object.
	 */
	public Map<String, String[]> getRuleValues() {
		return ruleValues;
	}

	public void setRuleValues(Map<String, String[]> ruleValues) {
		this.ruleValues = ruleValues;
	}

}
