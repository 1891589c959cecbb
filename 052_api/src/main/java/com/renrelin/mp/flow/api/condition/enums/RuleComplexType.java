package com.renrelin.mp.flow.api.condition.enums;

/**
 * 条件组合类型
 */
public enum RuleComplexType {

	/** 同时满足 */
	AND,
	/** 满足以下一个 */
	OR;

}
