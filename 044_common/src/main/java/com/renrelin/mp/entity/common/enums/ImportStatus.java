package com.renrelin.mp.entity.common.enums;

/**
 * <p>导入状态</p>
 */
public enum ImportStatus {

	/**
	 * 导入中
	 */
    IMPORTING,

	/**
	 * 全部导入成功
	 */
    SUCCESS,

	/**
	 * 部分导入成功
	 */
    PART_SUCCESS,

	/**
	 * 全部导入失败
	 */
    FAILED
}
