package com.renrelin.mp.entity.common.enums;

/**
 * <p>函数节点类型</p>
 */
public enum FunctionNodeType {

	/**
	 * java函数
	 */
    JAVA_UDF,
	/**
	 * 条件
	 */
    CONDITION,
}
