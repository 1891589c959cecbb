package com.renrelin.mp.flow.api.condition.enums;

/**
 * 条件类型
 */
public enum RuleConditionType {

	/** == */
	EQ,
	/** != */
	NE,
	/** >= */
	GE,
	/** > */
	GT,
	/** <= */
	LE,
	/** < */
	LT,
	/** 范围 */
	BETWEEN,
	/** 包含 */
	IN,
	/** 不包含 */
	NOT_IN;

}
