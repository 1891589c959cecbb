package com.renrelin.mp.flow.api.condition.enums;

/**
 * 条件矩阵状态
 */
public enum ConditionMatrixStatus {

	/** 已启用 */
	ENABLED,
	/** 未启用 */
	DISABLED;

}
