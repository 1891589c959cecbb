package com.renrelin.mp.flow.api.condition.enums;

/**
 * 值类型
 */
public enum RuleValueType {

	/** 字符串 */
	STRING,
	/** 数字 */
	NUMBER,
	/** 日期 */
	DATETIME;

}
