/*
 * Supplies a dropdown loader that loads nothing, so an entity-backed field keeps only its header
 * row and gets no dropdown sheet.
 */
package com.renrelin.mp.entity.common.excel;

import com.renrelin.mp.basic.data.api.metadata.dto.EntityDatasetConfigDto;

import java.util.Collections;
import java.util.List;

/**
 * <p>不加载任何实体数据的下拉内容加载器</p>
 */
public class EmptyEntityEnumDataLoader implements EntityEnumDataLoader {

	@Override
	public List<List<Object>> load(EntityDatasetConfigDto entityDatasetConfig) {
		return Collections.emptyList();
	}
}
