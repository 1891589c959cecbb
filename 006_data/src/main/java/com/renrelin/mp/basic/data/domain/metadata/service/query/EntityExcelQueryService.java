/*
 * Query service for Excel definitions built on CommonQueryBeanQueryService, which receives the
 * repository. Request DTOs become EntityExcelQueryBean instances through getCommonQueryBean, and
 * lookups by entity code go directly to the repository.
 */
package com.renrelin.mp.basic.data.domain.metadata.service.query;

import com.renrelin.mp.basic.data.api.metadata.dto.EntityExcelQueryReqDto;
import com.renrelin.mp.basic.data.domain.metadata.entity.EntityExcel;
import com.renrelin.mp.basic.data.domain.metadata.repository.EntityExcelRepository;
import com.renrelin.mp.basic.data.domain.metadata.repository.query.EntityExcelQueryBean;
import com.renrelin.mp.bc.commom.code.domain.service.CommonQueryBeanQueryService;

import java.util.List;

public class EntityExcelQueryService
		extends CommonQueryBeanQueryService<EntityExcel,EntityExcelQueryBean, EntityExcelQueryReqDto, Long> {
	private final EntityExcelRepository entityExcelRepository;

	public EntityExcelQueryService(EntityExcelRepository entityExcelRepository) {
		super(entityExcelRepository);
		this.entityExcelRepository = entityExcelRepository;
	}

	/**
	 * Builds a fresh query bean from the request DTO on every call, with no reuse between calls.
	 */
	@Override
	public EntityExcelQueryBean getCommonQueryBean(EntityExcelQueryReqDto entityExcelQueryReqDto) {
		return new EntityExcelQueryBean(entityExcelQueryReqDto);
	}

	/**
	 * Delegates straight to the repository by entity code, with no filtering or conversion here.
	 */
	public List<EntityExcel> findByEntityCode(String entityCode){
		return entityExcelRepository.findByEntityCode(entityCode);
	}
}
