/*
 * Defines how the option rows of an entity-backed Excel dropdown are loaded from a field's dataset
 * configuration.
 */
package com.renrelin.mp.entity.common.excel;

import com.renrelin.mp.basic.data.api.metadata.dto.EntityDatasetConfigDto;

import java.util.List;

/**
 * <p>根据实体数据集配置加载下拉内容</p>
 */
public interface EntityEnumDataLoader {

	List<List<Object>> load(EntityDatasetConfigDto entityDatasetConfig);
}
