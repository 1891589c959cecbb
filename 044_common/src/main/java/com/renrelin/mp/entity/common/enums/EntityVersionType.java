package com.renrelin.mp.entity.common.enums;

/**
 * 实体版本枚举
 */
public enum EntityVersionType {

	/**
	 * 当前版本
	 */
    CURR,
	/**
	 * 编辑中的草稿版本
	 */
    EDIT,
	/**
	 * 历史版本
	 */
    HIS
}
