/*
 * Query service for Excel column rows that passes its repository to the CommonQueryService base
 * and keeps its own reference for lookups by parent Excel id.
 */
package com.renrelin.mp.basic.data.domain.metadata.service.query;

import com.renrelin.mp.basic.data.domain.metadata.entity.EntityExcelColumn;
import com.renrelin.mp.basic.data.domain.metadata.repository.EntityExcelColumnRepository;
import com.renrelin.mp.bc.commom.code.domain.service.CommonQueryService;

import java.util.List;

public class EntityExcelColumnQueryService extends CommonQueryService<EntityExcelColumn, Long> {

	private final EntityExcelColumnRepository entityExcelColumnRepository;

	public EntityExcelColumnQueryService(EntityExcelColumnRepository entityExcelColumnRepository) {
		super(entityExcelColumnRepository);
		this.entityExcelColumnRepository = entityExcelColumnRepository;
	}

	/**
	 * Delegates straight to the repository's lookup by parent Excel id, with no filtering or
	 * conversion here.
	 */
	public List<EntityExcelColumn> listByEntityExcelId(Long entityExcelId) {
		return entityExcelColumnRepository.findByEntityExcelId(entityExcelId);
	}
}
