package com.renrelin.mp.bbc.spi;

import com.renrelin.mp.bbc.configuration.api.LevelType;

/**
 * SpiHelper接口
 */
public interface ISpiHelper {
	/**
	 * 向基础数据中心推送SPI配置
	 */
	void postToBasicDataCenter();

	/**
	 * 获取指定的SPI配置
	 */
	String getConfig(Class<?> type, LevelType levelType, long levelId);
}
