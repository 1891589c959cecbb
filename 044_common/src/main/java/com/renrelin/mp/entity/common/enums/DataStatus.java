package com.renrelin.mp.entity.common.enums;

/**
 * <p>数据状态</p>
 */
public enum DataStatus {

	/**
	 * 当前版本
	 */
    CUR,

	/**
	 * 编辑中的草稿版本
	 */
    DRAFT,

	/**
	 * 历史版本
	 */
    HIS
}
