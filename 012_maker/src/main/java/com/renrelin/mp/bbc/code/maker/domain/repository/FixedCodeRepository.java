/*
 * Repository for FixedCode records queried through FixedCodeQueryBean, plus a lookup by name.
 */
package com.renrelin.mp.bbc.code.maker.domain.repository;

import com.renrelin.mp.bbc.code.maker.domain.entity.FixedCode;
import com.renrelin.mp.bbc.code.maker.domain.repository.query.FixedCodeQueryBean;
import com.renrelin.mp.bc.commom.code.domain.repository.CommonQueryBeanRepository;

import org.springframework.stereotype.Repository;

/**
 * 固定码
 *
 */
@Repository
public interface FixedCodeRepository extends CommonQueryBeanRepository<FixedCode, FixedCodeQueryBean, Long> {
	
	/**
	 * Declared to return a single FixedCode for a name, not a list.
	 */
	FixedCode findByName(String name);
}
