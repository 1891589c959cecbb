/*
 * Mapper for CodeEntity records keyed by Long id, with one extra lookup by entity code.
 */
package com.renrelin.mp.bbc.code.maker.domain.repository;

import com.renrelin.mp.bbc.code.maker.domain.entity.CodeEntity;
import com.renrelin.mp.bc.dal.GenericMapper;

import org.springframework.stereotype.Repository;

/**
 * 实体定义
 *
 */
@Repository
public interface CodeEntityRepository extends GenericMapper<CodeEntity, Long> {
	
	/**
	 * Declared to return one CodeEntity rather than a list.
	 */
	CodeEntity findByEntityCode(String entityCode);
}
