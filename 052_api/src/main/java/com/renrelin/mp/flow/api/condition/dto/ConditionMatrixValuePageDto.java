/*
 * Query parameters for paging matrix values. They add matrix and user id filters to the inherited
 * ordering and paging fields, and have no validation annotations, so either may be null.
 */
package com.renrelin.mp.flow.api.condition.dto;

import com.renrelin.mp.bc.common.api.OrderPageParam;

import io.swagger.v3.oas.annotations.media.Schema;

public class ConditionMatrixValuePageDto extends OrderPageParam {

	@Schema(title = "矩阵ID")
	private Long matrixId;

	@Schema(title = "用户ID")
	private Long userId;

	public Long getMatrixId() {
		return matrixId;
	}

	public void setMatrixId(Long matrixId) {
		this.matrixId = matrixId;
	}

	public Long getUserId() {
		return userId;
	}

	public void setUserId(Long userId) {
		this.userId = userId;
	}

}
