package com.renrelin.mp.entity.common.enums;

/**
 * <p>导入日志类型</p>
 */
public enum ImportLogType {

	/**
	 * 根据excel进行导入方式
	 */
    IMPORT,

	/**
	 * 获取用户外层数据进行同步
	 */
    SYNC
}
